/*
 * Builds the media-playback notification for MediaService: a MediaStyle notification tied to the
 * session token that shows the track title, a timer text, the artwork and one play or pause
 * button. The buttons and the delete action send media-button intents, which MediaButtonReceiver
 * forwards to the session, so the notification controls playback through the session. setCls must
 * be called before buildNotification, because the tap intent opens that class. On Android O and
 * later the channel is created the first time a notification is built.
 */
package com.belmevik.healingsounds.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.services.MediaService;

public class MediaNotificationManager {

    /**
     * One fixed ID, so each post replaces the notification already shown under it.
     */
    public static final int NOTIFICATION_ID = 201;
    private static final int REQUEST_CODE = 101;
    private static final String TAG = "MediaNotificationManage";
    /**
     * Shared by buildNotification and updateNotification, so both post on the same channel.
     */
    private static final String CHANNEL_ID = "com.healingsounds.musicplayer.channel";
    private final MediaService mMediaService;
    private final NotificationCompat.Action mPlayAction;
    private final NotificationCompat.Action mPauseAction;
    private final NotificationManager mNotificationManager;
    private Intent openUI;
    private Class<?> cls;

    public MediaNotificationManager(MediaService service){
        mMediaService = service;

        mNotificationManager = (NotificationManager) mMediaService.getSystemService(Context.NOTIFICATION_SERVICE);

        mPlayAction = new NotificationCompat.Action(
                R.drawable.play_notification,
                mMediaService.getString(R.string.label_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(mMediaService, PlaybackStateCompat.ACTION_PLAY));

        mPauseAction = new NotificationCompat.Action(
                R.drawable.ic_action_pause,
                mMediaService.getString(R.string.label_pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent(mMediaService, PlaybackStateCompat.ACTION_PAUSE));

        // Clears every notification the app still shows, under any ID, as soon as the manager is
        // created.
        mNotificationManager.cancelAll();
    }
    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public Class<?> getCls() {
        return cls;
    }

    public NotificationManager getNotificationManager(){
        return mNotificationManager;
    }

    private void createChannel(){
        // The channel is created only when absent; once it exists, the app cannot change settings
        // such as its importance, so edits here reach only a freshly created channel.
        if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null){
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "MediaSession", NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription("MediaSession and MediaPlayer");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(notificationChannel);

            Log.d(TAG, "createChannel:New channel created");
        }

    }
    private boolean isAndroidOOrHigher(){
        return Build.VERSION.SDK_INT >=Build.VERSION_CODES.O;
    }
    /**
     * Builds a bare notification with just text and an icon on the shared channel, with no style,
     * actions or tap intent. createChannel runs only from buildNotification.
     */
    public Notification updateNotification(String text){
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mMediaService, CHANNEL_ID);
        notificationBuilder.setContentText(text)
                .setSmallIcon(R.drawable.ic_audiotrack_grey_24dp);
        return notificationBuilder.build();

    }

    public Notification buildNotification(PlaybackStateCompat state, MediaSessionCompat.Token token, MediaDescriptionCompat description,
                                          Bitmap artBitmap, String timerText){

        // The action shown depends on the session state, not on the timer text, which is only
        // displayed.
        boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;

        if (isAndroidOOrHigher()){
            createChannel();
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mMediaService, CHANNEL_ID);
        notificationBuilder.setStyle(new MediaStyle()
                .setMediaSession(token)
                .setShowActionsInCompactView(0))
                .setColor(ContextCompat.getColor(mMediaService, R.color.notification_bg))
                .setSmallIcon(R.drawable.ic_audiotrack_grey_24dp)
                .setContentIntent(createContentIntent())
                .setContentTitle(description.getTitle())
                .setContentText(timerText)
                .setLargeIcon(artBitmap)
                .setOnlyAlertOnce(true)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(mMediaService,
                        PlaybackStateCompat.ACTION_PAUSE))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Shows pause while the session is playing and play in every other state, such as paused,
        // stopped or buffering.
        notificationBuilder.addAction(isPlaying ? mPauseAction : mPlayAction);
        return notificationBuilder.build();
    }

    private PendingIntent createContentIntent(){
        // The intent is rebuilt on every call so that it targets the current cls.
        openUI = new Intent(mMediaService, cls);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With the fixed request code and FLAG_UPDATE_CURRENT, a matching pending intent that
        // already exists is reused and given the new extras. SINGLE_TOP stops an activity already
        // on top from being started again.
        return PendingIntent.getActivity(mMediaService, REQUEST_CODE, openUI, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
