/*
 * Drives the settings tab of MainActivity by row position: helpers open the tab, bind a row, click
 * it and report which activity, if any, it started. Tests check where each row leads and the
 * MOBILE_USE checkbox. They check clearing the exoCache folder through a dialog, the cancel and
 * submit paths of the language dialog, and signing out. They also check the history and stats
 * screens after two played sounds. Row positions are fixed numbers in the assertions, so
 * reordering the settings list breaks them.
 */
package com.belmevik.healingsounds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.BridgedTransportControls;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.activities.BinauralPlayerActivityTest;
import com.belmevik.healingsounds.activities.BreatheSelectionActivity;
import com.belmevik.healingsounds.activities.HistoryActivity;
import com.belmevik.healingsounds.activities.NotificationsActivity;
import com.belmevik.healingsounds.activities.SignInActivity;
import com.belmevik.healingsounds.activities.StatsActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@Config(shadows = BridgedTransportControls.class)
public class SettingsFragmentTest extends AppTestCase {

    /**
     * Set by openSettings; row and startedBy read the activity through it, so openSettings must
     * run first.
     */
    ActivityController<MainActivity> controller;

    MainActivity openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        TestUtil.idle();
        return controller.get();
    }

    View row(int position) {
        return TestUtil.bind(controller.get().findViewById(R.id.settings_recycle), position);
    }

    /**
     * Returns the class name of the activity the row's click started, or null when it started
     * none, as for a row that opens a dialog.
     */
    String startedBy(int position) {
        row(position).findViewById(R.id.setting_card_layout).performClick();
        TestUtil.idle();
        // getNextStartedActivity removes the intent it returns, so each call reports only what the
        // latest click started.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void eachRowDoesItsJob() throws Exception {
        MainActivity activity = openSettings();
        // Rows 1, 2 and 6 are skipped here: 2 holds the checkbox and 6 the cache dialog, both
        // checked below, and 1 is covered by the language test.
        assertEquals(SignInActivity.class.getName(), startedBy(0));
        assertEquals(NotificationsActivity.class.getName(), startedBy(3));
        assertEquals(SubscriptionActivity.class.getName(), startedBy(4));
        assertEquals(BreatheSelectionActivity.class.getName(), startedBy(5));
        assertEquals(HistoryActivity.class.getName(), startedBy(7));
        assertEquals(StatsActivity.class.getName(), startedBy(8));

        CheckBox mobile = row(2).findViewById(R.id.checkbox_settings);
        assertEquals(View.VISIBLE, mobile.getVisibility());
        // Toggling the box writes MOBILE_USE straight away, with no separate save.
        mobile.setChecked(true);
        assertTrue(AppPreferences.getBoolean(app, "MOBILE_USE"));
        mobile.setChecked(false);
        assertFalse(AppPreferences.getBoolean(app, "MOBILE_USE"));

        File cache = new File(app.getFilesDir(), "exoCache");
        // Puts a file inside exoCache so the clear has something to remove; mkdirs returns false
        // when the folder already exists, which would fail this assertion.
        assertTrue(new File(cache, "stream.part").getParentFile().mkdirs() && new File(cache, "stream.part").createNewFile());
        // Row 6 starts no activity but opens a dialog; its positive button removes the whole
        // exoCache folder, since cache.exists() must be false afterwards.
        assertNull(startedBy(6));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertFalse(cache.exists());
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.cleared)));
    }

    @Test
    public void languageSavedRecreatesTheScreenCancelKeepsIt() {
        // Starts from EN so the cancel step has a known language to keep.
        com.belmevik.healingsounds.utils.LanguageController.setLang(app, "EN");
        openSettings();
        row(1).findViewById(R.id.setting_card_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_german).performClick();
        // Cancel discards the German pick: the stored value stays EN and the activity's locale
        // stays en.
        dialog.findViewById(R.id.cancel_language).performClick();
        assertEquals("EN", AppPreferences.getLanguageValue(app));
        assertEquals("en", controller.get().getResources().getConfiguration().locale.getLanguage());

        row(1).findViewById(R.id.setting_card_layout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_french).performClick();
        // Submit stores FR, and after idling the configuration read through the controller reports
        // fr.
        dialog.findViewById(R.id.submit_language).performClick();
        TestUtil.idle();
        assertEquals("FR", AppPreferences.getLanguageValue(app));
        assertEquals("fr", controller.get().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void signedInRowSignsOut() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("gus@example.com", "secret1");
        openSettings();
        TextView first = row(0).findViewById(R.id.settings_text);
        assertEquals(app.getString(R.string.sign_out) + " (gus@example.com)", first.getText().toString());
        // After these clicks and an idle, no user may be signed in and row 0 must offer sign up or
        // log in again.
        first.performClick();
        row(0).findViewById(R.id.setting_card_layout).performClick();
        TestUtil.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(app.getString(R.string.sign_up_log_in), ((TextView) row(0).findViewById(R.id.settings_text)).getText().toString());
    }

    @Test
    public void historyAndStatsShowThePlayedSounds() {
        // Two sessions are recorded, s_1 first with 3 and then n_1 with 4 passed to playAndLeave.
        BinauralPlayerActivityTest.playAndLeave(app, "s_1", 3);
        BinauralPlayerActivityTest.playAndLeave(app, "n_1", 4);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView sessions = history.findViewById(R.id.stats_recycle);
        TestUtil.waitFor(() -> sessions.getAdapter() != null);
        // History lists the later session first: Forest, which is n_1, at 0 and 396 Hz, which is
        // s_1, at 1.
        assertEquals(2, sessions.getAdapter().getItemCount());
        assertEquals("Forest", ((TextView) TestUtil.bind(sessions, 0).findViewById(R.id.session_name)).getText().toString());
        assertEquals("396 Hz", ((TextView) TestUtil.bind(sessions, 1).findViewById(R.id.session_name)).getText().toString());

        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        RecyclerView totals = stats.findViewById(R.id.stats_recycle);
        TestUtil.waitFor(() -> totals.getAdapter() != null);
        assertEquals(2, totals.getAdapter().getItemCount());
        // In the stats list Forest is at position 1, with one listen and a duration text ending in
        // 00:00:05.
        View forest = TestUtil.bind(totals, 1);
        assertEquals("Forest", ((TextView) forest.findViewById(R.id.sound_session_name)).getText().toString());
        assertEquals("Overall listened: 1", ((TextView) forest.findViewById(R.id.sound_session_used)).getText().toString());
        assertTrue(((TextView) forest.findViewById(R.id.sound_session_duration)).getText().toString().endsWith("00:00:05"));
    }
}
