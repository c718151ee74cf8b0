/*
 * Launches MainActivity under Robolectric and checks the home screen: the five category cards and
 * the activity a card click starts, the rate dialog that appears once its stored counter has grown
 * past seven, and the fragment each bottom-navigation item puts in the navigation host.
 */
package com.belmevik.healingsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.activities.SoundsNamesActivity;
import com.belmevik.healingsounds.ui.CoursesFragment;
import com.belmevik.healingsounds.ui.FavouritesFragment;
import com.belmevik.healingsounds.ui.HomeFragment;
import com.belmevik.healingsounds.ui.SearchFragment;
import com.belmevik.healingsounds.ui.SettingsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belmevik.healingsounds.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnHomeWithTheCategoryCards() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.idle();
        // the screens share the state of the application object itself
        assertSame(app, MyApplication.getInstance());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof HomeFragment);
        RecyclerView list = activity.findViewById(R.id.home_recycle);
        // Five categories in the order of names below; position 3, the noise card, is the one
        // clicked afterwards.
        assertEquals(5, list.getAdapter().getItemCount());
        int[] names = {R.string.binaural, R.string.solfeggio, R.string.instrumental, R.string.noise, R.string.meditation};
        for (int i = 0; i < names.length; i++) {
            TextView name = TestUtil.bind(list, i).findViewById(R.id.category_name);
            assertEquals(activity.getString(names[i]), name.getText().toString());
        }

        // The row is bound by hand through TestUtil.bind, and its click must start
        // SoundsNamesActivity with the category's name and its position, 3, as extras.
        TestUtil.bind(list, 3).findViewById(R.id.main_card).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SoundsNamesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.noise), started.getStringExtra("categoryname"));
        assertEquals(3, started.getIntExtra("position", -1));
    }

    @Test
    public void ratePromptShowsOnceItsCounterPassesSeven() {
        // Seeded at 7: the first launch leaves no dialog, and the second shows it and sets the
        // counter back to 0.
        AppPreferences.saveInt(app, "SHOW_RATE_DIALOG", 7);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idle();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idle();
        // If the second launch showed nothing, getLatestDialog would be null here and the test
        // would fail with an exception rather than a false assertion.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, (int) AppPreferences.getIntValueZero(app, "SHOW_RATE_DIALOG"));
    }

    @Test
    public void eachBottomNavigationItemShowsItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Home comes last, so each selection differs from the tab shown before it, starting from
        // Home, where the activity opens.
        int[] items = {R.id.navigation_search, R.id.navigation_courses, R.id.navigation_favourites,
                R.id.navigation_settings, R.id.navigation_home};
        Class<?>[] fragments = {SearchFragment.class, CoursesFragment.class, FavouritesFragment.class,
                SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            // Fragment transactions are committed asynchronously, so the looper runs before the
            // host fragment is read.
            TestUtil.idle();
            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getClass());
        }
    }
}
