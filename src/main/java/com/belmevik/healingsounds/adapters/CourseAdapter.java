/*
 * Shows courses as cards in a RecyclerView and narrows them with a text search. Binding fills each
 * card from a Course, loads its picture from a presigned link through Glide, and wires a click
 * that opens either the subscription screen or the lessons screen. The search always starts from a
 * copy of the list taken in the constructor. It writes the matches back into the list the caller
 * passed in, so the adapter and its caller share that list. After each search the fragment
 * callback is told whether any course matched.
 */
package com.belmevik.healingsounds.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.LessonsActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.database.Course;
import com.belmevik.healingsounds.misc.GlideNoTokenUrl;
import com.belmevik.healingsounds.ui.coursefragments.CourseFragmentUpdate;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.GeneratePresignedURL;
import com.belmevik.healingsounds.utils.Utils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CardViewHolder> implements Filterable {

    private Context context;
    /**
     * This is the caller's own list, not a copy; publishResults clears and refills it, so every
     * search result also shows up in the caller's list.
     */
    private List<Course> courseList;
    /**
     * Every search starts from this unfiltered copy, so clearing courseList never loses courses.
     * It is copied only once, in the constructor, so courses added to the caller's list later are
     * never searched.
     */
    private List<Course> courseListFull;
    CourseFragmentUpdate courseFragmentUpdate;

    public CourseAdapter(Context context, List<Course> courseList, CourseFragmentUpdate courseFragmentUpdate) {
        this.context = context;
        this.courseList = courseList;
        this.courseFragmentUpdate = courseFragmentUpdate;
        this.courseListFull = new ArrayList<>(courseList);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView courseName, keywords, duration;
        ImageView course_card_image2, premium_icon;
        RelativeLayout course_card_layout;

        CardViewHolder(View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.course_name);
            keywords = itemView.findViewById(R.id.course_keywords);
            duration = itemView.findViewById(R.id.course_duration);
            course_card_image2 = itemView.findViewById(R.id.course_card_image2);
            course_card_layout = itemView.findViewById(R.id.course_card_layout);
            premium_icon = itemView.findViewById(R.id.course_premium_icon);
        }
    }


    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_card, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {

        GeneratePresignedURL generatePresignedURL;
        Course course = courseList.get(position);
        // Each comma-separated entry counts as one session; an empty string still splits into one
        // element and so reads as one session.
        String[] durations = course.getCourseDurations().split(",");

        holder.courseName.setText(course.getCourseName());
        // Worked example: "a,b,c,d" becomes "a, b, c, d" and splits into "a", " b", " c", " d";
        // each tag after the first keeps its leading space, which is why joining the first three
        // with an empty separator gives "a b c".
        String keywordsString = course.getKeywords().replace(",", ", ");
        String[] keywordsTags = keywordsString.split(",");

        // Only the first three keywords are shown, or all of them when there are fewer.
        holder.keywords.setText(String.join("", Arrays.copyOf(keywordsTags, Math.min(3, keywordsTags.length))));

        if (course.getIsPremium() && !AppPreferences.getBoolean(context, "PREMIUM")){
            holder.premium_icon.setVisibility(View.VISIBLE);
        } else {
            holder.premium_icon.setVisibility(View.GONE);
        }

        holder.duration.setText(durations.length + " " + context.getString(R.string.sessions));

        generatePresignedURL = new GeneratePresignedURL(course.getImageLink(), context);

        try {
            // Both parsing steps can fail; a malformed link throws MalformedURLException, which is
            // an IOException, so it is caught below together with failures of the presigned link.
            Uri uri = Uri.parse(generatePresignedURL.getPreSignedURL());
            URL url = new URL(uri.toString());
            GlideNoTokenUrl glideUrl = new GlideNoTokenUrl(url);


            // The image is decoded at 160 by 80 dp converted to pixels and centre-cropped, and the
            // RESOURCE strategy keeps that resized, cropped image in the disk cache rather than
            // the original download.
            Glide.with(context)
                    .load(glideUrl)
                    .override(Utils.convertDipToPixels(160, context), Utils.convertDipToPixels(80, context))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.course_card_image2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.course_card_layout.setOnClickListener(view ->  {
            Intent intent;
            // The premium check is repeated at click time instead of reusing the bind-time result,
            // so a user who subscribed after the card was bound goes straight to the lessons.
            if (course.getIsPremium() && !AppPreferences.getBoolean(context, "PREMIUM")) {
                intent = new Intent(context, SubscriptionActivity.class);

            } else {
                intent = new Intent(context, LessonsActivity.class);
                // The chosen course id is handed over through preferences, not as an intent extra,
                // and is written before startActivity runs.
                AppPreferences.saveString(context, "COURSE_ID", course.getCourseID());
            }

            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    @Override
    public Filter getFilter() {
        return courseFilter;
    }

    private Filter courseFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Course> filteredCourseList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredCourseList.addAll(courseListFull);
            } else {
                // A query of only spaces trims to an empty string, which every string contains, so
                // it matches all courses just like an empty query.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (Course item : courseListFull) {
                    if (item.getKeywords().toLowerCase().contains(filterPattern) ||
                            item.getCourseName().toLowerCase().contains(filterPattern)) {
                        filteredCourseList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredCourseList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the main thread; the list is changed in place and the whole view is
            // redrawn, because no finer change notifications are computed.
            courseList.clear();
            courseList.addAll((List) results.values);
            notifyDataSetChanged();
            // The callback gets false when nothing matched and true otherwise.
            if (courseList.size() == 0) {
                courseFragmentUpdate.updateEmptyIcon(false);
            } else {
                courseFragmentUpdate.updateEmptyIcon(true);
            }
        }
    };

}
