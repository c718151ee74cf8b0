/*
 * Plays one breath as a volume swell. startFadeIn raises the player volume from silence to the
 * peak over half the breath interval in 50 ms ticks, then chains into startFadeOut, which lowers
 * it over the other half. After the fade-out, the MediaPlayer is released and recreated for the
 * next breath. The ticks run on daemon Timer threads and share volumeFade, isPaused and
 * mediaPlayer with the calling thread. Pausing only skips ticks; it does not stop the timers.
 */
package com.belmevik.healingsounds.model;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class BreathSoundModel {

    MediaPlayer mediaPlayer;

    int sound;

    Context context;

    int duration;

    Timer timerFadeIn;
    Timer timerFadeOut;

    TimerTask timerTaskFadeIn;
    TimerTask timerTaskFadeOut;

    float volume = 1.0f;
    /**
     * volume is the peak that both fades aim for; volumeFade is the level the next fade tick
     * applies.
     */
    float volumeFade = 1.0f;

    /**
     * Set by pauseSound and cleared by resumeSound and prepareNextPlayer. While it is true, fade
     * ticks keep firing but change nothing.
     */
    boolean isPaused = false;
    boolean isFadeOutCanceled = false;
    boolean isFadeInCanceled = false;

    /**
     * sound is the raw resource passed to MediaPlayer.create; breathInterval is in milliseconds.
     */
    public BreathSoundModel(Context context, int sound, int breathInterval) {
        this.sound = sound;
        // The breath interval is split evenly between the fade-in and the fade-out.
        this.duration = breathInterval;
        this.context = context;

        createMediaPlayer();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void createMediaPlayer() {
        mediaPlayer = MediaPlayer.create(context, sound);
        mediaPlayer.setVolume(1, 1);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Sets both the peak for later fades and the current fade level, then applies it at once.
     * Throws NullPointerException after releasePlayer has nulled the player.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        this.volumeFade = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    public void startFadeOut() {
        isFadeOutCanceled = false;

        // Half the interval in 50 ms ticks. Duration 4000 gives 2000/50 = 40 steps, so a volume of
        // 1.0 drops 0.025 per tick. Durations under 100 give 0 steps, which makes deltaVolume
        // infinite, so the fade ends on its first tick.
        final int steps = (duration / 2) / 50;
        final float deltaVolume = volume / steps;

        timerFadeOut = new Timer(true);

        timerTaskFadeOut = new TimerTask() {
            @Override
            public void run() {
                if (!isPaused) {
                    fadeOutStep(deltaVolume);
                }

                // This check runs even while paused, so a fade that has already reached zero still
                // finishes and hands over to prepareNextPlayer.
                if (volumeFade <= 0) {
                    timerFadeOut.cancel();
                    isFadeOutCanceled = true;

                    timerFadeOut.purge();

                    prepareNextPlayer();
                }
            }
        };

        if ((timerFadeOut != null) && (!isFadeOutCanceled)) {
            // First tick after 50 ms, then every 50 ms until the task cancels its own timer.
            timerFadeOut.schedule(timerTaskFadeOut, 50, 50);
        }
    }

    private void fadeOutStep(float deltaVolume) {
        if (mediaPlayer != null) {
            // Applies the current level first and lowers it afterwards, so the player always lags
            // one step behind volumeFade.
            mediaPlayer.setVolume(volumeFade, volumeFade);
            volumeFade -= deltaVolume;
        }
    }

    public void startFadeIn( ) {
        isFadeInCanceled = false;

        // Each fade-in starts from silence, whatever level the last fade left.
        volumeFade = 0.0f;

        final int steps = (duration / 2) / 50;
        final float deltaVolume = volume / steps;

        timerFadeIn = new Timer(true);

        timerTaskFadeIn = new TimerTask() {
            @Override
            public void run() {
                if (!isPaused) {
                    fadeInStep(deltaVolume);
                }

                // Reaching the peak cancels this timer and starts the fade-out, so one startFadeIn
                // call drives a full in-and-out cycle.
                if (volumeFade >= volume) {
                    timerFadeIn.cancel();
                    isFadeInCanceled = true;

                    timerFadeIn.purge();

                    startFadeOut();
                }
            }
        };

        if ((timerFadeIn != null) && (!isFadeInCanceled)) {
            timerFadeIn.schedule(timerTaskFadeIn, 50, 50);
        }
    }

    /**
     * Stops both fade timers and their tasks. The player keeps playing at whatever volume the last
     * tick set.
     */
    public void cancelTimers() {
        if (timerFadeIn != null) {
            timerFadeIn.cancel();
            isFadeInCanceled = true;
            timerFadeIn.purge();
        }

        if (timerTaskFadeIn != null) {
            timerTaskFadeIn.cancel();
        }

        if (timerTaskFadeOut != null) {
            timerTaskFadeOut.cancel();
        }

        if (timerFadeOut != null) {
            isFadeOutCanceled = true;
            timerFadeOut.cancel();
            timerFadeOut.purge();
        }
    }

    private void fadeInStep(float deltaVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volumeFade, volumeFade);
            volumeFade += deltaVolume;
        }
    }

    private void prepareNextPlayer() {
        if (mediaPlayer != null) {
            // The old player is released before create() replaces the reference.
            mediaPlayer.reset();
            mediaPlayer.release();

            // The fresh player gets the peak volume but is not started here. A later startFadeIn
            // sets it to 0 on its first tick.
            mediaPlayer = MediaPlayer.create(context, sound);
            mediaPlayer.setVolume(volume, volume);
            isPaused = false;
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Leaves the field null, so fade steps, pause and resume do nothing until createMediaPlayer
     * runs again.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Pauses playback and freezes the fade ramps; their timers keep ticking without changing the
     * volume.
     */
    public void pauseSound() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            isPaused = true;
        }
    }

    public void resumeSound() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPaused = false;
        }
    }

}
