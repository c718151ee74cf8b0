package com.belmevik.healingsounds.database;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.BinauralPlayerActivity;
import com.belmevik.healingsounds.activities.SoundPlayerActivity;
import com.belmevik.healingsounds.metadata.Constants;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.ref.WeakReference;

/**
 * Thin wrapper that runs each InternalDao call on a worker; the bookmark methods then post their
 * view changes to the activity's UI thread, so for them the context passed in must be an Activity
 * or they throw ClassCastException.
 */
public class RoomDBHandler {

    private Context context;
    private InternalDataBase internalDataBase;

    public RoomDBHandler(Context context) {
        this.context = context;
        internalDataBase = InternalDataBase.getInstance(context);
    }
    public InternalDataBase getInternalDataBase() {
        return internalDataBase;
    }

    public void countCourses() {
        // The DAO call and the preference write both run on the pool thread.
        AsyncTask.execute(() -> {
            // get current language
            String lang = AppPreferences.getLanguageValue(context);
            // count all courses
            int coursesCount = internalDataBase.getInternalDao().countCourses(lang);
            // save the value to sharedPreferences
            AppPreferences.saveInt(context, "COURSE_COUNT", coursesCount);
        });
    }
        public void saveMixToDb(Mix mix) {
        AsyncTask.execute(() -> {
            internalDataBase.getInternalDao().insert(mix);
        });
    }
    /**
     * Course progress and durations are comma-separated lists of integers, one entry per section,
     * and sectionIndex must be valid in both or the split indexing throws.
     */
    public void updateCourseProgress(Course course, final int sectionIndex, final int progress) {
        AsyncTask.execute(() -> {
            String finalProgress;
            // get durations
            int duration = Integer.parseInt(course.getCourseDurations().split(",")[sectionIndex]);
            // get progress and add progress
            String[] progressSplit = course.getCourseProgress().split(",");
            // get the updated value
            int newValue = Integer.parseInt(progressSplit[sectionIndex]) + progress;
            // Progress is capped at the section's duration, e.g. duration 300, stored 250,
            // progress 80 gives 300, not 330.
            if (newValue <= duration) { // if less than or equal duration
                progressSplit[sectionIndex] = String.valueOf(newValue);
            } else { // if greater than duration
                progressSplit[sectionIndex] = String.valueOf(duration);
            }

            StringBuilder newProgress = new StringBuilder();
            for (String valueProgr : progressSplit) {
                newProgress.append(valueProgr).append(",");
            }

            // Drops the trailing comma added by the loop above, so "100,300," becomes
            // "100,300".
            finalProgress = newProgress.substring(0, newProgress.length() - 1);
            // set progress to object too
            course.setCourseProgress(finalProgress);
            // update progress
            internalDataBase.getInternalDao().updateCourseProgress(course.getCourseID(), finalProgress);
            // set the status complete if finalProgress is equals durations
            if (course.getCourseDurations().equals(finalProgress)) {
                // set status to 2 - Completed
                internalDataBase.getInternalDao().updateCourseStatus(course.getCourseID(), Constants.COURSE_FINISHED);
            } else {
                // Status 1 is set only from 0 and only for positive progress, so a zero update
                // never marks a course as started.
                if (course.getStatus() == Constants.COURSE_NOT_STARTED && progress > 0) {
                    // set status to 1 - Started
                    internalDataBase.getInternalDao().updateCourseStatus(course.getCourseID(), Constants.COURSE_STARTED);
                }
            }
        });
    }
    public void updateCourseStatus(String courseID, int status) {
        AsyncTask.execute(() -> {
            internalDataBase.getInternalDao().updateCourseStatus(courseID, status);
        });
    }
    public void resetCourseProgressAndStart(String courseID, String offlineProgress, int status) {
        AsyncTask.execute(() -> {
            internalDataBase.getInternalDao().resetCourseProgress(courseID, offlineProgress, status);
        });
    }

    public void insertAlarm( Alarm alarm) {
        AsyncTask.execute(() -> {
            internalDataBase.getInternalDao().insert(alarm);
        });
    }

    // metodele pentru UserSession table
    public void setUserSession(SoundDescription soundDescription, long timestamp, long duration, String imageLink) {
        insertUserSession(soundDescription, timestamp, duration, imageLink);
    }
    private void insertUserSession(SoundDescription soundDescription, long timestamp, long duration, String imageLink) {
        AsyncTask.execute(() -> {
            UserSession userSession = new UserSession(
                    soundDescription.getSoundID(),
                    timestamp,
                    duration,
                    imageLink
            );
            internalDataBase.getInternalDao().insertSession(userSession);
        });
    }

    /**
     * Toggles on the cached flag on soundDescription, so checkBookmark should have run first or a
     * stored bookmark may be inserted again.
     */
    public void setBookmarkState(SoundDescription soundDescription, FloatingActionButton bookmarkButton) {
        if (soundDescription.getBookmark()) { // if is a bookmark already -> delete bookmark
            deleteBookmark(soundDescription, bookmarkButton);
        } else { // if is not bookmark -> add bookmark
            insertBookmark(soundDescription, bookmarkButton);
        }
    }
    private void insertBookmark(SoundDescription soundDescription, FloatingActionButton bookmarkButton ) {
        AsyncTask.execute(() -> {
            Bookmark bookmark = new Bookmark(soundDescription.getSoundID());
            internalDataBase.getInternalDao().insertBookmarks(bookmark);
            ((Activity) context).runOnUiThread(() -> {
                // The flag and the icon change only after the DAO call returns, keeping them in
                // step with what was written.
                soundDescription.setBookmark(true);
                bookmarkButton.setImageResource(R.drawable.ic_bookmark_filled);
            });
        });
    }
    private void deleteBookmark(SoundDescription soundDescription, FloatingActionButton bookmarkButton ) {
        AsyncTask.execute(() -> {
            internalDataBase.getInternalDao().deleteSoundId(soundDescription.getSoundID());
            ((Activity) context).runOnUiThread(() -> {
                soundDescription.setBookmark(false);
                bookmarkButton.setImageResource(R.drawable.ic_outline);
            });
        });
    }

    public void checkBookmark(SoundDescription soundDescription, FloatingActionButton bookmarkButton) {
        AsyncTask.execute(() -> {
            // A count of 0 means no bookmark row exists for this sound; any other count is
            // shown as bookmarked.
            int value = internalDataBase.getInternalDao().count(soundDescription.getSoundID());
            ((Activity) context).runOnUiThread(() -> {
                if (value == 0) { // if the sound is not added in bookmarks
                    soundDescription.setBookmark(false);
                    bookmarkButton.setImageResource(R.drawable.ic_outline);
                } else { // If the sound is in bookmarks
                    soundDescription.setBookmark(true);
                    bookmarkButton.setImageResource(R.drawable.ic_bookmark_filled);
                }
            });
        });
    }

    /**
     * A null soundSession means no row exists yet; otherwise totals are added to the existing
     * object before the DAO update is queued.
     */
    public void insertUpdateSoundSession(SoundSession soundSession, String soundID, long duration, long lastSession, String imageUri){
        boolean isOld;
        if (soundSession == null) { // if the sound was not saved in the db
            isOld = false;
        } else { // if the sound it is in the db
            // Duration adds up across sessions rather than replacing the stored value.
            soundSession.setDuration(soundSession.getDuration() + duration);
            soundSession.setTimesUSed(soundSession.getTimesUSed() + 1);
            soundSession.setLastSession(lastSession);
            isOld = true;
        }
        AsyncTask.execute(() -> {
            if (isOld) { // if the sound it is in the db
                internalDataBase.getInternalDao().updateSoundSession(soundSession);
            } else { // if the sound was not saved in the db
                // A new row starts with a use count of 1 and this session's duration as its
                // total.
                SoundSession newSoundSession = new SoundSession(
                        soundID,
                        duration,
                        lastSession,
                        1,
                        imageUri
                );
                internalDataBase.getInternalDao().insertSoundSession(newSoundSession);
            }
        });
    }
    public void getSoundSession(BinauralPlayerActivity activity, String soundID) {
        new RetrieveTaskBinaural(activity, soundID).execute();
    }
    /**
     * Reads the session off the UI thread and hands the result, possibly null, to the activity in
     * onPostExecute.
     */
    private static class RetrieveTaskBinaural extends AsyncTask<Void, Void, SoundSession> {
        private WeakReference<BinauralPlayerActivity> activityReference;
        private InternalDataBase internalDataBase;
        String soundID;

        RetrieveTaskBinaural(BinauralPlayerActivity context, String soundID) {
            // A weak reference lets the activity be collected while the query is still running.
            activityReference = new WeakReference<>(context);
            internalDataBase = InternalDataBase.getInstance(context);
            this.soundID = soundID;
        }
        @Override
        protected SoundSession doInBackground(Void... voids) { // Query -> get the sound session from db
            return internalDataBase.getInternalDao().getSoundSession(soundID);
        }
        @Override
        protected void onPostExecute(SoundSession soundSession) { // Update the activity, setting the sound session
            // get() returns null if the activity was already collected; then nothing is set.
            BinauralPlayerActivity activity = activityReference.get();
            if (activity != null) {
                activity.setSoundSession(soundSession);
            }
        }
    }

    public void getSoundSession(SoundPlayerActivity activity, String soundID) {
        new RetrieveTaskSound(activity, soundID).execute();
    }
    /**
     * Same flow as RetrieveTaskBinaural, but for SoundPlayerActivity.
     */
    private static class RetrieveTaskSound extends AsyncTask<Void, Void, SoundSession> {
        private WeakReference<SoundPlayerActivity> activityReference;
        private InternalDataBase internalDataBase;
        String soundID;

        RetrieveTaskSound(SoundPlayerActivity context, String soundID) {
            activityReference = new WeakReference<>(context);
            internalDataBase = InternalDataBase.getInstance(context);
            this.soundID = soundID;
        }
        @Override
        protected SoundSession doInBackground(Void... voids) { // Query -> get the sound session from db
            return internalDataBase.getInternalDao().getSoundSession(soundID);
        }
        @Override
        protected void onPostExecute(SoundSession soundSession) { // Update the activity, setting the sound session
            SoundPlayerActivity activity = activityReference.get();
            if (activity != null) {
                activity.setSoundSession(soundSession);
            }
        }
    }

}
