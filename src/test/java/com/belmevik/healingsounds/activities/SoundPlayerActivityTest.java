/*
 * Robolectric tests drive the sound player screen opened from the Meditation category's "Morning
 * calm" row. They check the mobile-data question and its stored answer, the no-network message,
 * the listened-seconds counter, and whether the audio is fetched from the bucket or served from
 * the audio cache. Each test starts with meditation(), which clicks the row, takes the started
 * intent and installs a service binding. The clock is moved by idling the main looper, and
 * advanceUntil polls because player work also runs on its own thread. Bucket traffic is read from
 * a request log, and playMeditation returns only the lines added during one play.
 */
package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.BridgedTransportControls;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ServiceBinding;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.utils.AppPreferences;

import org.junit.Test;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Every test in the class runs with the BridgedTransportControls shadow in place.
 */
@Config(shadows = BridgedTransportControls.class)
public class SoundPlayerActivityTest extends AppTestCase {

    /**
     * Set by meditation() after the category screen is done and before any player activity is
     * built.
     */
    ServiceBinding binding;

    /** A meditation's player, opened from its category as the list does. */
    Intent meditation() {
        // open() already brought the network up and idled, so the rows are bound and clickable
        // here.
        SoundsNamesActivity category = SoundsNamesActivityTest.open("Meditation", 4);
        SoundsNamesActivityTest.row(category, "Morning calm").findViewById(R.id.sound_card_layout).performClick();
        // getNextStartedActivity pops the intent the click queued; the player is not launched by
        // it, so each test builds the activity from this intent itself.
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(SoundPlayerActivity.class.getName(), started.getComponent().getClassName());
        binding = ServiceBinding.install(app);
        return started;
    }

    @Test
    public void onMobileDataTheScreenAsksFirstAndStoresTheAnswer() {
        Intent intent = meditation();
        // Snapshot of the registered network callbacks before the player exists, compared after
        // destroy to show the screen removed every callback it added.
        java.util.Set<ConnectivityManager.NetworkCallback> earlier = TestUtil.networkCallbacks();
        org.robolectric.android.controller.ActivityController<SoundPlayerActivity> controller =
                Robolectric.buildActivity(SoundPlayerActivity.class, intent).setup();
        SoundPlayerActivity player = controller.get();
        // With the connection the test environment reports, idling must bring up the mobile-data
        // question before anything plays.
        TestUtil.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("You are on mobile data. Streaming sounds uses your data plan. Allow streaming on mobile data?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining stores false under MOBILE_USE, so tapping play afterwards must ask the same
        // question again.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(AppPreferences.getBoolean(app, "MOBILE_USE"));

        player.findViewById(R.id.play_pause).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the second time stores true; the idle lets the work that follows the answer
        // finish before the preference is read.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertTrue(AppPreferences.getBoolean(app, "MOBILE_USE"));
        // leaving drops the network callback, the one registered again after the answer too
        controller.pause().stop().destroy();
        assertEquals(earlier, TestUtil.networkCallbacks());
    }

    @Test
    public void withoutANetworkItSaysSo() {
        Intent intent = meditation();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Each known network is added again as DISCONNECTED with its own type, and the active
        // network info is cleared below, so both per-network and active-network checks see no
        // connection.
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo info = cm.getNetworkInfo(network);
            shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        SoundPlayerActivity player = Robolectric.buildActivity(SoundPlayerActivity.class, intent).setup().get();
        TestUtil.idle();
        assertTrue(TestUtil.shows(player, player.getString(R.string.check_internet)));
    }

    /**
     * Runs at most 300 rounds, each moving the main looper 20 ms and sleeping 5 ms of real time so
     * ExoPlayer's thread can progress: up to 6 s of looper time and at least 1.5 s of wall time.
     * If the condition is still false, the final assertion fails the test.
     */
    static void advanceUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Each line is one request the bucket received, such as "GET /meditation/morning_calm.wav"; a
     * missing file means no requests yet, so an empty list is returned instead of an exception.
     */
    static java.util.List<String> requests() throws java.io.IOException {
        java.io.File log = new java.io.File("target/s3/requests.log");
        return log.exists() ? java.nio.file.Files.readAllLines(log.toPath()) : new java.util.ArrayList<>();
    }

    /** Plays the meditation until its player is ready and leaves; answers the bucket's new requests. */
    java.util.List<String> playMeditation() throws Exception {
        Intent intent = meditation();
        // The log only grows across calls, so counting its lines first lets the method return just
        // this play's requests.
        int before = requests().size();
        org.robolectric.android.controller.ActivityController<SoundPlayerActivity> controller =
                Robolectric.buildActivity(SoundPlayerActivity.class, intent).setup();
        SoundPlayerActivity player = controller.get();
        // ExoPlayer's own thread runs its delayed work as the clock moves
        advanceUntil(() -> com.belmevik.healingsounds.MyApplication.getInstance().isExoReady());
        List<Integer> states = new ArrayList<>();
        ((com.belmevik.healingsounds.client.MediaBrowserHelper) BinauralPlayerActivityTest.field(player, "mMediaBrowserHelper")).getmMediaController().registerCallback(new android.support.v4.media.session.MediaControllerCompat.Callback() {
            @Override public void onPlaybackStateChanged(android.support.v4.media.session.PlaybackStateCompat st) { states.add(st.getState()); }
        });
        player.findViewById(R.id.play_pause).performClick();
        TestUtil.idle();
        // the stream may play to its end as ExoPlayer's clock moves, so the states are recorded
        assertTrue(states.contains(android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING));
        com.belmevik.healingsounds.players.MediaSeekBar seekBar = player.findViewById(R.id.mediaseekbar);
        // A max of 2000 is the two-second stream's length in milliseconds, so reaching it shows
        // the audio was actually loaded.
        advanceUntil(() -> seekBar.getMax() == 2000);
        player.onBackPressed();
        controller.pause().stop().destroy();
        TestUtil.idle();
        // The ready flag lives on the application and outlasts the activity; without this reset,
        // the next call in the same test would pass its first wait before its own player is ready.
        com.belmevik.healingsounds.MyApplication.getInstance().setExoReady(false);
        java.util.List<String> all = requests();
        return all.subList(before, all.size());
    }

    @Test
    public void listenedSecondsStopWhenTheStreamStops() throws Exception {
        // Consent stored up front keeps the mobile-data question from appearing and holding back
        // playback.
        AppPreferences.saveBoolean(app, "MOBILE_USE", true);
        SoundPlayerActivity player = Robolectric.buildActivity(SoundPlayerActivity.class, meditation()).setup().get();
        advanceUntil(() -> com.belmevik.healingsounds.MyApplication.getInstance().isExoReady());
        // two quick taps, the second before the playing state reaches the screen
        player.findViewById(R.id.play_pause).performClick();
        player.findViewById(R.id.play_pause).performClick();
        TestUtil.idle();
        // the two-second stream ends by itself
        advanceUntil(() -> {
            try {
                // The fields are read by reflection; a failed read is rethrown unchecked because a
                // BooleanSupplier cannot throw checked exceptions.
                return (long) BinauralPlayerActivityTest.field(player, "secondsDuration") > 0
                        && !(boolean) BinauralPlayerActivityTest.field(player, "mIsPlaying");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Twenty more seconds of clock after the stream stopped: if the counter kept ticking,
        // secondsDuration would grow by about 20 and break the bound of 5.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        long listened = (long) BinauralPlayerActivityTest.field(player, "secondsDuration");
        assertTrue(String.valueOf(listened), listened <= 5);
    }

    @Test
    public void meditationStreamsFromTheBucketThenFromTheCache() throws Exception {
        AppPreferences.saveBoolean(app, "MOBILE_USE", true);
        // The first play must fetch the file from the bucket, the second must be served from the
        // cache with no GET for it, and after clearCache the file is fetched again.
        assertTrue(playMeditation().contains("GET /meditation/morning_calm.wav"));
        assertFalse(playMeditation().contains("GET /meditation/morning_calm.wav"));
        new com.belmevik.healingsounds.players.AudioCache().clearCache(app);
        assertTrue(playMeditation().contains("GET /meditation/morning_calm.wav"));
    }
}
