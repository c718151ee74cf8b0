/*
 * Shows the lessons of one course and opens a player for the chosen lesson. onStart reads the
 * course row for the stored course id and language and splits its comma-separated sound ids,
 * durations and progress into parallel arrays. Plain courses are listed from the local database at
 * once. Meditation or course-sound courses first take a network path: a connectivity callback
 * signs in anonymously, compares remote-config action strings with stored ones, refills the local
 * table from Firestore when needed, and only then calls buildLessons and setList. Clicks use the
 * course status to pick a lesson and reset progress when starting over.
 */
package com.belmevik.healingsounds.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.LessonsAdapter;
import com.belmevik.healingsounds.ads.AdsController;
import com.belmevik.healingsounds.database.Course;
import com.belmevik.healingsounds.database.DatabaseAccess;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.database.RoomDBHandler;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.dialogs.DialogsController;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.model.LessonCard;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.MainScreenPopulator;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LessonsActivity extends AppCompatActivity implements View.OnClickListener {
    InternalDataBase internalDataBase;
    List<LessonCard> lessonCardList;
    RecyclerView recyclerView;
    List<SoundDescription> soundDescriptionList;
    Course course;
    DatabaseAccess databaseAccess;
    /**
     * Parallel arrays split from the course's comma-separated columns; entry i of each belongs to
     * the same lesson, so durations and progress need at least as many entries as soundIds.
     */
    String[] soundIds, soundDurations, progress;
    ProgressBar progress_bar_lesson;
    RoomDBHandler roomDBHandler;
    ExtendedFloatingActionButton startCourse, reStartCourse, start_course_new;
    private String courseId;
    private static final String TAG = "LessonsActivity";
    String language;
    /**
     * Local table that holds the course's sounds; getLessons switches it to COURSE_SOUNDS, and
     * addFromFireStore picks the Firestore collection from it.
     */
    String tableName = "MEDITATION";
    ArrayList<SoundDescription> sounds = new ArrayList<>();
    /**
     * Number of rows in tableName for the current language; zero means nothing is cached locally,
     * which decides both the offline message and whether onAvailable goes straight to signIn.
     */
    int countMed;
    /**
     * Latest action strings from remote config, or the stored ones when the fetch fails; a change
     * from the stored value triggers a refresh.
     */
    String action = "", awsAction = "";
    AdsController adsController;
    FirebaseFirestore firestore;
    private FirebaseAuth mAuth;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    private ConnectivityManager.NetworkCallback networkCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the language setting
        // has been applied.
        Utils.setLanguage(this);
        setContentView(R.layout.activity_lessons);

        Toolbar myToolbar = findViewById(R.id.toolbar_lessons);
        setSupportActionBar(myToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        myToolbar.setNavigationIcon(R.drawable.ic_action_back);
        language = LanguageController.getLanguage(this);
        adsController=AdsController.getInstance(this, this);
        startCourse = findViewById(R.id.start_course);
        reStartCourse = findViewById(R.id.restart_course);
        start_course_new = findViewById(R.id.start_course_new);
        progress_bar_lesson = findViewById(R.id.progress_bar_lesson);
        // The screen shows whichever course id was last saved under COURSE_ID; the course itself
        // is loaded later in onStart.
        courseId = AppPreferences.getValue(this, "COURSE_ID");
        internalDataBase = InternalDataBase.getInstance(this);
        databaseAccess = DatabaseAccess.getInstance(this);
        roomDBHandler = new RoomDBHandler(this);
        startCourse.setOnClickListener(this);
        reStartCourse.setOnClickListener(this);
        start_course_new.setOnClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Cleared so each start reloads the course from the database and picks up progress saved
        // while the player was open.
        course = null;
        getLessons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded ahead of time so an interstitial can be ready when startCourse hands its intent
        // to the ads controller.
        adsController.preLoadInterstitial();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the network path sets networkCallback, so for plain courses there is nothing to
        // unregister.
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }


    //get db records and fill lessoncard object, put them in lessonCardList arrayList
    private void buildLessons() {
        // Both lists are rebuilt from scratch, so running this again after a Firestore refresh
        // replaces the old cards instead of adding to them.
        lessonCardList = new ArrayList<>();
        soundDescriptionList = new ArrayList<>();
        databaseAccess.open();
        for (int i = 0; i < soundIds.length; i++) {
            String name = databaseAccess.getSoundNameById(language, soundIds[i]);
            soundDescriptionList.add(databaseAccess.getSoundDescriptionObj(language, soundIds[i]));
            // Integer.parseInt throws NumberFormatException if a progress entry is not a whole
            // number, such as an empty string.
            lessonCardList.add(new LessonCard(soundIds[i], soundDurations[i], Integer.parseInt(progress[i])));
            // get(i) is the card just added, because exactly one card is appended in each pass.
            lessonCardList.get(i).setName(name);
        }
        databaseAccess.close();
    }


    //construct recyclerView
    private void setList() {
        // Hides the spinner that getLessons shows while the network path is running.
        progress_bar_lesson.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.lessons_recycle);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity passes itself as the click listener, and the adapter gets the same card and
        // description lists that startCourse later reads by position.
        LessonsAdapter adapter = new LessonsAdapter(lessonCardList, this, soundDescriptionList, course, this);
        recyclerView.setAdapter(adapter);
    }


    //handle back and info events in toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if(item.getItemId()==R.id.action_info) {
            // Shows the description of the course loaded in getLessons.
            DialogsController.showTextDialog(this, getString(R.string.info), course.getDescription());
        }
        return super.onOptionsItemSelected(item);
    }


    private void getLessons() {
        // The background task only posts the work back to the main thread, so the database reads
        // and view updates below run on the main thread.
        AsyncTask.execute(() -> {
            runOnUiThread(() -> {
                course = internalDataBase.getInternalDao().getCourseByLangId(courseId, language);
                soundIds = course.getCourseSounds().split(",");
                soundDurations = course.getCourseDurations().split(",");
                progress = course.getCourseProgress().split(",");
                // A started course offers continue and restart and hides the start-new button; a
                // finished one only relabels the start button.
                if (course.getStatus() == Constants.COURSE_STARTED) {
                    startCourse.setText(R.string.continue_course);
                    startCourse.setVisibility(View.VISIBLE);
                    reStartCourse.setVisibility(View.VISIBLE);
                    start_course_new.setVisibility(View.GONE);
                } else if (course.getStatus() == Constants.COURSE_FINISHED) {
                    startCourse.setText(R.string.start_again);
                }
                // Any id containing "m" selects MEDITATION even if "csound" also appears; "csound"
                // itself has no "m", so ids like that select COURSE_SOUNDS.
                if (course.getCourseSounds().contains("m") || course.getCourseSounds().contains("csound")) {
                    tableName = course.getCourseSounds().contains("m")?"MEDITATION":"COURSE_SOUNDS";
                    progress_bar_lesson.setVisibility(View.VISIBLE);
                    mAuth = FirebaseAuth.getInstance();
                    firestore = FirebaseFirestore.getInstance();
                    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    // Minimum fetch interval of zero; the result is not awaited here, and
                    // fetchRemoteConfig fetches again.
                    mFirebaseRemoteConfig.fetch(0);
                    databaseAccess.open();
                    countMed = databaseAccess.countTable(tableName, language);
                    databaseAccess.close();
                    checkConnection();
                } else {
                    buildLessons();
                    setList();
                }
            });
        });
    }


    //open the player for the lesson at position
    private void startCourse(int position) {
        SoundDescription soundDescription = soundDescriptionList.get(position);
        // A non-empty link means the sound is streamed, which selects SoundPlayerActivity; without
        // one BinauralPlayerActivity is used.
        boolean isOnline = soundDescription.getSoundLink() != null && !soundDescription.getSoundLink().isEmpty();
        LessonCard lessonCard = lessonCardList.get(position);
        Intent intent;
        if (soundDescription.getCategory().equals(getString(R.string.solfeggio))) {
            // Each category maps to one row of imagesArrayList (binaural 0, solfeggio 1,
            // instrumental 2, noise 3, meditation and course sounds 4); element 0 is saved as the
            // background and element 2 as the top icon.
            AppPreferences.saveInt(LessonsActivity.this, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(1)[0]);
            AppPreferences.saveInt(LessonsActivity.this, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(1)[2]);
            intent=isOnline? new Intent(LessonsActivity.this, SoundPlayerActivity.class):new Intent(LessonsActivity.this, BinauralPlayerActivity.class);
        } else if (soundDescription.getCategory().equals(getString(R.string.binaural))) {
            AppPreferences.saveInt(LessonsActivity.this, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(0)[0]);
            AppPreferences.saveInt(LessonsActivity.this, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(0)[2]);
            intent=isOnline? new Intent(LessonsActivity.this, SoundPlayerActivity.class):new Intent(LessonsActivity.this, BinauralPlayerActivity.class);
        } else if (soundDescription.getCategory().equals(getString(R.string.instrumental))) {
            AppPreferences.saveInt(LessonsActivity.this, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(2)[0]);
            AppPreferences.saveInt(LessonsActivity.this, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(2)[2]);
            intent=isOnline? new Intent(LessonsActivity.this, SoundPlayerActivity.class):new Intent(LessonsActivity.this, BinauralPlayerActivity.class);
        } else if (soundDescription.getCategory().equals(getString(R.string.noise))) {
            AppPreferences.saveInt(LessonsActivity.this, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(3)[0]);
            AppPreferences.saveInt(LessonsActivity.this, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(3)[2]);
            intent=isOnline? new Intent(LessonsActivity.this, SoundPlayerActivity.class):new Intent(LessonsActivity.this, BinauralPlayerActivity.class);
        } else if(soundDescription.getCategory().equals(getString(R.string.meditation))||soundDescription.getCategory().equals(getString(R.string.course_sounds))) {
            AppPreferences.saveInt(LessonsActivity.this, "BACKGROUND", MainScreenPopulator.imagesArrayList.get(4)[0]);
            AppPreferences.saveInt(LessonsActivity.this, "ICON_ON_TOP", MainScreenPopulator.imagesArrayList.get(4)[2]);
            // Meditation and course-sound lessons always open SoundPlayerActivity, whether or not
            // they have a link.
            intent=new Intent(LessonsActivity.this, SoundPlayerActivity.class);
        } else{
            intent=isOnline? new Intent(LessonsActivity.this, SoundPlayerActivity.class):new Intent(LessonsActivity.this, BinauralPlayerActivity.class);
        }
        MyApplication.getInstance().setSoundDescription(soundDescription);
        intent.putExtra("isLesson", true);
        // Remaining time is duration minus saved progress, e.g. duration "20" with progress 5
        // gives a timer of 15.
        intent.putExtra("timer", (Integer.parseInt(lessonCard.getDuration()) - lessonCard.getProgress()));
        intent.putExtra("sound", soundDescription);
        intent.putExtra("course", course);
        intent.putExtra("position", position);
        AppPreferences.saveSound(this, soundDescription);
        // The intent is handed to the ads controller rather than started here.
        adsController.loadInterstitial(intent);
    }


    @Override
    public void onClick(View v) {
        if (v == startCourse || v == start_course_new) {
            if (course.getStatus() == Constants.COURSE_STARTED) {
                String[] durationSplit = course.getCourseDurations().split(",");
                String[] progressSplit = course.getCourseProgress().split(",");
                // first lesson whose progress has not reached its duration
                int position = 0;
                // Strings are compared, not numbers: durations "10,10,15" with progress "10,4,0"
                // stop at position 1.
                while (position < durationSplit.length && durationSplit[position].equals(progressSplit[position])) {
                    position++;
                }
                startCourse(position);
            } else if (course.getStatus() == Constants.COURSE_FINISHED) {
                StringBuilder courseProgress = new StringBuilder();
                for (int i = 0; i < course.getCourseProgress().split(",").length; i++) {
                    // One zero per entry, e.g. progress "5,3,0" gives "0,0,0," before the trailing
                    // comma is cut off below.
                    courseProgress.append("0").append(",");
                }
                courseProgress = new StringBuilder(courseProgress.substring(0, courseProgress.length() - 1));
                course.setCourseProgress(courseProgress.toString());
                // The database and the in-memory course and cards are all reset, so the list and
                // the database show the same zeros.
                roomDBHandler.resetCourseProgressAndStart(course.getCourseID(), course.getCourseProgress(), Constants.COURSE_STARTED);
                for (int i = 0; i < lessonCardList.size(); i++) {
                    lessonCardList.get(i).setProgress(0);
                }
                startCourse(0);
            } else {
                // A course that has not started only has its status changed; its stored progress
                // is kept as it is.
                roomDBHandler.updateCourseStatus(course.getCourseID(), Constants.COURSE_STARTED);
                startCourse(0);
            }
        } else if (v == reStartCourse) {
            // Same reset as the finished-course branch, but reached from the restart button,
            // whatever the status.
            StringBuilder courseProgress = new StringBuilder();
            for (int i = 0; i < course.getCourseProgress().split(",").length; i++) {
                courseProgress.append("0").append(",");
            }
            courseProgress = new StringBuilder(courseProgress.substring(0, courseProgress.length() - 1));
            course.setCourseProgress(courseProgress.toString());
            roomDBHandler.resetCourseProgressAndStart(course.getCourseID(), course.getCourseProgress(), Constants.COURSE_STARTED);
            for (int i = 0; i < lessonCardList.size(); i++) {
                lessonCardList.get(i).setProgress(0);
            }
            startCourse(0);
        }
    }

    private void checkConnection(){
        // Offline with an empty local table, nothing can be listed; offline with cached rows, the
        // list is built from them.
        if (!Utils.isConnected(this)) {
            if (countMed == 0) {
                makeSnackBarMessageError(getString(R.string.no_internet));
            }else{
                buildLessons();
                setList();
            }

        }
        // Registered even when offline, so that a network appearing later goes on to sign in or
        // check remote config; if the list was already built from the cache, it is built again
        // then.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        // A request with no capabilities set, so the callback follows whatever networks the system
        // reports.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .build();
        // kept, so that onStop can unregister it; the next start registers a new one
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // Missing storage keys or an empty local table skip the version check and go
                // straight to downloading.
                if(AppPreferences.getValue(LessonsActivity.this, "BUCKET_NAME").trim().isEmpty()||
                        AppPreferences.getValue(LessonsActivity.this, "AWS_S_KEY").trim().isEmpty()||
                        AppPreferences.getValue(LessonsActivity.this, "AWS_KEY").trim().isEmpty()||
                        countMed==0) {
                    signIn();
                }
                else {
                    fetchRemoteConfig();
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
            }

        };
        cm.registerNetworkCallback(networkRequest, networkCallback);
    }
    //sign in anonymously with firebase
    private void signIn(){
        // The anonymous user persists between launches, so sign-in runs only when Firebase has no
        // current user.
        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously().addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    // Both paths load the sounds and fetch the keys only if one is still blank.
                    addFromFireStore();
                    if(AppPreferences.getValue(LessonsActivity.this, "BUCKET_NAME").trim().isEmpty()||
                            AppPreferences.getValue(LessonsActivity.this, "AWS_S_KEY").trim().isEmpty()||
                            AppPreferences.getValue(LessonsActivity.this, "AWS_KEY").trim().isEmpty()) {
                        fetchAwsKey();
                    }
                }else {
                    makeSnackBarMessageError(getString(R.string.check_internet));
                }
            });
        }else {
            addFromFireStore();
            if(AppPreferences.getValue(LessonsActivity.this, "BUCKET_NAME").trim().isEmpty()||
                    AppPreferences.getValue(LessonsActivity.this, "AWS_S_KEY").trim().isEmpty()||
                    AppPreferences.getValue(LessonsActivity.this, "AWS_KEY").trim().isEmpty()) {
                fetchAwsKey();
            }
        }
    }
    //fetch aws_key from firebase collection
    private void fetchAwsKey() {
        firestore.collection("aws_cred").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Each document overwrites the same three preferences, so with several documents
                // the last one read wins.
                for (QueryDocumentSnapshot document : task.getResult()) {
                    AppPreferences.saveString(LessonsActivity.this, "BUCKET_NAME", document.getString("aws_bucket"));
                    AppPreferences.saveString(LessonsActivity.this, "AWS_KEY", document.getString("aws_key"));
                    AppPreferences.saveString(LessonsActivity.this, "AWS_S_KEY", document.getString("aws_secret_key"));
                }
            }
        });
    }
    //fetch db and aws update actions from remoteConfig. If changed refresh local database / aws keys
    private void fetchRemoteConfig(){
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                mFirebaseRemoteConfig.activate();
                // The key is built from the upper-cased language code, e.g. language "en" reads
                // MEDITATION_ACTION_EN.
                action = mFirebaseRemoteConfig.getString("MEDITATION_ACTION_"+LanguageController.getLanguage(this).toUpperCase());
                awsAction = mFirebaseRemoteConfig.getString("AWS_KEY_UPDATE");
            }else{
                // On failure the stored values are reused, so both comparisons below find no
                // change and the cached list is shown.
                action = AppPreferences.getValue(this, "MEDITATION_DB_ACTION_"+LanguageController.getLanguage(this).toUpperCase());
                awsAction = AppPreferences.getValue(this, "AWS_KEY_UPDATE_APP_PREFS");
            }
            // A changed value is saved before the keys are fetched, so the next run compares
            // against the new value.
            if(!awsAction.equals(AppPreferences.getValue(this, "AWS_KEY_UPDATE_APP_PREFS"))){
                AppPreferences.saveString(this, "AWS_KEY_UPDATE_APP_PREFS", awsAction);
                //refresh aws keys
                fetchAwsKey();
            }
            if(!action.equals(AppPreferences.getValue(this, "MEDITATION_DB_ACTION_"+LanguageController.getLanguage(this).toUpperCase()))){
                AppPreferences.saveString(this, "MEDITATION_DB_ACTION_"+LanguageController.getLanguage(this).toUpperCase(), action);
                databaseAccess.open();
                // The local rows are deleted before signIn so that addFromFireStore repopulates
                // the table from Firestore.
                databaseAccess.deleteAllMeditation();
                databaseAccess.close();
                signIn();
            }else{
                buildLessons();
                setList();
            }
        });
    }
//fetch sounds item from fireStore
    private void addFromFireStore(){
        // The collection name adds the language, e.g. course_sounds_en or meditation_en.
        String collection =tableName.equals("MEDITATION")?"meditation":"course_sounds";
        firestore.collection(collection+"_"+language).get().addOnCompleteListener(task -> {
            // Replaced on each call, so sounds from an earlier fetch are not inserted again.
            sounds = new ArrayList<>();
            if (task.isSuccessful()) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    SoundDescription obj = document.toObject(SoundDescription.class);
                    sounds.add(obj);
                }
                databaseAccess.open();
                // Inserted before buildLessons, so the names and descriptions it looks up come
                // from the fresh rows.
                databaseAccess.insertToDB(sounds,tableName);
                databaseAccess.close();
                buildLessons();
                setList();
            }else{
                makeSnackBarMessageError(getString(R.string.not_retrieved));
            }
        });
    }
    //snack bar message
    private void makeSnackBarMessageError(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.gnt_red));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        // The action is attached after show, so the "x" button dismisses a snackbar that is
        // already visible.
        snackbar.setAction("x", v -> snackbar.dismiss());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Supplies the action_info item that onOptionsItemSelected answers with the course
        // description.
        inflater.inflate(R.menu.info_menu, menu);
        menu.findItem(R.id.action_info);
        return true;
    }


}
