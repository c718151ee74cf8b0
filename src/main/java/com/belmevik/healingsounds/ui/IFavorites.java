/*
 * Callbacks for deleting a bookmarked sound by id or a saved mix.
 */
package com.belmevik.healingsounds.ui;

import com.belmevik.healingsounds.database.Mix;

public interface IFavorites {
    void removeFromFavorites(String soundId);
    void removeFromMixes(Mix mix);
}
