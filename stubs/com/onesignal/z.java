// Stand-in for OneSignal's entry point (obfuscated z): no push server here; opened(s) delivers one.
package com.onesignal;

import android.content.Context;

public class z {
    public interface f {
        void a(s result);
    }

    public static class Builder {
        private f handler;

        public Builder a(f handler) {
            this.handler = handler;
            return this;
        }

        public void a() {
            registered = handler;
        }
    }

    private static f registered;

    public static Builder a(Context context) {
        return new Builder();
    }

    public static void opened(s result) {
        registered.a(result);
    }
}
