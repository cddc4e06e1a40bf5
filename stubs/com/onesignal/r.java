// Stand-in for OneSignal's notification action (obfuscated r). The type field is static: the app
// writes r.a.ActionTaken, which Java reads as field a if one exists; it holds the last built type.
package com.onesignal;

public class r {
    public enum a {
        Opened,
        ActionTaken
    }

    public static a a;
    public final String b;

    public r(a type, String actionId) {
        r.a = type;
        b = actionId;
    }
}
