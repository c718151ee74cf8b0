/*
 * Receives the controller and its playback changes from MediaBrowserHelper.
 */
package com.belmevik.healingsounds.client;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * What a player screen hears from MediaBrowserHelper.
 */
public interface MediaBrowserHelperCallback {

    /**
     * Called on connect, just before the first state is pushed.
     */
    void onMediaControllerConnected(MediaControllerCompat mediaController);

    void onPlaybackStateChanged(PlaybackStateCompat state);
}
