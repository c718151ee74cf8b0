/*
 * Static helpers that give a RecyclerView a LinearLayoutManager and a new adapter over the given
 * data. populateList and populateSearchList lay out vertically; the rest lay out horizontally.
 * populateSearchList returns its adapter so the caller can keep it. populateAdditionalSoundsList
 * instead builds sound objects with players from a Mix and touches no view.
 */
package com.belmevik.healingsounds.populators;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.adapters.KeywordsAdapter;
import com.belmevik.healingsounds.adapters.MainScreenAdapter;
import com.belmevik.healingsounds.adapters.MixesAdapter;
import com.belmevik.healingsounds.adapters.SearchItemAdapter;
import com.belmevik.healingsounds.adapters.SoundsAdapter;
import com.belmevik.healingsounds.database.Mix;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.model.AdditionalSound;
import com.belmevik.healingsounds.ui.IFavorites;
import com.belmevik.healingsounds.ui.SearchFragmentUpdate;
import com.belmevik.healingsounds.utils.CollectionsArrays;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.MainScreenPopulator;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the app's lists into their RecyclerViews with the matching adapter.
 */
public class ListPopulator {

    public static void populateList(RecyclerView recyclerView, Context context, Activity activity) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The main screen list is built for the current language on each call, so calling again
        // after a language change rebuilds it.
        recyclerView.setAdapter(new MainScreenAdapter(
                MainScreenPopulator.buildMainScreenList(LanguageController.getLanguage(context), context),
                context, activity));
    }

    public static void populateSoundsList(RecyclerView recyclerView, Context context,
                                          ArrayList<SoundDescription> sounds, Activity activity) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new SoundsAdapter(sounds, context, activity));
    }

    public static void populateSoundsListFavorites(RecyclerView recyclerView, Context context,
                                                   ArrayList<SoundDescription> sounds, Activity activity,
                                                   IFavorites iFavorites) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Same as populateSoundsList, but with the adapter's extra flag set to true and the
        // favourites callback passed.
        recyclerView.setAdapter(new SoundsAdapter(sounds, context, activity, true, iFavorites));
    }

    public static void populateMixesList(RecyclerView recyclerView, Context context,
                                         ArrayList<SoundDescription> mixes, IFavorites iFavorites) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new MixesAdapter(mixes, context, iFavorites));
    }

    public static void populateKeywordsList(RecyclerView recyclerView, Context context, List<String> keywords,
                                            SearchFragmentUpdate searchFragmentUpdate) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new KeywordsAdapter(keywords, searchFragmentUpdate));
    }

    public static SearchItemAdapter populateSearchList(RecyclerView recyclerView, Context context,
                                                       List<SoundDescription> sounds,
                                                       SearchFragmentUpdate searchFragmentUpdate, Activity activity) {
        // The adapter is built first, so the same instance is both attached and returned.
        SearchItemAdapter adapter = new SearchItemAdapter(context, sounds, searchFragmentUpdate, activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * The layered sounds of a mix, each with its player at its stored volume. Ids and volumes are
     * comma separated with the same index for the same sound.
     */
    public static ArrayList<AdditionalSound> populateAdditionalSoundsList(Mix mix, Context context) {
        ArrayList<AdditionalSound> sounds = new ArrayList<>();
        // String.split drops trailing empty entries, so an id list ending in a comma yields no
        // extra id.
        String[] ids = mix.getAdditionalSoundsId().split(",");
        String[] volumes = mix.getVolumes().split(",");
        // One index walks both arrays, so ids and volumes are matched by position, skipped blanks
        // included. For example, ids a,,b with volumes 30,,80 give a at 30 and b at 80.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].isEmpty()) {
                continue;
            }
            // A sound with no entry in additionalSoundToImage gets icon 0.
            Integer icon = CollectionsArrays.additionalSoundToImage.get(ids[i]);
            AdditionalSound sound = new AdditionalSound(icon == null ? 0 : icon, ids[i]);
            // The player is set up before its volume is applied through getLoopMediaPlayer.
            sound.setPlayer(context);
            // A missing or blank volume leaves the player at its own default; a non-numeric entry
            // makes parseInt throw NumberFormatException.
            if (i < volumes.length && !volumes[i].isEmpty()) {
                sound.getLoopMediaPlayer().setVolume(Integer.parseInt(volumes[i]));
            }
            sounds.add(sound);
        }
        return sounds;
    }
}
