/*
 * Owns a MediaBrowserCompat connection to the given service class and, once connected, a
 * MediaControllerCompat whose playback state goes to a single MediaBrowserHelperCallback. Screens
 * call onStart and onStop with their lifecycle. onStop drops both the browser and the controller,
 * so the next onStart opens a new connection. Init parameters wait in mInitBundle and are sent as
 * the INITIALIZE custom action, either at once or from onConnected, and then cleared.
 */
package com.belmevik.healingsounds.client;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

/**
 * Connects a MediaBrowserCompat to the media service and hands the player screens its
 * MediaControllerCompat. Parameters set before the connection is up are sent once it is.
 */
public class MediaBrowserHelper {

    private final Context mContext;
    private final Class<? extends MediaBrowserServiceCompat> mMediaBrowserServiceClass;

    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mMediaController;
    private MediaBrowserHelperCallback mMediaBrowserHelperCallback;

    private final MediaControllerCompat.Callback mControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (mMediaBrowserHelperCallback != null) {
                mMediaBrowserHelperCallback.onPlaybackStateChanged(state);
            }
        }
    };

    /**
     * Read only when setBundleParams builds the bundle, so setBreath must be called first to take
     * effect.
     */
    private boolean isBreath = false;
    private Bundle mInitBundle;

    public MediaBrowserHelper(Context context, Class<? extends MediaBrowserServiceCompat> serviceClass) {
        mContext = context;
        mMediaBrowserServiceClass = serviceClass;
    }

    public void setMediaBrowserHelperCallback(MediaBrowserHelperCallback callback) {
        mMediaBrowserHelperCallback = callback;
    }

    public void onStart() {
        // A second onStart while a browser exists does not connect again.
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(mContext,
                    new ComponentName(mContext, mMediaBrowserServiceClass),
                    new MediaBrowserConnectionCallback(), null);
            mMediaBrowser.connect();
        }
    }

    public void onStop() {
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mControllerCallback);
            mMediaController = null;
        }
        if (mMediaBrowser != null && mMediaBrowser.isConnected()) {
            mMediaBrowser.disconnect();
        }
        // Nulled whether or not it was connected, so onStart always builds a new browser after
        // onStop.
        mMediaBrowser = null;
    }

    public MediaControllerCompat getmMediaController() {
        return mMediaController;
    }

    public MediaControllerCompat.TransportControls getTransportControls() {
        // Throws until onConnected has run, and again after onStop.
        if (mMediaController == null) {
            throw new IllegalStateException("MediaController is null!");
        }
        return mMediaController.getTransportControls();
    }

    public void setBreath(boolean breath) {
        isBreath = breath;
    }

    /**
     * Initializes the service's player: mode 0 binaural, 1 solfeggio, 2 a raw sound, 3 a stream.
     */
    public void setBundleParams(float frequency, int timerSeconds, int playingMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("BREATH", isBreath);
        bundle.putFloat("FREQUENCY", frequency);
        bundle.putInt("TIMER_DURATION", timerSeconds);
        bundle.putInt("PLAYING_MODE", playingMode);
        mInitBundle = bundle;
        if (mMediaController != null) {
            sendInitialize();
        }
    }

    public void initNewTimer(int timerSeconds) {
        // Updates a pending init so that it carries the newest timer when it is sent on connect.
        if (mInitBundle != null) {
            mInitBundle.putInt("TIMER_DURATION", timerSeconds);
        }
        if (mMediaController != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("TIMER_DURATION", timerSeconds);
            getTransportControls().sendCustomAction("NEW_TIMER", bundle);
        }
    }

    /**
     * Clearing the bundle means each INITIALIZE is sent once; a later connect sends nothing unless
     * setBundleParams is called again.
     */
    private void sendInitialize() {
        getTransportControls().sendCustomAction("INITIALIZE", mInitBundle);
        mInitBundle = null;
    }

    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

        @Override
        public void onConnected() {
            mMediaController = new MediaControllerCompat(mContext, mMediaBrowser.getSessionToken());
            // Registered before INITIALIZE is sent, so state changes caused by it are forwarded
            // too.
            mMediaController.registerCallback(mControllerCallback);
            if (mInitBundle != null) {
                sendInitialize();
            }
            if (mMediaBrowserHelperCallback != null) {
                mMediaBrowserHelperCallback.onMediaControllerConnected(mMediaController);
                // Pushes the current state at once, so the screen need not wait for the next
                // change.
                mMediaBrowserHelperCallback.onPlaybackStateChanged(mMediaController.getPlaybackState());
            }
        }
    }
}
