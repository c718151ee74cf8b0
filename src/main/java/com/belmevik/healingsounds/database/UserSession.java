/*
 * Plain holder of one session record; every field but the id and the sound is fixed at
 * construction.
 */
package com.belmevik.healingsounds.database;

/**
 * One listening session: the sound, when it started and how long it lasted.
 */
public class UserSession {

    private long session_id;

    private String soundID;
    private long timestamp;
    private long duration;
    private String imageLink;

    public UserSession(String soundID, long timestamp, long duration, String imageLink) {
        this.soundID = soundID;
        this.timestamp = timestamp;
        this.duration = duration;
        this.imageLink = imageLink;
    }

    /**
     * The id accessors are package-private, so only classes in this package read or set it.
     */
    long getSession_id() {
        return session_id;
    }

    void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public String getSoundID() {
        return soundID;
    }

    /**
     * The only public setter, which lets the sound id be replaced after the record is built.
     */
    public void setSoundID(String soundID) {
        this.soundID = soundID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public String getImageLink() {
        return imageLink;
    }
}
