// Stand-in for AdMob's AdRequest: an empty request, as no ad network can be reached here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
