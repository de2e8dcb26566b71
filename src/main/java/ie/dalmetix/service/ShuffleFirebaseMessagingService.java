/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is saved in the app's
 * Settings under "SettingsFCMToken" and reported as device info. An incoming message becomes a
 * system notification: title, message and url come from the data payload when it has entries, and
 * otherwise from the message's notification part. sendNotification builds a tap action that
 * relaunches the app's launch activity, with the url passed as an extra, and posts the
 * notification on a channel named after the app.
 */
package ie.dalmetix.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renvolia.framework.model.Settings;

import ie.dalmetix.R;
import ie.dalmetix.model.ReportingManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ShuffleFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = ShuffleFirebaseMessagingService.class.getSimpleName();

    @Override public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d(TAG, "onNewToken()");
        Log.d(TAG, "token received");

        final Settings settings = new Settings();
        settings.load(this, getString(R.string.app_name));
        // The token is stored under this key in the Settings loaded for the app name, and it is
        // then passed to reportDeviceInfo.
        settings.set("SettingsFCMToken", token);
        settings.save();

        ReportingManager.getInstance().reportDeviceInfo(token);
    }

    @Override public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived()");

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        final Map<String, String> data = remoteMessage.getData();
        // A data payload with any entries takes precedence, and the notification part is then
        // ignored; a missing key yields null, e.g. a payload with only "title" passes null body
        // and null url.
        if (data != null && data.size() > 0) {

            Log.d(TAG, "Message data payload: " + data.toString());

            final String title = data.get("title");
            final String message = data.get("message");
            final String url = data.get("url");

            Log.d(TAG, "title: " + title);
            Log.d(TAG, "message: " + message);
            Log.d(TAG, "url: " + url);

            sendNotification(title, message, url);
        }
        else {

            final RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {

                Log.d(TAG, "Title: " + notification.getTitle());
                Log.d(TAG, "Body: " + notification.getBody());
                Log.d(TAG, "ClickAction: " + notification.getClickAction());

                // The click action takes the url slot, so it reaches the launched activity as the
                // "url" extra.
                sendNotification(notification.getTitle(), notification.getBody(), notification.getClickAction());
            }
            else {
                Log.e(TAG, "notification == null");
            }
        }
    }

    @Override public void onDeletedMessages() {
        Log.d(TAG, "onDeletedMessages()");

        super.onDeletedMessages();

        final Settings settings = new Settings();
        settings.load(this, getString(R.string.app_name));

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title FCM message title from "notification"
     * @param body  FCM message body received.
     * @param url   optional url passed on to the launched activity
     */
    private void sendNotification(String title, String body, String url) {

        Log.e(TAG, "sendNotification()");

        // The launch intent targets the app's launcher activity; CLEAR_TOP removes activities
        // above it when it is already running in the task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra is added only when a url exists, so the activity sees no "url" key rather than
        // a null value.
        if (url != null) intent.putExtra("url", url);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // whose extras are replaced by the latest url; FLAG_ONE_SHOT lets it fire once;
        // FLAG_IMMUTABLE stops other apps from changing its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id is the app name string, and the same value names the channel created
        // below, so builder and channel match.
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.status)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every notification; creating a channel whose id already exists leaves
            // the existing channel in place instead of adding another.
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed id of 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
