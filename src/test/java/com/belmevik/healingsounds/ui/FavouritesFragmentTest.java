/*
 * Runs a bookmark round trip end to end. Bookmarking a sound in the player stores one row in the
 * internal database. The favourites tab then lists that sound under a subcategory header, and
 * tapping its card starts the player for it. Confirming delete empties both the database and the
 * list. The steps must run in this order, since each later check reads the row or card the earlier
 * one made.
 */
package com.belmevik.healingsounds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.BridgedTransportControls;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.BinauralPlayerActivityTest;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.database.SoundDescription;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = BridgedTransportControls.class)
public class FavouritesFragmentTest extends AppTestCase {

    @Test
    public void bookmarkShowsUnderItsSubcategoryUntilDeleted() {
        BinauralPlayerActivity player = BinauralPlayerActivityTest.start(app, "s_2");
        player.findViewById(R.id.bookmark).performClick();
        // Bookmarking is not finished when performClick returns, so the test polls the database
        // until the row count is exactly one; the final isEmpty check then starts from a known
        // count.
        TestUtil.waitFor(() -> InternalDataBase.getInstance(app).getInternalDao().getAll().size() == 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_favourites);
        // The tab fills its list later; the null check covers the time before the fragment's view
        // exists after the tab switch.
        TestUtil.waitFor(() -> main.findViewById(R.id.linear_list_fav) != null
                && ((LinearLayout) main.findViewById(R.id.linear_list_fav)).getChildCount() > 0);
        LinearLayout favourites = main.findViewById(R.id.linear_list_fav);
        // Child 0 is the subcategory header text and child 1 a RecyclerView of that subcategory's
        // sounds; for s_2 they read chakras and a single 417 Hz card.
        assertEquals("chakras", ((TextView) favourites.getChildAt(0)).getText().toString());
        RecyclerView sounds = (RecyclerView) favourites.getChildAt(1);
        View card = TestUtil.bind(sounds, 0);
        assertEquals("417 Hz", ((TextView) card.findViewById(R.id.sound_name)).getText().toString());

        card.findViewById(R.id.sound_card_layout).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns, so it is read right
        // after the click that started it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BinauralPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("s_2", ((SoundDescription) opened.getSerializableExtra("sound")).getSoundID());

        // The delete button only opens a confirmation dialog; the bookmark goes once its positive
        // button is clicked.
        card.findViewById(R.id.delete_favorites).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The empty-state image becoming visible is the signal that the removal reached the
        // screen; the database and empty-text checks rely on waiting for it first.
        TestUtil.waitFor(() -> main.findViewById(R.id.empty_favourites).getVisibility() == View.VISIBLE);
        assertTrue(InternalDataBase.getInstance(app).getInternalDao().getAll().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_favourites_text).getVisibility());
    }
}
