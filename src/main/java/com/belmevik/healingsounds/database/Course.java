/*
 * Serializable value type for one course row, keyed like the courses table by courseID together
 * with language. The lesson lists are kept as plain strings for callers to split.
 * setCourseProgress and setStatus replace the progress string and the status in place.
 */
package com.belmevik.healingsounds.database;

import java.io.Serializable;
import java.util.Objects;

/**
 * A course of lessons in one language. courseSounds, courseDurations and courseProgress are
 * comma separated lists with one entry per lesson; status tells all, enrolled or completed.
 */
public class Course implements Serializable {

    /**
     * Only language, courseProgress and status have setters; every other field is fixed once
     * built.
     */
    private String courseID;
    private String language;
    private String courseName;
    private String description;
    private String keywords;
    private String courseSounds;
    private String courseDurations;
    private String courseProgress;
    private boolean isPremium;
    private String courseImage;
    private int status;
    private String imageLink;

    public Course() {
    }

    /**
     * The argument order differs from the field order: courseImage comes before courseProgress,
     * and status before isPremium. Positional calls must follow this signature.
     */
    public Course(String courseID, String language, String courseName, String description, String keywords,
                  String courseSounds, String courseDurations, String courseImage, String courseProgress,
                  int status, boolean isPremium, String imageLink) {
        this.courseID = courseID;
        this.language = language;
        this.courseName = courseName;
        this.description = description;
        this.keywords = keywords;
        this.courseSounds = courseSounds;
        this.courseDurations = courseDurations;
        this.courseImage = courseImage;
        this.courseProgress = courseProgress;
        this.status = status;
        this.isPremium = isPremium;
        this.imageLink = imageLink;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDescription() {
        return description;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getCourseSounds() {
        return courseSounds;
    }

    public String getCourseDurations() {
        return courseDurations;
    }

    public String getCourseProgress() {
        return courseProgress;
    }

    public void setCourseProgress(String courseProgress) {
        this.courseProgress = courseProgress;
    }

    public boolean getIsPremium() {
        return isPremium;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImageLink() {
        return imageLink;
    }

    @Override
    public boolean equals(Object o) {
        // Two courses are equal when id and language match, whatever their progress or status. A
        // course in another language is therefore a separate entry, while a copy with new progress
        // still equals the one already held in a set.
        if (this == o) return true;
        if (!(o instanceof Course)) return false;
        Course course = (Course) o;
        return Objects.equals(courseID, course.courseID) && Objects.equals(language, course.language);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps hash-based collections consistent with
        // it.
        return Objects.hash(courseID, language);
    }
}
