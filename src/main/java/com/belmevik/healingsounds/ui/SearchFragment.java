/*
 * Lets the user search every sound description in the current language through a search box and a
 * row of keyword chips. On each start it reads all descriptions and keywords through
 * DatabaseAccess, builds the keyword list and the results list, and wires the search box to the
 * results adapter's filter. updateList puts a keyword into the search box, and updateEmptyIcons
 * shows or hides the empty-state icon and text based on a result count.
 */
package com.belmevik.healingsounds.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.SearchItemAdapter;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.populators.ListPopulator;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;

import java.util.List;

/**
 * Fragment with a Search View which search the meaning of a sound description based on some keywords
 * or some letters and shows the result to user
 */

public class SearchFragment extends Fragment implements SearchFragmentUpdate {

    TextView empty_sounds_text;
    ImageView empty_sounds;
    private SearchItemAdapter adapter;
    private SearchView searchView;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewKeywords;
    private DatabaseAccess databaseAccess;
    private List<SoundDescription> soundDescriptionSearchList;
    private List<String> keywords;
    private String language;

    public SearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.setLanguage(getContext());
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        language = LanguageController.getLanguage(getContext());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        databaseAccess = DatabaseAccess.getInstance(getContext());
        // Both queries run synchronously on the main thread during onStart, inside a single open
        // and close of DatabaseAccess. They must finish before the lists below can be filled.
        databaseAccess.open();
        soundDescriptionSearchList = databaseAccess.getAllSoundDescriptions(language);
        keywords = databaseAccess.getAllKeywords(language);
        databaseAccess.close();

        recyclerView = getView().findViewById(R.id.search_recycle);
        empty_sounds_text = getView().findViewById(R.id.empty_sounds_text);
        empty_sounds = getView().findViewById(R.id.empty_sounds);

        recyclerViewKeywords = getView().findViewById(R.id.keywords_recycle);
        ListPopulator.populateKeywordsList(recyclerViewKeywords, getContext(), keywords, this);

        // The adapter returned for the results list is kept, because the search listener filters
        // through it.
        adapter = ListPopulator.populateSearchList(recyclerView, getContext(), soundDescriptionSearchList, this, getActivity());

        searchView = getView().findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Typed and submitted text both go to the adapter's filter, and an Android Filter does its
        // filtering asynchronously. Returning false leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                return false;
            }
        });
    }

    @Override
    public void updateList(String keyword) {
        // Submitting the query sends the keyword through the listener above into the adapter
        // filter. The empty-state views are hidden right away, and a later count passed to
        // updateEmptyIcons can show them again.
        searchView.setQuery(keyword, true);
        empty_sounds_text.setVisibility(View.GONE);
        empty_sounds.setVisibility(View.GONE);
    }

    /**
     * Shows empty icons if recycle view is empty
     */
    @Override
    public void updateEmptyIcons(int numberOfSounds) {
        // A count of 0 shows both empty-state views, and any other value, including a negative
        // one, hides them.
        if (numberOfSounds == 0) {
            empty_sounds_text.setVisibility(View.VISIBLE);
            empty_sounds.setVisibility(View.VISIBLE);
        } else {
            empty_sounds_text.setVisibility(View.GONE);
            empty_sounds.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateKeywordsList() {
    }

}
