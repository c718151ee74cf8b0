/*
 * Holds three static lookup tables keyed by short string ids, all filled by the static initializer
 * when the class is first initialized. tonesList maps s_ and b_ ids to numbers kept as text.
 * soundsList maps n_ ids, i_ ids and a few named ids to Android raw resource ids. premiumList maps
 * s_, b_, n_ and i_ ids to a boolean flag. The same id string links the tables, so a caller can
 * look an id up in tonesList or soundsList and in premiumList. There are no methods: callers read
 * the public maps directly, and since the fields are not final, any code can add, replace or
 * remove entries, and every reader sees the change.
 */
package com.belmevik.healingsounds.players;

import com.belmevik.healingsounds.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The static block below is the only code in the class. It runs once, during class initialization
 * and before the first outside access to any of the three fields, so an outside read finds the
 * tables already filled.
 */
public class SoundsCollection {
/**
 * Maps each s_ and b_ id to its number as text, 104 entries in all (s_1 to s_44 and b_1 to b_60).
 * Other prefixes have no entry here, so get("n_1") returns null. Callers must parse the strings:
 * Integer.parseInt("295.8") throws NumberFormatException, while Double.parseDouble accepts every
 * value in this map.
 */
public static Map<String, String> tonesList = new HashMap<>();
/**
 * Maps ids to the int constants Android generates in R.raw for files in res/raw, boxed as Integer.
 * The map has 92 entries: 35 n_ ids, 53 i_ ids, empty_01 and three breathing ids. Unboxing get()
 * into an int for an id with no entry, such as n_24, throws NullPointerException.
 */
public static Map<String, Integer> soundsList = new HashMap<>();
    /**
     * Maps 196 ids to a Boolean: all 44 s_ ids, 60 b_ ids, 39 n_ ids (n_1 to n_39) and 53 i_ ids.
     * There is no entry for empty_01, breathe_in, breath_out or hold, so get returns null for
     * them. Unboxing that null into a boolean throws NullPointerException, which getOrDefault(id,
     * false) or a containsKey check avoids.
     */
    public static Map<String, Boolean> premiumList = new HashMap<>();
    static {

        // Tones
        tonesList.put("s_1","396");
        tonesList.put("s_2","417");
        tonesList.put("s_3","528");
        tonesList.put("s_4","639");
        tonesList.put("s_5","741");
        tonesList.put("s_6","852");
        tonesList.put("s_7","963");
        tonesList.put("s_8","174");
        tonesList.put("s_9","285");
        // Decimal text such as "295.8" stays exact as a string. Double.parseDouble returns the
        // nearest binary double, so arithmetic on the parsed value can carry small rounding error
        // that the text does not have.
        tonesList.put("s_10","295.8");
        tonesList.put("s_11","434");
        tonesList.put("s_12","315.8");
        tonesList.put("s_13","164.3");
        tonesList.put("s_14","117.3");
        tonesList.put("s_15","324");
        tonesList.put("s_16","281");
        tonesList.put("s_17","317.83");
        tonesList.put("s_18","220");
        tonesList.put("s_19","176");
        tonesList.put("s_20","319.88");
        tonesList.put("s_21","492.8");
        tonesList.put("s_22","321.9");
        tonesList.put("s_23","110");
        tonesList.put("s_24","210.42");
        tonesList.put("s_25","126.22");
        tonesList.put("s_26","141.27");
        tonesList.put("s_27","221.23");
        tonesList.put("s_28","144.72");
        tonesList.put("s_29","183.58");
        tonesList.put("s_30","147.85");
        tonesList.put("s_31","207.36");
        tonesList.put("s_32","111.44");
        tonesList.put("s_33","140.64");
        tonesList.put("s_34","194.18");
        tonesList.put("s_35","136.1");
        tonesList.put("s_36","172.06");
        tonesList.put("s_37","111");
        tonesList.put("s_38","222");
        tonesList.put("s_39","333");
        tonesList.put("s_40","444");
        tonesList.put("s_41","555");
        tonesList.put("s_42","777");
        tonesList.put("s_43","888");
        tonesList.put("s_44","999");
        // Binaural beats
        tonesList.put("b_1","7.5");
        // The b_ ids share tonesList with the s_ ids, and only the key prefix tells the two groups
        // apart, for example id.startsWith("b_"). The ranges do not overlap: the largest b_ value
        // is "72" (b_60) and the smallest s_ value is "110" (s_23).
        tonesList.put("b_2","7.83");
        tonesList.put("b_3","7.6");
        tonesList.put("b_4","9.5");
        tonesList.put("b_5","8.3");
        tonesList.put("b_6","8.6");
        tonesList.put("b_7","8.5");
        tonesList.put("b_8","9");
        // Sorting these values as strings puts "10" (b_9) before "7.5" (b_1), so ordering by
        // number needs parsing first.
        tonesList.put("b_9","10");
        tonesList.put("b_10","11.5");
        tonesList.put("b_11","10.5");
        tonesList.put("b_12","10.6");
        tonesList.put("b_13","11");
        tonesList.put("b_14","12");
        tonesList.put("b_15","13");
        tonesList.put("b_16","12.3");
        tonesList.put("b_17","4.5");
        tonesList.put("b_18","4.9");
        tonesList.put("b_19","5");
        tonesList.put("b_20","5.35");
        tonesList.put("b_21","5.5");
        tonesList.put("b_22","5.8");
        tonesList.put("b_23","6");
        tonesList.put("b_24","4.7");
        tonesList.put("b_25","6.5");
        tonesList.put("b_26","6.3");
        tonesList.put("b_27","6.88");
        tonesList.put("b_28","7.3");
        tonesList.put("b_29","7");
        tonesList.put("b_30","7.7");
        tonesList.put("b_31","0.5");
        tonesList.put("b_32","1.5");
        tonesList.put("b_33","0.9");
        tonesList.put("b_34","1");
        tonesList.put("b_35","2");
        tonesList.put("b_36","2.5");
        tonesList.put("b_37","3");
        tonesList.put("b_38","3.4");
        tonesList.put("b_39","3.5");
        tonesList.put("b_40","4");
        tonesList.put("b_41","17");
        // b_42 repeats the value "13" of b_15, so values are not unique. A reverse lookup from a
        // number to an id can match more than one key.
        tonesList.put("b_42","13");
        tonesList.put("b_43","14");
        tonesList.put("b_44","15");
        tonesList.put("b_45","16");
        tonesList.put("b_46","24");
        tonesList.put("b_47","18");
        tonesList.put("b_48","20");
        tonesList.put("b_49","25");
        tonesList.put("b_50","31");
        tonesList.put("b_51","32");
        tonesList.put("b_52","33");
        tonesList.put("b_53","35");
        tonesList.put("b_54","36");
        tonesList.put("b_55","38");
        tonesList.put("b_56","40");
        tonesList.put("b_57","45");
        tonesList.put("b_58","55");
        tonesList.put("b_59","62");
        tonesList.put("b_60","72");

// Sounds
        soundsList.put("n_1", R.raw.forest);
        // Each R.raw constant is resolved when the app is built, so renaming or deleting a raw
        // file breaks compilation of this class rather than failing at run time.
        soundsList.put("n_2", R.raw.falling_leaves);
        soundsList.put("n_3", R.raw.river);
        soundsList.put("n_4", R.raw.waterfall_small);
        soundsList.put("n_5", R.raw.beach_1);
        soundsList.put("n_6", R.raw.heavyrain);
        soundsList.put("n_7", R.raw.waves);
        soundsList.put("n_8", R.raw.hiking);
        soundsList.put("n_9", R.raw.waterfall_large);
        soundsList.put("n_10", R.raw.locomotive);
        soundsList.put("n_11", R.raw.smallstream);
        soundsList.put("n_12", R.raw.bonfire);
        soundsList.put("n_13", R.raw.wind);
        soundsList.put("n_14", R.raw.blizzard);
        soundsList.put("n_15", R.raw.bee);
        soundsList.put("n_16", R.raw.sparrow);
        soundsList.put("n_17", R.raw.grasshopper);
        soundsList.put("n_18", R.raw.frog);
        soundsList.put("n_19", R.raw.cricket);
        soundsList.put("n_20", R.raw.dolphines);
        soundsList.put("n_21", R.raw.nightingale);
        soundsList.put("n_22", R.raw.cat_purr);
        soundsList.put("n_23", R.raw.snow_crunch);
        // The numbering jumps from n_23 to n_26 here and from n_31 to n_34 below. Code that loops
        // over n_1 to n_39 gets null from this map for n_24, n_25, n_32 and n_33.
        soundsList.put("n_26", R.raw.train);
        soundsList.put("n_27", R.raw.city);
        soundsList.put("n_28", R.raw.people_chat);
        soundsList.put("n_29", R.raw.clock);
        soundsList.put("n_30", R.raw.shower);
        soundsList.put("n_31", R.raw.fan);
        soundsList.put("n_34", R.raw.metro);
        soundsList.put("n_35", R.raw.sheep);
        soundsList.put("n_36", R.raw.cicadas);
        soundsList.put("n_37", R.raw.beach_2);
        soundsList.put("n_38", R.raw.jungle);
        soundsList.put("n_39", R.raw.thunder);
        //instruments
        soundsList.put("i_1", R.raw.healing_bowl_3_5);
        // The i_ ids run without gaps from i_1 to i_53, and premiumList holds the same 53 ids, so
        // each of these ids has both a resource and a flag.
        soundsList.put("i_2", R.raw.asian_style_bowl);
        soundsList.put("i_3", R.raw.classic_bowl);
        soundsList.put("i_4", R.raw.high_vibrations_bowl);
        soundsList.put("i_5", R.raw.deep_sound_bowl);
        soundsList.put("i_6", R.raw.forged_bowl);
        soundsList.put("i_7", R.raw.healing_bowl_3_75);
        soundsList.put("i_8", R.raw.healing_bowl_4_3);
        soundsList.put("i_9", R.raw.meditation_bowl_5);
        soundsList.put("i_10", R.raw.meditation_bowl_4_3);
        soundsList.put("i_11", R.raw.steel_tongue_classic_drum);
        soundsList.put("i_12", R.raw.steel_space_drum);
        soundsList.put("i_13", R.raw.easy_drum);
        soundsList.put("i_14", R.raw.music_from_within);
        soundsList.put("i_15", R.raw.cosmic_drum);
        soundsList.put("i_16", R.raw.energetic_drum);
        soundsList.put("i_17", R.raw.relax_drum);
        soundsList.put("i_18", R.raw.bern_bells);
        soundsList.put("i_19", R.raw.prague_bells);
        soundsList.put("i_20", R.raw.fribourg_bells);
        soundsList.put("i_21", R.raw.valley_bells);
        soundsList.put("i_22", R.raw.hamburg_bells);
        soundsList.put("i_23", R.raw.moscow_classic_bells);
        soundsList.put("i_24", R.raw.moscow_melodic_bells);
        soundsList.put("i_25", R.raw.large_bronze_bell);
        soundsList.put("i_26", R.raw.old_chapel_bell);
        soundsList.put("i_27", R.raw.resonating_sound_kalimba);
        soundsList.put("i_28", R.raw.music_box_kalimba);
        soundsList.put("i_29", R.raw.celestial_sound_kalimba);
        soundsList.put("i_30", R.raw.asian_style_kalimba);
        soundsList.put("i_31", R.raw.melancholic_sound_kalimba);
        soundsList.put("i_32", R.raw.deep_sound_kalimba);
        soundsList.put("i_33", R.raw.melodic_kalimba);
        soundsList.put("i_34", R.raw.singing_sound_kalimba);
        soundsList.put("i_35", R.raw.classic_kalimba);
        soundsList.put("i_36", R.raw.kalimba_11_notes);
        soundsList.put("i_37", R.raw.magic_sound_kalimba);
        soundsList.put("i_38", R.raw.blue_moon_bell);
        soundsList.put("i_39", R.raw.mystical_sound_bell);
        soundsList.put("i_40", R.raw.fire_flames_bell);
        soundsList.put("i_41", R.raw.night_sound_bell);
        soundsList.put("i_42", R.raw.rhinestone_bell);
        soundsList.put("i_43", R.raw.see_sound_bell);
        soundsList.put("i_44", R.raw.melodic_sound_bell);
        soundsList.put("i_45", R.raw.guitar);
        soundsList.put("i_46", R.raw.piano);
        soundsList.put("i_47", R.raw.guitar2);
        soundsList.put("i_48", R.raw.chinese_flute);
        soundsList.put("i_49", R.raw.flute);
        soundsList.put("i_50", R.raw.harp);
        soundsList.put("i_51", R.raw.piano_violin);
        soundsList.put("i_52", R.raw.violin1);
        soundsList.put("i_53", R.raw.violin2);

        // empty_01 points at the silent resource and, unlike the n_ and i_ ids, has no entry in
        // premiumList.
        soundsList.put("empty_01", R.raw.silent);

        //Breathing
        soundsList.put("breathe_in", R.raw.inhale);
        // This key is spelled breath_out, unlike breathe_in above. HashMap matches keys by equals,
        // so lookups succeed only with these exact strings.
        soundsList.put("breath_out", R.raw.exhale);
        soundsList.put("hold", R.raw.hold);
 // Premium list
        premiumList.put("s_1", false);
        premiumList.put("s_2", false);
        premiumList.put("s_3", false);
        premiumList.put("s_4", false);
        premiumList.put("s_5", false);
        premiumList.put("s_6", false);
        premiumList.put("s_7", false);
        premiumList.put("s_8", true);
        premiumList.put("s_9", true);
        premiumList.put("s_10", true);
        premiumList.put("s_11", false);
        premiumList.put("s_12", true);
        premiumList.put("s_13", false);
        premiumList.put("s_14", true);
        premiumList.put("s_15", true);
        premiumList.put("s_16", true);
        premiumList.put("s_17", true);
        premiumList.put("s_18", false);
        premiumList.put("s_19", false);
        premiumList.put("s_20", false);
        premiumList.put("s_21", true);
        premiumList.put("s_22", false);
        premiumList.put("s_23", false);
        premiumList.put("s_24", false);
        premiumList.put("s_25", false);
        premiumList.put("s_26", true);
        premiumList.put("s_27", false);
        premiumList.put("s_28", true);
        premiumList.put("s_29", false);
        premiumList.put("s_30", false);
        premiumList.put("s_31", false);
        premiumList.put("s_32", true);
        premiumList.put("s_33", false);
        premiumList.put("s_34", false);
        premiumList.put("s_35", false);
        premiumList.put("s_36", true);
        premiumList.put("s_37", false);
        premiumList.put("s_38", false);
        premiumList.put("s_39", false);
        premiumList.put("s_40", false);
        premiumList.put("s_41", false);
        premiumList.put("s_42", false);
        premiumList.put("s_43", true);
        premiumList.put("s_44", true);

        // The b_ flags cover the same 60 ids as the b_ entries in tonesList, so every binaural id
        // has both a value and a flag.
        premiumList.put("b_1", false);
        premiumList.put("b_2", true);
        premiumList.put("b_3", false);
        premiumList.put("b_4", false);
        premiumList.put("b_5", false);
        premiumList.put("b_6", false);
        premiumList.put("b_7", true);
        premiumList.put("b_8", false);
        premiumList.put("b_9", false);
        premiumList.put("b_10", false);
        premiumList.put("b_11", false);
        premiumList.put("b_12", false);
        premiumList.put("b_13", false);
        premiumList.put("b_14", true);
        premiumList.put("b_15", false);
        premiumList.put("b_16", true);
        premiumList.put("b_17", true);
        premiumList.put("b_18", false);
        premiumList.put("b_19", false);
        premiumList.put("b_20", false);
        premiumList.put("b_21", false);
        premiumList.put("b_22", false);
        premiumList.put("b_23", false);
        premiumList.put("b_24", false);
        premiumList.put("b_25", true);
        premiumList.put("b_26", false);
        premiumList.put("b_27", false);
        premiumList.put("b_28", false);
        premiumList.put("b_29", false);
        premiumList.put("b_30", false);
        premiumList.put("b_31", false);
        premiumList.put("b_32", false);
        premiumList.put("b_33", false);
        premiumList.put("b_34", false);
        premiumList.put("b_35", false);
        premiumList.put("b_36", false);
        premiumList.put("b_37", true);
        premiumList.put("b_38", false);
        premiumList.put("b_39", true);
        premiumList.put("b_40", false);
        premiumList.put("b_41", false);
        premiumList.put("b_42", false);
        premiumList.put("b_43", false);
        premiumList.put("b_44", false);
        premiumList.put("b_45", true);
        premiumList.put("b_46", false);
        premiumList.put("b_47", true);
        premiumList.put("b_48", false);
        premiumList.put("b_49", false);
        premiumList.put("b_50", false);
        premiumList.put("b_51", false);
        premiumList.put("b_52", true);
        premiumList.put("b_53", false);
        premiumList.put("b_54", false);
        premiumList.put("b_55", false);
        premiumList.put("b_56", true);
        premiumList.put("b_57", false);
        premiumList.put("b_58", true);
        premiumList.put("b_59", false);
        premiumList.put("b_60", true);

        // This group covers n_1 to n_39 without gaps, so it includes n_24, n_25, n_32 and n_33,
        // which have no soundsList entry. A caller that builds a list from premiumList keys gets
        // null from soundsList.get for those four.
        premiumList.put("n_1", false);
        premiumList.put("n_2", false);
        premiumList.put("n_3", false);
        premiumList.put("n_4", false);
        premiumList.put("n_5", true);
        premiumList.put("n_6", false);
        premiumList.put("n_7", false);
        premiumList.put("n_8", false);
        premiumList.put("n_10", false);
        premiumList.put("n_11", false);
        premiumList.put("n_12", false);
        premiumList.put("n_13", false);
        premiumList.put("n_14", false);
        premiumList.put("n_15", false);
        premiumList.put("n_16", false);
        premiumList.put("n_17", true);
        premiumList.put("n_18", false);
        premiumList.put("n_19", false);
        premiumList.put("n_20", true);
        premiumList.put("n_21", true);
        premiumList.put("n_22", false);
        premiumList.put("n_23", true);
        premiumList.put("n_24", false);
        premiumList.put("n_25", false);
        premiumList.put("n_26", false);
        premiumList.put("n_27", false);
        premiumList.put("n_28", false);
        premiumList.put("n_29", false);
        premiumList.put("n_30", false);
        premiumList.put("n_31", false);
        premiumList.put("n_32", false);
        premiumList.put("n_33", false);
        premiumList.put("n_34", false);
        premiumList.put("n_35", false);
        premiumList.put("n_36", false);
        premiumList.put("n_37", false);
        // n_9 sits out of sequence here, which does not affect lookups. HashMap does not iterate
        // in insertion order, so code that wants the n_ ids in sequence must sort the keys itself.
        // Sorting them as strings puts n_10 before n_2.
        premiumList.put("n_9", false);
        premiumList.put("n_38", false);
        premiumList.put("n_39", false);

        premiumList.put("i_1", false);
        premiumList.put("i_2", true);
        premiumList.put("i_3", false);
        premiumList.put("i_4", false);
        premiumList.put("i_5", true);
        premiumList.put("i_6", false);
        premiumList.put("i_7", true);
        premiumList.put("i_8", false);
        premiumList.put("i_9", false);
        premiumList.put("i_10", true);
        premiumList.put("i_11", false);
        premiumList.put("i_12", false);
        premiumList.put("i_13", false);
        premiumList.put("i_14", true);
        premiumList.put("i_15", false);
        premiumList.put("i_16", true);
        premiumList.put("i_17", true);
        premiumList.put("i_18", false);
        premiumList.put("i_19", false);
        premiumList.put("i_20", true);
        premiumList.put("i_21", false);
        premiumList.put("i_22", true);
        premiumList.put("i_23", false);
        premiumList.put("i_24", false);
        premiumList.put("i_25", false);
        premiumList.put("i_26", false);
        premiumList.put("i_27", false);
        premiumList.put("i_28", false);
        premiumList.put("i_29", false);
        premiumList.put("i_30", false);
        premiumList.put("i_31", true);
        premiumList.put("i_32", false);
        premiumList.put("i_33", false);
        premiumList.put("i_34", true);
        premiumList.put("i_35", false);
        premiumList.put("i_36", false);
        premiumList.put("i_37", true);
        premiumList.put("i_38", false);
        premiumList.put("i_39", true);
        premiumList.put("i_40", false);
        premiumList.put("i_41", false);
        premiumList.put("i_42", true);
        premiumList.put("i_43", false);
        premiumList.put("i_44", true);
        premiumList.put("i_45", false);
        premiumList.put("i_46", false);
        premiumList.put("i_47", true);
        premiumList.put("i_48", false);
        premiumList.put("i_49", true);
        premiumList.put("i_50", true);
        premiumList.put("i_51", true);
        premiumList.put("i_52", true);
        // After this last put the three maps are complete. Any later change can come only from
        // other code writing to the public fields. HashMap is not synchronized, so writes made
        // while other threads are reading need outside locking.
        premiumList.put("i_53", false);
    }
}
