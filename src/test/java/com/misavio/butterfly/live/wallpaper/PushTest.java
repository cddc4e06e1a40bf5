/*
 * Checks the push paths and the promo screen they lead to. These are a Firebase data message
 * posted through MyFirebaseMessagingService, a token refresh logged by the instance id service,
 * and a OneSignal notification that is opened or acted on. Each case inspects the posted
 * notification or the started intents, not how the screens look.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationAction.ActionType;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    /**
     * Passes the message to the service's own onMessageReceived. It returns the notification with
     * id 0, or null when none was posted.
     */
    Notification deliver(Map<String, String> data) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, null));
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void firebaseMessageBecomesNotificationOpeningHomeWithExtras() {
        Map<String, String> data = new HashMap<>();
        // isFireBase must be True for a notification to be posted; the second test leaves it out
        // and expects nothing.
        data.put("isFireBase", "True");
        data.put("isOneSignal", "False");
        data.put("AnotherActivity", "True");
        data.put("image", "http://cdn.example/moreapps/img/icon1.png");
        data.put("package_name", "com.example.promo");
        data.put("Url", "http://www.example.com/promo");
        Intent tap = shadowOf(deliver(data).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("True", tap.getStringExtra("AnotherActivity"));
        assertEquals("com.example.promo", tap.getStringExtra("package_name"));
        // The data key is Url, but the tap intent carries it as url, so the key is renamed when
        // the extras are copied.
        assertEquals("http://www.example.com/promo", tap.getStringExtra("url"));
    }

    @Test
    public void messageWithoutFirebaseFlagPostsNothing() {
        Map<String, String> data = new HashMap<>();
        data.put("isOneSignal", "False");
        assertNull(deliver(data));
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // The logged message must end with the current token, so the check holds for whatever
        // token the library returns.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg.endsWith(FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void oneSignalOpenedNotificationOpensPromoAndInstallOpensStore() throws Exception {
        JSONObject data = new JSONObject().put("AnotherActivity", "True").put("image", "http://cdn.example/moreapps/img/full1.png")
                .put("package_name", "com.example.promo").put("Url", "http://www.example.com/promo").put("isWeb", "True");
        // A plain Opened action with AnotherActivity set to True starts the promo screen with all
        // four values copied.
        OneSignal.opened(new OSNotificationOpenResult(new OSNotification(true, data), new OSNotificationAction(ActionType.Opened, null)));
        Intent promo = intentFor(started(), AnotherActivity.class);
        assertEquals("http://cdn.example/moreapps/img/full1.png", promo.getStringExtra("image"));
        assertEquals("com.example.promo", promo.getStringExtra("package_name"));
        assertEquals("http://www.example.com/promo", promo.getStringExtra("url"));
        assertTrue(promo.getBooleanExtra("isWeb", false));

        // An ActionTaken with the install action id goes to the store page of package_name
        // instead.
        OneSignal.opened(new OSNotificationOpenResult(new OSNotification(true, data),
                new OSNotificationAction(ActionType.ActionTaken, "install")));
        assertTrue(viewed(started(), "market://details?id=com.example.promo"));

        // data.put edits the same JSONObject in place; with AnotherActivity set to False, no promo
        // screen starts.
        OneSignal.opened(new OSNotificationOpenResult(new OSNotification(true, data.put("AnotherActivity", "False")),
                new OSNotificationAction(ActionType.Opened, null)));
        assertNull(intentFor(started(), AnotherActivity.class));
    }

    AnotherActivity promo(boolean isWeb) {
        Intent intent = new Intent(app(), AnotherActivity.class).putExtra("package_name", "com.example.promo")
                .putExtra("url", "http://www.example.com/promo").putExtra("isWeb", isWeb);
        return Robolectric.buildActivity(AnotherActivity.class, intent).setup().get();
    }

    @Test
    public void promoLetsGoOpensUrlOrStoreAndHomeOpensMain() {
        // With isWeb true, let's go opens the url; with false, it opens the store page of
        // package_name.
        promo(true).findViewById(R.id.letsgo).performClick();
        assertTrue(viewed(started(), "http://www.example.com/promo"));
        AnotherActivity promo = promo(false);
        promo.findViewById(R.id.letsgo).performClick();
        assertTrue(viewed(started(), "market://details?id=com.example.promo"));
        View image = promo.findViewById(R.id.notification);
        // A down then up touch on the image starts exactly one activity.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, started().size());
        promo.findViewById(R.id.home).performClick();
        assertTrue(opened(started(), MainActivity.class));
        // Home opens MainActivity and finishes the promo screen.
        assertTrue(promo.isFinishing());
    }
}
