/*
 * Builds a general notification titled "Notifications" but does not post it; the caller does.
 * Tapping it opens MainActivity and dismisses it. On Android O and later the method first makes
 * sure its low-importance channel exists. Creating the manager clears every notification the app
 * currently shows.
 */
package com.belmevik.healingsounds.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;

public class NotificationsManager {

    /**
     * Exposed for whoever posts the built notification; nothing in this class uses it.
     */
    public static final int NOTIFICATION_ID = 2001;
    private static final int REQUEST_CODE = 1001;
    private static final String TAG = "NotificationsManager";
    Context context;
    private final NotificationManager mNotificationManager;
    private static final String CHANNEL_ID = "com.healingsounds.notification.channel";
    public NotificationsManager(Context context){
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    public NotificationManager getmNotificationManager() {
        return mNotificationManager;
    }

    private void createChannel(){
        // An existing channel is reused as it stands, because its importance and vibration are
        // fixed once it has been created.
        if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null){
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "NotificationSession", NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription("Notification");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(notificationChannel);

            Log.d(TAG, "createChannel:New channel created");
        }else
            Log.d(TAG, "createChannel: Existing channel reused");

    }

    private boolean isAndroidOOrHigher(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public Notification buildNotification( ){
        if (isAndroidOOrHigher()) {
            createChannel();
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_grass)
                .setContentTitle("Notifications")
                .setContentText("Notifications")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(createContentIntent())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .build();}

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(context, MainActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request code and
        // intent, so an older notification's tap intent stops working once a new one is built.
        return PendingIntent.getActivity(context, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
