/*
 * Static, application-wide lookup tables that tie category and subcategory indices to display
 * names, and tie sound and breathing ids to drawable resource ids. Every table except categoriesDB
 * is filled once, when the class loads. categoriesDB stays empty until updateCategoriesDB is
 * called with a Context. The tables line up by index: category c picks a name in categoriesDB and
 * subCategoriesDB, and a row of card images in cardImagesList. Sound ids are looked up in
 * soundToImage and, for a further picture, in additionalSoundToImage. Every field is a public,
 * mutable static, so any change made at runtime is seen by all callers.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;

import com.belmevik.healingsounds.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Java runs the field initializers and static blocks in the order they appear. Each static block
 * must therefore stay below the map it fills. Moved above it, the block would refer to the field
 * before its declaration and fail to compile, or the later initializer would replace the map it
 * had filled.
 */
public class CollectionsArrays {

    /**
     * Category index to localized name, for keys 0 to 4. It is empty until updateCategoriesDB
     * runs, and get returns null for any key missing at that point.
     */
    public static Map<Integer, String> categoriesDB = new HashMap<Integer, String>();

    /**
     * Reads each name through context.getString, so the text follows the locale of the Context
     * passed in. Calling it again with a new Context puts fresh strings under the same five keys,
     * which replaces the old ones without adding entries.
     */
    public static void updateCategoriesDB(Context context) {
        categoriesDB.put(0, context.getString(R.string.binaural));
        categoriesDB.put(1, context.getString(R.string.solfeggio));
        categoriesDB.put(2, context.getString(R.string.instrumental));
        categoriesDB.put(3, context.getString(R.string.noise));
        categoriesDB.put(4, context.getString(R.string.meditation));
    }

    /**
     * Subcategory names per category index, for keys 0 to 3 only. Category 4 exists in
     * categoriesDB and cardImagesList but has no entry here, so get(4) returns null. Array lengths
     * are 5, 4, 5 and 4, and they match the row lengths of cardImagesList for the same index.
     */
    public static Map<Integer, String[]> subCategoriesDB = new HashMap<Integer, String[]>();

    static {
        // Position inside each array is the subcategory index. For example, category 1, index 2 is
        // "cosmic octave", and cardImagesList.get(1)[2] is R.drawable.ic_planet.
        subCategoriesDB.put(0, new String[]{"Gamma brain waves",
                "Beta brain waves",
                "Alpha brain waves",
                "Theta brain waves",
                "Delta brain waves"});
        subCategoriesDB.put(1, new String[]{"chakras", "healing", "cosmic octave", "angelic scale"});
        subCategoriesDB.put(2, new String[]{"Singing Bowls", "Melodic Drum", "Classic Bells", "Kalimba", "Melodic Bells"});
        subCategoriesDB.put(3, new String[]{"Colored Noise", "Nature Sounds", "Wildlife Sounds", "Urban Sounds"});

    }

    /**
     * Same subcategory lists keyed by a string made of the category index, an underscore and a
     * language suffix. Only "_EN" keys for categories 0 to 3 exist, so any other suffix, or
     * "4_EN", returns null. The arrays differ from subCategoriesDB only in capitalization, and
     * they keep the same order and lengths.
     */
    public static Map<String, String[]> subCategoriesLang = new HashMap<String, String[]>();

    static {
        subCategoriesLang.put("0_EN", new String[]{"Gamma Brain Waves",
                "Beta Brain Waves",
                "Alpha Brain Waves",
                "Theta Brain Waves",
                "Delta Brain Waves"});
        subCategoriesLang.put("1_EN", new String[]{"Chakras", "Healing", "Cosmic Octave", "Angelic Scale"});
        subCategoriesLang.put("2_EN", new String[]{"Singing Bowls", "Melodic Drum", "Classic Bells", "Kalimba", "Melodic Bells"});
        subCategoriesLang.put("3_EN", new String[]{"Colored Noise", "Nature Sounds", "Wildlife Sounds", "Urban Sounds"});

    }

    /**
     * Row c holds the card images for category c, and the position inside a row is the subcategory
     * index. Rows 0 to 3 have as many entries as the matching subCategoriesDB array. Row 4 has
     * five entries but no names exist for it. The outer list is an ArrayList copied from
     * Arrays.asList, so rows can be added or removed, while each row is a fixed-length Integer
     * array.
     */
    public static ArrayList<Integer[]> cardImagesList = new ArrayList<>(Arrays.asList(
            new Integer[]{R.drawable.ic_gamma, R.drawable.ic_betha, R.drawable.ic_alpha, R.drawable.ic_tetha, R.drawable.ic_delta},
            new Integer[]{R.drawable.ic_chakras_cat_bg, R.drawable.ic_healing_cat_bg, R.drawable.ic_planet, R.drawable.ic_angel},
            new Integer[]{R.drawable.ic_bowl_instrumental, R.drawable.ic_drum_instrumental, R.drawable.ic_bell_instrumental, R.drawable.ic_kalimba_instrumental, R.drawable.ic_chimes_instrumental},
            new Integer[]{R.drawable.ic_colour_noise, R.drawable.ic_flora, R.drawable.ic_fauna, R.drawable.ic_urban},
            new Integer[]{R.drawable.card_meditation, R.drawable.ic_card_meditation, R.drawable.card_meditation, R.drawable.card_meditation, R.drawable.card_meditation}
    ));

    /**
     * Seven chakra images in the same order as soundToImage keys "s_1" to "s_7", so chakras[i]
     * equals soundToImage.get("s_" + (i + 1)).
     */
    public static Integer[] chakras = new Integer[]{R.drawable.ic_chakra_396, R.drawable.ic_chakra_417, R.drawable.ic_chakra_528, R.drawable.ic_chakra_639, R.drawable.ic_chakra_741, R.drawable.ic_chakra_852, R.drawable.ic_chakra_963};
    /**
     * Thirteen planet images, with ic_earth as the last three entries. The order matches
     * soundToImage keys "s_24" to "s_36", so planets[i] equals soundToImage.get("s_" + (24 + i));
     * for example, planets[4] and "s_28" are both ic_mars.
     */
    public static Integer[] planets = new Integer[]{R.drawable.ic_moon, R.drawable.ic_sun, R.drawable.ic_mercury, R.drawable.ic_venus, R.drawable.ic_mars, R.drawable.ic_jupiter, R.drawable.ic_saturn, R.drawable.ic_uranis, R.drawable.ic_neptune, R.drawable.ic_pluto, R.drawable.ic_earth, R.drawable.ic_earth, R.drawable.ic_earth};
    /**
     * Four colour images, whose order matches soundToImage keys "n_24", "n_25", "n_32" and "n_33".
     */
    public static Integer[] colors = new Integer[]{R.drawable.ic_colour_white, R.drawable.ic_colour_pink, R.drawable.ic_colour_brown, R.drawable.ic_colour_blue};

    /**
     * Sound id to main image. An id is a group prefix ("s_", "b_", "n_" or "i_") and a number with
     * no leading zero, so "s_01" is not found. Many ids share one drawable. An id missing from
     * this map, such as "i_45", makes get return null.
     */
    public static Map<String, Integer> soundToImage = new HashMap<String, Integer>();

    static {

        // The "s_" group: ids 1 to 7 use one chakra image each, 8 to 23 share ic_healing_cat_bg,
        // 24 to 36 follow the planets array, and 37 to 44 share ic_angel.
        soundToImage.put("s_1", R.drawable.ic_chakra_396);
        soundToImage.put("s_2", R.drawable.ic_chakra_417);
        soundToImage.put("s_3", R.drawable.ic_chakra_528);
        soundToImage.put("s_4", R.drawable.ic_chakra_639);
        soundToImage.put("s_5", R.drawable.ic_chakra_741);
        soundToImage.put("s_6", R.drawable.ic_chakra_852);
        soundToImage.put("s_7", R.drawable.ic_chakra_963);
        soundToImage.put("s_8", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_9", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_10", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_11", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_12", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_13", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_14", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_15", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_16", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_17", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_18", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_19", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_20", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_21", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_22", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_23", R.drawable.ic_healing_cat_bg);
        soundToImage.put("s_24", R.drawable.ic_moon);
        soundToImage.put("s_25", R.drawable.ic_sun);
        soundToImage.put("s_26", R.drawable.ic_mercury);
        soundToImage.put("s_27", R.drawable.ic_venus);
        soundToImage.put("s_28", R.drawable.ic_mars);
        soundToImage.put("s_29", R.drawable.ic_jupiter);
        soundToImage.put("s_30", R.drawable.ic_saturn);
        soundToImage.put("s_31", R.drawable.ic_uranis);
        soundToImage.put("s_32", R.drawable.ic_neptune);
        soundToImage.put("s_33", R.drawable.ic_pluto);
        soundToImage.put("s_34", R.drawable.ic_earth);
        soundToImage.put("s_35", R.drawable.ic_earth);
        soundToImage.put("s_36", R.drawable.ic_earth);
        soundToImage.put("s_37", R.drawable.ic_angel);
        soundToImage.put("s_38", R.drawable.ic_angel);
        soundToImage.put("s_39", R.drawable.ic_angel);
        soundToImage.put("s_40", R.drawable.ic_angel);
        soundToImage.put("s_41", R.drawable.ic_angel);
        soundToImage.put("s_42", R.drawable.ic_angel);
        soundToImage.put("s_43", R.drawable.ic_angel);
        soundToImage.put("s_44", R.drawable.ic_angel);

        // The "b_" group maps ids 1 to 60 onto the five drawables of cardImagesList row 0. Runs of
        // consecutive ids share an image; for example, "b_31" to "b_40" all map to ic_delta.
        soundToImage.put("b_1", R.drawable.ic_tetha);
        soundToImage.put("b_2", R.drawable.ic_tetha);
        soundToImage.put("b_3", R.drawable.ic_tetha);
        soundToImage.put("b_4", R.drawable.ic_alpha);
        soundToImage.put("b_5", R.drawable.ic_alpha);
        soundToImage.put("b_6", R.drawable.ic_alpha);
        soundToImage.put("b_7", R.drawable.ic_alpha);
        soundToImage.put("b_8", R.drawable.ic_alpha);
        soundToImage.put("b_9", R.drawable.ic_alpha);
        soundToImage.put("b_10", R.drawable.ic_alpha);
        soundToImage.put("b_11", R.drawable.ic_alpha);
        soundToImage.put("b_12", R.drawable.ic_alpha);
        soundToImage.put("b_13", R.drawable.ic_alpha);
        soundToImage.put("b_14", R.drawable.ic_alpha);
        soundToImage.put("b_15", R.drawable.ic_alpha);
        soundToImage.put("b_16", R.drawable.ic_alpha);
        soundToImage.put("b_17", R.drawable.ic_tetha);
        soundToImage.put("b_18", R.drawable.ic_tetha);
        soundToImage.put("b_19", R.drawable.ic_tetha);
        soundToImage.put("b_20", R.drawable.ic_tetha);
        soundToImage.put("b_21", R.drawable.ic_tetha);
        soundToImage.put("b_22", R.drawable.ic_tetha);
        soundToImage.put("b_23", R.drawable.ic_tetha);
        soundToImage.put("b_24", R.drawable.ic_tetha);
        soundToImage.put("b_25", R.drawable.ic_tetha);
        soundToImage.put("b_26", R.drawable.ic_tetha);
        soundToImage.put("b_27", R.drawable.ic_tetha);
        soundToImage.put("b_28", R.drawable.ic_tetha);
        soundToImage.put("b_29", R.drawable.ic_tetha);
        soundToImage.put("b_30", R.drawable.ic_tetha);
        soundToImage.put("b_31", R.drawable.ic_delta);
        soundToImage.put("b_32", R.drawable.ic_delta);
        soundToImage.put("b_33", R.drawable.ic_delta);
        soundToImage.put("b_34", R.drawable.ic_delta);
        soundToImage.put("b_35", R.drawable.ic_delta);
        soundToImage.put("b_36", R.drawable.ic_delta);
        soundToImage.put("b_37", R.drawable.ic_delta);
        soundToImage.put("b_38", R.drawable.ic_delta);
        soundToImage.put("b_39", R.drawable.ic_delta);
        soundToImage.put("b_40", R.drawable.ic_delta);
        soundToImage.put("b_41", R.drawable.ic_betha);
        soundToImage.put("b_42", R.drawable.ic_betha);
        soundToImage.put("b_43", R.drawable.ic_betha);
        soundToImage.put("b_44", R.drawable.ic_betha);
        soundToImage.put("b_45", R.drawable.ic_betha);
        soundToImage.put("b_46", R.drawable.ic_betha);
        soundToImage.put("b_47", R.drawable.ic_betha);
        soundToImage.put("b_48", R.drawable.ic_betha);
        soundToImage.put("b_49", R.drawable.ic_betha);
        soundToImage.put("b_50", R.drawable.ic_betha);
        soundToImage.put("b_51", R.drawable.ic_betha);
        soundToImage.put("b_52", R.drawable.ic_betha);
        soundToImage.put("b_53", R.drawable.ic_gamma);
        soundToImage.put("b_54", R.drawable.ic_gamma);
        soundToImage.put("b_55", R.drawable.ic_gamma);
        soundToImage.put("b_56", R.drawable.ic_gamma);
        soundToImage.put("b_57", R.drawable.ic_gamma);
        soundToImage.put("b_58", R.drawable.ic_gamma);
        soundToImage.put("b_59", R.drawable.ic_gamma);
        soundToImage.put("b_60", R.drawable.ic_gamma);

        // The "n_" group uses the row 3 drawables ic_flora, ic_fauna and ic_urban, plus the four
        // colour images for "n_24", "n_25", "n_32" and "n_33".
        soundToImage.put("n_1", R.drawable.ic_flora);
        soundToImage.put("n_2", R.drawable.ic_flora);
        soundToImage.put("n_3", R.drawable.ic_flora);
        soundToImage.put("n_4", R.drawable.ic_flora);
        soundToImage.put("n_5", R.drawable.ic_flora);
        soundToImage.put("n_6", R.drawable.ic_flora);
        soundToImage.put("n_7", R.drawable.ic_flora);
        soundToImage.put("n_8", R.drawable.ic_flora);
        soundToImage.put("n_9", R.drawable.ic_flora);
        soundToImage.put("n_10", R.drawable.ic_urban);
        soundToImage.put("n_11", R.drawable.ic_flora);
        soundToImage.put("n_12", R.drawable.ic_flora);
        soundToImage.put("n_13", R.drawable.ic_flora);
        soundToImage.put("n_14", R.drawable.ic_flora);
        soundToImage.put("n_15", R.drawable.ic_fauna);
        soundToImage.put("n_16", R.drawable.ic_fauna);
        soundToImage.put("n_17", R.drawable.ic_fauna);
        soundToImage.put("n_18", R.drawable.ic_fauna);
        soundToImage.put("n_19", R.drawable.ic_fauna);
        soundToImage.put("n_20", R.drawable.ic_fauna);
        soundToImage.put("n_21", R.drawable.ic_fauna);
        soundToImage.put("n_22", R.drawable.ic_fauna);
        soundToImage.put("n_23", R.drawable.ic_flora);
        soundToImage.put("n_24", R.drawable.ic_colour_white);
        soundToImage.put("n_25", R.drawable.ic_colour_pink);
        soundToImage.put("n_26", R.drawable.ic_urban);
        soundToImage.put("n_27", R.drawable.ic_urban);
        soundToImage.put("n_28", R.drawable.ic_urban);
        soundToImage.put("n_29", R.drawable.ic_urban);
        soundToImage.put("n_30", R.drawable.ic_urban);
        soundToImage.put("n_31", R.drawable.ic_urban);
        soundToImage.put("n_32", R.drawable.ic_colour_brown);
        soundToImage.put("n_33", R.drawable.ic_colour_blue);
        soundToImage.put("n_34", R.drawable.ic_urban);
        soundToImage.put("n_35", R.drawable.ic_fauna);
        soundToImage.put("n_36", R.drawable.ic_fauna);
        soundToImage.put("n_37", R.drawable.ic_flora);
        soundToImage.put("n_38", R.drawable.ic_fauna);
        soundToImage.put("n_39", R.drawable.ic_flora);

        // The "i_" group runs from 1 to 44 in blocks, one block per row 2 drawable: bowl 1–10,
        // drum 11–17, bell 18–26, kalimba 27–37, chimes 38–44.
        soundToImage.put("i_1", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_2", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_3", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_4", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_5", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_6", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_7", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_8", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_9", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_10", R.drawable.ic_bowl_instrumental);
        soundToImage.put("i_11", R.drawable.ic_drum_instrumental);
        soundToImage.put("i_12", R.drawable.ic_drum_instrumental);
        soundToImage.put("i_13", R.drawable.ic_drum_instrumental);
        soundToImage.put("i_14", R.drawable.ic_drum_instrumental);
        soundToImage.put("i_15", R.drawable.ic_drum_instrumental);
        soundToImage.put("i_16", R.drawable.ic_drum_instrumental);
        soundToImage.put("i_17", R.drawable.ic_drum_instrumental);
        soundToImage.put("i_18", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_19", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_20", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_21", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_22", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_23", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_24", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_25", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_26", R.drawable.ic_bell_instrumental);
        soundToImage.put("i_27", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_28", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_29", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_30", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_31", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_32", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_33", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_34", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_35", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_36", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_37", R.drawable.ic_kalimba_instrumental);
        soundToImage.put("i_38", R.drawable.ic_chimes_instrumental);
        soundToImage.put("i_39", R.drawable.ic_chimes_instrumental);
        soundToImage.put("i_40", R.drawable.ic_chimes_instrumental);
        soundToImage.put("i_41", R.drawable.ic_chimes_instrumental);
        soundToImage.put("i_42", R.drawable.ic_chimes_instrumental);
        soundToImage.put("i_43", R.drawable.ic_chimes_instrumental);
        soundToImage.put("i_44", R.drawable.ic_chimes_instrumental);
    }

    /**
     * A second image per sound id, separate from soundToImage. Some keys, such as "n_6" and
     * "i_12", also appear there, so one sound can have two pictures. Order of the puts does not
     * matter, because a HashMap keeps no order and each key appears once.
     */
    public static Map<String, Integer> additionalSoundToImage = new HashMap<String, Integer>();

    static {

        additionalSoundToImage.put("n_6", R.drawable.ic_drop);
        additionalSoundToImage.put("n_12", R.drawable.ic_firewood);
        additionalSoundToImage.put("n_16", R.drawable.ic_bird);
        additionalSoundToImage.put("n_17", R.drawable.ic_grass);
        additionalSoundToImage.put("n_3", R.drawable.ic_river);
        additionalSoundToImage.put("n_13", R.drawable.ic_wind);

        additionalSoundToImage.put("i_12", R.drawable.ic_dram_additional);
        additionalSoundToImage.put("i_28", R.drawable.ic_kalimba_additional);
        // Ids "i_45" to "i_53" exist only in this map. A caller that looks them up in soundToImage
        // alone gets null.
        additionalSoundToImage.put("i_45", R.drawable.ic_guitar_1);
        additionalSoundToImage.put("i_46", R.drawable.ic_piano_1);
        additionalSoundToImage.put("i_4", R.drawable.ic_bowl_additional);
        additionalSoundToImage.put("i_40", R.drawable.ic_chimes_additional);
        additionalSoundToImage.put("n_1", R.drawable.ic_forest);
        additionalSoundToImage.put("n_37", R.drawable.ic_wave);
        additionalSoundToImage.put("i_47", R.drawable.ic_guitar_2);
        additionalSoundToImage.put("i_48", R.drawable.ic_flute_1);
        additionalSoundToImage.put("i_49", R.drawable.ic_flute_2);
        additionalSoundToImage.put("i_50", R.drawable.ic_harp);
        additionalSoundToImage.put("i_51", R.drawable.ic_piano_2);
        additionalSoundToImage.put("i_52", R.drawable.ic_violin_2);
        additionalSoundToImage.put("i_53", R.drawable.ic_violin_1);
    }

    /**
     * Breathing exercise id to image. These keys pad the number to two digits ("br_01"), unlike
     * the sound ids, so "br_1" is not found and get returns null.
     */
    public static Map<String, Integer> breatheToImage = new HashMap<String, Integer>();

    static {

        breatheToImage.put("br_01", R.drawable.calm);
        breatheToImage.put("br_02", R.drawable.sleep);
        breatheToImage.put("br_03", R.drawable.concentrate);
        breatheToImage.put("br_04", R.drawable.stress_free);
        breatheToImage.put("br_05", R.drawable.box);
        breatheToImage.put("br_06", R.drawable.relaxation);
        breatheToImage.put("br_07", R.drawable.immune_system);
        breatheToImage.put("br_08", R.drawable.clear_mind);
        breatheToImage.put("br_09", R.drawable.focus_calm);
        breatheToImage.put("br_10", R.drawable.pranic_breathing);
        breatheToImage.put("br_11", R.drawable.breath_meditation);
        breatheToImage.put("br_12", R.drawable.focus_technique);

    }


}
