/*
 * Hosts a three-tab course browser, with pages for all, enrolled and completed courses, under one
 * search box and a row of keyword chips. Each onStart rebuilds the pager, its tab mediator and the
 * search listener. The pager adapter records each page fragment it creates as a
 * CourseFragmentUpdate, so search text can be pushed into that page. Query text, whether typed or
 * set through updateList, goes to every page created so far. Keyword chips are loaded from the
 * internal database off the main thread whenever the shared view model's selection emits.
 */
package com.belmevik.healingsounds.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.populators.ListPopulator;
import com.belmevik.healingsounds.ui.coursefragments.AllCoursesFragment;
import com.belmevik.healingsounds.ui.coursefragments.CourseEndedFragment;
import com.belmevik.healingsounds.ui.coursefragments.CourseFragmentUpdate;
import com.belmevik.healingsounds.ui.coursefragments.CourseStartedFragment;
import com.belmevik.healingsounds.ui.coursefragments.SharedViewModel;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoursesFragment extends Fragment implements SearchFragmentUpdate {
    private SearchView searchView;
    private ViewPager2 viewPager2;

    private TabLayout tabLayout;

    /**
     * Each is set only when the pager creates the matching page and stays null until then, which
     * is why the search listener checks for null before forwarding.
     */
    private CourseFragmentUpdate allCoursesUpdate;
    private CourseFragmentUpdate startedCoursesUpdate;
    private CourseFragmentUpdate endedCoursesUpdate;
    private RecyclerView keywordsRecycler;
    String language;
    DatabaseAccess databaseAccess;
    private ScreenSlidePagerAdapter pagerAdapter;
    private TabLayoutMediator tabLayoutMediator;
    InternalDataBase internalDataBase;


    public CoursesFragment() {
    }

    /**
     * keywords holds the raw stored rows, while splitKeywords holds the single, deduplicated and
     * shuffled keywords shown as chips.
     */
    private List<String> keywords;
    private List<String> splitKeywords;
    private SharedViewModel model;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_courses, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view model is scoped to this fragment, so the same instance comes back on each start
        // while the fragment is alive.
        model = new ViewModelProvider(this).get(SharedViewModel.class);
        // Any new selection reloads the keyword chips; the observer of an earlier start is dropped.
        model.getSelected().removeObservers(getViewLifecycleOwner());
        // Keyword chips are loaded only from this observer, not by onStart itself, so none appear
        // until the selection holds a value.
        model.getSelected().observe(getViewLifecycleOwner(), item -> {
            updateKeywordsList();

        });
        Utils.setLanguage(getContext());

        // The activity toolbar is hidden here, and the favourites and home screens make it visible
        // again on their own start.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        language = LanguageController.getLanguage(getContext());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        internalDataBase = InternalDataBase.getInstance(getContext());


        viewPager2 = getView().findViewById(R.id.viewpager_profiles);
        tabLayout = getView().findViewById(R.id.tablayout_profiles);
        keywordsRecycler = getView().findViewById(R.id.keywords_recycle_courses);
        searchView = getView().findViewById(R.id.searchView_courses);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_courses));
        searchView.setQuery("", false);
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Both callbacks send the same text to each page created so far. They return false so
        // SearchView keeps its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (allCoursesUpdate != null)
                    allCoursesUpdate.updateList(s);
                if (startedCoursesUpdate != null)
                    startedCoursesUpdate.updateList(s);
                if (endedCoursesUpdate != null)
                    endedCoursesUpdate.updateList(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (allCoursesUpdate != null)
                    allCoursesUpdate.updateList(s);
                if (startedCoursesUpdate != null)
                    startedCoursesUpdate.updateList(s);
                if (endedCoursesUpdate != null)
                    endedCoursesUpdate.updateList(s);
                return false;
            }
        });
        // A new adapter is built on every start, so the pages and their stored update references
        // are created again as the pager asks for them.
        pagerAdapter = new ScreenSlidePagerAdapter(this);
        viewPager2.setAdapter(pagerAdapter);
        // the mediator of an earlier start is detached before a new one is attached
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        tabLayoutMediator = new TabLayoutMediator(tabLayout,
                viewPager2, (tab, position) -> {
            // Labels follow the same positions as createFragment: 0 is all, 1 is enrolled, and
            // anything else is completed.
            if (position == 0) {
                tab.setText(R.string.all);
            } else if (position == 1) {
                tab.setText(R.string.enrolled);
            } else {
                tab.setText(R.string.completed);
            }
        });
        tabLayoutMediator.attach();

        tabLayout.setSmoothScrollingEnabled(true);
    }

    @Override
    public void updateList(String keyword) {
        // Passing true submits the query, so the search listener above forwards the keyword to
        // every created page just as if it had been typed.
        searchView.setQuery(keyword, true);
    }

    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        ScreenSlidePagerAdapter(Fragment fa) {
            super(fa);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                AllCoursesFragment fragment = new AllCoursesFragment();
                allCoursesUpdate = fragment;
                return fragment;
            } else if (position == 1) {
                CourseStartedFragment fragment = new CourseStartedFragment();
                startedCoursesUpdate = fragment;
                return fragment;
            } else {
                CourseEndedFragment fragment = new CourseEndedFragment();
                endedCoursesUpdate = fragment;
                return fragment;
            }
        }

        @Override
        public int getItemCount() {
            // Three pages, matching the three branches of createFragment and the three tab labels.
            return 3;
        }
    }

    private void getAllKeywords() {
        if (getContext() != null) {
            // The DAO query runs on the background task, which then posts the chips to the UI
            // thread.
            AsyncTask.execute(() -> {
                List<String> stored = internalDataBase.getInternalDao().getAllCourseKeywordsByLang(language);
                ((Activity) getContext()).runOnUiThread(() -> {
                    // Each stored row is a comma-separated list. For example, the rows
                    // "sleep,calm" and "calm,focus" split into sleep, calm, calm and focus, and
                    // the set below leaves three keywords. Pieces are not trimmed, so "sleep,
                    // calm" would give " calm" as a separate keyword.
                    keywords = stored;
                    splitKeywords = new ArrayList<>();
                    for (String keyword : keywords) {
                        String[] localList = keyword.split(",");
                        splitKeywords.addAll(Arrays.asList(localList));
                    }
                    // remove duplicates, then show the keywords in random order
                    Set<String> uniqueKeywords = new HashSet<>();
                    uniqueKeywords.addAll(splitKeywords);
                    splitKeywords.clear();
                    splitKeywords.addAll(uniqueKeywords);
                    Collections.shuffle(splitKeywords);
                    // Inside these lambdas this still refers to the fragment itself, which is
                    // handed to the populator together with the recycler found in onStart.
                    ListPopulator.populateKeywordsList(keywordsRecycler, getContext(), splitKeywords, this);
                });
            });
        }
    }

    @Override
    public void updateEmptyIcons(int numberOfSounds) {
    }

    @Override
    public void updateKeywordsList() {
        // Called from the selection observer, and each call starts a new background load.
        getAllKeywords();
    }
}
