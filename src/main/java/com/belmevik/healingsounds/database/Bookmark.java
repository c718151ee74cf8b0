/*
 * Room entity for a bookmarked sound in the bookmarks table, holding only the sound id besides its
 * generated key.
 */
package com.belmevik.healingsounds.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "bookmarks")
public class Bookmark implements Serializable, Comparable<Bookmark> {

    @PrimaryKey(autoGenerate = true)
    private long bookmark_id;

    @ColumnInfo(name = "sound_id")
    private String soundID;

    public Bookmark(String soundID) {
        this.soundID = soundID;
    }

    public Bookmark(){
        // Left empty
    }

    public long getBookmark_id() {
        return bookmark_id;
    }

    public void setBookmark_id(long bookmark_id) {
        this.bookmark_id = bookmark_id;
    }

    public String getSoundID() {
        return soundID;
    }

    public void setSoundID(String soundID) {
        this.soundID = soundID;
    }

    /**
     * Combines both fields: id 2 and sound "a" (hash 97) give 62 + 97 = 159, and a null soundID
     * adds 0.
     */
    @Override
    public int hashCode(){
        int r = ((int) (bookmark_id * 31));
        return r + (soundID == null ? 0 : soundID.hashCode());
    }

    /**
     * Treats every pair of bookmarks as equal, so a stable sort keeps their order.
     */
    @Override
    public int compareTo(Bookmark bookmark) {
        return 0;
    }
}
