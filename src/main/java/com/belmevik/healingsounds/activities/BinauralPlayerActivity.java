/*
 * Plays one sound through MediaService, reached via MediaBrowserHelper, and shapes the request by
 * category: binaural sounds go out as stereo at 200 Hz plus the tone, solfeggio sounds as mono,
 * and anything else as plain playback. onCreate reads the intent extras for a lesson, course or
 * mix and falls back to the stored sound when none came. It resets the shared application state,
 * connects the helper and pushes the playback parameters before any play command can be sent. Play
 * and pause go through the transport controls while a Handler counts seconds of listening, and
 * playback-state callbacks keep the button and that counter in step when control comes from
 * elsewhere. The counted seconds are saved as session data on destroy, and as lesson progress when
 * leaving by Back or Up.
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
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.client.MediaBrowserHelper;
import com.belmevik.healingsounds.client.MediaBrowserHelperCallback;
import com.belmevik.healingsounds.database.Course;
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
import com.belmevik.healingsounds.players.SoundsCollection;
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

public class BinauralPlayerActivity extends AppCompatActivity implements View.OnClickListener, IPlayerActivity, MediaBrowserHelperCallback, IDuration {

    private static final String TAG = "BinauralPlayerActivity";
    public SoundSession soundSession;
    /**
     * For binaural and solfeggio sounds this is the value parsed from SoundsCollection.tonesList.
     * For IDs n_24, n_25, n_32 and n_33 it is instead an index from 0 to 3, set in setSound.
     */
    float frequency;
    int background;
    int icon;
    int lessonPosition;
    TextView frequencyText;
    String soundName;
    SoundDescription soundDescription;
    RoomDBHandler roomDBHandler;
    ImageView card_player_bg;
    ImageView card_player_icon;
    TextView card_player_name;
    TextView card_player_text;
    Mix mix;
    Handler handlerTimer;
    Runnable runnableTimer;
    private TimerBroadcastReceiver timerBroadcastReceiver;
    private boolean isLesson = false;
    private boolean isMix = false;
    /**
     * Playback length in seconds sent to the service. It is 600 unless a lesson intent gives
     * "timer" or the duration dialog calls updateTimer.
     */
    private int timer = 600; //seconds
    private MyApplication myApplication;
    /**
     * Added to frequency for binaural playback, so a tone of 10 is requested as 210.
     */
    private float baseFreq = 200f;
    private boolean noTimer = false;
    private boolean mIsPlaying = false;
    /**
     * Seconds counted while playing. It keeps growing across pauses and is never reset here, so it
     * holds the total time listened on this screen.
     */
    private long secondsDuration = 0;
    /**
     * Creation time in milliseconds, saved as the start of the session in onDestroy.
     */
    private long timeStamp;
    FloatingActionButton share_player;
    FloatingActionButton bookmark;
    /**
     * True for the four IDs checked in onCreate, whatever their category.
     */
    boolean isSolfeggio = false;
    private Course course = null;
    TextView timerText;

    private MediaBrowserHelper mMediaBrowserHelper;
    FloatingActionButton playPause;
    FloatingActionButton duration;
    FloatingActionButton backsound;
    FloatingActionButton info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguage(this);
        setContentView(R.layout.activity_sound_player);
        Toolbar toolbar = findViewById(R.id.toolbar_player);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Clears the done flag at the start of this screen, so onPlaybackStateChanged only reacts
        // to a value written after it opened.
        AppPreferences.saveBoolean(this, "ISDONE", false);
        timeStamp = System.currentTimeMillis();

        myApplication = MyApplication.getInstance();
        // Extra sounds and volume live in the shared application object, so those left by an
        // earlier player are dropped before a mix can replace them.
        myApplication.getAdditionalSounds().clear();
        myApplication.setVolume(50);

        soundDescription = (SoundDescription) getIntent().getSerializableExtra("sound");
        isLesson = getIntent().getBooleanExtra("isLesson", false);
        isMix = getIntent().getBooleanExtra("isMix", false);

        roomDBHandler = new RoomDBHandler(this);

        if (isLesson) {
            timer = getIntent().getIntExtra("timer", 600);
            lessonPosition = getIntent().getIntExtra("position", 0);
            course = (Course) getIntent().getSerializableExtra("course");
        }

        if (isMix) {
            mix = (Mix) getIntent().getSerializableExtra("mix");
            if (mix != null) {
                // setAdditionalSounds swaps in the mix's list, and that list is what the add-sound
                // dialog later edits and saveMix reads.
                myApplication.setAdditionalSounds(ListPopulator.populateAdditionalSoundsList(mix, this));
            }
        }

        // Without a usable sound in the intent, the stored one from AppPreferences is used; the
        // Crashlytics keys record language and lesson state for that case.
        if (soundDescription == null || soundDescription.getSoundName() == null) {
            Log.d(TAG, "soundDescription is null!");
            FirebaseCrashlytics.getInstance().setCustomKey("language", LanguageController.getLanguage(this));
            FirebaseCrashlytics.getInstance().setCustomKey("lesson", isLesson);
            soundDescription = AppPreferences.getSound(this);
        }

        soundName = soundDescription.getSoundName();

        myApplication.setSoundDescription(soundDescription);
        // load the stored session for this sound
        roomDBHandler.getSoundSession(this, soundDescription.getSoundID());

        // These four IDs play as solfeggio, and their frequency becomes an index rather than a
        // value from tonesList.
        if (soundDescription.getSoundID().equals("n_24") || soundDescription.getSoundID().equals("n_25") || soundDescription.getSoundID().equals("n_32") || soundDescription.getSoundID().equals("n_33")) {
            isSolfeggio = true;
        }

        mMediaBrowserHelper = new MediaBrowserHelper(this, MediaService.class);
        mMediaBrowserHelper.setMediaBrowserHelperCallback(this);

        // The helper must exist and start connecting before onMediaSelected below calls
        // setBundleParams on it.
        mMediaBrowserHelper.onStart();

        // Views are looked up first because setListener and setSound write into them;
        // roomDBHandler is created above because setViews calls checkBookmark.
        setViews();
        setListener();
        setSound();
        onMediaSelected(soundDescription);
    }


    public void setSoundSession(SoundSession session) {
        this.soundSession = session;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with initTimerBroadcastReceiver in onResume, which registers a new receiver on
        // each resume.
        if (timerBroadcastReceiver != null) {
            unregisterReceiver(timerBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Playback may have changed while the screen was hidden, so the button is synced from the
        // controller's current state.
        if (mMediaBrowserHelper.getmMediaController() != null && mMediaBrowserHelper.getmMediaController().getPlaybackState() != null && (mMediaBrowserHelper.getmMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING)) {
            mIsPlaying = true;
            setPauseButton();
        }

        if (!mIsPlaying) {
            setPlayButton();
        }

        // Saved on each resume so the stored duration matches the one this screen uses.
        AppPreferences.saveInt(this, "TIMER_DURATION", timer);

        initTimerBroadcastReceiver();
    }

    private void initTimerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        String broadCastAction = getString(R.string.broadcast_timer_update);
        intentFilter.addAction(broadCastAction);
        timerBroadcastReceiver = new TimerBroadcastReceiver();
        registerReceiver(timerBroadcastReceiver, intentFilter);
    }

    private void setSound() {
        if (soundDescription.getCategory().equals(getString(R.string.binaural)) || soundDescription.getCategory().equals(getString(R.string.solfeggio)) || isSolfeggio) {

            // Regular binaural and solfeggio IDs look up their tone text; if the ID is missing,
            // frequency keeps its previous value (0 on first run).
            if (!soundDescription.getSoundID().equals("n_24") && !soundDescription.getSoundID().equals("n_25") && !soundDescription.getSoundID().equals("n_32") && !soundDescription.getSoundID().equals("n_33")) {
                String value = SoundsCollection.tonesList.get(soundDescription.getSoundID());
                if (value != null)
                    frequency = Float.parseFloat(value);

                frequencyText.setText(value + getString(R.string.hz));
            } else {
                // Any ID reaching default here is n_33, since only the four listed IDs enter this
                // branch.
                switch (soundDescription.getSoundID()) {
                    case "n_24":
                        frequency = 0;
                        break;
                    case "n_25":
                        frequency = 1;
                        break;
                    case "n_32":
                        frequency = 2;
                        break;
                    default:
                        frequency = 3;
                        break;
                }
            }

            // Binaural sounds always check for headphones, while solfeggio sounds check only below
            // 250. For example, 174 warns and 528 does not, and the index values 0 to 3 always
            // warn.
            if (soundDescription.getCategory().equals(getString(R.string.binaural))) {
                setWarning();
            } else if (soundDescription.getCategory().equals(getString(R.string.solfeggio))) {
                if (frequency < 250) {
                    setWarning();
                }
            }
        }

        // Names longer than 26 characters get smaller text, 16, to fit the card.
        if (soundName.length() > 26) {
            card_player_name.setTextSize(16);
        }
        card_player_name.setText(soundName);

        // n_31 also needs headphones, whatever its category.
        if (soundDescription.getSoundID().equals("n_31")) {
            setWarning();
        }
    }

    private void setListener() {
        playPause.setOnClickListener(this);
        // In lessons the duration button gets no listener and is greyed, so the lesson keeps the
        // timer from its intent.
        if (!isLesson) {
            duration.setOnClickListener(this);
        } else {
            duration.getDrawable().mutate().setTint(ContextCompat.getColor(this, R.color.grey));
        }
        backsound.setOnClickListener(this);
        info.setOnClickListener(this);
        bookmark.setOnClickListener(this);
        share_player.setOnClickListener(this);
    }

    private void setViews() {
        playPause = findViewById(R.id.play_pause);
        duration = findViewById(R.id.floating_timer);
        backsound = findViewById(R.id.floating_backsound);
        bookmark = findViewById(R.id.bookmark);
        share_player = findViewById(R.id.share_player);
        roomDBHandler.checkBookmark(soundDescription, bookmark);
        info = findViewById(R.id.info_player);
        card_player_name = findViewById(R.id.card_player_name);
        timerText = findViewById(R.id.timer);
        card_player_text = findViewById(R.id.card_player_text);
        if (isLesson) {
            card_player_text.setText(getString(R.string.session) + " " + (lessonPosition + 1));
        }

        frequencyText = findViewById(R.id.frequency_text);
        card_player_icon = findViewById(R.id.card_player_icon);
        card_player_bg = findViewById(R.id.card_player_bg);
        // Icon and background are resource IDs stored in preferences and used directly as images.
        icon = AppPreferences.getIntValue(this, "ICON_ON_TOP");
        background = AppPreferences.getIntValue(this, "BACKGROUND");
        card_player_bg.setImageResource(background);
        card_player_icon.setImageResource(icon);
    }

    /**
     * Local second counting starts and stops with the play and pause commands sent to the
     * service; the playback states that follow keep it in step.
     */
    @Override
    public void playPause() {
        if (mIsPlaying) {
            // Pause the audio.
            mMediaBrowserHelper.getTransportControls().pause();
            stopTimer();

        } else {
            // Start the audio.
            mMediaBrowserHelper.getTransportControls().play();
            startTimer();
        }
    }

    private void makeSnackBarMessageError(String message) {
        View parentLayout = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.gnt_red));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
    }

    private void makeSnackBarMessageSuccess(String message) {
        View parentLayout = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.play_button));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
    }

    /**
     * The dialog's save button hands the typed name, or an empty one, to saveNamedMix together
     * with the empty builders passed in.
     */
    public void showSaveMixDialog(List<AdditionalSound> soundList, StringBuilder sound_names, StringBuilder sound_volumes) {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);

        View view = getLayoutInflater().inflate(R.layout.edit_text, null);
        EditText editText = view.findViewById(R.id.mix_name);

        String title = "Mix Name";
        String message = "Please name your mix";
        builder.setTitle(title)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // An empty name is passed on as "", and saveNamedMix then replaces it with a
                    // random one.
                    if (editText.getText().toString() == null || editText.getText().toString().isEmpty()) {
                        saveNamedMix(soundList, sound_names, sound_volumes, "");
                    } else {
                        saveNamedMix(soundList, sound_names, sound_volumes, editText.getText().toString());
                    }
                })
                .setBackground(ContextCompat.getDrawable(BinauralPlayerActivity.this, R.drawable.dialog_shape))
                .create();
        builder.show();
    }

    @Override
    public void saveMix(List<AdditionalSound> soundList) {

        StringBuilder sound_names = new StringBuilder();
        StringBuilder sound_volumes = new StringBuilder();

        // Saving mixes is only for premium users; others see an error snackbar and nothing is
        // stored.
        boolean premium = AppPreferences.getBoolean(this, "PREMIUM");
        if (premium) {
            showSaveMixDialog(soundList, sound_names, sound_volumes);
        } else {
            makeSnackBarMessageError(getString(R.string.please_subscribe));
        }

    }

    private void saveNamedMix(List<AdditionalSound> soundList, StringBuilder sound_names, StringBuilder sound_volumes, String name) {

        // An empty or null list saves nothing and shows no message.
        if (soundList != null && !soundList.isEmpty()) {
            // Each extra sound adds its ID and its volume cast to int, both followed by a comma.
            // For example, two sounds give "a,b," and "40,70,".
            for (AdditionalSound sound : soundList) {
                sound_names.append(sound.getSoundID()).append(",");
                sound_volumes.append((int) sound.getLoopMediaPlayer().getVolume()).append(",");
            }
            if (name.isEmpty()) {
                // A random name ranges from mix0 to mix49, so two saved mixes can share a name.
                name = "mix" + (new Random()).nextInt(50);
            }
            // The main sound ID and the shared volume are stored alongside the lists of extra
            // sounds.
            Mix mix = new Mix(name, soundDescription.getSoundID(), sound_names.toString(), myApplication.getVolume(), sound_volumes.toString());
            roomDBHandler.saveMixToDb(mix);

            makeSnackBarMessageSuccess(getString(R.string.saved_to_favorites));
        }
    }

    /**
     * The counter adds one every second while playing; the first tick runs at once, so one second
     * is counted right away. A counter still running is stopped first.
     */
    private void startTimer() {
        stopTimer();
        handlerTimer = new Handler();
        runnableTimer = new Runnable() {
            public void run() {
                // The next tick is posted before counting, so the chain continues until
                // removeCallbacks is called.
                handlerTimer.postDelayed(this, 1000);
                secondsDuration++;
            }
        };
        handlerTimer.postDelayed(runnableTimer, 0);
    }

    private void stopTimer() {
        if (runnableTimer != null && handlerTimer != null) {
            handlerTimer.removeCallbacks(runnableTimer);
            // Nulling the runnable lets onPlaybackStateChanged see that no counter is running and
            // start a new one when playing resumes.
            runnableTimer = null;
        }
    }

    @Override
    public MyApplication getMyApplication() {
        return myApplication;
    }

    @Override
    public void onMediaSelected(SoundDescription soundDescription) {
        // For a binaural tone of 10 the request is 210 in stereo; a solfeggio sound sends its
        // frequency or index in mono; anything else sends 0 with plain playback.
        if (soundDescription.getCategory().equals(getString(R.string.binaural))) {
            mMediaBrowserHelper.setBundleParams(baseFreq + frequency, timer, Constants.STEREO_SOUND);
        } else if (soundDescription.getCategory().equals(getString(R.string.solfeggio)) || isSolfeggio) {
            mMediaBrowserHelper.setBundleParams(frequency, timer, Constants.MONO_SOUND);
        } else {
            mMediaBrowserHelper.setBundleParams(0, timer, Constants.PLAYING_SOUND);
        }
    }

    @Override
    public void changeVolume(int volume) {
    }

    public void showDurationDialog() {
        // This screen is passed as IDuration, so the chosen length comes back through updateTimer.
        Dialog sleepTimerDialog = new DurationDialog(this, this);
        Objects.requireNonNull(sleepTimerDialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
        Objects.requireNonNull(sleepTimerDialog.getWindow()).setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        sleepTimerDialog.show();
    }

    @Override
    public void updateTimer(int timerNew) {
        this.timer = timerNew;
        AppPreferences.saveInt(this, "TIMER_DURATION", timerNew);
        // While playing, the service is paused, given the new timer and started again so the new
        // length takes effect; when stopped, only the timer is replaced.
        if (mIsPlaying) {
            mMediaBrowserHelper.getTransportControls().pause();
            mMediaBrowserHelper.initNewTimer(timer);
            mMediaBrowserHelper.getTransportControls().play();
        } else {
            mMediaBrowserHelper.initNewTimer(timer);
        }
    }

    private void setWarning() {
        if (!isHeadsetOn()) {
            DialogsController.showHeadsetWarning(this);
        }
    }

    private boolean isHeadsetOn() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager no headphones are assumed, so the warning is shown.
        if (audioManager == null) {
            return false;
        } else {
            // Before API 23 the AudioManager flags are used; from API 23 on, the output device
            // list is scanned.
            if (Build.VERSION.SDK_INT < 23) {
                return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
            } else {
                final AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                for (int i = 0; i < devices.length; i++) {
                    AudioDeviceInfo device = devices[i];
                    // only wired headphones/headsets and Bluetooth A2DP/SCO outputs count as headphones
                    if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                            device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                            device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                            device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public void onMediaControllerConnected(MediaControllerCompat mediaController) {
    }

    @Override
    public void onBackPressed() {
        // Playback stops before leaving. Lessons store the seconds counted so far, cast to int, as
        // progress for this lesson position.
        mMediaBrowserHelper.getTransportControls().stop();
        if (isLesson) {
            roomDBHandler.updateCourseProgress(course, lessonPosition, (int) secondsDuration);
        }

        stopTimer();
        // finish after super keeps the screen closing even if the default back handling does not
        // finish it.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();

        // Up mirrors Back for stopping playback and saving lesson progress, but leaves the counter
        // running until onDestroy stops it.
        if (id == android.R.id.home) {
            mMediaBrowserHelper.getTransportControls().stop();
            if (isLesson) {
                roomDBHandler.updateCourseProgress(course, lessonPosition, (int) secondsDuration);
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
        // The helper is disconnected and the counter stopped before saving, so secondsDuration no
        // longer changes while both records are written.
        mMediaBrowserHelper.onStop();
        stopTimer();
        // save session data
        roomDBHandler.setUserSession(soundDescription, timeStamp, secondsDuration, "l");
        // soundSession is whatever setSoundSession received after the lookup started in onCreate.
        roomDBHandler.insertUpdateSoundSession(soundSession, soundDescription.getSoundID(), secondsDuration, timeStamp, "l");
    }

    @Override
    public void onClick(View view) {
        if (view == playPause) {
            playPause();
        } else if (view == info) {
            DialogsController.showInfoDialog(this, soundDescription);
        } else if (view == bookmark) {
            roomDBHandler.setBookmarkState(soundDescription, bookmark);
        } else if (view == duration) {
            showDurationDialog();
        } else if (view == share_player) {
            SideMenuItemsImpl.shareApp(this);
        } else if (view == backsound) {
            // The dialog gets the shared list of extra sounds, the helper and the current playing
            // state, so it can add sounds that play alongside.
            Dialog addSoundDialog = new AddSoundDialog(this, myApplication.getAdditionalSounds(), mMediaBrowserHelper, mIsPlaying, this);
            Objects.requireNonNull(addSoundDialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
            Objects.requireNonNull(addSoundDialog.getWindow()).setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            addSoundDialog.show();
        }
    }

    @Override
    public void stopAnimation() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Log.d(TAG, "onPlaybackStateChanged: called.");
        if (state != null) {
            // A null state counts as not playing.
            mIsPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        } else {
            mIsPlaying = false;
        }

        if (mIsPlaying) {
            // playing, also when resumed from outside the screen; a running counter goes on
            if (runnableTimer == null) {
                startTimer();
            }
            setPauseButton();
        } else {
            // playback stopped, here or from outside the screen, so the counter stops too
            stopTimer();
            // For lessons, a stop after the done flag has been set closes the screen through the
            // back path, which also saves course progress, once.
            if (isLesson && AppPreferences.getBoolean(this, "ISDONE") && !isFinishing()) {
                onBackPressed();
            } else {
                setPlayButton();
            }
        }
    }

    private void setPauseButton() {
        playPause.setImageResource(R.drawable.ic_pause);
        playPause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.pause_button)));
        // The pause button is drawn at 86 dp and the play button at 90 dp.
        playPause.setCustomSize(Utils.convertDipToPixels(86, this));
    }

    private void setPlayButton() {
        playPause.setImageResource(R.drawable.ic_play);
        playPause.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.play_button)));
        playPause.setCustomSize(Utils.convertDipToPixels(90, this));
    }

    private class TimerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The remaining time arrives as ready-made text under "TIMER_PROGRESS" and is shown as
            // it is.
            String progress = intent.getStringExtra("TIMER_PROGRESS");

            timerText.setText(progress);
        }
    }
}
