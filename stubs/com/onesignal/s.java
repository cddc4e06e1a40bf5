// Stand-in for OneSignal's opened result (obfuscated s): the notification and the action.
package com.onesignal;

public class s {
    public final q a;
    public final r b;

    public s(q notification, r action) {
        a = notification;
        b = action;
    }
}
