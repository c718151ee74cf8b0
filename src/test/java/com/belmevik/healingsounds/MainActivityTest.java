package com.belmevik.healingsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.activities.SoundsNamesActivity;
import com.belmevik.healingsounds.ui.HomeFragment;
import com.belmevik.healingsounds.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnHomeWithTheCategoryCards() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof HomeFragment);
        RecyclerView list = activity.findViewById(R.id.home_recycle);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView name = TestUtil.bind(list, 0).findViewById(R.id.category_name);
        assertEquals(activity.getString(R.string.binaural), name.getText().toString());

        TestUtil.bind(list, 3).findViewById(R.id.main_card).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SoundsNamesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.noise), started.getStringExtra("categoryname"));
        assertEquals(3, started.getIntExtra("position", -1));
    }

    @Test
    public void ratePromptShowsOnceItsCounterPassesSeven() {
        AppPreferences.saveInt(app, "SHOW_RATE_DIALOG", 7);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idle();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, (int) AppPreferences.getIntValueZero(app, "SHOW_RATE_DIALOG"));
    }
}
