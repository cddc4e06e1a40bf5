// Stand-in for OneSignal's notification (obfuscated q): in-focus flag and payload data.
package com.onesignal;

import org.json.JSONObject;

public class q {
    public static class Payload {
        public final JSONObject d;

        public Payload(JSONObject additionalData) {
            d = additionalData;
        }
    }

    public final boolean a;
    public final Payload d;

    public q(boolean inFocus, JSONObject additionalData) {
        a = inFocus;
        d = new Payload(additionalData);
    }
}
