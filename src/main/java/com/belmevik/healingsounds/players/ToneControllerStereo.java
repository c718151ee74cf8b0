/*
 * Runs one playback session that plays either a synthesized tone through PerfectTune, in stereo or
 * mono mode, or an audio track through ExoPlayer, together with a list of looping additional
 * sounds. The player mode and the sound description choose the path, so setPlayerMode must be
 * called before setInitPlayer and play, since every start, pause, volume and release branch reads
 * it. A sleep timer posts a stop runnable after the remaining seconds, and pause saves what is
 * left. A 100 ms loop reports the timer and fades the volume near the end. Every state change goes
 * through setNewState, which updates isPlaying and publishes a PlaybackStateCompat with matching
 * actions to the listener.
 */
package com.belmevik.healingsounds.players;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.GeneratePresignedURL;
import com.belmevik.healingsounds.utils.TimerManager;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

public class ToneControllerStereo  extends PlayerAdapter {
    private static final String TAG = "ToneControllerStereo";
    /**
     * Pauses playback when the phone starts ringing; it is unregistered in onRelease.
     */
    PhoneStateListener phoneStateListener;
    TelephonyManager telephonyManager;
    private PerfectTune perfectTune;
    private DataSource.Factory mDataSourceFactory;
    private Handler handler;
    private SimpleExoPlayer mExoPlayer;
    private ExoPlayerEventListener mExoPlayerEventListener;
    private ArrayList<AdditionalSound> additionalSounds;
    private Context context;
    private boolean isFirstTime = true;
    private SoundDescription soundDescription;
    /**
     * Chosen volume on a 0 to 100 scale; each sink receives it divided by 100, so setVolume(60)
     * gives a gain of 0.6.
     */
    private float volume = 0.5f;
    private float baseFrequency = 200f;
    private float frequency;
    /**
     * Volume removed per fade tick, set to a 35th of the starting volume so that about 35 ticks of
     * 100 ms bring it to zero; with volume 70, each tick removes 2.
     */
    float decreaseRate = 0.0f;
    /**
     * Allows one retry of player setup after an exception; a second failure throws.
     */
    private boolean firstCrash = true;
    private int playerMode;
    private boolean isPlaying = false;
    private TrackSelector mTrackSelector;
    private TimerManager timerManager;
    private DefaultRenderersFactory mRenderersFactory;
    private boolean noTimer = false;
    private Runnable runnableTimer;
    private Handler handlerTimer;
    /**
     * Seconds left before stopPlaybackRun fires; refreshed from the timer manager on each pause,
     * so the next start schedules only the remainder.
     */
    private int timer;
    private PlaybackInfoListener mPlaybackInfoListener;
    private MyApplication myApplication;
    /**
     * Current, possibly faded, volume; reset to volume on each start.
     */
    private float playerVolume;
    /**
     * Last state passed to setNewState; read by the fade loop, the action set and seekTo.
     */
    private int mState;
    private DataSource.Factory mDataSourceFactoryCache;


    /**
     * Starts the 100 ms timer loop at once, so the listener must be ready to receive sendTimer
     * before any sound plays.
     */
    public ToneControllerStereo(Context context, ArrayList<AdditionalSound> additionalSounds, PlaybackInfoListener playbackInfoListener) {
        super(context);
        this.context = context;
        this.additionalSounds = additionalSounds;
        timerManager = new TimerManager();

        mPlaybackInfoListener = playbackInfoListener;
        startTrackingTimer();
        myApplication = MyApplication.getInstance();

        playerVolume = myApplication.getVolume();
        setPhoneStateListener();
    }

    void setPhoneStateListener(){
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // Only ringing pauses; answering or ending a call leaves the state as it is.
                if (TelephonyManager.CALL_STATE_RINGING == state) {
                    onPause();

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        telephonyManager = null;

        // The call listener is only registered on API 23 and newer; on older devices
        // telephonyManager stays null and calls never pause playback.
        if (Build.VERSION.SDK_INT >= 23) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if(telephonyManager != null) {
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }catch (Exception e){
                Log.e(TAG, "telephonyManager has exceeded the number of permissible registered listeners. Ignoring request to add.");
            }
        }
    }

    private void initializeExoPlayer() {

        // A description passed through setSoundDescription takes priority; otherwise the last one
        // saved in preferences is used.
        if(soundDescription ==null){
            soundDescription = AppPreferences.getSound(context);
        }

        // The player and its factories are built once and reused; later calls only prepare a new
        // media source.
        if (mExoPlayer == null && soundDescription != null) {

            mTrackSelector = new DefaultTrackSelector();

            mRenderersFactory = new DefaultRenderersFactory(context);

            mDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "AudioStreamer"));

            // 5 MB cache fragments, no cache flags
            mDataSourceFactoryCache = new CacheDataSourceFactory(AudioCache.getInstance(context), mDataSourceFactory, new FileDataSourceFactory(),
                    new CacheDataSinkFactory(AudioCache.getInstance(context), 5242880L), 0, null, new CacheKeyProvider());

            mExoPlayer = new SimpleExoPlayer.Builder(context, mRenderersFactory).setTrackSelector(mTrackSelector).setLoadControl(new DefaultLoadControl()).build();

            if (mExoPlayerEventListener == null) {
                mExoPlayerEventListener = new ExoPlayerEventListener();
            }

            // Repeatable sounds loop forever, so they never reach ENDED and get no duration-based
            // timer.
            if(soundDescription.getIsRepeatable()){
                mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            }

            mExoPlayer.addListener(mExoPlayerEventListener);
        }

        try {
            ProgressiveMediaSource mediaSource;

            // Built-in sounds map their id through SoundsCollection to a raw resource and load
            // without the cache; every other sound streams from a presigned URL through the disk
            // cache.
            if(playerMode == Constants.PLAYING_SOUND){

                Uri uri = RawResourceDataSource.buildRawResourceUri(SoundsCollection.soundsList.get(soundDescription.getSoundID()));

                mediaSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(uri);

            }else{

                if(soundDescription.getIsRepeatable()){
                    mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                }

                // A new GeneratePresignedURL is built from the stored link on each prepare.
                Uri uri = Uri.parse(new GeneratePresignedURL(soundDescription.getSoundLink(), context).getPreSignedURL());

                mediaSource = new ProgressiveMediaSource.Factory(mDataSourceFactoryCache).createMediaSource(uri);

            }

            // Prepare the player with the source.
            mExoPlayer.prepare(mediaSource);

            Log.d(TAG, "onPlayerStateChanged: PREPARE");

        }catch (Exception e){

             // Any failure, including a missing description, reloads the saved sound and retries
             // setup once through setInitPlayer; if the retry fails too, the RuntimeException
             // names the sound.
             soundDescription = AppPreferences.getSound(context);
            if(!firstCrash){
                throw new RuntimeException("Failed to play media uri: " + soundDescription.getSoundLink() +"  "+soundDescription.getSoundName(), e);
            }else{
                firstCrash = false;
                setInitPlayer();
            }

        }

    }

    /**
     * Tone modes only create a PerfectTune here; all other modes build and prepare ExoPlayer.
     */
    public void setInitPlayer(){
        if(playerMode == Constants.STEREO_SOUND || playerMode == Constants.MONO_SOUND){
            perfectTune= new PerfectTune();
        }else{
            initializeExoPlayer();
        }
    }

    @Override
    public void playFromMedia() {
        // The guard stops a second call from posting another stop runnable and starting another
        // tracking loop while sound is already playing.
        if(!isPlaying) {
            Log.d(TAG, "playing");
            play();
            if( playerMode == Constants.PLAYING_EXO) {
                startTrackingPlayback();
            }
        }
    }

    /**
     * Starts every extra loop alongside the main sound; an empty list does nothing.
     */
    private void playSounds() {
        if (!additionalSounds.isEmpty()) {
            for (AdditionalSound additionalSound : additionalSounds) {
                additionalSound.getLoopMediaPlayer().start();
            }
        }
    }

    /**
     * Stops, rather than pauses, each extra loop; used on release.
     */
    public void stopSounds() {
        if (!additionalSounds.isEmpty()) {
            for (AdditionalSound additionalSound : additionalSounds) {
                additionalSound.getLoopMediaPlayer().stop();
            }
        }
    }

    public void pauseSounds() {
        if (!additionalSounds.isEmpty()) {
            for (AdditionalSound additionalSound : additionalSounds) {
                additionalSound.getLoopMediaPlayer().pause();
            }
        }
    }

    @Override
    public void onRelease() {

        Log.d(TAG, "release on release");
        if( playerMode == Constants.STEREO_SOUND || playerMode == Constants.MONO_SOUND) {
            if(perfectTune != null) {
                perfectTune.stopTune();
            }
         }else{
            if(mExoPlayer!= null) {
                mExoPlayer.stop();
                mExoPlayer.release();
            }
        }

        stopSounds();
        isPlaying = false;

        timerManager.stopCountDown();
        setNewState(PlaybackStateCompat.STATE_STOPPED);

        if (stopPlaybackRun != null) {
            if(handler!= null) {
                handler.removeCallbacks(stopPlaybackRun);
            }
        }

        if(telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Polls every 100 ms on the thread that built the controller and reschedules itself before the
     * fade check; while the timer manager's count is under 5 and the state is PLAYING, each tick
     * lowers the volume by decreaseRate.
     */
    private void startTrackingTimer() {

        handlerTimer = new Handler();
        runnableTimer = new Runnable() {
            @Override
            public void run() {
                mPlaybackInfoListener.sendTimer();
                handlerTimer.postDelayed(this, 100);
                if (getTimerManager().getTimer() < 5 && mState == PlaybackStateCompat.STATE_PLAYING) {
                    decreaseVolume();
                }
            }
        };
        handlerTimer.postDelayed(runnableTimer, 100);

    }

    /**
     * Clamps at zero, so ticks after a full fade keep the volume at 0 rather than letting it go
     * negative; the extra loops fade through their own decreaseSoundVolume.
     */
    private void decreaseVolume() {
        Log.d(TAG, playerVolume+"   "+decreaseRate);

        playerVolume = playerVolume - decreaseRate;

        if (playerVolume < 0) {
            playerVolume = 0;
        }

        setDecreaseVolume(playerVolume);

        for (AdditionalSound additionalSound : additionalSounds) {
            additionalSound.getLoopMediaPlayer().decreaseSoundVolume();
        }
    }


    /**
     * Tracks only non-repeatable tracks. Every 100 ms while playing, it reports position, duration
     * and buffer. Once isPlaying turns false, the loop stops rescheduling. Any run where the
     * position has reached a known positive duration reports completion.
     */
    public void startTrackingPlayback() {

        if(!soundDescription.getIsRepeatable()){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        mPlaybackInfoListener.onSeekTo(mExoPlayer.getContentPosition(), mExoPlayer.getDuration(), mExoPlayer.getBufferedPosition());

                        handler.postDelayed(this, 100);

                    }
                    if(mExoPlayer.getContentPosition() >= mExoPlayer.getDuration() && mExoPlayer.getDuration() > 0) {
                        mPlaybackInfoListener.onPlaybackComplete();
                    }
                }
            }, 100);
        }
    }

    /**
     * Ends the loop started by the constructor; onRelease does not do this.
     */
    public void releaseTimerHandler(){
        if (runnableTimer != null) {
            if(handlerTimer != null) {
                handlerTimer.removeCallbacks(runnableTimer);
            }
        }
    }

    private Runnable stopPlaybackRun;

    @Override
    protected void onPlay() {
        // Each start restarts the fade from the chosen volume; volume 70 gives a decreaseRate of
        // 2.
        playerVolume = volume;
        decreaseRate = playerVolume / 35;

        // ISDONE stays false until the stop runnable marks the timed run as finished.
        AppPreferences.saveBoolean(context, "ISDONE", false);

        // Stereo mode creates a PerfectTune if none exists and plays with both baseFrequency and
        // frequency; mono mode relies on setInitPlayer having created perfectTune.
        if (playerMode == Constants.STEREO_SOUND) {
            if(perfectTune == null) {
                perfectTune = new PerfectTune();
            }
            perfectTune.setTuneFreq2(baseFrequency, frequency);
            perfectTune.playTuneStereo();

        } else if(playerMode == Constants.MONO_SOUND) {
            perfectTune.setTuneFreq(frequency);
            perfectTune.playTune();
        } else {
            // Flips playWhenReady only when the player is paused, so a repeated start does not
            // republish PLAYING from here.
            if (mExoPlayer != null && !mExoPlayer.getPlayWhenReady()) {
                mExoPlayer.setPlayWhenReady(true);
                setNewState(PlaybackStateCompat.STATE_PLAYING);
            }

        }
        // after the tone starts, since a pause dropped the thread that had the volume
        setVolume(volume);

        playSounds();
        isPlaying = true;
        // Creates a new Handler on each start; pause and stop remove the runnable from the latest
        // one.
        handler = new Handler();

        // Unless noTimer is set, playback stops after timer seconds: a timer of 420 posts the
        // runnable 420000 ms later and starts the countdown from 420.
        if(!noTimer) {

            // On expiry it stops the sink and reloads TIMER_DURATION into the timer, so the next
            // start runs a full period again instead of zero.
            stopPlaybackRun = () -> {
                if (playerMode == Constants.STEREO_SOUND || playerMode == Constants.MONO_SOUND) {
                    stopToneSound();
                } else {
                    stopExoPlayer();
                }

                timerManager.setDurationText(AppPreferences.getInt(context, "TIMER_DURATION"));
                timerManager.setTimer(AppPreferences.getInt(context, "TIMER_DURATION"));
                timer = AppPreferences.getInt(context, "TIMER_DURATION");

                AppPreferences.saveBoolean(context, "ISDONE", true);

                pauseSounds();

            };

            handler.postDelayed(stopPlaybackRun, timer * 1000);

            timerManager.startTimer(timer);

        }else{
            timerManager.startTimerNull();
        }

        setNewState(PlaybackStateCompat.STATE_PLAYING);

    }

    /**
     * Only the tone path changes state here; with no PerfectTune, nothing happens.
     */
    private void stopToneSound() {
        if (perfectTune != null) {
            perfectTune.stopTune();
            setNewState(PlaybackStateCompat.STATE_PAUSED);
            isPlaying = false;
        }
    }

    /**
     * ExoPlayer stop leaves the player idle, so it is prepared again right away and left with
     * playWhenReady false, ready for the next start.
     */
    private void stopExoPlayer() {
        if(mExoPlayer != null) {
            mExoPlayer.stop();
        }
        setNewState(PlaybackStateCompat.STATE_STOPPED);
        initializeExoPlayer();
        if (mExoPlayer != null && mExoPlayer.getPlayWhenReady()) {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Cancels the pending stop and keeps the seconds left without touching the sound.
     */
    public void stopTimer() {
        if (stopPlaybackRun != null) {
            if(handler != null) {
                handler.removeCallbacks(stopPlaybackRun);
            }
        }
        timerManager.stopCountDown();
        timer = timerManager.getTimer();
    }

    @Override
    protected void onPause() {

        if (stopPlaybackRun != null) {
            if(handler!=null) {
                handler.removeCallbacks(stopPlaybackRun);
            }
        }

        timerManager.stopCountDown();
        timer = timerManager.getTimer();

        if(playerMode == Constants.STEREO_SOUND ||  playerMode == Constants.MONO_SOUND) {
            if (perfectTune != null) {
                perfectTune.stopTune();
            }
        } else {
            if (mExoPlayer != null && mExoPlayer.getPlayWhenReady()) {
                mExoPlayer.setPlayWhenReady(false);
            }
        }

        pauseSounds();

        Log.d(TAG, "notification created pause");
        setNewState(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * Maps ExoPlayer states onto the session state; only state changes and seeks are handled.
     */
    private class ExoPlayerEventListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        @Override
        public void onLoadingChanged(boolean isLoading) {}

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_READY:
                    Log.d(TAG, "onPlayerStateChanged: READY");
                    myApplication.setExoReady(true);
                    // On the first READY of a non-repeatable track, the timer becomes the track
                    // length in whole seconds (183500 ms gives 183). The value is saved as
                    // TIMER_DURATION so the stop runnable can restore it.
                    if(isFirstTime && !soundDescription.getIsRepeatable()) {
                        int duration = (int)(mExoPlayer.getDuration()/1000);
                        setTimer(duration);
                        AppPreferences.saveInt(context, "TIMER_DURATION", duration);
                        mPlaybackInfoListener.sendInitialSeekbar(mExoPlayer.getDuration());
                        isFirstTime = false;
                    }
                    break;
                // exoReady reflects whether the player can play now; buffering clears it.
                case Player.STATE_BUFFERING:
                    Log.d(TAG, "onPlayerStateChanged: BUFFERING");
                    myApplication.setExoReady(false);
                    break;

                // ENDED maps to PAUSED, so isPlaying turns false and the tracking loop ends.
                case Player.STATE_ENDED:
                    setNewState(PlaybackStateCompat.STATE_PAUSED);
                    Log.d(TAG, "onPlayerStateChanged: ENDED");
                    break;
                case Player.STATE_IDLE:
                    Log.d(TAG, "onPlayerStateChanged: IDLE");
                    // CONNECTING is neither paused nor stopped, so setNewState treats idle as
                    // playing.
                    setNewState(PlaybackStateCompat.STATE_CONNECTING);
                    break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {}

        @Override
        public void onPositionDiscontinuity(int reason) {}

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onSeekProcessed() {
            Log.d(TAG, "onPlayerStateChanged: Seek");

        }
    }

    public SoundDescription getSoundDescription() {
        return soundDescription;
    }

    public void setSoundDescription(SoundDescription soundDescription) {
        this.soundDescription = soundDescription;
    }

    @Override
    public MediaMetadataCompat getCurrentMedia() {

        String name = "Sound";
        if(soundDescription != null){
            name = soundDescription.getSoundName();
        }
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, name)
                .build();
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    protected void onStop() {
        // release() comes from the base adapter.
        release();
    }

    @Override
    public void seekTo(long position) {
        // Sets the timer to the time left in the track: a 180 s track sought to 60000 ms leaves
        // 120 s. If playing, resetTimer reschedules the stop through onPlay; if not, onPause keeps
        // the player paused with the new remainder. The current state is then republished.
        if(mExoPlayer != null) {
            mExoPlayer.seekTo((int) position);
            int duration = (int) (mExoPlayer.getDuration() / 1000);
            int currentPosition = (int) (position / 1000);
            setTimer(duration - currentPosition );
            if(isPlaying){
                resetTimer();
            }else{
                onPause();
            }
            Log.d(TAG, timer + " position"+currentPosition);
            setNewState(mState);
        }
    }

    /**
     * Cancels the old stop runnable and restarts through onPlay, which posts a new one for the
     * updated timer.
     */
    private void resetTimer() {
        if (stopPlaybackRun != null) {
            if(handler != null) {
                handler.removeCallbacks(stopPlaybackRun);
            }
        }
        timerManager.stopCountDown();
        timer = timerManager.getTimer();
        onPlay();
    }

    /**
     * isPlaying is derived here, so every path that changes the state also changes isPlaying.
     */
    private void setNewState(@PlaybackStateCompat.State int newState) {
        mState = newState;

        isPlaying = (mState != PlaybackStateCompat.STATE_PAUSED &&
                mState != PlaybackStateCompat.STATE_STOPPED);

        publishStateBuilder();

    }

    public boolean isNoTimer() {
        return noTimer;
    }

    public void setNoTimer(boolean noTimer) {
        this.noTimer = noTimer;
    }

    public int getTimer() {
        return timer;
    }

    /**
     * Keeps the controller's timer and the timer manager's count and text in step.
     */
    public void setTimer(int timer) {
            this.timer = timer;
            timerManager.setTimer(timer);
            timerManager.setDurationText(timer);
    }

    public void setFrequency(float frequency) {
        this.frequency = frequency;
    }

    public PerfectTune getPerfectTune() {
        return perfectTune;
    }

    /**
     * Position is always 0 and speed 1.0, so clients see only the state and its actions.
     */
    private void publishStateBuilder() {

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

        stateBuilder.setActions(getAvailableActions());

        stateBuilder.setState(mState, 0L, 1.0f, SystemClock.elapsedRealtime());

        mPlaybackInfoListener.onPlaybackStateChange(stateBuilder.build());
    }

    /**
     * Uses the same 35-step rate that onPlay derives.
     */
    public void setDecreaseRate(float playerVolume) {
        this.decreaseRate = playerVolume/35;
    }

    /**
     * Sends a faded volume to the active sink without changing volume, so the next start restores
     * the chosen level.
     */
    public void setDecreaseVolume(float playerVolume) {
        if (playerMode == Constants.STEREO_SOUND) {
            if (getPerfectTune().getTuneThreadStereo() != null) {
                getPerfectTune().getTuneThreadStereo().setVolume(playerVolume / 100f);
            }
        } else if(playerMode == Constants.MONO_SOUND) {
            if(getPerfectTune().getTuneThread() != null) {
                getPerfectTune().getTuneThread().setVolume(playerVolume / 100f);
            }
        }else{
            if (mExoPlayer != null) {
                mExoPlayer.setVolume(playerVolume / 100f);
            }
        }

        this.playerVolume = playerVolume;
    }

    @Override
    public void playFromMedia(MediaMetadataCompat metadata) {

    }

    @Override
    public void setVolume(float vol) {
        // Sets the chosen volume in 0 to 100 units and resets the fade level to it.
        if (playerMode == Constants.STEREO_SOUND) {
            if(getPerfectTune()!=null) {
                if (getPerfectTune().getTuneThreadStereo()!=null) {
                    getPerfectTune().getTuneThreadStereo().setVolume(vol / 100f);
                }
            }
        } else if(playerMode == Constants.MONO_SOUND) {
            if(getPerfectTune()!=null) {
                if (getPerfectTune().getTuneThread()!=null) {
                    getPerfectTune().getTuneThread().setVolume(vol / 100f);
                }
            }
        }else{
            if (mExoPlayer != null) {
                mExoPlayer.setVolume(vol / 100f);
            }
        }
        volume = vol;
        playerVolume = volume;
    }

    public TimerManager getTimerManager() {
        return timerManager;
    }

    /**
     * Adds state-specific actions to the fixed set: PLAYING adds STOP and PAUSE, PAUSED adds PLAY
     * and STOP, STOPPED adds PLAY and PAUSE, and any other state, such as CONNECTING, gets all
     * three.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        switch (mState) {
            case PlaybackStateCompat.STATE_STOPPED:
                actions |= PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                actions |= PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions |= PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_STOP;
                break;
            default:
                actions |= PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_STOP |
                        PlaybackStateCompat.ACTION_PAUSE;
        }
        return actions;
    }

    public int getPlayerMode() {
        return playerMode;
    }

    /**
     * Must be set before setInitPlayer and play, because it selects the sink for every later call.
     */
    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }
}
