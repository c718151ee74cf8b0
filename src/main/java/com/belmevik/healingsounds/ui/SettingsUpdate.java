/*
 * Actions a settings screen carries out when one of its rows is chosen.
 */
package com.belmevik.healingsounds.ui;

public interface SettingsUpdate {
    void showLanguageDialog();

    void showClearDialog();

    void signInSignOut();

    void updateLanguage();

    void updateMobilePrefs(boolean updatePrefs);

    void subscriptionsScreen();

    void breathScreen();
}
