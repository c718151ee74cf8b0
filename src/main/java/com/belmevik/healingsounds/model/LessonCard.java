package com.belmevik.healingsounds.model;

/**
 * One lesson of a course: its sound id, duration in seconds and the seconds already listened.
 */
public class LessonCard {

    private String id;
    private String name;
    /**
     * Kept as the text split from courseDurations, while progress is an int.
     */
    private String duration;
    private int progress;

    /**
     * name stays null until setName.
     */
    public LessonCard(String id, String duration, int progress) {
        this.id = id;
        this.duration = duration;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
