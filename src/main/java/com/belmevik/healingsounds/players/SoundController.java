/*
 * Plays one looping main sound, chosen by key from SoundsCollection.soundsList, together with a
 * list of additional looping sounds, and keeps a floating button's icon, tint and size in step
 * with the playing state. playSound toggles: starting runs every player and, unless noTimer is
 * set, posts a Runnable on a Handler that stops them after timer seconds while TimerManager shows
 * the countdown. Stopping cancels that Runnable, reads the remaining time back from TimerManager
 * and stops every player. A phone-state listener registered in the constructor pauses and resumes
 * the main player around calls.
 */
package com.belmevik.healingsounds.players;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.TimerManager;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class SoundController {

    private Context context;
    private FloatingActionButton playButton;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private LoopMediaPlayer loopMediaPlayer;
    private Handler handler;
    /**
     * Changed together with the button's look by setPauseButton and setPlayButton, and playSound
     * branches on it.
     */
    private boolean isPlaying;
    /**
     * The pending auto-stop task; removeCallbacks only cancels it if this field still holds the
     * same instance that was posted.
     */
    Runnable stopPlaybackRun;
    /**
     * Seconds until auto-stop; a value of 300 posts the stop task 300000 ms ahead.
     */
    private int timer;
    /**
     * When true, playSound posts no stop task and calls startTimerNull instead.
     */
    private boolean noTimer = false;
    ArrayList<AdditionalSound> additionalSounds;
    /**
     * Set only when the listener itself paused a playing player, so CALL_STATE_IDLE resumes only
     * playback the call interrupted.
     */
    private boolean ongoingCall = false;

    public SoundController(Context con, FloatingActionButton button, String key, ArrayList<AdditionalSound> addSounds) {
        this.context = con;
        this.playButton = button;
        this.additionalSounds = addSounds;
        loopMediaPlayer = new LoopMediaPlayer(con, SoundsCollection.soundsList.get(key));
        isPlaying = false;
        noTimer = false;
        callStateListener();
    }

    /**
     * Reschedules the auto-stop with the current timer value: it stops the countdown, cancels the
     * pending task, then posts a new one on a fresh Handler. It needs handler to be non-null
     * already, as it is after playSound has run. The new task stops only the main player.
     */
    public void playSoundAfterTimer(TimerManager timerManager){
        timerManager.stopCountDown();
        // This cancel has to happen on the old Handler before it is replaced, or the earlier task
        // would still fire.
        handler.removeCallbacks(stopPlaybackRun);
        handler = new Handler();
        stopPlaybackRun = new Runnable() {
            @Override
            public void run() {
                if (loopMediaPlayer.getmCurrentPlayer() != null){
                    if (loopMediaPlayer.isPlaying() && !noTimer){
                        loopMediaPlayer.stop();
                        setPlayButton(playButton,context);
                        timerManager.setDurationText(AppPreferences.getInt(context,"TIMER_DURATION"));
                    }
                }
            }
        };
        handler.postDelayed(stopPlaybackRun, (timer)*1000);
        if (!noTimer) {
            timerManager.startTimer(timer);
        }
    }

    public void playSound(TimerManager timerManager){
        if (!isPlaying){
            loopMediaPlayer.start();
            playSounds();
            // A Handler built with no arguments uses the calling thread's Looper, so the stop task
            // later runs on that thread.
            handler = new Handler();
            setPauseButton(playButton,context);
            if (!noTimer){
                stopPlaybackRun = new Runnable() {
                    @Override
                    public void run() {
                        if (loopMediaPlayer.getmCurrentPlayer() != null) {
                            if (loopMediaPlayer.isPlaying()) {
                                loopMediaPlayer.stop();
                            }
                            stopSounds();
                            setPlayButton(playButton, context);
                            // Resets the shown duration to the full saved timer value.
                            timerManager.setDurationText(AppPreferences.getInt(context, "TIMER_DURATION"));
                        }
                    }
                };
                handler.postDelayed(stopPlaybackRun, (timer)*1000);
                timerManager.startTimer(timer);
            }else {timerManager.startTimerNull();}
        } else {
            // The stop task is cancelled first so that a task left over from this session cannot
            // stop a later one.
            handler.removeCallbacks(stopPlaybackRun);
            timerManager.stopCountDown();
            // Storing the value TimerManager now reports means the next start schedules its stop
            // from that remaining time, not from the original duration.
            timer = timerManager.getTimer();
            loopMediaPlayer.stop();
            stopSounds();
            setPlayButton(playButton,context);
        }
    }

    public void setVolumeBar(SeekBar volumeBar){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range matches STREAM_MUSIC's index range, so each progress step is one volume
        // step.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags of 0 change the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setPauseButton(FloatingActionButton button, Context context){
        button.setImageResource(R.drawable.ic_pause);
        button.setBackgroundTintList(ColorStateList.valueOf(
                context.getResources().getColor(R.color.pause_button)));
        // Drawn at 86 dp while playing and 90 dp while stopped.
        button.setCustomSize(Utils.convertDipToPixels(86, context));
        isPlaying = true;
    }

    private void setPlayButton(FloatingActionButton button, Context context){
        button.setImageResource(R.drawable.ic_play);
        button.setBackgroundTintList(ColorStateList.valueOf(
                context.getResources().getColor(R.color.play_button)));
        button.setCustomSize(Utils.convertDipToPixels(90, context));
        isPlaying = false;
    }

    private void playSounds(){
        if (!additionalSounds.isEmpty()){
            for(AdditionalSound additionalSound : additionalSounds){
                additionalSound.getLoopMediaPlayer().start();
            }
        }
    }

    /**
     * Public so callers can stop the additional sounds without touching the main player.
     */
    public void stopSounds(){
        if (!additionalSounds.isEmpty()){
            for(AdditionalSound additionalSound : additionalSounds){
                additionalSound.getLoopMediaPlayer().stop();
            }
        }
    }

    // Pauses the main player during a call and resumes it when the call ends
    private void callStateListener(){
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Only the main player is paused here; the additional sounds keep playing
                        // through the call.
                        if (loopMediaPlayer.getmCurrentPlayer() != null && isPlaying) {
                            loopMediaPlayer.pause();
                            ongoingCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (loopMediaPlayer.getmCurrentPlayer() != null && ongoingCall) {
                            ongoingCall = false;
                            loopMediaPlayer.start();
                        }
                        break;
                }
            }
        };
        // Registration happens once, in the constructor, so the listener runs for as long as it
        // stays registered.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public LoopMediaPlayer getLoopMediaPlayer() {
        return loopMediaPlayer;
    }

    public void setLoopMediaPlayer(LoopMediaPlayer loopMediaPlayer) {
        this.loopMediaPlayer = loopMediaPlayer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Runnable getStopPlaybackRun() {
        return stopPlaybackRun;
    }

    public void setStopPlaybackRun(Runnable stopPlaybackRun) {
        this.stopPlaybackRun = stopPlaybackRun;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Only the flag changes; the button keeps its current look.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
