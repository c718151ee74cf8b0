/*
 * Shows the courses with the started status for the current language in a two-column grid, or an
 * empty-state image and message when there are none. Each time the fragment starts, it reads the
 * context and language, binds its views, and calls getCourses. That method queries the database on
 * a background thread and posts the list back to the UI thread, where setCourseList builds a fresh
 * adapter. Search text from updateList goes to that adapter's filter once one exists.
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

public class CourseStartedFragment extends Fragment implements CourseFragmentUpdate {

    private RecyclerView recyclerView;

    private ImageView emptyImage;

    private TextView emptyText;

    private List<Course> courses = new ArrayList<>();

    private Context context;

    private InternalDataBase internalDataBase;

    private CourseAdapter adapter;

    private String language;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_session_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // These are read on every onStart rather than once, so each return to the fragment reloads
        // with the values current at that moment.
        context = getContext();
        Utils.setLanguage(context);
        language = LanguageController.getLanguage(context);

        internalDataBase = InternalDataBase.getInstance(context);

        // getView() is non-null here because onCreateView always returns the inflated layout.
        recyclerView = getView().findViewById(R.id.sessions_recycle);
        emptyImage = getView().findViewById(R.id.empty_course);
        emptyText = getView().findViewById(R.id.empty_courses_text);

        getCourses();
    }

    private void setCourseList(List<Course> courses){

        // An empty result shows the placeholder image and text, and the grid gets an adapter with
        // no items.
        if(courses.size() == 0){
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_enrolled_courses);
            emptyImage.setImageResource(R.drawable.ic_enrolled_courses);
        }else {
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        }

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // A new adapter is created on every load and replaces the previous one; updateList filters
        // whichever adapter is current.
        adapter = new CourseAdapter(
                context,
                courses,
                this);

        recyclerView.setAdapter(adapter);
    }

    private void getCourses() {
        // The DAO query runs off the main thread, and the result is handed to runOnUiThread
        // because views may only be changed on the main thread.
        AsyncTask.execute(() -> {
            courses = internalDataBase.getInternalDao().getCoursesByLangAndStatus(language, Constants.COURSE_STARTED);
            ((Activity) context).runOnUiThread(() -> setCourseList(courses));
        });
    }

    @Override
    public void updateList(String query) {
        // Until the first load finishes, adapter is null and any query passed in is dropped.
        if(adapter != null)
            adapter.getFilter().filter(query);
    }

    @Override
    public void updateEmptyIcon(boolean isHidden) {

    }
}
