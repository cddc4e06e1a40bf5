// Stand-in for Facebook's AdError: the code and message a failed load hands its listener.
package com.facebook.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
