/*
 * Handles Firebase Cloud Messaging callbacks: a new token is stored and handed to Freshchat, and
 * each incoming message is routed. Freshchat messages go to the Freshchat SDK. Other messages are
 * rebroadcast inside the app as a notification_received intent when the app is in the foreground,
 * or shown as a system notification otherwise. A data flag of "15" also starts the home screen.
 * The NotificationManager is kept in a static field so clearNotification can cancel the app's
 * notifications, but it is set only once showNotification has run.
 */
package com.fennelio.mytrolley.fcm;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BookingViewDetailsActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.util.Foreground;
import com.fennelio.mytrolley.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();

    /**
     * Filled from string resources each time showNotification runs.
     */
    private String channelId = "";
    private String channelName = "";

    Activity activity;
    private Dialog dialog;

    private JSONObject jsonObject;

    SharedPreference sharedPreference;

    private Intent intent;

    /**
     * Static so the static clearNotification can reach it; it stays null until the first
     * showNotification call.
     */
    private static NotificationManager notificationManager;

    String pushFlag;

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token received");
        // The token is stored first, because the Freshchat call below reads it back through
        // getFCMToken.
        CommonData.updateFCMToken(s);
        Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(CommonData.getFCMToken());
        sharedPreference = new SharedPreference(MyFirebaseMessagingService.this);
    }

    public static void clearNotification(){
        if(notificationManager != null){
            // cancelAll removes every notification this app has posted; before the first
            // showNotification this does nothing.
            notificationManager.cancelAll();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Read from the data payload; it is null when the sender left the key out.
        pushFlag = remoteMessage.getData().get("pushFlag");
        if (pushFlag != null && !pushFlag.isEmpty()) {
            // Push flag "15" brings the home screen up directly
            if (pushFlag.equals("15")) {
                Intent intent = new Intent(MyFirebaseMessagingService.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
                // Routing continues afterwards, so the message is still broadcast or shown.
                startActivity(intent);
            }
        }
        Log.e("remoteMessage", String.valueOf(remoteMessage.getData()));
        Log.e("pushFlag", String.valueOf(remoteMessage.getData().get("pushFlag")));
        Log.d(TAG, getString(R.string.log_fcm_message_id) + remoteMessage.getMessageId());
        Log.d(TAG, getString(R.string.log_fcm_notification_message) + remoteMessage.getNotification());
        Log.d(TAG, getString(R.string.log_fcm_data) + remoteMessage.getData());
        Log.d(TAG, getString(R.string.log_fcm_data_message) + remoteMessage.getData().get("message"));

        // The config is rebuilt and applied on every message before routing. Freshchat's own
        // notifications therefore use these icons and open HomeActivity when finished.
        FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(R.drawable.ic_notif_new)
                .setLargeIcon(R.mipmap.ic_launcher)
                .launchActivityOnFinish(HomeActivity.class.getName())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Freshchat.getInstance(getApplicationContext()).setNotificationConfig(freshchatNotificationConfig);

        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
        }else{
            // Foreground and background messages take different paths: while the app is visible,
            // no system notification is posted.
            if (Foreground.get(getApplication()).isForeground()) {
                Intent intent = new Intent("notification_received");
                Bundle bundle = new Bundle();
                // Every data entry is copied as a string extra, so a receiver for
                // notification_received sees the same keys as the payload, such as booking_id and
                // message.
                for (String key : remoteMessage.getData().keySet()) {
                    bundle.putString(key, remoteMessage.getData().get(key));
                }
                intent.putExtras(bundle);
                // LocalBroadcastManager delivers only to receivers inside this app's process.
                LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
            }else{
                showNotification(remoteMessage.getData());
            }
        }

    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void showNotification(Map<String, String> message) {
        try {
            channelId = getString(R.string.default_notification_channel_id);
            channelName = getString(R.string.default_notification_channel_name);
            PendingIntent contentIntent;
            Intent newIntent = new Intent(getApplicationContext(), HomeActivity.class);
            // A booking_id changes the tap target. For example,
            // {"booking_id":"42","message":"Order ready"} opens booking details with bookingId
            // "42" and shows "Order ready"; without it, tapping opens HomeActivity.
            if (message.containsKey("booking_id")) {
                newIntent = new Intent(getApplicationContext(), BookingViewDetailsActivity.class);
                newIntent.putExtra("bookingId", message.get("booking_id"));

            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so each new
            // notification's extras replace the previous ones.
            contentIntent = PendingIntent.getActivity(this, 0, newIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Resources res = getResources();
            // BigTextStyle shows the full message when expanded; a payload without "message"
            // leaves the text empty.
            Notification notification = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelId)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message.get("message")))
                    .setLargeIcon(getNotificationBitmap(getNotificationIcon()))
                    .setSmallIcon(
                            getNotificationIcon())
                    .setColor(getNotificationColor())
                    .setContentTitle(res.getString(R.string.app_name))
                    .setContentText(message.get("message"))
                    .setContentIntent(contentIntent)
                    .setChannelId(channelId)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .build();
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notification channels exist only on API 26 and up; creating the same channel id
            // again keeps the importance already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(mChannel);
            }
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notification);
        }catch (Exception e){
            // Any failure while building or posting is printed, and the notification is dropped.
            e.printStackTrace();
        }
    }
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        // API 23 and up get the ic_notif_new drawable; older versions fall back to the launcher
        // icon.
        return useWhiteIcon ? R.drawable.ic_notif_new : R.mipmap.ic_launcher;
    }

    private Bitmap getNotificationBitmap(int icon) {
        // The chosen icon is decoded so the same image also serves as the large icon.
        return BitmapFactory.decodeResource(getResources(), icon);
    }

    private int getNotificationColor() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M);
        // Gray on API 23 and up, transparent otherwise, following the same version split as
        // getNotificationIcon.
        return useWhiteIcon ? ContextCompat.getColor (getApplicationContext(), R.color.gray) : ContextCompat.getColor (getApplicationContext(), R.color.transparent);
    }
}
