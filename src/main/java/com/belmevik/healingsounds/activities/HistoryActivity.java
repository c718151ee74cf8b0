/*
 * Lists the user's past sessions. onStart sets up the list and starts RetrieveTask, which reads
 * all sessions from the internal database off the main thread. When the task finishes, it hands
 * the list to notifyAdapter. That method keeps each session's sound id in a parallel list,
 * replaces the id in the session with the localized sound name, and then attaches a new adapter.
 * This runs on every onStart, so returning to the screen reloads the history.
 */
package com.belmevik.healingsounds.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.SessionAdapter;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.database.UserSession;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    private InternalDataBase internalDataBase;
    private RecyclerView recyclerView;
    private List<UserSession> sessionList;
    private SessionAdapter adapter;
    private List<String> soundIdList;
    private String language;
    DatabaseAccess databaseAccess;
    TextView userText;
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
        // The language is read once when the activity is created and is then used to look up the
        // sound names.
        language = LanguageController.getLanguage(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        databaseAccess = DatabaseAccess.getInstance(this);
        internalDataBase = InternalDataBase.getInstance(this);
        sessionList = new ArrayList<>();
        recyclerView = findViewById(R.id.stats_recycle);
        userText = findViewById(R.id.history_text);
        userText.setText(R.string.user_history);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);

        new RetrieveTask(this).execute();
    }

    /**
     * The raw ids are copied first because the loop below overwrites each session's sound id with
     * its display name. The adapter gets both lists, which line up by index. The changed session
     * objects are only used for display here and aren't written back.
     */
    private void notifyAdapter() {
        soundIdList = new ArrayList<>();
        for (UserSession us : sessionList) {
            soundIdList.add(us.getSoundID());
        }
        databaseAccess.open();
        for (int i = 0; i < sessionList.size(); i++) {
            sessionList.get(i).setSoundID(
                    databaseAccess.getSoundNameById(language, sessionList.get(i).getSoundID()));
        }
        databaseAccess.close();
        adapter = new SessionAdapter(this, sessionList, soundIdList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow behaves the same as the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static with a weak reference so a running task does not keep a closed activity alive; a task
     * that finishes after the activity is collected does nothing.
     */
    private static  class RetrieveTask extends AsyncTask<Void, Void, List<UserSession>> {

        private WeakReference<HistoryActivity> activityReference;

        RetrieveTask(HistoryActivity context) {
            activityReference = new WeakReference<>(context);
        }

        /**
         * Returns null when the activity is gone. In that case onPostExecute finds no activity
         * either and does nothing.
         */
        @Override
        protected List<UserSession> doInBackground(Void... voids) {
            HistoryActivity activity = activityReference.get();
            return activity == null ? null : activity.internalDataBase.getInternalDao().getAllSessions();
        }

        @Override
        protected void onPostExecute(List<UserSession> list) {
            HistoryActivity activity = activityReference.get();
            if (activity != null) {
                activity.sessionList = list;
                activity.notifyAdapter();
            }
        }
    }
}
