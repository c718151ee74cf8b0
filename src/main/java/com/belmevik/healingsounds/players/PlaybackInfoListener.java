package com.belmevik.healingsounds.players;

import android.support.v4.media.session.PlaybackStateCompat;

// Contract for service and activity to listen to media player callbacks.

public interface PlaybackInfoListener
{

    void onPlaybackStateChange(PlaybackStateCompat state);

    void onSeekTo(long position, long duration, long offset);

    /**
     * Passes the total duration alone, so a seek bar can set its range before positions arrive.
     */
    void sendInitialSeekbar(long duration);

    void onPlaybackComplete();

    void updateUI(String message);

    void sendTimer();
}
