/*
 * Shows the user's bookmarked sounds grouped by subcategory, with a saved-mixes section first for
 * premium users, or an empty-state icon and text when there are none. On each start, and after
 * every deletion, a background task reads the bookmark and mix rows from the internal database.
 * Then, on the UI thread, their ids are resolved to sound descriptions through DatabaseAccess and
 * the list is rebuilt from scratch with generated headers, recyclers and separator lines. The
 * fragment passes itself to the list populators, and its IFavorites methods delete a row and then
 * repeat the load.
 */
package com.belmevik.healingsounds.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.database.Bookmark;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.database.Mix;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.populators.ListPopulator;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavouritesFragment extends Fragment implements IFavorites {
    /**
     * Both lists are written by the background load and read on the UI thread once it finishes.
     */
    private List<Bookmark> bookmarkList;
    private List<Mix> mixList;
    private LinearLayout list_linear;
    private ImageView empty_favourites;
    private TextView empty_favourites_text;
    String language;
    DatabaseAccess databaseAccess;
    AdsController adsController;
    private InternalDataBase internalDataBase;


    public FavouritesFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourites, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.setLanguage(getContext());

        // The toolbar hidden by the search and courses screens is made visible again.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        databaseAccess = DatabaseAccess.getInstance(getContext());
        adsController = AdsController.getInstance(getContext(), getActivity());
        language = LanguageController.getLanguage(getContext());
        list_linear = getView().findViewById(R.id.linear_list_fav);
        empty_favourites = getView().findViewById(R.id.empty_favourites);
        empty_favourites_text = getView().findViewById(R.id.empty_favourites_text);
        internalDataBase = InternalDataBase.getInstance(getContext());
        // This call must come last, because it uses the database handles and views fetched above.
        getAllMixesAndFavorites();
    }

    private void getAllMixesAndFavorites() {
        // Both DAO reads run in one background task, so the UI thread gets the pair together. The
        // view work is then posted to the UI thread, because views may only be touched there.
        AsyncTask.execute(() -> {
            mixList = internalDataBase.getInternalDao().getAllMixes();
            bookmarkList = internalDataBase.getInternalDao().getAll();
            ((Activity) getContext()).runOnUiThread(() -> arrangeFavorites(bookmarkList, mixList));
        });
    }

    private void arrangeFavorites(List<Bookmark> bookmarkList, List<Mix> mixList) {

        // If there is any bookmark or mix, the empty state is hidden and the list is rebuilt. Only
        // when both lists are empty is the icon shown and the old views removed. The two
        // conditions are exact opposites, so exactly one branch runs.
        if ((bookmarkList.size() > 0) || (mixList.size() > 0)) {
            hideFavouritesIcon();
            ArrayList<SoundDescription> soundDescriptions = new ArrayList<>();
            ArrayList<SoundDescription> mixDescriptions = new ArrayList<>();

            if (bookmarkList.size() > 0) {
                // The description lists stay empty when there are no ids to look up, so
                // DatabaseAccess is opened only when needed.
                soundDescriptions = getAllSoundsFromDB(bookmarkList);
            }
            if (mixList.size() > 0) {
                mixDescriptions = getAllSoundsMixesFromDB(mixList);
            }
            // Grouping example: sounds A (rain), B (birds) and C (rain) give the subcategories
            // rain and birds, mapped to [A, C] and [B].
            List<String> subcats = getSubCats(soundDescriptions);
            Map<String, List<SoundDescription>> filteredSounds = new HashMap<>();

            for (String s : subcats) {
                filteredSounds.put(s, filterBySubcat(soundDescriptions, s));
            }

            addViews(subcats, filteredSounds, mixDescriptions);
        }
        if ((bookmarkList.size() == 0) && (mixList.size() == 0)) {
            showFavouritesIcon();
            list_linear.removeAllViews();
        }
    }

    ArrayList<SoundDescription> getAllSoundsFromDB(List<Bookmark> favoritesList) {
        // Each lookup opens DatabaseAccess, queries by the stored ids in the current language and
        // closes it again. These lookups run on the UI thread from inside arrangeFavorites.
        databaseAccess.open();
        ArrayList<SoundDescription> soundsById = databaseAccess.getSoundsById(language, favoritesList);
        databaseAccess.close();
        return soundsById;
    }

    ArrayList<SoundDescription> getAllSoundsMixesFromDB(List<Mix> mixesList) {
        databaseAccess.open();
        ArrayList<SoundDescription> soundsByIdMix = databaseAccess.getSoundsByIdMix(language, mixesList);
        databaseAccess.close();
        return soundsByIdMix;
    }

    private List<String> getSubCats(ArrayList<SoundDescription> soundDescriptions) {
        Set<String> subcat = new HashSet<>();
        for (SoundDescription s : soundDescriptions) {
            subcat.add(s.getSubCategory());
        }
        // The set drops repeated subcategories, and its iteration order, which is not fixed,
        // decides the order of the sections on screen.
        return new ArrayList<>(subcat);
    }

    private List<SoundDescription> filterBySubcat(List<SoundDescription> sounds, String s) {
        List<SoundDescription> filteredList = new ArrayList<>();
        for (SoundDescription soundDescription : sounds) {
            // Called once per subcategory, so the whole list is scanned again for each group.
            if (soundDescription.getSubCategory().equals(s)) {
                filteredList.add(soundDescription);
            }
        }
        return filteredList;
    }

    private void hideFavouritesIcon() {
        empty_favourites.setVisibility(View.GONE);
        empty_favourites_text.setVisibility(View.GONE);
    }

    private void showFavouritesIcon() {
        empty_favourites.setVisibility(View.VISIBLE);
        empty_favourites_text.setVisibility(View.VISIBLE);
    }

    private void addViews(List<String> subcats, Map<String, List<SoundDescription>> filteredSounds, List<SoundDescription> mixDescriptions) {
        int numberOfSubcats = subcats.size();
        // Views from the previous load are cleared first, so repeated loads after a deletion never
        // stack up sections.
        list_linear.removeAllViews();

        if (mixDescriptions.size() > 0) {
            // Saved mixes are shown only when the PREMIUM preference is true. Otherwise they are
            // still loaded but not displayed.
            if (AppPreferences.getBoolean(getContext(), "PREMIUM")) {
                TextView tv = createTextView(getString(R.string.my_mixes));
                list_linear.addView(tv);
                RecyclerView recyclerView = createRecycleView();
                list_linear.addView(recyclerView);
                // The cast holds because mixDescriptions was built as an ArrayList in
                // arrangeFavorites.
                ListPopulator.populateMixesList(recyclerView, getContext(), (ArrayList<SoundDescription>) mixDescriptions, this);
                View v = createLine();
                list_linear.addView(v);
            }
        }
        for (int i = 0; i < numberOfSubcats; i++) {
            TextView tv = createTextView(subcats.get(i));
            list_linear.addView(tv);
            RecyclerView recyclerView = createRecycleView();
            list_linear.addView(recyclerView);
            // Separator lines go between subcategory sections but not after the last one, while a
            // shown mixes section always gets one after it.
            if (i != numberOfSubcats - 1) {
                View v = createLine();
                list_linear.addView(v);
            }
            // filterBySubcat builds an ArrayList, which is what makes this cast hold.
            ListPopulator.populateSoundsListFavorites(recyclerView, getContext(), (ArrayList<SoundDescription>) filteredSounds.get(subcats.get(i)),
                    getActivity(), this);
        }
    }

    private TextView createTextView(String name) {
        TextView tv = new TextView(getContext());
        tv.setText(name);
        tv.setTextSize(13.5f);
        // If the font resource is missing, the error is logged and the default typeface stays.
        if (getContext() != null) {
            try {
                Typeface light = ResourcesCompat.getFont(getContext(), R.font.nunito_sans);
                tv.setTypeface(light);
            } catch (Resources.NotFoundException e) {
                Log.e("Not fount", "Not Found");
            }
        }
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_bg));
        tv.setGravity(4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins in dp are 18 left, 8 top, 0 right and 4 bottom, converted to pixels for this
        // screen.
        lp.setMargins(Utils.convertDipToPixels(18f, getContext()), Utils.convertDipToPixels(8f, getContext()),
                0, Utils.convertDipToPixels(4f, getContext()));
        tv.setLayoutParams(lp);
        return tv;
    }

    private View createLine() {
        View v = new View(getContext());
        int line_height = 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDipToPixels(line_height, getContext()));
        lp.setMargins(0, Utils.convertDipToPixels(16f, getContext()), 0, Utils.convertDipToPixels(16f, getContext()));
        v.setLayoutParams(lp);
        v.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.line));
        return v;
    }

    private RecyclerView createRecycleView() {
        RecyclerView rv = new RecyclerView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Utils.convertDipToPixels(8f, getContext()), 0, 0);
        // Right padding with clipToPadding turned off lets items scroll through the padded area
        // instead of being cut off at its edge.
        rv.setPadding(0, 0, Utils.convertDipToPixels(16f, getContext()), 0);
        rv.setLayoutParams(lp);
        rv.setClipToPadding(false);
        return rv;
    }

    @Override
    public void removeFromFavorites(String soundId) {
        AsyncTask.execute(() -> {
            // The delete finishes before the reload within the same task, so the reload no longer
            // sees the removed row. The reload then starts one more background task of its own.
            internalDataBase.getInternalDao().deleteFavorites(soundId);
            getAllMixesAndFavorites();
        });
    }

    @Override
    public void removeFromMixes(Mix mix) {
        // Takes the same background path as removeFromFavorites, then rebuilds the list.
        AsyncTask.execute(() -> {
            internalDataBase.getInternalDao().delete(mix);
            getAllMixesAndFavorites();
        });
    }


}
