package com.belmevik.healingsounds.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel of the Home tab; the tab keeps no state in it yet.
 */
public class HomeViewModel extends ViewModel {
}
