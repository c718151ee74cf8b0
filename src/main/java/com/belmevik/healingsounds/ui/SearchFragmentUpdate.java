package com.belmevik.healingsounds.ui;

/**
 *Interface to update SearchFragment list
 */

public interface SearchFragmentUpdate {
    /**
     * Puts the keyword into the host's search box and runs the search.
     */
    void updateList(String keyword);
    void updateEmptyIcons(int numberOfSounds);
    void updateKeywordsList();
}
