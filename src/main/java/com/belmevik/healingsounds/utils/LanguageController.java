/*
 * Stores the chosen language code under the "LANGUAGE" preference and reads it back through
 * AppPreferences.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;

public class LanguageController {

    public static void setLang(Context context, String lang){
        AppPreferences.saveString(context, "LANGUAGE", lang);
    }

    public static String getLanguage(Context context){
        return AppPreferences.getLanguageValue(context);
    }

}
