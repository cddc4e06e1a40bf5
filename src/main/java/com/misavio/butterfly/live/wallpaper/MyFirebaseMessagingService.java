/*
 * Turns Firebase data messages into system notifications. onMessageReceived reads the payload
 * fields and downloads the image on the calling thread with downloadBitmap. It calls
 * showNotification only when isFireBase is "True" and isOneSignal is "False". showNotification
 * puts the fields into extras of a MainActivity intent and posts a big-picture notification that
 * opens it.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Bitmap of the latest message; each message overwrites it, and it is null when the download
     * failed.
     */
    Bitmap notificationBitmap;

    private void showNotification(String messageBody, Bitmap bmp, String anotherActivity, String image, String package_name, String title, String isWeb, String url) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and that
        // instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", anotherActivity);
        intent.putExtra("image", image);
        intent.putExtra("message", messageBody);
        intent.putExtra("package_name", package_name);
        intent.putExtra("isWeb", isWeb);
        intent.putExtra("url", url);
        // FLAG_ONE_SHOT lets this pending intent be sent only once, so tapping the notification
        // works a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(bmp)
                .setSmallIcon(R.drawable.icon)
                .setContentText(messageBody)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmp))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Every notification uses id 0, so a new one replaces the one already shown instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessageService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Map.get returns null for a missing key; the URL is read from the key "Url" with a
        // capital U.
        String message = remoteMessage.getData().get("message");
        String imageUrl = remoteMessage.getData().get("image");
        String anotherActivity = remoteMessage.getData().get("AnotherActivity");
        String isFireBase = remoteMessage.getData().get("isFireBase");
        String isOneSignal = remoteMessage.getData().get("isOneSignal");
        String packageName = remoteMessage.getData().get("package_name");
        String isWeb = remoteMessage.getData().get("isWeb");
        String url = remoteMessage.getData().get("Url");
        String title = remoteMessage.getData().get("title");
        // The download runs before the flags are checked, so it happens even when no notification
        // follows.
        notificationBitmap = downloadBitmap(imageUrl);
        try {
            // The comparisons are exact and case-sensitive, so "true" doesn't match; a missing
            // flag is null and throws a NullPointerException, which the empty catch swallows, and
            // no notification appears.
            if (isFireBase.equals("True")) {
                if (isOneSignal.equals("False")) {
                    showNotification(message, notificationBitmap, anotherActivity, imageUrl, packageName, title, isWeb, url);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Blocks the caller until the image has downloaded and been decoded. Any exception, such as
     * MalformedURLException for a null URL or a network error, is printed and null is returned;
     * decodeStream also gives null for data it can't decode.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)
                    imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
