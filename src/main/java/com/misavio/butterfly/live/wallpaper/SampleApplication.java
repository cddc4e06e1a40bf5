/*
 * Starts OneSignal when the app process starts and handles taps on its notifications.
 * NotificationOpenedHandler copies the push's additional data into static fields. For the
 * "install" action button it opens the store page. For the "view" button or a tap on the body, it
 * starts AnotherActivity with the image, package, URL and isWeb flag as extras, but only when the
 * AnotherActivity flag is "True".
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleApplication extends Application {
    /**
     * These three static fields hold the values of the most recently opened push and are reset to
     * null before each new one is read.
     */
    static String pushImageUrl = null;
    static String pushPackageName = null;
    static String pushUrl = null;
    /**
     * Set from each opened push; a push without "True" leaves them false.
     */
    static boolean showActivity = false;
    /**
     * True only when the push's "isWeb" value is exactly "True"; passed to AnotherActivity to
     * choose the web page over the store page.
     */
    static boolean openAsWeb = false;
    /**
     * Scratch holder for each flag string as it is read.
     */
    String pendingFlag;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registering here, before any activity starts, means a tap that launches the process
        // still reaches the handler.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();
    }

    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotification notification = result.notification;
            // additionalData is null for a push without custom data, and then the handler does
            // nothing.
            JSONObject data = notification.payload.additionalData;
            // ActionTaken means an action button was pressed; any other type, such as a tap on the
            // body, goes to the else branch below.
            OSNotificationAction.ActionType button = result.action.type;
            if (data != null) {
                // Nothing of an earlier push carries over to this one.
                showActivity = false;
                openAsWeb = false;
                pushImageUrl = pushPackageName = pushUrl = null;
                try {
                    // JSONObject.get throws JSONException for a missing key. The catch then skips
                    // the remaining reads, and those fields stay empty.
                    pendingFlag = (String) data.get("AnotherActivity");
                    if (pendingFlag.equals("True")) {
                        showActivity = true;
                    }
                    pushImageUrl = (String) data.get("image");
                    pushPackageName = (String) data.get("package_name");
                    pushUrl = (String) data.get("Url");
                    pendingFlag = (String) data.get("isWeb");
                    if (pendingFlag.equals("True")) {
                        openAsWeb = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (button == OSNotificationAction.ActionType.ActionTaken) {
                    Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
                    if (result.action.actionID.equals("install")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(String.format("market://details?id=%1$s", pushPackageName)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (result.action.actionID.equals("view")) {
                        if (showActivity) {
                            Intent intent = new Intent(getApplicationContext(), AnotherActivity.class);
                            intent.putExtra("image", pushImageUrl);
                            intent.putExtra("package_name", pushPackageName);
                            intent.putExtra("url", pushUrl);
                            intent.putExtra("isWeb", openAsWeb);
                            // REORDER_TO_FRONT brings an AnotherActivity that is already running
                            // to the front instead of stacking another; NEW_TASK is needed because
                            // this is the Application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                } else {
                    // A plain tap behaves like the "view" button.
                    if (showActivity) {
                        Intent intent = new Intent(getApplicationContext(), AnotherActivity.class);
                        intent.putExtra("image", pushImageUrl);
                        intent.putExtra("package_name", pushPackageName);
                        intent.putExtra("url", pushUrl);
                        intent.putExtra("isWeb", openAsWeb);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                Log.d("OneSignalExample", "Full additionalData:\n" + data.toString());
                Log.d("OneSignalExample", "App in focus: " + notification.isAppInFocus);
            }
        }
    }
}
