/*
 * Drives BinauralPlayerActivity end to end under Robolectric. The media service is bound through
 * ServiceBinding, controller commands reach its session through BridgedTransportControls, and
 * RecordingAudioTrack captures the samples that tone threads write. Tests open a sound by id from
 * the asset database and press play and pause. They then check the state seen by the screen's
 * controller, the tone thread or ExoPlayer behind the service, the written waveforms, the sleep
 * timer, listened seconds, bookmarks, background layers and saved mixes. The static start and
 * playAndLeave let other tests open the player the same way.
 */
package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.media.session.MediaButtonReceiver;
import androidx.recyclerview.widget.RecyclerView;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.Purchases;
import android.widget.TextView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.BridgedTransportControls;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.RecordingAudioTrack;
import com.belmevik.healingsounds.ServiceBinding;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.client.MediaBrowserHelper;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.database.SoundSession;
import com.belmevik.healingsounds.dialogs.InfoDialog;
import com.belmevik.healingsounds.dialogs.WarningDialog;
import com.belmevik.healingsounds.players.ToneControllerStereo;
import com.belmevik.healingsounds.players.TuneThreadMono;
import com.belmevik.healingsounds.players.TuneThreadStereo;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Both shadows are needed: without the first, commands sent through the controller never reach the
 * service, and without the second, writtenBy has no samples to wait for.
 */
@Config(shadows = {BridgedTransportControls.class, RecordingAudioTrack.class})
public class BinauralPlayerActivityTest extends AppTestCase {

    // Set by open and replaced on each call, so after a second open in one test the helpers below
    // read the newest screen and service.
    ServiceBinding binding;
    BinauralPlayerActivity activity;

    /** Opens the player the way the sound lists do. */
    public static BinauralPlayerActivity start(android.app.Application app, String soundId) {
        // A throwaway instance gives static callers the same open as the tests; only app has to be
        // set, since open fills binding and activity.
        BinauralPlayerActivityTest test = new BinauralPlayerActivityTest();
        test.app = app;
        return test.open(soundId).get();
    }

    ActivityController<BinauralPlayerActivity> open(String soundId) {
        // Installed before the activity is built, so its bindService lands on this binding; the
        // service itself is created only when the first call reaches it.
        binding = ServiceBinding.install(app);
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        // The English description is handed to the activity both through the saved preferences and
        // as a serializable intent extra.
        SoundDescription sound = db.getSoundDescriptionObj("EN", soundId);
        db.close();
        AppPreferences.saveSound(app, sound);
        Intent intent = new Intent(app, BinauralPlayerActivity.class).putExtra("sound", sound);
        ActivityController<BinauralPlayerActivity> controller = Robolectric.buildActivity(BinauralPlayerActivity.class, intent).setup();
        activity = controller.get();
        // the stored session and bookmark of the sound are read in the background
        TestUtil.finishBackgroundTasks();
        return controller;
    }

    /** Plays a sound for some seconds in its player, then leaves the screen. */
    public static void playAndLeave(android.app.Application app, String soundId, int seconds) {
        BinauralPlayerActivityTest test = new BinauralPlayerActivityTest();
        test.app = app;
        ActivityController<BinauralPlayerActivity> controller = test.open(soundId);
        test.playPause();
        // Moves the main looper's clock forward, so timers posted there fire as if the seconds had
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        test.activity.onBackPressed();
        // The back press is only delivered; Robolectric does not finish the activity by itself, so
        // pause, stop and destroy are run here.
        controller.pause().stop().destroy();
        TestUtil.idle();
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // Playback state as the activity's own controller sees it, or -1 before any state has arrived.
    int state() throws Exception {
        PlaybackStateCompat state = ((MediaBrowserHelper) field(activity, "mMediaBrowserHelper")).getmMediaController().getPlaybackState();
        return state == null ? -1 : state.getState();
    }

    // Calling binding.service() also creates the service if no call has reached it yet.
    ToneControllerStereo playback() throws Exception {
        return (ToneControllerStereo) field(binding.service(), "mPlayback");
    }

    // Runs the main looper after the click, so the work the click posts, such as the state update,
    // is done before the next check.
    void playPause() {
        activity.findViewById(R.id.play_pause).performClick();
        TestUtil.idle();
    }

    static int peak(short[] samples) {
        int peak = 0;
        for (short sample : samples) {
            peak = Math.max(peak, Math.abs(sample));
        }
        return peak;
    }

    /** How far the samples are from a sine, which holds s[n-1] + s[n+1] = c * s[n] for one c. */
    static double offSine(short[] s) {
        // Fits c by least squares, c = Σ s[n](s[n-1]+s[n+1]) / Σ s[n]², and returns the energy
        // left in the relation relative to the signal's. For a sampled sine, c is 2cos(ω) and the
        // result is near 0; noise leaves a large remainder. An all-zero buffer gives 0/0, which is
        // NaN and fails every comparison.
        double square = 0, cross = 0, rest = 0;
        for (int n = 1; n + 1 < s.length; n++) {
            square += (double) s[n] * s[n];
            cross += (double) s[n] * (s[n - 1] + s[n + 1]);
        }
        for (int n = 1; n + 1 < s.length; n++) {
            double d = s[n - 1] + s[n + 1] - cross / square * s[n];
            rest += d * d;
        }
        return rest / square;
    }

    /** Correlation of neighbouring samples: near 0 for white noise, near 1 for brown. */
    static double neighbourCorrelation(short[] s) {
        // Lag-one autocorrelation Σ s[n]s[n-1] / Σ s[n]². Independent samples average out near 0,
        // while brown noise, a running sum, changes little from one sample to the next and gives
        // near 1.
        double square = 0, cross = 0;
        for (int n = 1; n < s.length; n++) {
            square += (double) s[n] * s[n];
            cross += (double) s[n] * s[n - 1];
        }
        return cross / square;
    }

    /** Waits until the thread's last written buffer meets the condition, and returns it. */
    static short[] writtenBy(Thread thread, java.util.function.Predicate<short[]> condition) {
        // Polls through TestUtil.waitFor, which runs the main looper between checks and gives up
        // after 500 tries of 10 ms. The buffer is read on each try because the tone thread keeps
        // replacing it.
        TestUtil.waitFor(() -> RecordingAudioTrack.lastWrittenBy(thread) != null && condition.test(RecordingAudioTrack.lastWrittenBy(thread)));
        return RecordingAudioTrack.lastWrittenBy(thread);
    }

    @Test
    public void solfeggioPlaysItsToneAndPausesKeepingItsVolume() throws Exception {
        open("s_3");
        playPause();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        TuneThreadMono tune = playback().getPerfectTune().getTuneThread();
        assertTrue(tune.isRunning());
        assertEquals(528.0, tune.getTuneFreq(), 0.001);
        // While playing, the first action of the foreground notification is Pause. Its pending
        // intent is a media-button broadcast to MediaButtonReceiver, so a tap reaches the session
        // the way a headset button does.
        Notification.Action pause = shadowOf(binding.service()).getLastForegroundNotification().actions[0];
        assertEquals(app.getString(R.string.label_pause), pause.title.toString());
        Intent button = shadowOf(pause.actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_MEDIA_BUTTON, button.getAction());
        assertEquals(MediaButtonReceiver.class.getName(), button.getComponent().getClassName());

        activity.findViewById(R.id.floating_backsound).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(35);
        // The dialog's seekBar at 35 should scale the tone's peak to 0.35 × 32767 ≈ 11468, within
        // 20. An offSine value below 1e-4 shows the buffer is still a pure sine after the change.
        assertTrue(offSine(writtenBy(tune, samples -> Math.abs(peak(samples) - 11468) < 20)) < 1e-4);

        playPause();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        assertFalse(tune.isRunning());
        playPause();
        // The resumed tone is read through playback() again instead of the paused thread, and it
        // must come back at the same 11468 peak, so the volume outlives the pause.
        writtenBy(playback().getPerfectTune().getTuneThread(), samples -> Math.abs(peak(samples) - 11468) < 20);
        playPause();
    }

    @Test
    public void whiteAndBrownNoisePlayNoiseOfTheirColour() throws Exception {
        // Each noise is checked for real output (peak over 1000) and for not fitting a sine. White
        // noise must then be within 0.3 of zero neighbour correlation, and brown noise above 0.9.
        open("n_24");
        playPause();
        // A condition that is always true takes the first buffer the thread writes.
        short[] white = writtenBy(playback().getPerfectTune().getTuneThread(), samples -> true);
        assertTrue(peak(white) > 1000 && offSine(white) > 1e-3);
        assertEquals(0, neighbourCorrelation(white), 0.3);
        playPause();

        // Opening again puts a new binding and activity in the fields, so playback() now reaches
        // the service of n_32.
        open("n_32");
        playPause();
        short[] brown = writtenBy(playback().getPerfectTune().getTuneThread(), samples -> true);
        assertTrue(peak(brown) > 1000 && offSine(brown) > 1e-3);
        assertTrue(neighbourCorrelation(brown) > 0.9);
        playPause();
    }

    @Test
    public void binauralPlaysOneFrequencyInEachEarAndWarnsWithoutHeadset() throws Exception {
        // Opening b_1 shows the headset warning first.
        open("b_1");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof WarningDialog && warning.isShowing());
        ((CheckBox) warning.findViewById(R.id.checkbox_dont_show)).setChecked(true);
        // Submitting with don't-show ticked must keep the warning from appearing when b_1 is
        // opened again at the end.
        warning.findViewById(R.id.submit_warning).performClick();

        playPause();
        // The stereo thread carries two frequencies, 200 Hz and 207.5 Hz, one for each ear, 7.5 Hz
        // apart.
        TuneThreadStereo tune = playback().getPerfectTune().getTuneThreadStereo();
        assertTrue(tune.isRunning());
        assertEquals(200.0, tune.getTuneFreq(), 0.001);
        assertEquals(207.5, tune.getTuneFreq2(), 0.001);
        playPause();
        assertFalse(tune.isRunning());

        open("b_1");
        // Both checks are negated together, since the latest dialog may still be the earlier
        // warning, now closed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof WarningDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void instrumentalPlaysItsRawSoundThroughExoPlayer() throws Exception {
        open("i_1");
        // ExoPlayer reports its own buffering states after the service's answers, so the states
        // are recorded as they come.
        List<Integer> states = new ArrayList<>();
        MediaBrowserHelper helper = (MediaBrowserHelper) field(activity, "mMediaBrowserHelper");
        // Registered before play, so every state the session sends is recorded, not only the last
        // one that state() would read.
        helper.getmMediaController().registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                states.add(state.getState());
            }
        });
        playPause();
        assertTrue(states.contains(PlaybackStateCompat.STATE_PLAYING));
        SimpleExoPlayer player = (SimpleExoPlayer) field(playback(), "mExoPlayer");
        assertTrue(player.getPlayWhenReady());
        // ExoPlayer's current item is the healing bowl's raw resource, addressed by a rawresource
        // URI built from its resource id.
        assertEquals(Uri.parse("rawresource:///" + R.raw.healing_bowl_3_5),
                player.getCurrentMediaItem().playbackProperties.uri);
        // The pause goes through the session's transport controls, which BridgedTransportControls
        // hands to the service's callback.
        helper.getTransportControls().pause();
        TestUtil.idle();
        assertFalse(player.getPlayWhenReady());
        assertTrue(states.contains(PlaybackStateCompat.STATE_PAUSED));

        // leaving stops the sound and releases its player
        activity.onBackPressed();
        // The player's playback thread ends once the player is released, so the test waits for
        // that thread to die.
        TestUtil.waitFor(() -> !player.getPlaybackLooper().getThread().isAlive());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() throws Exception {
        open("s_1");
        activity.findViewById(R.id.floating_timer).performClick();
        TestUtil.chooseMinutes(2);
        // a quick second tap, before the playing state reaches the screen
        activity.findViewById(R.id.play_pause).performClick();
        playPause();
        TextView timer = activity.findViewById(R.id.timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String early = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNotEquals(early, timer.getText().toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        // 10 + 30 + 81 = 121 s is past the 120 s of the two-minute timer, so playback must be
        // paused by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        // The tone thread may be null once stopped, so the check accepts either null or a thread
        // that is no longer running.
        assertFalse(playback().getPerfectTune().getTuneThread() != null && playback().getPerfectTune().getTuneThread().isRunning());
        // the listened seconds stop with the timer's stop, counted once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // About 120 s of timer play, with a few seconds of slack either way, gives 118 to 123; the
        // 30 s after the stop must not add to it.
        long listened = (long) field(activity, "secondsDuration");
        assertTrue(String.valueOf(listened), listened >= 118 && listened <= 123);
    }

    @Test
    public void listenedSecondsFollowPlaybackThroughATimerChangeAndAnOutsidePause() throws Exception {
        ActivityController<BinauralPlayerActivity> controller = open("s_2");
        playPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.findViewById(R.id.floating_timer).performClick();
        TestUtil.chooseMinutes(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        // paused and resumed through the session, as the notification and a headset do
        MediaBrowserHelper helper = (MediaBrowserHelper) field(activity, "mMediaBrowserHelper");
        helper.getTransportControls().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        helper.getTransportControls().play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // The session is stored by background tasks after the screen is destroyed, so they must
        // finish before the store is read.
        TestUtil.finishBackgroundTasks();
        long saved = InternalDataBase.getInstance(app).getInternalDao().getSoundSession("s_2").getDuration();
        // 10 s before the timer change, 10 s after it and 10 s after the resume give 30 s. The 5
        // paused seconds are left out, and 33 allows a little slack.
        assertTrue(String.valueOf(saved), saved >= 30 && saved <= 33);
    }

    @Test
    public void bookmarkTogglesAndLeavingSavesTheSession() throws Exception {
        open("s_2");
        // Each tap's write runs as a background task, hence finishBackgroundTasks before the rows
        // are counted; the second tap removes the bookmark again.
        activity.findViewById(R.id.bookmark).performClick();
        TestUtil.finishBackgroundTasks();
        assertEquals(1, InternalDataBase.getInstance(app).getInternalDao().getAll().size());
        activity.findViewById(R.id.bookmark).performClick();
        TestUtil.finishBackgroundTasks();
        assertTrue(InternalDataBase.getInstance(app).getInternalDao().getAll().isEmpty());

        // playAndLeave opens s_2 with a new binding and activity, plays for 5 s and destroys the
        // screen. That must leave one stored session and totals of one use and at least 5 s.
        playAndLeave(app, "s_2", 5);
        TestUtil.finishBackgroundTasks();
        assertEquals(1, InternalDataBase.getInstance(app).getInternalDao().getAllSessions().size());
        assertEquals("s_2", InternalDataBase.getInstance(app).getInternalDao().getAllSessions().get(0).getSoundID());
        SoundSession totals = InternalDataBase.getInstance(app).getInternalDao().getSoundSession("s_2");
        assertEquals(1, totals.getTimesUSed());
        assertTrue(totals.getDuration() >= 5);
    }

    @Test
    public void infoShowsTheDescriptionFromTheAssetDatabase() {
        open("s_2");
        activity.findViewById(R.id.info_player).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof InfoDialog);
        // The dialog's text comes from the sound's description row in the asset database.
        assertTrue(((TextView) info.findViewById(R.id.content_info)).getText().toString().startsWith("417 Hz: a placeholder"));
    }

    // Opens the chooser from the add-sound dialog, binds the nature row at the index by hand,
    // clicks its image, then runs the looper so the chosen sound starts.
    void addBackgroundSound(Dialog addSoundDialog, int natureIndex) {
        addSoundDialog.findViewById(R.id.add_sound).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        TestUtil.bind(choose.findViewById(R.id.nature_recycle), natureIndex).findViewById(R.id.choose_sound_image).performClick();
        TestUtil.idle();
    }

    @Test
    public void backgroundSoundsLoopBesideTheMainSound() throws Exception {
        open("s_1");
        playPause();
        activity.findViewById(R.id.floating_backsound).performClick();
        Dialog addSoundDialog = ShadowDialog.getLatestDialog();
        addBackgroundSound(addSoundDialog, 0);
        addBackgroundSound(addSoundDialog, 1);
        // The layered sounds are held by the application object, so the list is read there rather
        // than from the dialog.
        List<AdditionalSound> layered = activity.getMyApplication().getAdditionalSounds();
        assertEquals(2, layered.size());
        for (AdditionalSound sound : layered) {
            // Each layer loops through its own ExoPlayer with repeat-all, beside the main tone.
            ExoPlayer player = sound.getLoopMediaPlayer().getmCurrentPlayer();
            assertTrue(player.getPlayWhenReady());
            assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        }

        RecyclerView rows = addSoundDialog.findViewById(R.id.additional_recycle);
        // A holder created and bound by hand, as the list does when it recycles a row.
        RecyclerView.ViewHolder recycled = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(recycled, 0);
        ((SeekBar) recycled.itemView.findViewById(R.id.additional_sound_seekBar)).setProgress(30);
        // The seekBar at 30 is kept as 30 on the loop player and given to ExoPlayer as 30 / 100 =
        // 0.3.
        assertEquals(30f, layered.get(0).getLoopMediaPlayer().getVolume(), 0.001);
        assertEquals(0.3f, ((SimpleExoPlayer) layered.get(0).getLoopMediaPlayer().getmCurrentPlayer()).getVolume(), 0.001);
        // the row shows the second sound next; the first keeps its volume
        rows.getAdapter().bindViewHolder(recycled, 1);
        assertEquals(30f, layered.get(0).getLoopMediaPlayer().getVolume(), 0.001);

        // two rows closed one after the other, before the list lays out again
        View dialogRoot = addSoundDialog.getWindow().getDecorView();
        // Measured at 1080 px wide with height at most 1920 and then laid out, so the list creates
        // rows that can be found by adapter position.
        dialogRoot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialogRoot.layout(0, 0, 1080, dialogRoot.getMeasuredHeight());
        View first = rows.findViewHolderForAdapterPosition(0).itemView, second = rows.findViewHolderForAdapterPosition(1).itemView;
        ExoPlayer firstPlayer = layered.get(0).getLoopMediaPlayer().getmCurrentPlayer();
        ExoPlayer secondPlayer = layered.get(1).getLoopMediaPlayer().getmCurrentPlayer();
        // Both row views are taken before either close. After the first close the second sound
        // sits at position 0, and its close must still remove it and idle its player.
        first.findViewById(R.id.additional_sound_close).performClick();
        assertEquals(1, layered.size());
        assertEquals(Player.STATE_IDLE, firstPlayer.getPlaybackState());
        second.findViewById(R.id.additional_sound_close).performClick();
        assertTrue(layered.isEmpty());
        assertEquals(Player.STATE_IDLE, secondPlayer.getPlaybackState());
    }

    @Test
    public void onlyAPremiumUserSavesAMixAndItOpensAsSaved() throws Exception {
        open("s_1");
        playPause();
        activity.findViewById(R.id.floating_backsound).performClick();
        Dialog addSoundDialog = ShadowDialog.getLatestDialog();
        addBackgroundSound(addSoundDialog, 0);
        // Without a subscription, saving shows the please-subscribe text, which TestUtil.shows
        // finds even in a Snackbar, and no mix is stored.
        addSoundDialog.findViewById(R.id.save_mix_btn).performClick();
        TestUtil.idle();
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.please_subscribe)));
        assertTrue(InternalDataBase.getInstance(app).getInternalDao().getAllMixes().isEmpty());

        // made premium through the subscription screen, the billing stand-in set to pay
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("hal@example.com", "secret1");
        // With payForTests set, the purchase started by the subscription screen's button completes
        // for the signed-in user.
        Purchases.payForTests = true;
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        subscription.findViewById(R.id.start_subscription).performClick();
        TestUtil.idle();

        ((SeekBar) TestUtil.bind(addSoundDialog.findViewById(R.id.additional_recycle), 0).findViewById(R.id.additional_sound_seekBar)).setProgress(70);
        // The volume of 70 set on a row bound by hand is what the saved mix must keep; saveMix
        // then asks for a name in an AlertDialog.
        activity.saveMix(activity.getMyApplication().getAdditionalSounds());
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.mix_name)).setText("Evening");
        TestUtil.idle();
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the click's own messages run, then the mix is stored off the main thread
        while (nameDialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The write runs on another thread, so this polls for up to 500 sleeps of 10 ms without
        // running the looper.
        for (int i = 0; i < 500 && InternalDataBase.getInstance(app).getInternalDao().getAllMixes().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertFalse(InternalDataBase.getInstance(app).getInternalDao().getAllMixes().isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_favourites);
        // The favourites list is filled asynchronously, so the test waits until the layout exists
        // and has children.
        TestUtil.waitFor(() -> main.findViewById(R.id.linear_list_fav) != null && ((LinearLayout) main.findViewById(R.id.linear_list_fav)).getChildCount() > 0);
        LinearLayout favourites = main.findViewById(R.id.linear_list_fav);
        // The layout holds a header with the mixes title, then the mix list; its first card must
        // open the player with isMix set.
        assertEquals(app.getString(R.string.my_mixes), ((TextView) favourites.getChildAt(0)).getText().toString());
        View mixCard = TestUtil.bind((RecyclerView) favourites.getChildAt(1), 0);
        mixCard.findViewById(R.id.sound_card_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("isMix", false));

        // The player is built from the card's intent. The mix's main sound is s_1, and its single
        // layer must have the saved sound id and a volume of 70.
        BinauralPlayerActivity mixPlayer = Robolectric.buildActivity(BinauralPlayerActivity.class, opened).setup().get();
        assertEquals("s_1", ((SoundDescription) opened.getSerializableExtra("sound")).getSoundID());
        List<AdditionalSound> layered = mixPlayer.getMyApplication().getAdditionalSounds();
        assertEquals(1, layered.size());
        assertEquals(activity.getMyApplication().getAdditionalSounds().get(0).getSoundID(), layered.get(0).getSoundID());
        assertEquals(70f, layered.get(0).getLoopMediaPlayer().getVolume(), 0.001);
    }
}
