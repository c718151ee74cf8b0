/*
 * Builds a context whose resources use the stored app language, lower-cased into a Locale that
 * also becomes the process-wide default.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app language stored under "LANGUAGE" to a context.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        Locale locale = new Locale(LanguageController.getLanguage(context).toLowerCase());
        Locale.setDefault(locale);
        // The configuration is copied, so the original context's configuration is left unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
