/*
 * Shows the home list. On each start it applies the app language, makes the activity toolbar
 * visible and fills the home recycler through ListPopulator, passing it the activity.
 */
package com.belmevik.healingsounds.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.populators.ListPopulator;
import com.belmevik.healingsounds.ui.home.HomeViewModel;
import com.belmevik.healingsounds.utils.Utils;

public class HomeFragment extends Fragment {
    RecyclerView homeRecycle;
    private HomeViewModel homeViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.setLanguage(getContext());

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        homeRecycle = getView().findViewById(R.id.home_recycle);
        // The list is filled again on every start, after the language has been set above.
        ListPopulator.populateList(homeRecycle, getContext(), getActivity());


    }


}
