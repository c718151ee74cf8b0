/*
 * Shows every course of the current language in a two-column grid, loading the courses from
 * Firestore and storing them in the local database. onStart sets up the views and Firebase, then
 * calls checkConnection, which shows cached courses when offline and registers a network callback
 * that later drives the sync. With no stored courses the callback signs in and fetches from
 * Firestore; otherwise fetchRemoteConfig compares remote action values with stored ones to choose
 * between a refetch and the cached list. updateCourses merges stored progress into the fetched
 * courses on a background thread, then hands the stored list to setCourseList on the UI thread,
 * which also signals the parent through the shared view model.
 */
package com.belmevik.healingsounds.ui.coursefragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.CourseAdapter;
import com.belmevik.healingsounds.database.Course;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class AllCoursesFragment extends Fragment implements CourseFragmentUpdate {

    private CourseAdapter adapter;
    private List<Course> courseList;
    private List<Course> courseListUpdate;
    private Context context;
    private RecyclerView recyclerView;
    private Activity activity;
    private ImageView empty_course;
    private TextView empty_courses_text;
    /**
     * Number of courses saved by the last sync, read at start; zero means nothing is cached yet,
     * so a full fetch is needed.
     */
    private int countCourses = 0;
    /**
     * Latest values of the COURSES and AWS_KEY_UPDATE config keys, compared against stored copies
     * to detect changes.
     */
    private String action = "";
    private String awsAction = "";
    private FirebaseFirestore firestore;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private InternalDataBase internalDataBase;
    private String language;
    private ProgressBar progressBar;
    private View mParentLayout;
    private SharedViewModel model;
    private FirebaseAuth mAuth;
    private List<Course> courses = new ArrayList<>();
    private ConnectivityManager.NetworkCallback networkCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_session_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        context = getContext();
        Utils.setLanguage(context);
        // Scoped to the parent fragment, so sibling fragments under the same parent get the same
        // SharedViewModel instance.
        model = new ViewModelProvider(requireParentFragment()).get(SharedViewModel.class);
        language = LanguageController.getLanguage(context);
        activity = getActivity();
        recyclerView = getView().findViewById(R.id.sessions_recycle);
        empty_course = getView().findViewById(R.id.empty_course);
        empty_courses_text = getView().findViewById(R.id.empty_courses_text);
        progressBar = getView().findViewById(R.id.progress_bar_courses);
        mParentLayout = getActivity().findViewById(android.R.id.content);
        progressBar.setVisibility(View.VISIBLE);

        mAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetches with zero cache expiration but does not wait for the result; fetchRemoteConfig
        // fetches again once a network is available.
        mFirebaseRemoteConfig.fetch(0);

        countCourses = AppPreferences.getIntValueZero(context, "COURSE_COUNT");
        courseListUpdate = new ArrayList<>();
        internalDataBase = InternalDataBase.getInstance(context);

        checkConnection();
    }

    /**
     * Replaces the adapter each time it is called, so a filter query applied to the old adapter
     * does not carry over.
     */
    private void setCourseList(List<Course> courseList) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseAdapter(context, courseList, AllCoursesFragment.this);

        recyclerView.setAdapter(adapter);
        // Tells the parent, through the shared view model, that the list has been shown; the item
        // always holds the same fixed text.
        model.select(new ClipData.Item("data"));
    }

    /**
     * Offline with a cache, courses are shown from the database straight away. Offline without a
     * cache, an error is shown and the callback below waits for a network.
     */
    private void checkConnection() {
        if (!Utils.isConnected(context)) {
            if (countCourses == 0) {
                makeSnackBarMessageError(context.getString(R.string.no_internet));
            } else {
                getCourses();
            }
        }

        // The callback is registered even when offline, because onAvailable is what starts the
        // sync once a network comes up. It also fires for a network that is already available, and
        // it may fire once per matching network.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // kept, so that onStop can unregister it; the next start registers a new one
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                if (countCourses == 0) {
                    signIn();
                } else {
                    fetchRemoteConfig();
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
            }
        };
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting the field to null keeps a second onStop from unregistering the same callback
        // again.
        if (networkCallback != null) {
            ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    /**
     * Makes sure a Firebase user exists, signing in anonymously if needed, before reading courses.
     * The three stored credential preferences are fetched again when any one of them is blank.
     */
    private void signIn() {

        if (mAuth.getCurrentUser() == null) {
            mAuth.signInAnonymously()
                    .addOnCompleteListener(activity, task -> {
                        if (task.isSuccessful()) {
                            addFromFireStore();
                            if (AppPreferences.getValue(context, "BUCKET_NAME").trim().isEmpty()
                                    || AppPreferences.getValue(context, "AWS_S_KEY").trim().isEmpty()
                                    || AppPreferences.getValue(context, "AWS_KEY").trim().isEmpty()) {
                                fetchAwsKey();
                            }
                        } else {
                            // Only a failed anonymous sign-in shows this error; when a user
                            // already exists, Firestore is queried directly.
                            makeSnackBarMessageError(context.getString(R.string.check_internet));
                        }
                    });
        } else {
            addFromFireStore();
            if (AppPreferences.getValue(context, "BUCKET_NAME").trim().isEmpty()
                    || AppPreferences.getValue(context, "AWS_S_KEY").trim().isEmpty()
                    || AppPreferences.getValue(context, "AWS_KEY").trim().isEmpty()) {
                fetchAwsKey();
            }
        }
    }

    private void makeSnackBarMessageError(String message) {
        Snackbar snackbar = Snackbar.make(mParentLayout, message, Snackbar.LENGTH_LONG);
        if (context != null) {
            snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.gnt_red));
            snackbar.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", view -> snackbar.dismiss());
    }


    /**
     * The collection name is courses_ followed by the stored language value, and each document in
     * it is turned into a Course.
     */
    private void addFromFireStore() {
        firestore.collection("courses_" + AppPreferences.getLanguageValue(context))
                .get()
                .addOnCompleteListener(task -> {
                    // A new list is built on every completion; a failed query shows an error and
                    // updateCourses is not called.
                    courseList = new ArrayList<>();
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            Course item = document.toObject(Course.class);
                            courseList.add(item);
                        }
                        updateCourses();

                    } else {
                        makeSnackBarMessageError(getString(R.string.ot_retrieved));
                    }
                });
    }

    /**
     * Chooses between a refetch and the cached list. A successful fetch takes the remote values; a
     * failed one reuses the stored values, which then match and lead to getCourses.
     */
    private void fetchRemoteConfig() {
        mFirebaseRemoteConfig.fetch(0)
                .addOnCompleteListener(activity, task -> {
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activate();
                        action = mFirebaseRemoteConfig.getString("COURSES");
                        awsAction = mFirebaseRemoteConfig.getString("AWS_KEY_UPDATE");
                    } else {
                        action = AppPreferences.getValue(context, "COURSES_DB_ACTION");
                        awsAction = AppPreferences.getValue(context, "AWS_KEY_UPDATE_APP_PREFS");
                    }

                    // Example: the stored value is 1 and the remote value is 2, so 2 is saved and
                    // the credentials are fetched again; the next pass finds the two values equal.
                    if (awsAction.equals(AppPreferences.getValue(context, "AWS_KEY_UPDATE_APP_PREFS")) == false) {
                        AppPreferences.saveString(context, "AWS_KEY_UPDATE_APP_PREFS", awsAction);
                        fetchAwsKey();
                    }

                    // A changed COURSES value is saved and triggers a full Firestore reload
                    // through signIn; an unchanged value shows the local courses.
                    if (action.equals(AppPreferences.getValue(context, "COURSES_DB_ACTION")) == false) {
                        AppPreferences.saveString(context, "COURSES_DB_ACTION", action);
                        signIn();
                    } else {
                        getCourses();
                    }
                });
    }


    /**
     * Copies the credential fields of each returned document into preferences. With several
     * documents the last one read wins, and a failed query leaves the stored values as they were.
     */
    private void fetchAwsKey() {
        firestore.collection("aws_cred")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            AppPreferences.saveString(context, "BUCKET_NAME", document.getString("aws_bucket"));
                            AppPreferences.saveString(context, "AWS_KEY", document.getString("aws_key"));
                            AppPreferences.saveString(context, "AWS_S_KEY", document.getString("aws_secret_key"));
                        }
                    }
                });
    }

    /**
     * Runs the database work off the main thread, then posts the current language's stored courses
     * to the UI thread.
     */
    private void updateCourses() {
        AsyncTask.execute(() -> {
            Activity activity = (Activity) context;
            courseListUpdate = internalDataBase.getInternalDao().getAllCourses();
            // First sync: nothing is stored yet, so the fetched courses are inserted unchanged.
            if (courseListUpdate.size() == 0) {
                internalDataBase.getInternalDao().insertCourses(courseList);
            } else {
                // Everything is deleted and then written back, so a stored course in the current
                // language that matches no fetched course is dropped.
                internalDataBase.getInternalDao().deleteAllCourses();
                // the stored courses of other languages are put back as they were
                List<Course> otherLanguages = new ArrayList<>();
                // Carry stored progress and status over to the freshly fetched courses
                for (int i = 0; i < courseListUpdate.size(); i++) {
                    // Matching relies on Course's equals, through indexOf.
                    int index = courseList.indexOf(courseListUpdate.get(i));
                    if (index != -1) {
                        String[] arrayFirebase = courseList.get(index).getCourseProgress().split(",");
                        String[] arrayRoom = courseListUpdate.get(i).getCourseProgress().split(",");
                        StringBuilder newProgress = new StringBuilder();
                        // When both have the same number of entries, the stored progress string is
                        // kept as it is.
                        if (arrayFirebase.length == arrayRoom.length) {
                            courseList.get(index).setCourseProgress(courseListUpdate.get(i).getCourseProgress());
                        } else {
                            // When the counts differ, stored entries overwrite the fetched ones up
                            // to the shorter length. Example: fetched 0,0,0,0 and stored 1,1 give
                            // 1,1,0,0; fetched 0,0 and stored 1,1,1 give 1,1.
                            System.arraycopy(arrayRoom, 0, arrayFirebase, 0, Math.min(arrayFirebase.length, arrayRoom.length));
                            for (String s : arrayFirebase) {
                                newProgress.append(s).append(",");
                            }
                            // Drops the trailing comma that the loop added.
                            newProgress = new StringBuilder(newProgress.substring(0, newProgress.length() - 1));
                            courseList.get(index).setCourseProgress(newProgress.toString());
                        }
                        // Status is taken from the stored course, so a course keeps its completion
                        // after a refetch.
                        courseList.get(index).setStatus(courseListUpdate.get(i).getStatus());
                    } else if (!language.equals(courseListUpdate.get(i).getLanguage())) {
                        otherLanguages.add(courseListUpdate.get(i));
                    }
                }
                internalDataBase.getInternalDao().insertCourses(courseList);
                internalDataBase.getInternalDao().insertCourses(otherLanguages);
            }
            // The saved count covers only the fetched courses; a non-zero count marks the cache as
            // filled for the next start.
            AppPreferences.saveInt(context, "COURSE_COUNT", courseList.size());
            // The grid is built from what the database now holds, not directly from courseList.
            List<Course> stored = internalDataBase.getInternalDao().getAllCoursesByLang(language);
            activity.runOnUiThread(() -> setCourseList(stored));
        });

    }

    /**
     * Loads only the current language's courses from the database, on a background thread.
     */
    private void getCourses() {
        AsyncTask.execute(() -> {
            Activity activity = (Activity) context;
            courses = internalDataBase.getInternalDao().getAllCoursesByLang(language);
            activity.runOnUiThread(() -> setCourseList(courses));
        });
    }

    /**
     * Filtering is handed to the adapter; before the first list is shown there is nothing to
     * filter.
     */
    @Override
    public void updateList(String query) {

        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
    }

    /**
     * When isHidden is false, the not-found image and text are shown; when it is true, both are
     * hidden. The image and text are set on every call.
     */
    @Override
    public void updateEmptyIcon(boolean isHidden) {
        empty_course.setImageResource(R.drawable.ic_sound_not_found);
        empty_courses_text.setText(R.string.no_courses_found);

        if (isHidden == false) {
            empty_course.setVisibility(View.VISIBLE);
            empty_courses_text.setVisibility(View.VISIBLE);
        } else {
            empty_course.setVisibility(View.GONE);
            empty_courses_text.setVisibility(View.GONE);
        }
    }
}
