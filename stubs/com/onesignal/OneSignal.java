// Stand-in for OneSignal's entry point: no push server here; opened(result) delivers one.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            registered = handler;
        }
    }

    private static NotificationOpenedHandler registered;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * OneSignal has no such method: it hands the result to the handler the last init() stored.
     */
    public static void opened(OSNotificationOpenResult result) {
        registered.notificationOpened(result);
    }
}
