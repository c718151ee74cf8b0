/*
 * Robolectric tests check the category screen that lists subcategories and their sounds. They
 * cover the titles and rows built for a category, where clicks on free and locked sounds lead, how
 * a changed remote-config action replaces stale cloud rows, and that a reopened screen builds its
 * list once and drops its network callback. They also cover the sale button after the fifth app
 * start and the message shown when Firestore fails. open() is the shared entry point, also used by
 * the player tests, and titles() and rows() read the screen's linear list, where TextView children
 * are headings and RecyclerView children hold the sound cards.
 */
package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.StubData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SoundsNamesActivityTest extends AppTestCase {

    /**
     * The callback snapshot is taken before setup and handed to networkUp once the screen exists;
     * the idle that follows lets the list built on that event reach the views.
     */
    static SoundsNamesActivity open(String category, int position) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SoundsNamesActivity.class)
                .putExtra("categoryname", category).putExtra("position", position);
        java.util.Set<ConnectivityManager.NetworkCallback> earlier = TestUtil.networkCallbacks();
        SoundsNamesActivity activity = Robolectric.buildActivity(SoundsNamesActivity.class, intent).setup().get();
        TestUtil.networkUp(earlier);
        TestUtil.idle();
        return activity;
    }

    /** The subcategory titles and, under each, the sounds' names. */
    static List<String> titles(SoundsNamesActivity activity) {
        List<String> titles = new ArrayList<>();
        LinearLayout list = activity.findViewById(R.id.linear_list_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only direct TextView children are collected, in screen order; the RecyclerViews
            // between them are left to rows().
            if (list.getChildAt(i) instanceof TextView) {
                titles.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Every adapter position of each RecyclerView child is bound through TestUtil.bind, so rows
     * off screen are included; the result is one flat list that no longer says which subcategory a
     * row came from.
     */
    static List<View> rows(SoundsNamesActivity activity) {
        List<View> rows = new ArrayList<>();
        LinearLayout list = activity.findViewById(R.id.linear_list_layout);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RecyclerView) {
                RecyclerView recycler = (RecyclerView) list.getChildAt(i);
                for (int p = 0; p < recycler.getAdapter().getItemCount(); p++) {
                    rows.add(TestUtil.bind(recycler, p));
                }
            }
        }
        return rows;
    }

    /**
     * Returns the first row whose sound_name text equals the name exactly; a missing name fails
     * the test with an AssertionError instead of returning null.
     */
    static View row(SoundsNamesActivity activity, String name) {
        for (View row : rows(activity)) {
            if (((TextView) row.findViewById(R.id.sound_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void noiseShowsItsSubcategoriesWithAssetAndCloudSounds() {
        SoundsNamesActivity activity = open("Noise", 3);
        List<String> titles = titles(activity);
        // containsAll checks neither the order of the titles nor the absence of extra ones.
        assertTrue(titles.containsAll(java.util.Arrays.asList("Colored Noise", "Nature Sounds", "Wildlife Sounds", "Urban Sounds", "Rain Sounds")));
        // Looking up rows acts as an assertion here, since row() fails when a name is absent:
        // Forest and Rain on a tent must both be listed.
        row(activity, "Forest");
        row(activity, "Rain on a tent");
        // Opening the screen must also have saved the bucket name and access key into preferences.
        assertEquals("healing-sounds-test", AppPreferences.getValue(app, "BUCKET_NAME"));
        assertEquals("AKIATESTKEY0000000000", AppPreferences.getValue(app, "AWS_KEY"));
    }

    @Test
    public void meditationListsTheFirestoreSoundsStoredInItsTable() {
        SoundsNamesActivity activity = open("Meditation", 4);
        assertTrue(titles(activity).contains("Meditations in English"));
        row(activity, "Morning calm");
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        // Three English rows must be stored in the MEDITATION table, though only Morning calm is
        // checked on screen.
        assertEquals(3, db.countTable("MEDITATION", "EN"));
        db.close();
    }

    @Test
    public void freeSoundOpensItsPlayerAndLockedOneTheSubscription() {
        SoundsNamesActivity activity = open("Noise", 3);
        // Forest opens the binaural player carrying its SoundDescription with id n_1, while Rain
        // on a roof opens the subscription screen instead.
        row(activity, "Forest").findViewById(R.id.sound_card_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BinauralPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("n_1", ((SoundDescription) started.getSerializableExtra("sound")).getSoundID());

        row(activity, "Rain on a roof").findViewById(R.id.sound_card_layout).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void changedRemoteConfigActionReplacesStaleCloudSounds() {
        open("Noise", 3);
        FirebaseRemoteConfig.getInstance();
        // Saving the server's current action value marks the stored cloud sounds as current, so
        // the next open keeps the stale row inserted below.
        AppPreferences.saveString(app, "SOUNDS_CLOUD_ACTION_", FirebaseRemoteConfig.serverValues.get("SOUNDS_CLOUD_ACTION_"));
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        SoundDescription stale = new SoundDescription("c_9", "Noise", "Rain Sounds", "Stale rain", "Sleep", "old",
                "EN", "images/old.png", "sounds/old.wav", false, true);
        db.insertToDB(new ArrayList<>(Collections.singletonList(stale)), "SOUNDS_CLOUD");
        db.close();

        // With the action unchanged, the stale row inserted directly into SOUNDS_CLOUD is shown.
        assertTrue(rows(open("Noise", 3)).stream().anyMatch(r -> ((TextView) r.findViewById(R.id.sound_name)).getText().toString().equals("Stale rain")));

        // A new action value of "2" makes the next open replace the cloud rows: Stale rain is gone
        // while fetched sounds such as Rain on a tent remain.
        FirebaseRemoteConfig.serverValues.put("SOUNDS_CLOUD_ACTION_", "2");
        SoundsNamesActivity activity = open("Noise", 3);
        assertFalse(rows(activity).stream().anyMatch(r -> ((TextView) r.findViewById(R.id.sound_name)).getText().toString().equals("Stale rain")));
        row(activity, "Rain on a tent");
    }

    @Test
    public void aReopenedCategoryBuildsItsListOnceAndLeavingDropsItsCallback() throws Exception {
        open("Noise", 3);
        // AdsController's singleton is reached through its mInstance field; its nativeAds list
        // grows each time a list is built, which is how the builds are counted.
        java.lang.reflect.Field instance = com.belmevik.healingsounds.ads.AdsController.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        List<?> nativeAds = (List<?>) BinauralPlayerActivityTest.field(instance.get(null), "nativeAds");
        FirebaseRemoteConfig.getInstance();
        // Saving the server's action value leaves the action unchanged for the reopened screen.
        AppPreferences.saveString(app, "SOUNDS_CLOUD_ACTION_", FirebaseRemoteConfig.serverValues.get("SOUNDS_CLOUD_ACTION_"));

        java.util.Set<ConnectivityManager.NetworkCallback> earlier = TestUtil.networkCallbacks();
        org.robolectric.android.controller.ActivityController<SoundsNamesActivity> again = Robolectric.buildActivity(SoundsNamesActivity.class,
                new Intent(app, SoundsNamesActivity.class).putExtra("categoryname", "Noise").putExtra("position", 3)).setup();
        // Counted after setup but before the network arrives, so the difference covers only the
        // build the network triggers.
        int before = nativeAds.size();
        TestUtil.networkUp(earlier);
        TestUtil.idle();
        // the network's arrival with an unchanged action builds the list once: the two ad slots of a user who is not premium
        assertEquals(2, nativeAds.size() - before);
        again.pause().stop().destroy();
        // Destroying the screen must bring the callback set back to the snapshot taken before it
        // was built.
        assertEquals(earlier, TestUtil.networkCallbacks());
    }

    @Test
    public void fifthStartOffersTheSaleOnACategoryScreen() {
        // Five MainActivity setups count as five app starts, the condition for the sale offer
        // checked below.
        for (int i = 0; i < 5; i++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        SoundsNamesActivity category = open("Noise", 3);
        MaterialButton sale = category.findViewById(R.id.sale_button_sounds);
        assertEquals(View.VISIBLE, sale.getVisibility());
        // The button shows a countdown as hh:mm:ss starting with 23 or 24.
        assertTrue(sale.getText().toString(), sale.getText().toString().matches("2[34]:\\d\\d:\\d\\d"));

        sale.performClick();
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, started).setup().get();
        TestUtil.idle();
        String offer = ((TextView) subscription.findViewById(R.id.annual_text_offer)).getText().toString();
        // The subscription screen opened from the sale must show both $17.94 and $14.34 in the
        // annual offer text.
        assertTrue(offer, offer.contains("$17.94") && offer.contains("$14.34"));
    }

    @Test
    public void failingFirestoreShowsNotRetrieved() {
        // Setting StubData.offline before opening makes the Firestore load fail, so the Meditation
        // screen shows the not_retrieved text.
        StubData.offline = true;
        SoundsNamesActivity activity = open("Meditation", 4);
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.not_retrieved)));
    }
}
