/*
 * Static helpers that read and write typed values in one private SharedPreferences file named
 * PREFS_NAME. Every call opens that file and writes through an editor. saveLong and saveBoolean
 * finish with apply; the other writers use commit. Getters fall back to defaults that differ by
 * method: a single space for strings, and 0, 1 or a drawable id for ints. The class also stores
 * one SoundDescription under fixed keys and rebuilds it, and derives a default language code from
 * the device locale.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.database.SoundDescription;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class AppPreferences {

    public static final String PREFS_NAME = "APP_PREFS";

    //save a string value
    public static void saveString(Context context, String key, String value) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public static void saveLong(Context context, String key, long value) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    //get string value
    public static String getValue(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields a single space, not an empty string or null, so callers testing for
        // "" will not detect absence.
        return prefs.getString(key, " ");
    }

    public static String getLanguageValue(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String lang = Locale.getDefault().getLanguage();

        // Only the listed locale codes are kept, upper-cased; any other falls back to "EN". For
        // example, "de" becomes "DE" and "ja" becomes "EN".
        if (!lang.equals("fr") && !lang.equals("ru") && !lang.equals("de") && !lang.equals("es") &&
                !lang.equals("pt") && !lang.equals("it") && !lang.equals("in")) {
            lang = "EN";
        } else {
            lang = lang.toUpperCase();
        }

        // A stored "LANGUAGE" value, when present, always wins over the locale-derived default.
        return prefs.getString("LANGUAGE", lang);
    }

    public static long getValueLong(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    static void saveArrayListToHashSet(Context context, String key, ArrayList<String> list) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Building a HashSet drops duplicates and order, so the list [b, a, b] is stored as {a,
        // b}.
        Set<String> stringSet = new HashSet<>(list);
        editor.putStringSet(key, stringSet);
        editor.commit();
    }

    public static ArrayList<String> getArrayListFromHashSet(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key returns an empty list rather than null.
        Set<String> treeSet = prefs.getStringSet(key, null);
        if (treeSet == null) {
            return new ArrayList<>();
        }

        // The stored set is copied into a TreeSet rather than used directly, which also sorts it,
        // so the stored set {b, a} comes back as [a, b].
        treeSet = new TreeSet<>(treeSet);
        return new ArrayList<>(treeSet);
    }

    // save an int value
    public void save(Context context, String key, int value) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static Integer getIntValue(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key returns the card_meditation drawable resource id, not 0.
        return prefs.getInt(key, R.drawable.card_meditation);
    }

    public static Integer getIntValueZero(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static Integer getInt(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default here is 1, unlike getIntValueZero, which defaults to 0 for the same missing
        // key.
        return prefs.getInt(key, 1);
    }

    public static void saveInt(Context context, String key, int data) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, data);
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean data) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static void saveSound(Context context, SoundDescription soundDescription) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Each field goes under a fixed key, so a later saveSound overwrites the earlier one and
        // only one sound is kept; all fields are written in one commit.
        editor.putString("SOUNDID", soundDescription.getSoundID());
        editor.putString("CATEGORY", soundDescription.getCategory());
        editor.putString("SUBCATEGORY", soundDescription.getSubCategory());
        editor.putString("SOUNDNAME", soundDescription.getSoundName());
        editor.putString("KEYWORDS", soundDescription.getKeywords());
        editor.putString("DESCRIPTION", soundDescription.getDescription());
        editor.putBoolean("PREMIUM_SOUND", soundDescription.getIsPremium());
        // The key "LANGUAGE_SOUND" is separate from "LANGUAGE", so saving a sound leaves the value
        // read by getLanguageValue unchanged.
        editor.putString("LANGUAGE_SOUND", soundDescription.getLanguage());
        editor.putString("IMAGE_LINK", soundDescription.getImageLink());
        editor.putString("SOUND_LINK", soundDescription.getSoundLink());
        editor.putBoolean("REPEAT", soundDescription.getIsRepeatable());
        editor.commit();
    }

    public static SoundDescription getSound(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Before any saveSound, the strings come back empty, premium is false and repeatable is
        // true.
        String soundId = prefs.getString("SOUNDID", "");
        String category = prefs.getString("CATEGORY", "");
        String subCategory = prefs.getString("SUBCATEGORY", "");
        String soundName = prefs.getString("SOUNDNAME", "");
        String keywords = prefs.getString("KEYWORDS", "");
        String description = prefs.getString("DESCRIPTION", "");
        boolean isPremium = prefs.getBoolean("PREMIUM_SOUND", false);
        String soundLanguage = prefs.getString("LANGUAGE_SOUND", "");
        String imageLink = prefs.getString("IMAGE_LINK", "");
        String soundLink = prefs.getString("SOUND_LINK", "");
        boolean isRepeatable = prefs.getBoolean("REPEAT", true);

        // The argument order (language and links before the two booleans) differs from the order
        // of the puts and must match the SoundDescription constructor.
        return new SoundDescription(soundId, category, subCategory, soundName, keywords, description,
                soundLanguage, imageLink, soundLink, isPremium, isRepeatable);
    }
}
