/*
 * Abstract base for players. The public play, pause, stop and release methods are final and only
 * forward to the protected hooks, so subclasses change behaviour by overriding the hooks.
 */
package com.belmevik.healingsounds.players;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Base of the players: play, pause and release call the hooks their names say.
 */
public abstract class PlayerAdapter {

    private final Context mApplicationContext;

    public PlayerAdapter(Context context) {
        // Keeps the application context rather than the caller's, so a player does not hold on to
        // an activity.
        mApplicationContext = context.getApplicationContext();
    }

    public abstract void playFromMedia();

    public abstract void playFromMedia(MediaMetadataCompat metadata);

    public abstract MediaMetadataCompat getCurrentMedia();

    public abstract boolean isPlaying();

    public abstract void seekTo(long position);

    public abstract void setVolume(float volume);

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onRelease();

    public final void play() {
        onPlay();
    }

    public final void pause() {
        onPause();
    }

    public final void stop() {
        onStop();
    }

    public final void release() {
        onRelease();
    }

    public Context getContext() {
        return mApplicationContext;
    }
}
