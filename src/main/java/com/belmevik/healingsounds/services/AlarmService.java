package com.belmevik.healingsounds.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.notifications.NotificationHelper;

/**
 * Started by AlarmBroadcastReceiver: posts the reminder notification from the intent's TITLE and
 * MESSAGE, then stops. From O on it runs in the foreground while it does so.
 */
public class AlarmService extends Service {

    /**
     * Posts the reminder and stops. START_NOT_STICKY means the system does not restart the service
     * after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = intent.getStringExtra("TITLE");
        String message = intent.getStringExtra("MESSAGE");
        new NotificationHelper(this).createNotification(title, message);
        // From O on, the service briefly enters the foreground with a minimal notification on the
        // reminder channel. stopForeground(true) then removes that notification, while the
        // reminder posted above stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, NotificationHelper.NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_grass)
                    .setContentTitle(title)
                    .build();
            startForeground(5223, notification);
            stopForeground(true);
        }
        // Stops only if no later start has arrived, so a second alarm's command is not cut short.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
