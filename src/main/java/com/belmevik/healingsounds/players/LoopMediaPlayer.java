/*
 * Plays one raw audio resource on ExoPlayer in an endless loop, with volume on a 0–100 scale and a
 * stepwise fade-out. volume holds the user's level and volumeDec the current level during a fade.
 * setDecreaseRate or start sets a step of volume/35, each decreaseSoundVolume call lowers
 * volumeDec by one step, and start brings the player back to full volume. stop leaves the player
 * idle, so the next start prepares the resource again.
 */
package com.belmevik.healingsounds.players;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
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
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;

public class LoopMediaPlayer {

    private Context mContext = null;
    private SimpleExoPlayer mExoPlayer;
    private DefaultRenderersFactory mRenderersFactory;
    private TrackSelector mTrackSelector;
    private DataSource.Factory mDataSourceFactory;
    private ExoPlayerEventListener mExoPlayerEventListener;
    private int mResId = 0;
    /**
     * The 0–100 scale is divided by 100 for ExoPlayer, whose volume runs from 0 to 1, so the
     * default of 50 plays at 0.5.
     */
    private float volume = 50;
    private float volumeDec = 50;
    /**
     * The amount removed from volumeDec on each decreaseSoundVolume call. It stays zero until set,
     * so a fade before setDecreaseRate or start changes nothing.
     */
    float decreaseRate = 0;


    public LoopMediaPlayer(Context context, int resId) {
        mContext = context;
        mResId = resId;
        initializeExoPlayer();
        setSoundVolume(volume);
    }

    /**
     * Builds the player only once but prepares the media source on every call, which is how start
     * revives a stopped player.
     */
    private void initializeExoPlayer(){
        if(mExoPlayer == null){
            mTrackSelector = new DefaultTrackSelector();
            mRenderersFactory = new DefaultRenderersFactory(mContext);
            mDataSourceFactory = new DefaultDataSourceFactory(mContext,
                    Util.getUserAgent(mContext,"AudioStreamer"));
            mExoPlayer = new SimpleExoPlayer.Builder(mContext, mRenderersFactory).setTrackSelector(mTrackSelector).setLoadControl(new DefaultLoadControl()).build();
            if(mExoPlayerEventListener == null){
                mExoPlayerEventListener = new ExoPlayerEventListener();
            }
            // With a single source, repeating all items loops the one track without end.
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            mExoPlayer.addListener(mExoPlayerEventListener);
        }

        try{
            Uri rawResourceUri = RawResourceDataSource.buildRawResourceUri(mResId);

            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mDataSourceFactory).createMediaSource(rawResourceUri);
            mExoPlayer.prepare(mediaSource);
        }catch (Exception e){
            // Any failure while building or preparing the source is raised as an unchecked
            // exception that names the resource id.
            throw new RuntimeException("Failed to play media uri: "+mResId, e);
        }
    }

    private class ExoPlayerEventListener implements Player.EventListener{

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Leaving empty
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    }

    public void stop(){
        if(mExoPlayer != null){
            // After stop the player is in STATE_IDLE, which start checks for before preparing
            // again.
            mExoPlayer.stop();
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    public void pause(){
        // Acts only while playback is requested. Unlike stop, it keeps the position and the
        // buffered media.
        if(mExoPlayer != null && mExoPlayer.getPlayWhenReady()){
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Sets the user level and the current fade level together and applies them to the player at
     * once.
     */
    public void setSoundVolume(float volume){
        this.volume = volume;
        this.volumeDec = volume;
        if(mExoPlayer != null){
            mExoPlayer.setVolume(volume / 100);
        }
    }
    public void setSoundVolumeDec(float volumeDec){
        this.volumeDec = volumeDec;
        if(mExoPlayer != null){
            mExoPlayer.setVolume(volumeDec / 100);
        }
    }
    public void setDecreaseRate(){
        // Example: a volume of 70 gives 2 per step, so 35 decreaseSoundVolume calls reach 0; a
        // volume of 50 gives about 1.43.
        decreaseRate = volume / 35f;
    }
    public void decreaseSoundVolume(){
        volumeDec -= decreaseRate;
        // Each step is applied to the player immediately, while volume stays untouched for the
        // next start.
        setSoundVolumeDec(volumeDec);
    }

    /**
     * Stores the level without applying it to the player; it takes effect at the next start or
     * setSoundVolume call.
     */
    public void setVolume(float volume){
        this.volume = volume;
        this.volumeDec = volume;
    }
    public float getVolume(){
        return volume;
    }

    public ExoPlayer getmCurrentPlayer(){
        return mExoPlayer;
    }

    public boolean isPlaying() {
        // True whenever the player is in STATE_READY, whether or not playWhenReady is set.
        return mExoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    public void start() {
        // Same step as setDecreaseRate, so a fade begun after start follows the current volume.
        // Nothing else in start runs if playback is already requested.
        decreaseRate = volume / 35;
        // Restores the full volume before resuming so a finished fade does not leave it silent;
        // a stopped player is prepared again first.
        if(mExoPlayer != null && !mExoPlayer.getPlayWhenReady()){
            if(mExoPlayer.getPlaybackState() == Player.STATE_IDLE){
                initializeExoPlayer();
            }
            setSoundVolume(volume);
            mExoPlayer.setPlayWhenReady(true);
        }
    }


}
