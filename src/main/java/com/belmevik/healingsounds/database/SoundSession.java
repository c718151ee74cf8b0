/*
 * Carries one sound's accumulated listening totals. RoomDBHandler.insertUpdateSoundSession creates
 * one with timesUSed 1 for a first play, or on a later play adds the new duration, adds one to
 * timesUSed and replaces lastSession before the DAO update. For example, duration 300 and
 * timesUSed 3 plus a 120 play become 420 and 4.
 */
package com.belmevik.healingsounds.database;

public class SoundSession {

    /**
     * The constructor never sets it, so a new instance holds 0 until setSession_id runs; its
     * accessors are package-private.
     */
    private long session_id;

    private String soundID;
    private long duration;
    private long lastSession;
    private int timesUSed;

    private String imageLink;

    public SoundSession(String soundID, long duration, long lastSession, int timesUSed, String imageLink) {
        this.soundID = soundID;
        this.duration = duration;
        this.lastSession = lastSession;
        this.timesUSed = timesUSed;
        this.imageLink = imageLink;
    }

    long getSession_id() {
        return session_id;
    }

    void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public String getSoundID() {
        return soundID;
    }

    public void setSoundID(String soundID) {
        this.soundID = soundID;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastSession() {
        return lastSession;
    }

    public void setLastSession(long lastSession) {
        this.lastSession = lastSession;
    }

    public int getTimesUSed() {
        return timesUSed;
    }

    public void setTimesUSed(int timesUSed) {
        this.timesUSed = timesUSed;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    @Override
    public int hashCode() {
        // The long product is cut to its low 32 bits, then the soundID hash is added, or 0 when
        // soundID is null; with session_id 2 the start is 62. Changing session_id or soundID
        // changes the hash, so avoid that while the object sits in a hash-based collection.
        int hash = (int) (31 * session_id);
        hash += (soundID != null ? soundID.hashCode() : 0);
        return hash;
    }
}
