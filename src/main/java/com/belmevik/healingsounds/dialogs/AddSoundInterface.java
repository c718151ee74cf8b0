/*
 * Visibility callbacks that the add-sound dialog hands to its list adapter.
 */
package com.belmevik.healingsounds.dialogs;

public interface AddSoundInterface {

  void addSoundVisible();

  void hideMixButton();

  void showMixButton();

  void addSoundGone();

  void lineGone();

  void lineVisible();
}
