/*
 * Runs tone and sound playback in the background and exposes it through a media session.
 * MediaSessionCallback forwards session commands to the ToneControllerStereo player, and the
 * player reports back through MediaPlayerListener. That listener puts each state into the session,
 * broadcasts timer and seek bar updates as intents, and hands playing, paused and stopped states
 * to ServiceManager, which posts the notification and moves the service into and out of the
 * foreground. The started flag, the notification's target activity and the icon bitmap are service
 * fields shared by these inner classes.
 */
package com.belmevik.healingsounds.services;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.BreathingActivity;
import com.belmevik.healingsounds.activities.SoundPlayerActivity;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.notifications.MediaNotificationManager;
import com.belmevik.healingsounds.players.PlaybackInfoListener;
import com.belmevik.healingsounds.players.ToneControllerStereo;

import java.util.Collections;
import java.util.List;

public class MediaService extends MediaBrowserServiceCompat {
    private static final String TAG = "MediaService";

    MediaSessionCompat mSession;
    ToneControllerStereo mPlayback;
    private MediaNotificationManager mMediaNotificationManager;
    /**
     * Set by the first playing state and cleared by a stopped state; it prevents repeated start
     * requests and gates the paused-notification refresh in sendTimer.
     */
    private boolean mIsServiceStarted;
    private MyApplication myApplication;
    /**
     * Activity the notification opens. It is BinauralPlayerActivity until an INITIALIZE action
     * picks another, and it is copied into the notification manager whenever that has no class
     * set.
     */
    private Class<?> cls = BinauralPlayerActivity.class;
    /**
     * Decoded once here and reused as the image of every notification this service builds.
     */
    Bitmap drawableBitmap;

    @Override
    public void onCreate() {
        super.onCreate();

        myApplication = MyApplication.getInstance();

        mSession = new MediaSessionCompat(this, "MediaService");
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        mSession.setCallback(new MediaSessionCallback());

        // Browser clients receive this token to build their controllers, so it is published before
        // any client can connect.
        setSessionToken(mSession.getSessionToken());

        // The listener is passed to the player here, so every state and timer report comes back
        // into this service.
        mPlayback = new ToneControllerStereo(this, myApplication.getAdditionalSounds(), new MediaPlayerListener());
        mPlayback.setSoundDescription(myApplication.getSoundDescription());
        mMediaNotificationManager = new MediaNotificationManager(this);

        drawableBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.healing_icon);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // In PLAYING_EXO and PLAYING_SOUND modes the player is only paused when the task is
        // removed, and any other mode releases it; the service stops itself in both cases.
        if(mPlayback.getPlayerMode() == Constants.PLAYING_EXO || mPlayback.getPlayerMode() == Constants.PLAYING_SOUND)
            mPlayback.pause();
        else
            mPlayback.release();

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "service released");
        // The player and its timer handler are released here. The session is released after them,
        // so callbacks stop reaching the player.
        mPlayback.release();
        mPlayback.releaseTimerHandler();
        mSession.release();
        stopSelf();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Any caller gets a non-null root and can connect, but only this app's own package gets
        // the playlist root id.
        if (clientPackageName.equals(getApplicationContext().getPackageName())) {
            return new BrowserRoot("some_real_playlist", null);
        }
        return new BrowserRoot("empty_media", null);
    }

    @Override
    public void onLoadChildren(
            @NonNull final String parentMediaId,
            @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Both branches send an empty list, so browsing any root returns no items.
        if (TextUtils.equals("empty_media", parentMediaId)) {
            result.sendResult(Collections.emptyList());
            return;
        }

        result.sendResult(Collections.emptyList());
    }

    public class MediaPlayerListener implements PlaybackInfoListener {

        private final ServiceManager mServiceManager;

        MediaPlayerListener() {
            mServiceManager = new ServiceManager();
        }

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            // The session keeps the latest state, which sendTimer reads back to rebuild the
            // notification; states other than playing, paused and stopped change nothing else.
            mSession.setPlaybackState(state);

            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING: {
                    mServiceManager.displayNotification(state);
                    break;
                }
                case PlaybackStateCompat.STATE_PAUSED: {
                    Log.d(TAG, "Paused");
                    mServiceManager.displayNotification(state);
                    break;
                }
                case PlaybackStateCompat.STATE_STOPPED: {
                    Log.d(TAG, "Stopped");
                    mServiceManager.moveServiceOutOfStartedState();
                    break;
                }
            }
        }

        @Override
        public void onPlaybackComplete() {
            Intent response = new Intent();
            response.setAction(getString(R.string.broadcast_timer_update));
            response.putExtra("TIMER_PROGRESS", mPlayback.getTimerManager().getDurationText());
            sendBroadcast(response);
        }

        @Override
        public void sendTimer() {
            Intent response = new Intent();
            response.setAction(getString(R.string.broadcast_timer_update));
            response.putExtra("TIMER_PROGRESS", mPlayback.getTimerManager().getDurationText());
            sendBroadcast(response);

            // While playing, the notification is reposted on every tick; otherwise it is refreshed
            // only when the session holds a state and the service is in the started state.
            if (mPlayback.isPlaying()) {
                Notification notification = mMediaNotificationManager.buildNotification(
                        mSession.getController().getPlaybackState(), getSessionToken(),
                        mPlayback.getCurrentMedia().getDescription(), drawableBitmap,
                        mPlayback.getTimerManager().getDurationText());
                mMediaNotificationManager.getNotificationManager().notify(MediaNotificationManager.NOTIFICATION_ID, notification);

            } else if (mSession.getController().getPlaybackState() != null && mIsServiceStarted) {
                Notification notification = mMediaNotificationManager.buildNotification(
                        mSession.getController().getPlaybackState(), getSessionToken(),
                        mPlayback.getCurrentMedia().getDescription(), drawableBitmap,
                        mPlayback.getTimerManager().getDurationText());

                // Only refresh the notification while it is still shown
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // getActiveNotifications needs API 23. On older versions, or if the call
                    // throws, the paused notification is left unchanged.
                    StatusBarNotification[] notifications = null;
                    try {
                        notifications = mMediaNotificationManager.getNotificationManager().getActiveNotifications();
                    } catch (Throwable t) {
                        Log.e(TAG, "getActiveNotifications is null!");
                    }
                    if (notifications != null) {
                        for (StatusBarNotification item : notifications) {
                            // Matching by id means that a notification the user has already
                            // dismissed is not recreated by the timer.
                            if (item.getId() == MediaNotificationManager.NOTIFICATION_ID) {
                                mMediaNotificationManager.getNotificationManager().notify(MediaNotificationManager.NOTIFICATION_ID, notification);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void sendInitialSeekbar(long seekbar_duration) {
            // Only the maximum is sent, so receivers can size the seek bar before any progress
            // arrives.
            Intent response = new Intent();
            response.setAction(getString(R.string.broadcast_seekbar_update));
            response.putExtra("SEEK_BAR_MAX", seekbar_duration);
            sendBroadcast(response);
        }

        @Override
        public void updateUI(String message) {
        }

        @Override
        public void onSeekTo(long progressInMillis, long duration, long buffered) {
            Intent response = new Intent();
            response.setAction(getString(R.string.broadcast_seekbar_update));
            response.putExtra("SEEK_BAR_PROGRESS", progressInMillis);
            response.putExtra("SEEK_BAR_MAX", duration);
            response.putExtra("SEEK_BAR_BUFFERING", buffered);
            sendBroadcast(response);
        }

    }

    /**
     * Drives the foreground lifecycle: a playing state makes the service started and foreground, a
     * paused state keeps the notification but drops foreground, and a stopped state removes both.
     */
    class ServiceManager {

        private PlaybackStateCompat mState;

        public ServiceManager() {
        }

        public void displayNotification(PlaybackStateCompat state) {
            mState = state;

            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING: {
                    if (mMediaNotificationManager.getCls() == null)
                        mMediaNotificationManager.setCls(cls);

                    Notification notification =
                            mMediaNotificationManager.buildNotification(mState, getSessionToken(),
                                    mPlayback.getCurrentMedia().getDescription(), drawableBitmap,
                                    mPlayback.getTimerManager().getDurationText());
                    // On the first play the service starts itself, so it keeps running after
                    // clients unbind; startForegroundService must be followed by startForeground,
                    // which comes next.
                    if (!mIsServiceStarted) {
                        ContextCompat.startForegroundService(
                                MediaService.this,
                                new Intent(MediaService.this, MediaService.class));
                        mIsServiceStarted = true;
                    }
                    // This runs on every playing state, so the foreground notification is replaced
                    // with the current one each time.
                    startForeground(MediaNotificationManager.NOTIFICATION_ID, notification);
                    break;
                }
                case PlaybackStateCompat.STATE_PAUSED: {
                    // Passing false leaves the foreground state but keeps the notification, which
                    // the user can then dismiss; it is reposted below with the paused state.
                    stopForeground(false);

                    if (mMediaNotificationManager.getCls() == null)
                        mMediaNotificationManager.setCls(cls);

                    Notification notification =
                            mMediaNotificationManager.buildNotification(mState, getSessionToken(),
                                    mPlayback.getCurrentMedia().getDescription(), drawableBitmap,
                                    mPlayback.getTimerManager().getDurationText());
                    mMediaNotificationManager.getNotificationManager().notify(MediaNotificationManager.NOTIFICATION_ID, notification);
                    break;
                }
            }
        }

        private void moveServiceOutOfStartedState() {
            // The notification is removed along with the foreground state, and resetting the flag
            // makes the next playing state start the service again.
            stopForeground(true);
            stopSelf();
            mIsServiceStarted = false;
        }

    }

    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPrepare() {
            if (!mSession.isActive())
                mSession.setActive(true);
        }

        @Override
        public void onPlay() {
            Log.d(TAG, "onplay started");
            mPlayback.playFromMedia();
        }

        @Override
        public void onPause() {
            Log.d(TAG, "onPause started");
            mPlayback.pause();
        }

        @Override
        public void onStop() {
            mPlayback.release();
        }

        @Override
        public void onSeekTo(long position) {
            mPlayback.seekTo(position);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (action.equals("SET_VOLUME")) {
                // The volume arrives as an int, 50 when missing, and becomes a float: 70 gives
                // 70.0f, which goes to both setDecreaseRate and setVolume.
                float volume = extras.getInt("SET_VOLUME", 50);
                mPlayback.setDecreaseRate(volume);
                mPlayback.setVolume(volume);
            } else if (action.equals("INITIALIZE")) {
                // BREATH takes precedence over PLAYING_MODE when choosing the activity. A missing
                // FREQUENCY reads as 0.0f, and missing TIMER_DURATION or PLAYING_MODE read as 0.
                boolean isBreath = extras.getBoolean("BREATH", false);
                float frequency = extras.getFloat("FREQUENCY");
                int duration = extras.getInt("TIMER_DURATION");
                int playMode = extras.getInt("PLAYING_MODE");
                if (isBreath) {
                    mMediaNotificationManager.setCls(BreathingActivity.class);
                    // The class is also kept in cls, so displayNotification can restore it if the
                    // manager has none set.
                    cls = BreathingActivity.class;
                } else if (playMode == Constants.PLAYING_EXO) {
                    mMediaNotificationManager.setCls(SoundPlayerActivity.class);
                    cls = SoundPlayerActivity.class;
                } else {
                    mMediaNotificationManager.setCls(BinauralPlayerActivity.class);
                    cls = BinauralPlayerActivity.class;
                }

                // The player is reinitialised for the new mode, reset to volume 50, and given its
                // frequency and timer before the session is made active.
                mPlayback.setPlayerMode(playMode);
                mPlayback.setInitPlayer();
                mPlayback.setVolume(50.0f);
                mPlayback.setFrequency(frequency);
                mPlayback.setTimer(duration);
                if (!mSession.isActive())
                    mSession.setActive(true);
            } else if (action.equals("INIT_PLAYER_ONLY")) {
                mPlayback.setInitPlayer();
                if (!mSession.isActive())
                    mSession.setActive(true);
            } else if (action.equals("STOP_TIMER")) {
                mPlayback.stopTimer();
            } else if (action.equals("NEW_TIMER")) {
                // NEW_TIMER restarts the timer with TIMER_DURATION, which is 0 if missing.
                int duration = extras.getInt("TIMER_DURATION");
                mPlayback.setTimer(duration);
                if (!mSession.isActive())
                    mSession.setActive(true);
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
        }

    }
}
