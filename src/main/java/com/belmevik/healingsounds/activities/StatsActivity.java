/*
 * Shows the user's recorded sound sessions in a list. Each time the activity starts, onStart binds
 * the views and launches RetrieveTask. The task reads every stored session from the internal
 * database off the main thread and hands the result back through setList and notifyAdapter.
 * notifyAdapter swaps each session's sound ID for its name in the current language, read from a
 * second database, and then builds the adapter.
 */
package com.belmevik.healingsounds.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.SoundSessionAdapter;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.database.SoundSession;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StatsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private SoundSessionAdapter adapter;
    /**
     * Filled by RetrieveTask. After notifyAdapter runs, each entry's soundID field holds the
     * localized sound name rather than the ID.
     */
    private List<SoundSession> sessionList;
    /**
     * Holds the original sound IDs in the same order as sessionList, so index i here belongs to
     * session i.
     */
    private List<String> soundIdList;

    DatabaseAccess databaseAccess;
    TextView userText;
    String language;
    private InternalDataBase internalDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setLanguage(this);
        setContentView(R.layout.stats_layout);

        Toolbar toolbar = findViewById(R.id.toolbar_history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Read once here and used by notifyAdapter to pick the language of the sound names.
        language = LanguageController.getLanguage(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        recyclerView = findViewById(R.id.stats_recycle);
        userText = findViewById(R.id.history_text);
        userText.setText(R.string.sound_stats);

        databaseAccess = DatabaseAccess.getInstance(this);
        internalDataBase = InternalDataBase.getInstance(this);
        sessionList = new ArrayList<>();

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Runs on every start, so returning to the activity reloads the sessions from the
        // database.
        new RetrieveTask(this).execute();
    }

    private void notifyAdapter() {
        // The IDs are copied before the loop below overwrites them; without this copy the adapter
        // would receive only names. For example, a session with ID 12 ends with its name in the
        // session and 12 at the same index here.
        soundIdList = new ArrayList<>();
        for(SoundSession s : sessionList) {
            soundIdList.add(s.getSoundID());
        }
        // The lookup database is opened only around the loop and is closed before the adapter is
        // built.
        databaseAccess.open();
        for(int i = 0; i< sessionList.size(); i++) {
            sessionList.get(i).setSoundID(databaseAccess.getSoundNameById(language, sessionList.get(i).getSoundID()));
        }
        databaseAccess.close();

        adapter = new SoundSessionAdapter(this, sessionList, soundIdList);
        recyclerView.setAdapter(adapter);
    }

    private void setList(List<SoundSession> list) {
        this.sessionList = list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the activity only weakly, so a task still running doesn't keep a finished activity
     * alive. If the activity has been collected, doInBackground returns null and onPostExecute
     * skips the update.
     */
    private static class RetrieveTask extends AsyncTask<Void, Void, List<SoundSession>> {

        private WeakReference<StatsActivity> activityReference;

        // only retain a weak reference to the activity
        RetrieveTask(StatsActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected List<SoundSession> doInBackground(Void... voids) {
            StatsActivity activity = activityReference.get();
            return activity == null ? null : activity.internalDataBase.getInternalDao().getAllSoundSessions();
        }

        @Override
        protected void onPostExecute(List<SoundSession> soundSessionList) {
            // This runs on the main thread, so the adapter can be set on the RecyclerView here.
            StatsActivity activity = activityReference.get();
            if (activity != null) {
                activity.setList(soundSessionList);
                activity.notifyAdapter();
            }
        }
    }
}
