/*
 * Pairs an icon resource and a sound key with a looping player built from
 * SoundsCollection.soundsList. The player field starts out null, so setPlayer must run before
 * getLoopMediaPlayer is used. The other members only store and return values.
 */
package com.belmevik.healingsounds.model;

import android.content.Context;

import com.belmevik.healingsounds.players.LoopMediaPlayer;
import com.belmevik.healingsounds.players.SoundsCollection;

public class AdditionalSound {

    private int icon;

    private String soundID;

    /**
     * setPlayer Must be called before usage
     **/
    LoopMediaPlayer loopMediaPlayer;

    /**
     * Stays a single space, never null, when the two-argument constructor is used.
     */
    private String contentDescription = " ";

    public AdditionalSound(int icon, String soundID) {
        this.icon = icon;
        this.soundID = soundID;
    }

    public AdditionalSound(int icon, String soundID, String contentDescription) {
        this.icon = icon;
        this.soundID = soundID;
        this.contentDescription = contentDescription;
    }

    // Must be called before usage
    public void setPlayer(Context context) {
        // Looks up soundID in SoundsCollection.soundsList. Each call builds a new LoopMediaPlayer
        // and drops the reference to any earlier one.
        loopMediaPlayer = new LoopMediaPlayer(
                context,
                SoundsCollection.soundsList.get(soundID));
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSoundID() {
        return soundID;
    }

    /**
     * Changing the key does not rebuild the player; call setPlayer again to hear the new sound.
     */
    public void setSoundID(String soundID) {
        this.soundID = soundID;
    }

    public LoopMediaPlayer getLoopMediaPlayer() {
        return loopMediaPlayer;
    }

    public void setLoopMediaPlayer(LoopMediaPlayer loopMediaPlayer) {
        this.loopMediaPlayer = loopMediaPlayer;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }
}
