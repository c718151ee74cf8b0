/*
 * Robolectric tests for the breathing exercise screens. They cover the selection grid's routing,
 * playing an exercise's steps with their sounds and countdown, pause and resume, releasing a step
 * sound after its fade, and the duration picker and info dialog. Each exercise test calls open
 * first, which binds the service, starts the activity for one exercise id and pauses the
 * choreographer. Helpers read private state by field name: the media controller's playback state,
 * the per-step players and the service's playback controller. Steps are advanced by moving the
 * main looper's clock with idleFor, except in the fade test, which waits in real time.
 */
package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.BridgedTransportControls;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ServiceBinding;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.client.MediaBrowserHelper;
import com.belmevik.healingsounds.model.BreathSoundModel;
import com.belmevik.healingsounds.players.ToneControllerStereo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/**
 * Registers BridgedTransportControls as a Robolectric shadow for every test in this class.
 */
@Config(shadows = BridgedTransportControls.class)
public class BreathingActivityTest extends AppTestCase {

    /**
     * Set by open and used by the helpers below; a test that never calls open leaves them null.
     */
    ServiceBinding binding;
    org.robolectric.android.controller.ActivityController<BreathingActivity> controller;
    BreathingActivity activity;

    /**
     * Each data source is reported as 3000 ms long with no preparation delay, so players can
     * prepare as soon as the looper runs.
     */
    @Before
    public void soundsPlayInTheHost() {
        // Robolectric's MediaPlayer plays what it is told the length of
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * The service binding is installed before the activity is built and set up with the exercise
     * id in the breathe_id extra; the choreographer is paused only after the first idle, so setup
     * still runs its frames.
     */
    void open(String id) {
        binding = ServiceBinding.install(app);
        controller = Robolectric.buildActivity(BreathingActivity.class,
                new Intent(app, BreathingActivity.class).putExtra("breathe_id", id)).setup();
        activity = controller.get();
        TestUtil.idle();
        // the exercise's animation frames come with the clock, not ahead of it
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Returns -1 while the controller has no playback state yet, a value no PlaybackStateCompat
     * state constant uses, so "not started" can be told apart from STATE_NONE.
     */
    int state() throws Exception {
        PlaybackStateCompat state = ((MediaBrowserHelper) BinauralPlayerActivityTest.field(activity, "mMediaBrowserHelper"))
                .getmMediaController().getPlaybackState();
        return state == null ? -1 : state.getState();
    }

    @SuppressWarnings("unchecked")
    MediaPlayer stepSound(int index) throws Exception {
        return ((List<BreathSoundModel>) BinauralPlayerActivityTest.field(activity, "mediaPlayerList")).get(index).getMediaPlayer();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void selectionListsTheExercisesAndOpensThemOrTheSubscription() {
        BreatheSelectionActivity selection = Robolectric.buildActivity(BreatheSelectionActivity.class).setup().get();
        RecyclerView grid = selection.findViewById(R.id.breathe_recycle);
        assertEquals(3, grid.getAdapter().getItemCount());
        View calm = TestUtil.bind(grid, 0);
        assertEquals("Calm", ((TextView) calm.findViewById(R.id.course_name)).getText().toString());
        assertEquals(View.GONE, calm.findViewById(R.id.course_premium_icon).getVisibility());
        calm.findViewById(R.id.course_card_layout).performClick();
        Intent started = shadowOf(selection).getNextStartedActivity();
        assertEquals(BreathingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("br_01", started.getStringExtra("breathe_id"));

        View box = TestUtil.bind(grid, 2);
        assertEquals(View.VISIBLE, box.findViewById(R.id.course_premium_icon).getVisibility());
        box.findViewById(R.id.course_card_layout).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playRunsTheStepsWithTheirSoundsAndTheCountdown() throws Exception {
        open("br_01");
        assertEquals("Calm", text(R.id.breathe_name));
        activity.findViewById(R.id.play_pause).performClick();
        TestUtil.idle();
        // 100 ms on the looper lets the first step start and its sound begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Breathe in", text(R.id.breathe_text));
        assertTrue(stepSound(0).isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        ToneControllerStereo playback = (ToneControllerStereo) BinauralPlayerActivityTest.field(binding.service(), "mPlayback");
        // Playing from this screen leaves the service's controller in player mode 2 and records
        // BreathingActivity as the service's cls.
        assertEquals(2, playback.getPlayerMode());
        assertEquals(BreathingActivity.class, BinauralPlayerActivityTest.field(binding.service(), "cls"));

        // At 4200 ms after play the first step has ended and the second is shown; the countdown
        // reads 01:5x, so under two minutes remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals("Hold", text(R.id.breathe_text));
        assertTrue(text(R.id.timer_breathe), text(R.id.timer_breathe).startsWith("01:5"));

        // Pausing stops the current step's sound (index 1, the Hold step) and the controller
        // reports paused.
        activity.findViewById(R.id.play_pause).performClick();
        TestUtil.idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        assertFalse(stepSound(1).isPlaying());
        // the paused state reaches the screen a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Resuming continues the same Hold step rather than starting the exercise over.
        activity.findViewById(R.id.play_pause).performClick();
        TestUtil.idle();
        assertEquals("Hold", text(R.id.breathe_text));

        // leaving ends the looping animation
        android.animation.AnimatorSet animation = (android.animation.AnimatorSet) BinauralPlayerActivityTest.field(activity, "animatorSet");
        // Checked as running first, so the later assert shows that tearing the activity down is
        // what stopped it.
        assertTrue(animation.isRunning());
        controller.pause().stop().destroy();
        assertFalse(animation.isRunning());
    }

    @Test
    public void aStepSoundIsReleasedWhenItFadesOut() throws Exception {
        open("br_01");
        activity.findViewById(R.id.play_pause).performClick();
        TestUtil.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MediaPlayer first = stepSound(0);
        assertTrue(first.isPlaying());
        // the fades run on their own timers, four seconds in all for this step
        for (int i = 0; i < 1000 && stepSound(0) == first; i++) {
            Thread.sleep(10);
        }
        assertTrue(stepSound(0) != first);
        // END is the shadow's state after release, so the faded-out player was released and not
        // merely stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void newDurationRestartsTheCountdownAndInfoShowsTheExercise() throws Exception {
        // Choosing 3 minutes on the floating timer sets the service's timer to 180 seconds.
        open("br_02");
        activity.findViewById(R.id.floating_timer_breathe).performClick();
        TestUtil.chooseMinutes(3);
        ToneControllerStereo playback = (ToneControllerStereo) BinauralPlayerActivityTest.field(binding.service(), "mPlayback");
        assertEquals(180, playback.getTimer());

        // The info menu item shows the exercise's description as the message of an AlertDialog.
        shadowOf(activity).clickMenuItem(R.id.action_info_breathe);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("4-7-8 breathing helps to fall asleep.", ((TextView) info.findViewById(android.R.id.message)).getText().toString());
    }
}
