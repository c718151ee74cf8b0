/*
 * Shows the finished courses of the current language in a two-column grid, read from the local
 * database that AllCoursesFragment fills. onStart looks up the views and calls getCourses, which
 * queries the database off the main thread and hands the result to setCourseList on the UI thread.
 * An empty result shows the completed-courses placeholder image and text instead.
 */
package com.belmevik.healingsounds.ui.coursefragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.adapters.CourseAdapter;
import com.belmevik.healingsounds.database.Course;
import com.belmevik.healingsounds.database.InternalDataBase;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.utils.LanguageController;
import com.belmevik.healingsounds.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CourseEndedFragment extends Fragment implements CourseFragmentUpdate {
    private CourseAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    private InternalDataBase internalDataBase;
    private ImageView emptyImage;
    private TextView emptyText;
    private String language;
    private List<Course> courses = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_session_layout, container, false);
    }

    /**
     * Reloads on every start, so a course finished on another screen appears when this one comes
     * back.
     */
    @Override
    public void onStart() {
        super.onStart();
        context = getContext();
        Utils.setLanguage(context);
        language = LanguageController.getLanguage(context);
        internalDataBase = InternalDataBase.getInstance(context);
        recyclerView = getView().findViewById(R.id.sessions_recycle);
        emptyImage = getView().findViewById(R.id.empty_course);
        emptyText = getView().findViewById(R.id.empty_courses_text);
        getCourses();
    }

    /**
     * The placeholder is handled here rather than through updateEmptyIcon, which does nothing in
     * this class.
     */
    private void setCourseList(List<Course> courseList) {

        if (courseList.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_completed_courses);
            emptyImage.setImageResource(R.drawable.ic_completed_courses);
        } else {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter replaces the previous one on each load, dropping any earlier filter.
        adapter = new CourseAdapter(context, courseList, CourseEndedFragment.this);
        recyclerView.setAdapter(adapter);
    }

    private void getCourses() {
        AsyncTask.execute(() -> {
            Activity activity = (Activity) context;
            // Returns only courses in the current language whose status equals
            // Constants.COURSE_FINISHED.
            courses = internalDataBase.getInternalDao().getCoursesByLangAndStatus(language, Constants.COURSE_FINISHED);
            activity.runOnUiThread(() -> {
                setCourseList(courses);
            });
        });
    }

    /**
     * Search queries go to the adapter's filter; nothing happens before the first load.
     */
    @Override
    public void updateList(String query) {
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }
    }

    @Override
    public void updateEmptyIcon(boolean isHidden) {
        //Do nothing. fun for Use with another fragment
    }
}
