/*
 * Holds app-wide constants: integer codes for playback modes, course states and sale states, a
 * volume ceiling, string keys and names for preferences, remote configuration, cloud collections
 * and local tables, and a credits text. WarningDialog uses WARNING_SHOW as the boolean preference
 * key for its checkbox. Fields are static final and set from constant expressions, so the class is
 * never instantiated to use them.
 */
package com.belmevik.healingsounds.metadata;

/**
 * As compile-time constants, these values are copied into every class that reads them, so after
 * changing one, those classes must be recompiled too.
 */
public class Constants {

    /**
     * The four playback codes are distinct, STEREO_SOUND 0, MONO_SOUND 1, PLAYING_SOUND 2,
     * PLAYING_EXO 3, so a comparison against one never matches another.
     */
    public static final int MONO_SOUND = 1;
    public static final int STEREO_SOUND = 0;
    public static final int PLAYING_SOUND = 2;
    public static final int PLAYING_EXO = 3;
    public static final String PLAYING_MODE = "PLAYING_MODE";


    /**
     * Course states 0 to 2 share their numbers with the SALE_ codes further down, e.g. 1 is both
     * COURSE_STARTED and SALE_STARTED, so a stored int alone does not say which group it belongs
     * to.
     */
    public static final int COURSE_NOT_STARTED = 0;
    public static final int COURSE_STARTED = 1;
    public static final int COURSE_FINISHED = 2;

    //DATABASE NAMES
    public static final String DB_NAME = "healind_sounds.db";

    //TABLE NAMES
    public static final String COURSE_TABLE = "courses";
    public static final String ALARM_TABLE = "alarm_table";
    /**
     * COURSE_TABLE and TABLE_NAME_MEDITATION hold the same strings as COURSES_COLLECTION and
     * MEDITATION_COLLECTION ("courses", "meditation") but are separate constants, so editing one
     * side leaves the other as it was.
     */
    public static final String TABLE_NAME_MEDITATION = "meditation";

    public static final String TABLE_NAME_SESSIONS = "sessions";

    public static final String TABLE_NAME_SOUND_SESSIONS = "sound_sessions";
    public static final String TABLE_NAME_MIX = "mixes";

    ////////////////// SOUND_DATA //////////////////
    public static final String BREATH = "BREATH";
    public static final String BACKGROUND = "BACKGROUND";
    public static final String REPEAT = "REPEAT";
    public static final String ICON_ON_TOP = "ICON_ON_TOP";
    public static final String CATEGORY = "CATEGORY";
    public static final String SUBCATEGORY = "SUBCATEGORY";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String KEYWORDS = "KEYWORDS";
    public static final String FREQUENCY = "FREQUENCY";
    public static final String SOUND_LINK = "SOUND_LINK";
    public static final String IMAGE_LINK = "IMAGE_LINK";

    /**
     * This value and SOUND_DATE are lowercase, unlike most keys here; string keys match
     * case-sensitively, so "sound_notes" and "SOUND_NOTES" would be two different keys.
     */
    public static final String SOUND_NOTES = "sound_notes";
    public static final String SOUNDID = "SOUNDID";

    public static final String CLEAR_DOWNLOADS = "CLEAR_DOWNLOADS";

    public static final String SHOW_RATE_DIALOG = "SHOW_RATE_DIALOG";


    public static final String SOUNDNAME = "SOUNDNAME";

    public static final String SUBMIT = "SUBMIT";
    public static final String PREMIUM = "PREMIUM";
    public static final String ISBOOKMARK = "ISBOOKMARK";
    /**
     * The value is "bookmarks", so code using TABLE_NAME_NOTE addresses that name.
     */
    public static final String TABLE_NAME_NOTE = "bookmarks";

    public static final String STOP_TIMER = "STOP_TIMER";
    public static final String LANGUAGE = "LANGUAGE";

    public static final String BUCKET_NAME = "BUCKET_NAME";
    public static final String AWS_KEY = "AWS_KEY";
    public static final String AWS_S_KEY = "AWS_S_KEY";


    //REMOTE CONFIGS    ==================================================
    public static final String AWS_COLLECTION = "aws_cred";
    public static final String AWS_KEY_UPDATE_REMOTE_CONFIG = "AWS_KEY_UPDATE";
    /**
     * The _F fields hold lowercase names that differ from the uppercase keys above, e.g. AWS_KEY
     * is "AWS_KEY" while AWS_KEY_F is "aws_key", so each lookup must use the constant meant for
     * its store.
     */
    public static final String AWS_KEY_F = "aws_key";
    public static final String AWS_S_KEY_F = "aws_secret_key";
    public static final String BUCKET_NAME_F = "aws_bucket";


    public static final String IS_NEW_FEATURES_SEEN = "IS_NEW_FEATURES_SEEN";

    public static final String AWS_KEY_UPDATE_APP_PREFS = "AWS_KEY_UPDATE_APP_PREFS";

    //for timer
    public static final String TIMER_PROGRESS = "TIMER_PROGRESS";
    public static final String TIMER_DURATION = "TIMER_DURATION";
    public static final String NEW_TIMER = "NEW_TIMER";
    public static final String ISDONE = "ISDONE";


    /**
     * Mixes HTML div and anchor markup with bare web addresses, plain lines and newline separators
     * in one string; a TextView given it as plain text shows the tags literally unless it is first
     * parsed as HTML.
     */
    public static final String CREDITS = "ICONS:\n" +
            "<div>Icons made by <a href=\"https://www.flaticon.com/authors/vectors-market\" title=\"Vectors Market\">Vectors Market</a> from <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a></div>\n" +
            "<div>Icons made by <a href=\"https://www.flaticon.com/authors/designer-alpha\" title=\"Designer Alpha\">Designer Alpha</a> from <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a></div>\n" +
            "<div>Icons made by <a href=\"https://www.flaticon.com/authors/smashicons\" title=\"Smashicons\">Smashicons</a> from <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a></div>\n" +
            "<div>Icons made by <a href=\"https://www.freepik.com\" title=\"Freepik\">Freepik</a> from <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a></div>\n" +
            "<div>Icons made by <a href=\"https://www.freepik.com\" title=\"Freepik\">Freepik</a> from <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a></div>\n" +
            "<div>Icons made by <a href=\"https://www.freepik.com\" title=\"Freepik\">Freepik</a> from <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a></div>\n" +
            "MUSIC:\n" +
            "link to licence \n" +
            "https://creativecommons.org/licenses/by/3.0/\n" +
            "links to the artists\n" +
            "https://audio.example/artist-alpha/tori-no-uta-duet-piano-x\n" +
            "Artist Alpha\n" +
            "Creative Commons License\n" +
            "need to include licence icon\n" +
            " 2. https://audio.example/artist-bravo/sad-violin-7\n" +
            "Artist Bravo\n" +
            "Creative Commons License\n" +
            "need to include licence icon\n" +
            "3. https://audio.example/artist-bravo/sad-violin-12\n" +
            "Artist Bravo\n" +
            "Creative Commons License\n" +
            "need to include licence icon\n" +
            "4. https://audio.example/artist-charlie/unknownworld2_harp\n" +
            "Artist Charlie\n" +
            "Creative Commons License\n" +
            "\n" +
            "5. https://audio.example/artist-delta/flute-jan-gan-man\n" +
            "Artist Delta\n" +
            "Creative Commons License\n" +
            "\n" +
            "6. https://audio.example/artist-echo/beautiful-chinese-music-bamboo\n" +
            "Artist Echo\n" +
            "Creative Commons License\n" +
            "\n" +
            "7. https://audio.example/artist-charlie/guitar-melancholy\n" +
            "Artist Charlie\n" +
            "Creative Commons License\n" +
            "calm\n" +
            "<a href=\"https://www.vecteezy.com/free-vector/yoga\">Yoga Vectors by Vecteezy</a>\n" +
            "sleep\n" +
            "<a href='https://www.freepik.com/vectors/woman'>Woman vector created by freepik - www.freepik.com</a>\n" +
            "concentarate\n" +
            "<a href='https://www.freepik.com/vectors/computer'>Computer vector created by freepik - www.freepik.com</a>\n" +
            "stress free\n" +
            "<a href='https://www.freepik.com/vectors/people'>People vector created by freepik - www.freepik.com</a>\n" +
            "box\n" +
            "<a href=\"https://www.vecteezy.com/free-vector/box\">Box Vectors by Vecteezy</a>\n" +
            "relaxation \n" +
            "<a href=\"https://www.vecteezy.com/free-vector/beach\">Beach Vectors by Vecteezy</a>\n" +
            "health\n" +
            "<a href=\"https://www.vecteezy.com/free-vector/beach\">Beach Vectors by Vecteezy</a>\n" +
            "clear mind\n" +
            "<a href='https://www.freepik.com/vectors/banner'>Banner vector created by freepik - www.freepik.com</a>\n" +
            "focus and calm\n" +
            "<a href='https://www.freepik.com/vectors/people'>People vector created by designerbravo - www.freepik.com</a>\n" +
            "pranic breathing\n" +
            "<a href='https://www.freepik.com/vectors/health'>Health vector created by freepik - www.freepik.com</a>\n" +
            "breathing meditation\n" +
            "<a href=\"https://www.vecteezy.com/free-vector/nature\">Nature Vectors by Vecteezy</a>\n" +
            "focus technique\n" +
            "<a href='https://www.freepik.com/vectors/business'>Business vector created by rawpixel.com - www.freepik.com</a>\n" +
            "=========\n" +
            "breath icon\n" +
            "<div>Icons made by <a href=\"https://www.freepik.com\" title=\"Freepik\">Freepik</a> from <a href=\"https://www.flaticon.com/\" title=\"Flaticon\">www.flaticon.com</a></div>";


    /**
     * Sale states use the same 0 to 2 range as the course states; only the field name tells them
     * apart.
     */
    public static final int SALE_OVER_NOT_STARTED = 0;
    public static final int SALE_STARTED = 1;
    public static final int SALE_ONGOING = 2;

    ////DATABASE COLLECTION///
    public static final String COURSES_COLLECTION = "courses";
    public static final String MEDITATION_COLLECTION = "meditation";

    public static final String SOUNDS_CLOUD_COLLECTION = "sounds_cloud";

    public static final String COURSE_SOUNDS_COLLECTION = "course_sounds";

    public static final String PREMIUM_SOUND = "PREMIUM_SOUND";

    public static final String LANGUAGE_SOUND = "LANGUAGE_SOUND";

    //ADS KEYS
    public static final String InterID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String NATIVE_ADMOB = "YOUR_NATIVE_AD_UNIT_ID";


    public static final String SEEK_BAR_PROGRESS = "SEEK_BAR_PROGRESS";
    public static final String SEEK_BAR_MAX = "SEEK_BAR_MAX";
    public static final String TIME_ENTERED= "TIME_ENTERED";
    public static final String SET_VOLUME = "SET_VOLUME";

    /**
     * This value and SOUNDS_CLOUD_ACTION end in an underscore while COURSES_REMOTE_CONFIG and
     * COURSES_DB_ACTION do not, so any key formed by appending text to them keeps that separator
     * and the others do not.
     */
    public static final String MEDITATION_REMOTE_CONFIG = "MEDITATION_ACTION_";
    public static final String MEDITATION_DB_ACTION = "MEDITATION_DB_ACTION_";
    public static final String COURSES_REMOTE_CONFIG = "COURSES";
    public static final String COURSES_DB_ACTION = "COURSES_DB_ACTION";
    public static final String COURSE_SOUNDS = "COURSE_SOUNDS";
    public static final String COURSE_ID = "COURSE_ID";
    public static final String COURSE_COUNT = "COURSE_COUNT";
    public static final String BREATH_ID = "BREATH_ID";
    public static final String HEAL = "HEAL";
    public static final String HEAL_U = "super_healing";
    public static final String INTER_AD_COUNTER = "INTER_AD_COUNTER";
    public static final String SALE_END_TIME = "SALE_END_TIME";
    public static final String SALE_START_TIME = "SALE_START_TIME";
    public static final String RATE_STATE = "RATE_STATE";
    public static final String SALE_STATE = "SALE_STATE";
    public static final String SEEK_BAR_BUFFERING = "SEEK_BAR_BUFFERING";
    public static final String AppID = "AppID";

    public static final String CACHE_FOLDER = "exoCache";
    public static final String SOUNDS_CLOUD_ACTION = "SOUNDS_CLOUD_ACTION_";
    public static final String SOUNDS_CLOUD = "SOUNDS_CLOUD";
    public static final String MOBILE_USE = "MOBILE_USE";

    /**
     * Ceiling of 100; a value scaled against it maps linearly, e.g. 50 gives 50 / 100 = 0.5.
     */
    public static final int MAX_VOLUME = 100;

    public static final String INIT_PLAYER_ONLY = "INIT_PLAYER_ONLY";

    public static final String INITIALIZE = "INITIALIZE";

    public static final String SOUND_DATE = "sound_date";
    /**
     * WarningDialog reads this key for the initial checkbox state and writes the new state to it
     * on every toggle.
     */
    public static final String WARNING_SHOW = "WARNING_SHOW";
}
