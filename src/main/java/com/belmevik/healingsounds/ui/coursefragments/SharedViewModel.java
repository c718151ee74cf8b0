package com.belmevik.healingsounds.ui.coursefragments;

import android.content.ClipData;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the Courses tab and its pages: a page selects an item when its courses change, and
 * the tab reloads its keyword chips.
 */
public class SharedViewModel extends ViewModel {

    /**
     * Observed by the Courses tab to reload its keyword chips.
     */
    private final MutableLiveData<ClipData.Item> selected = new MutableLiveData<>();

    /**
     * Must run on the main thread, as setValue requires. Observers get the item even when it
     * equals the last one.
     */
    public void select(ClipData.Item item) {
        selected.setValue(item);
    }

    public LiveData<ClipData.Item> getSelected() {
        return selected;
    }
}
