/*
 * Callbacks from the duration picker: set the timer in seconds, or stop animation.
 */
package com.belmevik.healingsounds.dialogs;

public interface IDuration {

  void updateTimer(int seconds);

  void stopAnimation();
}
