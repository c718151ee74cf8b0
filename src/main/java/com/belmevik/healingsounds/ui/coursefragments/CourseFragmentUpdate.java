/*
 * Lets a course list screen filter by a query and toggle its empty view.
 */
package com.belmevik.healingsounds.ui.coursefragments;

public interface CourseFragmentUpdate {

    void updateList(String query);
    void updateEmptyIcon(boolean isHidden);
}
