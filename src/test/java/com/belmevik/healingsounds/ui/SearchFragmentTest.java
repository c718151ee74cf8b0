/*
 * Drives the search tab of MainActivity through helpers that open the tab, type a query and read
 * back each result card's name and keyword text. Tests check filtering by name or keyword and the
 * empty state, a row written into SOUNDS_CLOUD, keyword chips, and where a tapped result leads.
 * openSearch sets the shared fields, so each test calls it before search or shown. The counts 187,
 * 7 and 1 are what the bundled sound data gives for these queries.
 */
package com.belmevik.healingsounds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.TestUtil;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.players.SoundsCollection;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentTest extends AppTestCase {

    /**
     * Set by openSearch and read by every helper; they stay null until it runs.
     */
    MainActivity activity;
    RecyclerView results;
    SearchView searchView;

    void openSearch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_search);
        // Lets the fragment inflate and fill its lists before the views are looked up.
        TestUtil.idle();
        results = activity.findViewById(R.id.search_recycle);
        searchView = activity.findViewById(R.id.searchView);
    }

    /**
     * Binds each adapter position in turn and returns one pair per card: index 0 is the title
     * text, index 1 the keyword line.
     */
    List<String[]> shown() {
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            View row = TestUtil.bind(results, i);
            rows.add(new String[]{((TextView) row.findViewById(R.id.search_card_text)).getText().toString(),
                    ((TextView) row.findViewById(R.id.search_card_keywords)).getText().toString()});
        }
        return rows;
    }

    void search(String query, int expected) {
        // Passing false sets the text without submitting, so filtering is driven by the query
        // change alone.
        searchView.setQuery(query, false);
        // Polls the adapter count rather than checking once, because the filtered list arrives
        // after setQuery returns.
        TestUtil.waitFor(() -> results.getAdapter().getItemCount() == expected);
    }

    @Test
    public void filtersByNameAndKeywordAndShowsTheEmptyState() {
        openSearch();
        int all = results.getAdapter().getItemCount();
        // 187 is the whole catalogue under an empty query; the last step of this test expects to
        // get back to it.
        assertEquals(187, all);

        search("fores", 1);
        assertEquals("Forest", shown().get(0)[0]);

        // Each of the 7 chakra matches must carry the word in its keyword line, so this step
        // covers keyword matching as well as name matching.
        search("chakra", 7);
        for (String[] row : shown()) {
            assertTrue(row[1].toLowerCase().contains("chakra"));
        }

        search("no such sound", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_sounds).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_sounds_text).getVisibility());

        // Clearing the query brings back all 187 sounds and hides the empty text again.
        search("", all);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_sounds_text).getVisibility());
    }

    @Test
    public void aCloudSoundWithoutKeywordsIsFoundByName() {
        // The row is written before openSearch, and the SOUNDS_CLOUD table is created first when
        // absent, so the tab loads this cloud sound together with the bundled ones.
        com.belmevik.healingsounds.database.DatabaseAccess db = com.belmevik.healingsounds.database.DatabaseAccess.getInstance(app);
        db.open();
        if (!db.isTableExists("SOUNDS_CLOUD")) {
            db.createSoundsTable();
        }
        db.insertToDB(new ArrayList<>(java.util.Collections.singletonList(new SoundDescription("c_8", "Noise", "Rain Sounds",
                "Wind chimes", null, "", "EN", "images/rain_roof.png", "sounds/rain_roof.wav", false, true))), "SOUNDS_CLOUD");
        db.close();
        openSearch();
        // The cloud sound is found by its Wind chimes text; the Forest search after it checks that
        // bundled sounds still filter to one result with the cloud row present.
        search("wind chimes", 1);
        search("fores", 1);
    }

    @Test
    public void keywordChipRunsItsSearch() {
        openSearch();
        RecyclerView chips = activity.findViewById(R.id.keywords_recycle);
        View chip = TestUtil.bind(chips, 0);
        String keyword = ((TextView) chip.findViewById(R.id.keyword_text)).getText().toString();
        // A chip click must copy its text into the search view and narrow the list below the full
        // 187.
        chip.findViewById(R.id.keyword_layout).performClick();
        assertEquals(keyword, searchView.getQuery().toString());
        TestUtil.waitFor(() -> results.getAdapter().getItemCount() < 187);
        for (String[] row : shown()) {
            // A chip match may come from either the title or the keyword line, compared without
            // case.
            assertTrue(row[0].toLowerCase().contains(keyword.toLowerCase()) || row[1].toLowerCase().contains(keyword.toLowerCase()));
        }
    }

    @Test
    public void resultOpensItsPlayerOrTheSubscription() {
        openSearch();
        search("Forest", 1);
        // The single Forest result is n_1; tapping it starts the player with that SoundDescription
        // in the sound extra.
        TestUtil.bind(results, 0).findViewById(R.id.searchcard_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BinauralPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("n_1", ((SoundDescription) started.getSerializableExtra("sound")).getSoundID());

        // Checks that b_2 is flagged true in premiumList before the Theta 7.83 result is tapped;
        // that tap must open SubscriptionActivity instead of the player.
        assertTrue(SoundsCollection.premiumList.get("b_2"));
        search("Theta 7.83", 1);
        TestUtil.bind(results, 0).findViewById(R.id.searchcard_layout).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
    }
}
