/*
 * Declares what a player screen offers to other code: the application object, choosing a sound,
 * toggling playback, changing a volume and saving a list of additional sounds.
 */
package com.belmevik.healingsounds.activities;

import com.belmevik.healingsounds.MyApplication;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.model.AdditionalSound;

import java.util.List;

public interface IPlayerActivity {

    MyApplication getMyApplication();
    void onMediaSelected(SoundDescription val);
    void playPause();
    void changeVolume(int addSound2Volume);
    void saveMix(List<AdditionalSound> newMix);
}
