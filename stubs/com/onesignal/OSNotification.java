// Stand-in for OneSignal's notification: in-focus flag and payload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    public final boolean isAppInFocus;
    public final OSNotificationPayload payload;

    public OSNotification(boolean inFocus, JSONObject additionalData) {
        isAppInFocus = inFocus;
        payload = new OSNotificationPayload(additionalData);
    }
}
