/*
 * Plain pair tying a note's text to a sound by its ID, with no checks on either value.
 */
package com.belmevik.healingsounds.database;

public class SoundNote {
    String soundID;
    String note;

    public SoundNote(String soundID, String note) {
        this.soundID = soundID;
        this.note = note;
    }

    public String getSoundID() {
        return soundID;
    }

    public void setSoundID(String soundID) {
        this.soundID = soundID;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
