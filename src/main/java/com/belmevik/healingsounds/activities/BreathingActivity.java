/*
 * Runs one guided breathing exercise. Its steps are loaded from the database and turned into a
 * looping chain of scale animations on a circle image, and each step plays its own sound. Playback
 * and the session timer live in a media service, reached through MediaBrowserHelper. A click sends
 * play or pause, and the playback-state callback that comes back switches the button and resumes
 * or pauses the animation. A timer change, or the "ISDONE" preference flag, stops the animation
 * and rebuilds it from the first step. While the screen is resumed, the time left arrives by
 * broadcast and is shown as text.
 */
package com.belmevik.healingsounds.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.client.MediaBrowserHelper;
import com.belmevik.healingsounds.client.MediaBrowserHelperCallback;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.dialogs.AddSoundDialog;
import com.belmevik.healingsounds.dialogs.DurationDialog;
import com.belmevik.healingsounds.dialogs.IDuration;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.model.BreathSoundModel;
import com.belmevik.healingsounds.model.BreatheModel;
import com.belmevik.healingsounds.players.SoundsCollection;
import com.belmevik.healingsounds.services.MediaService;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.TimerManager;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BreathingActivity extends AppCompatActivity implements View.OnClickListener, IDuration, IPlayerActivity, MediaBrowserHelperCallback {
    TextView timer_breathe,breathe_name,detailed_text;
    ImageView breathe_cycle_img;
    DatabaseAccess databaseAccess;

    FloatingActionButton  floating_timer_breathe,backsound,play_pause;
    float volumeF = 0.5f;
    /**
     * playIndex is the step now animating and also the index of its sound in mediaPlayerList. The
     * animation listeners move it forward and wrap it to 0. timer is the session duration that is
     * passed to the timer display and the media service.
     */
    int playIndex=0,index=0,timer=180;
    SoundDescription soundDescription;
    private MyApplication myApplication;
    /**
     * isFirstTime stays true until the animation set has been started since it was last built. It
     * decides whether a play starts the set or resumes it.
     */
    boolean isPlaying = false,isFirstTime = true;
    /**
     * Holds one sound per step, in the same order as animatorList. The two lists are rebuilt
     * together by setBreatheAnimation.
     */
    List<BreathSoundModel> mediaPlayerList = new ArrayList<>();
    List<Animator> animatorList;
    AnimatorSet animatorSet;

    BreatheModel breatheModel;
    String[] breatheText;
    TextView breathe_text;
    private TimerBroadcastReceiver timerBroadcastReceiver;
    String[] steps,stepsDetailed,melodies,timeSteps;
    TimerManager timerManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguage(this);
        setContentView(R.layout.activity_breathing);
        Toolbar toolbar = findViewById(R.id.toolbar_breathe);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        // Clearing ISDONE first means a flag left over from an earlier session can't make the
        // first non-playing state stop the animation.
        AppPreferences.saveBoolean(this,"ISDONE",false);
        // When the intent carries no id, or only a blank one, the exercise saved under BREATH_ID
        // is used.
        id = getIntent().getStringExtra("breathe_id");
        if(id==null||id.trim().isEmpty()){
            id = AppPreferences.getValue(this,"BREATH_ID");
        }
        initModel();

        soundDescription = new SoundDescription("empty_01","Noise Therapy"," "," "," ","");
        myApplication = MyApplication.getInstance();
        // Extra sounds left in the shared application object from another screen are cleared, so
        // the add-sound dialog starts empty.
        myApplication.getAdditionalSounds().clear();
        mMediaBrowserHelper = new MediaBrowserHelper(this,MediaService.class);
        mMediaBrowserHelper.setMediaBrowserHelperCallback(this);
        myApplication.setSoundDescription(soundDescription);
        myApplication.setVolume(0);
        setViews();
        // The circle starts at 0.7, the breathe-out size, so the first breathe-in step grows it to
        // 1.
        breathe_cycle_img.setScaleX(0.7f);
        breathe_cycle_img.setScaleY(0.7f);
        timerManager = new TimerManager(timer_breathe);
        AppPreferences.saveInt(this,"TIMER_DURATION",timer);
        timerManager.setDurationTextView(timer);


        // The animation and step sounds are built before the media service is told about the
        // session.
        setBreatheAnimation();
        onMediaSelected(soundDescription);

    }

    /**
     * Every comma-separated field is split into arrays that setBreatheAnimation reads with the
     * same step index. For example, step texts "In,Hold,Out" with time steps "4000,2000,4000" give
     * three steps of 4000, 2000 and 4000 ms. Each field must have at least as many entries as the
     * step texts.
     */
    void initModel(){
        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        breatheModel = databaseAccess.getBreathe(id,LanguageController.getLanguage(this));
        databaseAccess.close();
        breatheText = breatheModel.getTextForStep().split(",");
        steps = breatheModel.getTextForStep().split(",");
        stepsDetailed = breatheModel.getTextForStepDetailed().split(",");
        melodies = breatheModel.getMelodiesId().split(",");
        timeSteps = breatheModel.getTimeSteps().split(",");
        timer = breatheModel.getInitDuration();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.breathe_menu, menu);
        return true;
    }

    /**
     * Pauses only the sound of the step now playing, because the other step sounds are not started
     * until their own animation begins.
     */
    void stopBreatheSound() {
        mediaPlayerList.get(playIndex).pauseSound();
    }
    private MediaBrowserHelper mMediaBrowserHelper;
    private boolean mIsPlaying = false;
    private String id = " ";

    @Override
    protected void onStart() {
        super.onStart();
        mMediaBrowserHelper.onStart();
    }
    /**
     * Unregistering here matches the registration in onResume. A new receiver is created on each
     * resume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (timerBroadcastReceiver != null) {
            unregisterReceiver(timerBroadcastReceiver);
        }
    }


    private void setViews(){
        backsound = findViewById(R.id.floating_backsound_breathe);
        breathe_cycle_img = findViewById(R.id.breathe_cycle_img);
        detailed_text  = findViewById(R.id.detailed_text);
        floating_timer_breathe = findViewById(R.id.floating_timer_breathe);
        breathe_name = findViewById(R.id.breathe_name);
        breathe_text = findViewById(R.id.breathe_text);
        play_pause = findViewById(R.id.play_pause);
        timer_breathe = findViewById(R.id.timer_breathe);
        play_pause.setOnClickListener(this);
        floating_timer_breathe.setOnClickListener(this);
        backsound.setOnClickListener(this);

        breathe_name.setText(breatheModel.getName());


    }

    /**
     * The branch follows mIsPlaying, which only playback-state callbacks and onResume set. On the
     * first play the animation set was already started by onClick, so only later plays resume it.
     * The screen is kept on while a session plays.
     */
    @Override
    public void playPause() {
        MediaControllerCompat.TransportControls controls = mMediaBrowserHelper.getTransportControls();
        if(mIsPlaying){

            controls.pause();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            pauseAnimation();

        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            controls.play();
            if(!isFirstTime){
                resumeBreatheAnimation();
            }
        }
    }

    /**
     * The volume comes in as a percentage: 50 becomes 0.5f. It is applied to every step sound and
     * kept for players that start later.
     */
    @Override
    public void changeVolume(int volume) {
        volumeF = volume/100f;
        for(BreathSoundModel mp: mediaPlayerList){
            mp.setVolume(volumeF);
        }
    }

    /**
     * The given description is not used here. The helper is switched to breath mode and handed the
     * current timer.
     */
    @Override
    public void onMediaSelected(SoundDescription soundDescription) {
        mMediaBrowserHelper.setBreath(true);
        mMediaBrowserHelper.setBundleParams(0,timer,Constants.PLAYING_SOUND);

    }

    public void showDurationDialog() {
        Dialog dialog = new DurationDialog(this, this);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
    /**
     * Called by the duration dialog. If a session is playing, ISDONE is set and the service is
     * stopped, and the non-playing callback that follows sees the flag and resets the animation.
     * Otherwise the animation is reset right away. In both cases the helper then gets the new
     * timer.
     */
    @Override
    public void updateTimer(int time) {
        timer = time;
        breathe_cycle_img.setScaleX(0.7f);
        breathe_cycle_img.setScaleY(0.7f);
        detailed_text.setText(" ");
        if(mIsPlaying){
            AppPreferences.saveBoolean(this,"ISDONE",true);
            MediaControllerCompat.TransportControls controls = mMediaBrowserHelper.getTransportControls();
            controls.stop();
        }else{
           stopBreatheAnimation();
        }
        mMediaBrowserHelper.initNewTimer(timer);

    }

    @Override
    public void stopAnimation() {
        stopBreatheAnimation();
    }

    /**
     * The pause and play buttons differ in icon, tint and size (86 dp against 90 dp).
     */
    private void setPauseButton(){
        play_pause.setImageResource(R.drawable.ic_pause);
        play_pause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pause_button)));
        play_pause.setCustomSize(Utils.convertDipToPixels(86,this));
    }
    private void setPlayButton(){
        play_pause.setImageResource(R.drawable.ic_play);
        play_pause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.course_button)));
        play_pause.setCustomSize(Utils.convertDipToPixels(90,this));
    }
    /**
     * Each step animates both scales from their current value to the target. A step whose target
     * matches the previous one, such as a hold, keeps the circle the same size for its duration.
     * When the step starts, it shows its texts and starts its sound with a fade-in. When it ends,
     * playIndex moves to the next step and wraps to 0 after the last one, so the index keeps pace
     * with the sequence as it loops.
     */
    private ObjectAnimator createAnimationPart(float scale,int duration,String stepText,String detailedStepText){
        ObjectAnimator stepAnimator = ObjectAnimator.ofPropertyValuesHolder(breathe_cycle_img,
                PropertyValuesHolder.ofFloat("scaleX", scale),
                PropertyValuesHolder.ofFloat("scaleY", scale));


        stepAnimator.setDuration(duration);
        stepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                breathe_text.setText(stepText);
                detailed_text.setText(detailedStepText);
                playMediaPlayer(playIndex);
                mediaPlayerList.get(playIndex).startFadeIn();
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                playIndex++;
                if(playIndex == mediaPlayerList.size()){
                    playIndex = 0;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return stepAnimator;
    }

    /**
     * An index past the end wraps to the first player. A player is restarted from position 0 at
     * the current volume only if it exists and isn't already playing.
     */
    public void playMediaPlayer(int index){
        if(index >= mediaPlayerList.size()){
            index = 0;
        }
        if(mediaPlayerList.get(index).getMediaPlayer()!=null
                && !mediaPlayerList.get(index).getMediaPlayer().isPlaying()) {
            mediaPlayerList.get(index).getMediaPlayer().setVolume(volumeF,volumeF);
            mediaPlayerList.get(index).getMediaPlayer().seekTo(0);
            mediaPlayerList.get(index).getMediaPlayer().start();
        }
    }


    /**
     * The scale carries over from step to step. Text equal to the localized breathe-in string sets
     * 1, text equal to breathe-out sets 0.7, and any other text keeps the previous value. So "In,
     * Hold, Out" gives 1, 1, 0.7. Because the check compares against string resources, step texts
     * must match them in the current language. Each step's sound is looked up in SoundsCollection
     * by its melody id.
     */
    private void setBreatheAnimation(){
        breathe_text.setText("");
        playIndex = 0;
        animatorList = new ArrayList<>();
        float scale=1f;
        for(int i = 0;i<breatheText.length;i++){
             if(breatheText[i].equals(getString(R.string.breathe_in))){
                 scale = 1f;
             }else if(breatheText[i].equals(getString(R.string.breath_out))){
                 scale = 0.7f;
             }
            mediaPlayerList.add(new BreathSoundModel(this, SoundsCollection.soundsList.get(melodies[i]),Integer.parseInt(timeSteps[i])));
            animatorList.add(createAnimationPart(scale, Integer.parseInt(timeSteps[i]),breatheText[i],stepsDetailed[i]));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorList);

        // Loop the breathing cycle until it is cancelled
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // This flag is reset each time the set starts. That way a cancel stops only the
            // current loop and doesn't block a later start.
            private boolean mCanceled;

            @Override
            public void onAnimationStart(Animator animation) {
                mCanceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    animation.start();
                }
            }
        });

    }
    /**
     * Starts the whole sequence from the first step and shows that step's text.
     */
    private void startBreatheAnimation(){
        animatorSet.start();
        breathe_text.setText(breatheText[index]);

    }
    /**
     * Continues the paused set from where it stopped, together with the current step's text and
     * sound.
     */
    private void resumeBreatheAnimation(){
        animatorSet.resume();
        breathe_text.setText(breatheText[playIndex]);
        mediaPlayerList.get(playIndex).resumeSound();
    }

    /**
     * The set is cancelled before the players are released, so its end listener sees the cancel
     * and doesn't restart the loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMediaBrowserHelper.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        animatorSet.cancel();
        for(BreathSoundModel mp: mediaPlayerList){
            mp.cancelTimers();
            mp.releasePlayer();
        }
    }

    /**
     * The service's playback is stopped before leaving, so the sound doesn't keep playing after
     * the screen closes.
     */
    @Override
    public void onBackPressed() {
        MediaControllerCompat.TransportControls controls = mMediaBrowserHelper.getTransportControls();
        controls.stop();
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar back arrow stops playback and closes the screen itself rather than going
        // through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            MediaControllerCompat.TransportControls controls = mMediaBrowserHelper.getTransportControls();
            controls.stop();
            finish();
            return true;
        }
        // After the info dialog is shown, this falls through to the superclass call.
        if (item.getItemId() == R.id.action_info_breathe) {
            showInfoDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    void showInfoDialog() {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        materialAlertDialogBuilder.setTitle(R.string.info)
                .setMessage(breatheModel.getInfo())
                .setPositiveButton(R.string.close, (dialog, which) -> {
                    dialog.dismiss();
                }).setBackground(ContextCompat.getDrawable(this, R.drawable.dialog_shape)).show();
    }

    @Override
    public void onClick(View v) {
        if (v == play_pause) {
            // On the first press the animation set starts before playPause sends play. isFirstTime
            // is cleared only afterwards, so playPause doesn't also call resume.
            if(isFirstTime){
                startBreatheAnimation();
                playPause();
                isFirstTime = false;
            }else{
                playPause();
            }
        } else if (v == floating_timer_breathe) {
            showDurationDialog();
        } else if (v == backsound) {
            // The dialog gets the current play state and the volume turned back into a percentage,
            // for example 0.5f becomes 50.
            Dialog dialog = new AddSoundDialog(this,myApplication.getAdditionalSounds(),mMediaBrowserHelper,mIsPlaying,this,true,(int) (volumeF*100));
            Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    @Override
    public void saveMix(List<AdditionalSound> mySoundList) {

    }

    @Override
    public MyApplication getMyApplication() {
        return null;
    }

    /**
     * The step sound is paused only once the sequence has been started. Before that, no step sound
     * is playing.
     */
    private void pauseAnimation(){
        animatorSet.pause();
        if(!isFirstTime){
            stopBreatheSound();
        }

    }
    /**
     * A full reset. All players are released, every animator is cancelled, and the circle goes
     * back to 0.7. The list is then replaced before setBreatheAnimation runs, because that method
     * appends to mediaPlayerList. The next play starts again from step one.
     */
    private void stopBreatheAnimation(){
        for(BreathSoundModel mp: mediaPlayerList){
            mp.cancelTimers();
            mp.releasePlayer();
        }
        for(Animator a: animatorList){
            a.cancel();
        }
        animatorSet.cancel();
        setPlayButton();
        breathe_cycle_img.setScaleX(0.7f);
        breathe_cycle_img.setScaleY(0.7f);
        isFirstTime = true;
        mediaPlayerList = new ArrayList<>();
        setBreatheAnimation();

    }

    @Override
    public void onMediaControllerConnected(MediaControllerCompat mediaController) {

    }


    /**
     * A null state counts as not playing. A non-playing state with ISDONE set is treated as the
     * end of a session, so the animation is reset and the flag is cleared. Any other non-playing
     * state just pauses.
     */
    @Override
    public void onPlaybackStateChanged(@Nullable PlaybackStateCompat state) {
        mIsPlaying = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;

        if(mIsPlaying){
            setPauseButton();
            if(!isFirstTime){
                resumeBreatheAnimation();
            }

        }
        else{
            if(AppPreferences.getBoolean(this,"ISDONE")){
                stopAnimation();
                setPlayButton();
                AppPreferences.saveBoolean(this,"ISDONE",false);

            }else{
                setPlayButton();
                pauseAnimation();
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is matched to the controller's current state, if the controller is connected
        // and reports a state.
        if(mMediaBrowserHelper.getmMediaController()!=null && mMediaBrowserHelper.getmMediaController().getPlaybackState()!=null) {
            if (mMediaBrowserHelper.getmMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
                mIsPlaying = true;
                setPauseButton();
            }
        }
        if(!mIsPlaying) {
            setPlayButton();
        }

        initTimerBroadcastReceiver();
    }

    private void initTimerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_timer_update));
        timerBroadcastReceiver = new TimerBroadcastReceiver();
        registerReceiver(timerBroadcastReceiver, intentFilter);
    }

    /**
     * Shows the TIMER_PROGRESS text from each timer broadcast exactly as it is received.
     */
    private class TimerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String progress = intent.getStringExtra("TIMER_PROGRESS");
            timer_breathe.setText(progress);
        }
    }


}
