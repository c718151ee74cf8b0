/*
 * Shows every breathing exercise stored in the database, in the app's current language, as a
 * two-column grid. onCreate sets up the toolbar and finds the list. onResume reloads the exercises
 * and builds a fresh adapter each time the screen comes back, so the grid always matches what the
 * database holds at that moment.
 */
package com.belmevik.healingsounds.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.BreatheAdapter;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.model.BreatheModel;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;

import java.util.ArrayList;

public class BreatheSelectionActivity extends AppCompatActivity {
    RecyclerView breathe_recycle;
    ArrayList<BreatheModel> breatheModels;
    BreatheAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale has to be applied before setContentView, so the strings inflated into the
        // layout come out in the chosen language.
        Utils.setLanguage(this);
        setContentView(R.layout.activity_breathe_selection);
        Toolbar toolbar = findViewById(R.id.toolbar_breathe);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        breathe_recycle = findViewById(R.id.breathe_recycle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        // The database is opened only for this one query and is closed right after it.
        breatheModels = databaseAccess.getBreatheNames(LanguageController.getLanguage(this));
        databaseAccess.close();

        setRecycle();

    }

    private void setRecycle(){
        breathe_recycle.setNestedScrollingEnabled(false);
        breathe_recycle.setHasFixedSize(true);
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this,2);
        breathe_recycle.setLayoutManager(staggeredGridLayoutManager);
        // A new adapter is created on every resume instead of updating the old one. The activity
        // is passed both as a context and as the host the adapter works with.
        adapter = new BreatheAdapter(this,this,breatheModels);
        breathe_recycle.setAdapter(adapter);
    }


}
