/*
 * Plays one sound, lesson session or saved mix through MediaService, reached via
 * MediaBrowserHelper, and shows its timer, seek bar and controls. onCreate reads the sound, lesson
 * and mix extras, sets up the views and then either asks about mobile data or calls initAll, which
 * reconnects the helper and sends it the timer. Playback changes reach onPlaybackStateChanged,
 * which updates the play button and starts or stops a one-second counter held in secondsDuration.
 * Back, home and onDestroy write that counter to the course progress and the listening session.
 * Two broadcast receivers exist only between onResume and onPause, and they copy the service's
 * seek bar and timer broadcasts onto the screen.
 */
package com.belmevik.healingsounds.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.client.MediaBrowserHelper;
import com.belmevik.healingsounds.client.MediaBrowserHelperCallback;
import com.belmevik.healingsounds.database.Course;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.Mix;
import com.belmevik.healingsounds.database.RoomDBHandler;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.database.SoundSession;
import com.belmevik.healingsounds.dialogs.AddSoundDialog;
import com.belmevik.healingsounds.dialogs.DialogsController;
import com.belmevik.healingsounds.dialogs.DurationDialog;
import com.belmevik.healingsounds.dialogs.IDuration;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.misc.SideMenuItemsImpl;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.players.MediaSeekBar;
import com.belmevik.healingsounds.populators.ListPopulator;
import com.belmevik.healingsounds.services.MediaService;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as its own click listener, as the IDuration handed to DurationDialog, and as the callback
 * registered on each MediaBrowserHelper it creates.
 */
public class SoundPlayerActivity extends AppCompatActivity implements View.OnClickListener, IPlayerActivity, MediaBrowserHelperCallback, IDuration {
    private static final String TAG = "SoundPlayerActivity";

    /**
     * Created in startTimer without a Looper argument, so the counter runs on the thread that
     * called startTimer.
     */
    Handler handlerTimer;

    FloatingActionButton playPause;
    FloatingActionButton duration;
    FloatingActionButton backsound;
    FloatingActionButton bookmark;
    FloatingActionButton info;
    FloatingActionButton share_player;
    ProgressBar timer_loading;

    TextView card_player_name;
    TextView card_player_text;
    TextView timerText;
    ImageView card_player_icon;
    ImageView card_player_bg;
    /**
     * Drawable resource ids read from preferences in setViews and set directly on the card images.
     */
    int background;
    int icon;

    private MediaBrowserHelper mMediaBrowserHelper;

    String soundName;
    SoundDescription soundDescription;

    RoomDBHandler roomDBHandler;
    Mix mix;
    private MyApplication myApplication;

    SoundSession soundSession;
    MediaSeekBar seekBar;
    DatabaseAccess databaseAccess;
    /**
     * Creation time in milliseconds, stored with the listening session in onDestroy.
     */
    private long timeStamp;
    /**
     * Default of 600 unless a lesson passes its own "timer" extra; the value is stored as
     * TIMER_DURATION and sent to the helper by onMediaSelected and updateTimer.
     */
    private int timer = 600;
    private boolean noTimer = false;

    /**
     * Stays true until a tap on play/pause happens while the player reports ready.
     */
    private boolean isFirstTime = true;
    /**
     * Mirrors the last playback state reported to onPlaybackStateChanged, and is also set in
     * initAll when the controller already reports playing.
     */
    private boolean mIsPlaying = false;
    private boolean isMix = false;
    /**
     * Goes up by one for each run of runnableTimer; it is cast to int for course progress and
     * passed as a long to the session writes.
     */
    private long secondsDuration = 0;
    private boolean isLesson = false;
    private Course course = null;

    /**
     * Null means no counter is running; onPlaybackStateChanged depends on this to avoid starting a
     * second one.
     */
    Runnable runnableTimer;
    /**
     * Zero-based position of the lesson in its course, shown plus one in the card text.
     */
    int lessonPosition;


/***********************************************************************************************************************************************
 * OVERRIDE METHODS
 ************************************************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Change language
        Utils.setLanguage(this);
        setContentView(R.layout.activity_sound_player);

        Toolbar toolbar = findViewById(R.id.toolbar_player);
        setSupportActionBar(toolbar);
        // getSupportActionBar cannot be null here because the toolbar was just installed by
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Cleared on every open so a value left by an earlier lesson cannot close this screen;
        // onPlaybackStateChanged reads it to end a finished lesson.
        AppPreferences.saveBoolean(this, "ISDONE", false);

        databaseAccess = DatabaseAccess.getInstance(this);
        timeStamp = System.currentTimeMillis();

        myApplication = MyApplication.getInstance();
        // Additional sounds live in the application object and would otherwise carry over from the
        // previous player; a mix refills the list below.
        myApplication.getAdditionalSounds().clear();

        mMediaBrowserHelper = new MediaBrowserHelper(this, MediaService.class);
        mMediaBrowserHelper.setMediaBrowserHelperCallback(this);

        soundDescription = (SoundDescription) getIntent().getSerializableExtra("sound");

        // With no usable sound in the intent, the last sound kept in preferences is used, and
        // Crashlytics records the language and lesson flag to help trace such launches.
        if (soundDescription == null || soundDescription.getSoundName() == null) {
            Log.d(TAG, "soundDescription is null!");

            FirebaseCrashlytics.getInstance().setCustomKey("language", LanguageController.getLanguage(this));
            FirebaseCrashlytics.getInstance().setCustomKey("lesson", getIntent().getBooleanExtra("isLesson", false));

            soundDescription = AppPreferences.getSound(this);
        }

        soundName = soundDescription.getSoundName();

        isLesson = getIntent().getBooleanExtra("isLesson", false);
        isMix = getIntent().getBooleanExtra("isMix", false);

        if (isLesson) {
            // The timer, position and course are read only for lessons, so other sounds keep the
            // default timer and a null course.
            timer = getIntent().getIntExtra("timer", 600);
            lessonPosition = getIntent().getIntExtra("position", 0);
            course = (Course) getIntent().getSerializableExtra("course");
        }

        if (isMix) {
            mix = (Mix) getIntent().getSerializableExtra("mix");

            if (mix != null) {
                myApplication.setAdditionalSounds(ListPopulator.populateAdditionalSoundsList(mix, this));
            }
        }

        myApplication.setSoundDescription(soundDescription);
        // Starting main volume; saveNamedMix stores whatever getVolume returns at save time.
        myApplication.setVolume(50);

        roomDBHandler = new RoomDBHandler(this);
        // The activity is passed along; soundSession stays null until setSoundSession is called,
        // and onDestroy passes it on as it is.
        roomDBHandler.getSoundSession(this, soundDescription.getSoundID());
        // Must follow the creation of roomDBHandler, because setViews calls checkBookmark on it;
        // setSound then needs card_player_name from setViews.
        setViews();
        setSound();
        setListener();

        // Only warns; with no network at all the next condition is false, so initAll still runs.
        if (!Utils.isWiFiConnected(this) && !Utils.isMobileConnected(this)) {
            makeSnackBarMessageError(getString(R.string.check_internet));
        }

        // On mobile data without stored permission, initAll waits for the dialog's "yes"; after
        // "no" it is not called, so the timer parameters are not sent from here.
        if (!AppPreferences.getBoolean(this, "MOBILE_USE") && !Utils.isWiFiConnected(this) && Utils.isMobileConnected(this)) {
            showMobileDataDialog();
        } else {
            initAll();
        }
    }

    /**
     * Registers a callback on a default NetworkRequest and shows an error snackbar when a network
     * is lost or reported unavailable; onAvailable only calls super.
     */
    private void checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .build();

        // the callback of an earlier call is dropped, and onDestroy drops this one
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
            }

            @Override
            public void onUnavailable() {
                makeSnackBarMessageError(getString(R.string.network_lost));
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                makeSnackBarMessageError(getString(R.string.network_lost));
            }
        };

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }

    /**
     * Holds the one callback that is currently registered, so that checkConnection and onDestroy
     * can unregister it.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public void setSoundSession(SoundSession soundSession) {
        this.soundSession = soundSession;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects the helper that was current at this point; initAll may later replace it with a
        // new one.
        mMediaBrowserHelper.onStart();
    }

    @Override
    protected void onPause() {
        // Receivers are unregistered here and new ones are registered in onResume, so broadcasts
        // update the screen only while it is in the foreground.
        super.onPause();
        if (mSeekbarBroadcastReceiver != null)
            unregisterReceiver(mSeekbarBroadcastReceiver);

        if (timerBroadcastReceiver != null)
            unregisterReceiver(timerBroadcastReceiver);
    }

    /**
     * Disconnects the helper in use and connects a new one, then sends the current timer to it.
     * Both the mobile-data dialog and onCreate end up here.
     */
    private void initAll() {
        // The old helper is stopped before it is replaced, so two connections to the service are
        // never left open.
        mMediaBrowserHelper.onStop();
        mMediaBrowserHelper = new MediaBrowserHelper(this, MediaService.class);
        mMediaBrowserHelper.setMediaBrowserHelperCallback(this);
        mMediaBrowserHelper.onStart();
        checkConnection();
        onMediaSelected(soundDescription);
        // Checked right after connecting; when no controller or state is available yet, the button
        // shows play, and onPlaybackStateChanged corrects it once a state arrives.
        if (mMediaBrowserHelper.getmMediaController() != null &&
                mMediaBrowserHelper.getmMediaController().getPlaybackState() != null &&
                mMediaBrowserHelper.getmMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            mIsPlaying = true;
            setPauseButton();
            Log.d(TAG, "resume playing");
        }


        if (!mIsPlaying) {
            setPlayButton();
        }

        AppPreferences.saveInt(this, "TIMER_DURATION", timer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers fresh receivers on every resume to pair with the unregistering in onPause.
        if (mMediaBrowserHelper == null) {
            mMediaBrowserHelper = new MediaBrowserHelper(this, MediaService.class);
            mMediaBrowserHelper.setMediaBrowserHelperCallback(this);
        }
        initSeekBarBroadcastReceiver();
        initTimerBroadcastReceiver();
    }

    private void initTimerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_timer_update));
        timerBroadcastReceiver = new TimerBroadcastReceiver();
        registerReceiver(timerBroadcastReceiver, intentFilter);
    }


/***********************************************************************************************************************************************
 * CUSTOM METHODS
 ************************************************************************************************************************************************/

    private void setSound() {
        // Names longer than 26 characters get 16 sp text so they fit the card; a 27-character name
        // is shrunk and a 26-character one is not.
        if (soundName.length() > 26) {
            card_player_name.setTextSize(16);
        }

        card_player_name.setText(soundName);
    }

    private void setListener() {
        playPause.setOnClickListener(this);
        // The duration button works only for repeatable sounds outside lessons; otherwise it gets
        // no listener and a grey icon, and mutate keeps that tint from reaching other users of the
        // same drawable.
        if (!isLesson && soundDescription.getIsRepeatable()) {
            duration.setOnClickListener(this);
        } else {
            duration.getDrawable().mutate().setTint(ContextCompat.getColor(this, R.color.grey));
        }
        backsound.setOnClickListener(this);
        info.setOnClickListener(this);
        bookmark.setOnClickListener(this);
        share_player.setOnClickListener(this);
    }

    /**
     * Counts listened seconds while playing. The first run is posted with no delay, so each start
     * adds one second at once. For example, playing for 3.5 s adds 4. A counter still running is
     * stopped first.
     */
    private void startTimer() {
        stopTimer();
        // Counts the listened seconds
        handlerTimer = new Handler();

        runnableTimer = new Runnable() {
            @Override
            public void run() {
                // increment the timer
                handlerTimer.postDelayed(this, 1000);
                secondsDuration++;
            }
        };

        handlerTimer.postDelayed(runnableTimer, 0);
    }

    /**
     * Clearing runnableTimer marks the counter as stopped for onPlaybackStateChanged; handlerTimer
     * is kept and reused by a later removeCallbacks.
     */
    private void stopTimer() {
        if(runnableTimer != null && handlerTimer != null) {
            handlerTimer.removeCallbacks(runnableTimer);
            runnableTimer = null;
        }
    }

    private void setViews() {
        playPause = findViewById(R.id.play_pause);
        duration = findViewById(R.id.floating_timer);
        backsound = findViewById(R.id.floating_backsound);
        bookmark = findViewById(R.id.bookmark);
        timer_loading = findViewById(R.id.timer_loading);
        share_player = findViewById(R.id.share_player);
        // Gives the bookmark button to roomDBHandler so it can show whether this sound is
        // bookmarked; the button must be found first.
        roomDBHandler.checkBookmark(soundDescription, bookmark);
        info = findViewById(R.id.info_player);
        card_player_name = findViewById(R.id.card_player_name);
        timerText = findViewById(R.id.timer);
        card_player_text = findViewById(R.id.card_player_text);

        if (isLesson) {
            // Position 0 shows "Session 1".
            card_player_text.setText(getString(R.string.session) + " " + (lessonPosition + 1));
        }

        seekBar = findViewById(R.id.mediaseekbar);
        // Only non-repeatable sounds show the seek bar; SeekBarBroadcastReceiver likewise skips
        // repeatable ones.
        if (!soundDescription.getIsRepeatable()) {
            seekBar.setVisibility(View.VISIBLE);
        }
        card_player_icon = findViewById(R.id.card_player_icon);
        card_player_bg = findViewById(R.id.card_player_bg);
        icon = AppPreferences.getIntValue(this, "ICON_ON_TOP");
        background = AppPreferences.getIntValue(this, "BACKGROUND");
        card_player_bg.setImageResource(background);
        card_player_icon.setImageResource(icon);
    }

    /**
     * Toggles from the last reported state. Starting the counter here and again in
     * onPlaybackStateChanged does not double it, because startTimer first stops a running counter
     * and the callback only starts one when runnableTimer is null.
     */
    @Override
    public void playPause() {
        if (mIsPlaying) {
            mMediaBrowserHelper.getTransportControls().pause();
            stopTimer();
        } else {
            mMediaBrowserHelper.getTransportControls().play();
            startTimer();
        }
    }

    /**
     * The two builders stay empty until saveNamedMix fills them, after the user confirms a name.
     */
    public void showSaveMixDialog(final List<AdditionalSound> sounds,
                                  final StringBuilder additionalSounds,
                                  final StringBuilder volumes) {
        AlertDialog dialog;
        MaterialAlertDialogBuilder dialogBuilder;

        dialogBuilder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View editTextLayout = inflater.inflate(R.layout.edit_text, null);

        final EditText mixName = editTextLayout.findViewById(R.id.mix_name);

        dialogBuilder.setTitle("Mix Name").setMessage("Please name your mix").setView(editTextLayout)
                .setPositiveButton(R.string.save, (dialog1, which) -> {
                    // An empty name is passed on as "", and saveNamedMix turns it into a generated
                    // one.
                    if (mixName.getText().toString() != null && !mixName.getText().toString().isEmpty()) {
                        saveNamedMix(sounds, additionalSounds, volumes, mixName.getText().toString());
                    } else {
                        saveNamedMix(sounds, additionalSounds, volumes, "");
                    }
                })
                .setBackground(ContextCompat.getDrawable(this, R.drawable.dialog_shape)).create();
        dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void saveMix(final List<AdditionalSound> sounds) {
        StringBuilder additionalSounds = new StringBuilder();
        StringBuilder volumes = new StringBuilder();

        if (AppPreferences.getBoolean(this, "PREMIUM")) {
            showSaveMixDialog(sounds, additionalSounds, volumes);
        } else {
            makeSnackBarMessageError(getString(R.string.please_subscribe));
        }

    }

    /**
     * Joins the ids and the int-cast volumes with a trailing comma, for example ids 3 and 7 at
     * volumes 40.0 and 75.6 give "3,7," and "40,75,". An empty or null list returns without saving
     * or a message.
     */
    private void saveNamedMix(List<AdditionalSound> sounds, StringBuilder additionalSounds, StringBuilder volumes, String name) {
        if (sounds == null || sounds.isEmpty()) return;

        for (AdditionalSound sound : sounds) {
            additionalSounds.append(sound.getSoundID()).append(",");
            volumes.append((int) sound.getLoopMediaPlayer().getVolume()).append(",");
        }

        // A generated name runs from mix0 to mix49, so two mixes can get the same name.
        if (name.isEmpty()) {
            name = "mix" + new Random().nextInt(50);
        }

        Mix mix =
                new Mix(name, soundDescription.getSoundID(), additionalSounds.toString(), myApplication.getVolume(), volumes.toString());
        roomDBHandler.saveMixToDb(mix);
        makeSnackBarMessageSuccess(getString(R.string.saved_to_favorites));
    }

    @Override
    public MyApplication getMyApplication() {
        return myApplication;
    }

    /**
     * Passes the playback parameters for the selected sound to the media browser.
     *
     * @param media represents the selected {@link SoundDescription}.
     */
    @Override
    public void onMediaSelected(SoundDescription media) {
        // Sends the current timer with the PLAYING_EXO constant; initAll calls this after each
        // reconnect.
        mMediaBrowserHelper.setBundleParams(0.0f, timer, Constants.PLAYING_EXO);
    }

    public void showDurationDialog() {
        // The activity is both the context and the IDuration that receives the chosen value.
        Dialog dialog = new DurationDialog(this, this);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public void updateTimer(int timer) {
        this.timer = timer;

        AppPreferences.saveInt(this, "TIMER_DURATION", timer);

        if (mIsPlaying) {
            mMediaBrowserHelper.getTransportControls().pause();
            mMediaBrowserHelper.initNewTimer(this.timer);
            mMediaBrowserHelper.getTransportControls().play();
        } else {
            mMediaBrowserHelper.initNewTimer(this.timer);
        }
    }

    @Override
    public void changeVolume(int volume) {

    }

    @Override
    public void onBackPressed() {
        mMediaBrowserHelper.getTransportControls().stop();
        if (isLesson) {
            roomDBHandler.updateCourseProgress(course, lessonPosition, (int)secondsDuration);
        }
        stopTimer();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Same as back for playback and lesson progress, but the counter is left to onDestroy to
        // stop.
        if (id == android.R.id.home) {
            mMediaBrowserHelper.getTransportControls().stop();
            if (isLesson) {
                roomDBHandler.updateCourseProgress(course, lessonPosition, (int)secondsDuration);
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onStop: called.");
        mMediaBrowserHelper.onStop();
        stopTimer();
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
        // Save the listening session to the database
        if (soundDescription.getImageLink() != null) {
            roomDBHandler.setUserSession(soundDescription, timeStamp, secondsDuration, soundDescription.getImageLink());
            roomDBHandler.insertUpdateSoundSession(soundSession, soundDescription.getSoundID(), secondsDuration, timeStamp, soundDescription.getImageLink());
        } else {
            roomDBHandler.setUserSession(soundDescription, timeStamp, secondsDuration, "l");
            roomDBHandler.insertUpdateSoundSession(soundSession, soundDescription.getSoundID(), secondsDuration, timeStamp, "l");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playPause) {
            // Any play tap off Wi-Fi without stored permission opens the mobile-data dialog,
            // including when there is no network at all.
            if (!AppPreferences.getBoolean(this, "MOBILE_USE") && !Utils.isWiFiConnected(this)) {
                showMobileDataDialog();
            } else {
                // A first tap before the player is ready does nothing and leaves isFirstTime true.
                // Later taps go through when there is a connection, when playing (so pausing works
                // offline) or when the player is ready; otherwise a no-internet message is shown.
                if (isFirstTime) {
                    // The first play only starts once the player is ready
                    if (myApplication.isExoReady()) {
                        playPause();
                        isFirstTime = false;
                    }
                } else if (!isFirstTime && (Utils.isConnected(this) || mIsPlaying || myApplication.isExoReady())) {
                    playPause();
                } else {
                    makeSnackBarMessageError(getString(R.string.no_internet));
                }
            }
        } else if (view == info) {
            DialogsController.showInfoDialog(this, soundDescription);
        } else if (view == bookmark) {
            roomDBHandler.setBookmarkState(soundDescription, bookmark);
        } else if (view == duration) {
            showDurationDialog();
        } else if (view == share_player) {
            SideMenuItemsImpl.shareApp(this);
        } else if (view == backsound) {
            // The dialog gets the shared additional-sounds list, the current helper and the
            // playing flag as they are at this moment.
            Dialog dialog = new AddSoundDialog(this, myApplication.getAdditionalSounds(), mMediaBrowserHelper, mIsPlaying, this);
            Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void makeSnackBarMessageError(String message) {
        // Red error message that the "x" action dismisses.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.gnt_red));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", view -> snackbar.dismiss());
    }

    private void makeSnackBarMessageSuccess(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.play_button));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", view -> snackbar.dismiss());
    }

    /**
     * Called when the state of the {@link PlaybackStateCompat} changes.
     *
     * @param state The new state.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Log.d(TAG, "onPlaybackStateChanged: called.");
        // A null state counts as not playing.
        mIsPlaying = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
        if (mIsPlaying) {
            // playing, also when resumed from outside the screen; a running counter goes on
            if (runnableTimer == null) {
                startTimer();
            }
            setPauseButton();
        } else {
            // playback stopped, here or from outside the screen, so the counter stops too
            stopTimer();
            // A finished lesson leaves the screen through onBackPressed, which also stores the
            // course progress, once.
            if (isLesson && AppPreferences.getBoolean(this, "ISDONE") && !isFinishing()) {
                onBackPressed();
            } else {
                setPlayButton();
            }
        }
    }

    private void setPauseButton() {
        // Pause look is 86 dp and play is 90 dp; TimerBroadcastReceiver also picks the tint from
        // mIsPlaying.
        playPause.setImageResource(R.drawable.ic_pause);
        playPause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pause_button)));
        playPause.setCustomSize(Utils.convertDipToPixels(86, this));
    }

    private void setPlayButton() {
        playPause.setImageResource(R.drawable.ic_play);
        playPause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.play_button)));
        playPause.setCustomSize(Utils.convertDipToPixels(90, this));
    }

    /**
     * Called when a connection is made to the media session.
     *
     * @param mediaController the connected controller
     */
    @Override
    public void onMediaControllerConnected(MediaControllerCompat mediaController) {
        // The seek bar gets each controller that connects, including the one from the helper that
        // initAll creates.
        seekBar.setMediaController(mediaController);
    }

    private void initSeekBarBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_seekbar_update));
        mSeekbarBroadcastReceiver = new SeekBarBroadcastReceiver();
        registerReceiver(mSeekbarBroadcastReceiver, intentFilter);
    }

    private SeekBarBroadcastReceiver mSeekbarBroadcastReceiver;
    private TimerBroadcastReceiver timerBroadcastReceiver;

    private class SeekBarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0; the longs are cast to int for the seek bar.
            long progress = intent.getLongExtra("SEEK_BAR_PROGRESS", 0);
            long max = intent.getLongExtra("SEEK_BAR_MAX", 0);
            long buffering = intent.getLongExtra("SEEK_BAR_BUFFERING", 0);

            // Skip updates while the user is dragging the seek bar
            if (!seekBar.isTracking() && !soundDescription.getIsRepeatable()) {
                seekBar.setProgress((int) progress);
                seekBar.setMax((int) max);
                seekBar.setSecondaryProgress((int) buffering);
            }
        }
    }

    private class TimerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Until the player is ready, the timer text is hidden behind the loading indicator and
            // the play button is grey; after that the broadcast text is shown as it is, with the
            // tint following mIsPlaying.
            String progressValue = intent.getStringExtra("TIMER_PROGRESS");

            // Show the loading indicator until the player is ready
            if (!myApplication.isExoReady()) {
                timerText.setVisibility(View.INVISIBLE);
                timer_loading.setVisibility(View.VISIBLE);
                playPause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
            } else {
                timerText.setVisibility(View.VISIBLE);
                timer_loading.setVisibility(View.GONE);
                timerText.setText(progressValue);
                if (mIsPlaying) {
                    playPause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pause_button)));
                } else {
                    playPause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.play_button)));
                }
            }
        }
    }

    private void showMobileDataDialog() {
        // "Yes" stores permission and runs initAll, which replaces the helper again when the
        // dialog came from a play tap; "no" stores a refusal, so later play taps off Wi-Fi open
        // this dialog again.
        new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setMessage(getString(R.string.mobile_data_1) + getString(R.string.mobile_data_2) + getString(R.string.mobile_data_3))
                .setTitle(R.string.mobile_data)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    AppPreferences.saveBoolean(this, "MOBILE_USE", true);
                    initAll();
                })
                .setNegativeButton(R.string.rta_dialog_no, (dialog, which) -> AppPreferences.saveBoolean(this, "MOBILE_USE", false))
                .setBackground(ContextCompat.getDrawable(this, R.drawable.dialog_shape))
                .setIcon(R.drawable.ic_transfer)
                .show();
    }

    @Override
    public void stopAnimation() {

    }
}
