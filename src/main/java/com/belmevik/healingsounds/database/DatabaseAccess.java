/*
 * Keeps one shared instance that reads and writes a sound catalog held in SQLite: per-language
 * tables such as SOUNDS_<language> and SOUNDS_GENERAL_<language>, and shared tables such as
 * MEDITATION, SOUNDS_CLOUD, COURSE_SOUNDS and BREATHE that carry a language column. Every method
 * except updateLessonProgress works on the database field, which only open() sets, so callers must
 * call open() before them and close() afterwards. updateLessonProgress opens and closes the
 * database itself. Rows from SOUNDS_<language> become SoundDescription objects through the
 * seven-argument constructor, with the premium flag looked up in SoundsCollection.premiumList by
 * sound id. Rows from the shared tables use eleven positional columns, with premium and
 * isRepeatable read as integers and compared with 1. Lookups by id either stop at the first table
 * that has a match or query every table, depending on the method.
 */
package com.belmevik.healingsounds.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.model.BreatheModel;
import com.belmevik.healingsounds.model.MainCardModel;
import com.belmevik.healingsounds.players.SoundsCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class DatabaseAccess {
    /**
     * Built once in the constructor; each open() asks it for the writable database.
     */
    private SQLiteOpenHelper openHelper;
    /**
     * Null until the first open(). close() does not reset it, so after close() every query needs
     * another open() first.
     */
    private SQLiteDatabase database;
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        // Only the context from the first getInstance call reaches the helper; contexts passed on
        // later calls are ignored.
        this.openHelper = new DatabaseOpenHelper(context);
    }

    public static DatabaseAccess getInstance(Context context) {
        // Lazy creation: the first caller's context decides which helper backs the shared
        // instance.
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }






    public void open() {
        // Reassigns the field on each call; SQLiteOpenHelper creates or upgrades the database file
        // if it needs to before returning it.
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        // Guards against close() being called before any open(), when the field is still null.
        if (database != null) {
            this.database.close();
        }
    }


    /**
     * Adds amount to one lesson's counter in a comma-separated progress string, then stores the
     * whole string in COURSES_<language>. The new value is built from the progress string the
     * Course object holds in memory, not from the row in the database. The method opens and closes
     * the database itself, so a caller that had already called open() must call it again
     * afterwards. Example: progress "3,0,5", lessonPositionInCourse 1 and amount 2 store "3,2,5".
     */
    public void updateLessonProgress(String language, Course currentCourse, int amount, int lessonPositionInCourse ) {
        open();

        String courseProgress = "";
        // The row id is the course id joined directly to the course's language, for example "c1"
        // and "EN" give "c1EN".
        String courseID =  currentCourse.getCourseID() + currentCourse.getLanguage();
        String[] progress = currentCourse.getCourseProgress().split(",");
        // lessonPositionInCourse must be a valid index into the split array, and that entry must
        // parse as an int, or this line throws before anything is written.
        progress[lessonPositionInCourse] = "" + (Integer.parseInt(progress[lessonPositionInCourse]) + amount);

        // Adds a comma after every entry, so "3,2,5" becomes "3,2,5,"; the substring in the
        // execSQL call removes the last comma.
        for (String p : progress) {
            courseProgress = courseProgress + p + ",";
        }

        // Only the table name is put into the SQL text; the new progress value and the course id
        // are passed as bound arguments.
        String sql_query = "UPDATE COURSES_" + language + " SET progress = ? WHERE id = ?;";
        database.execSQL(sql_query, new Object[]{courseProgress.substring(0, courseProgress.length() - 1), courseID});
        close();
    }





    /**
     * Upserts each description into tableName using a key column made of sound id and language.
     * CONFLICT_REPLACE means a second insert with the same key replaces the earlier row instead of
     * failing. One ContentValues object is reused, but each pass writes all twelve keys, so
     * nothing from the previous item carries over. The database must already be open.
     */
    public void insertToDB(ArrayList<SoundDescription> soundDescriptionList, String tableName) {
        ContentValues values = new ContentValues();
        for (SoundDescription soundDescription : soundDescriptionList) {
                values.put("sound_id", soundDescription.getSoundID());
                values.put("category", soundDescription.getCategory());
                values.put("subcategory", soundDescription.getSubCategory());
                values.put("sound_name", soundDescription.getSoundName());
                values.put("keywords", soundDescription.getKeywords());
                values.put("description", soundDescription.getDescription());
                values.put("language", soundDescription.getLanguage());
                values.put("imageLink", soundDescription.getImageLink());
                values.put("soundLink", soundDescription.getSoundLink());
                // Booleans are stored as 1 or 0. The readers compare getInt with 1; under the TEXT
                // columns from createSoundsTable these are stored as "1" and "0", which getInt
                // reads back as numbers.
                values.put("premium", soundDescription.getIsPremium() ? 1 : 0);
                values.put("isRepeatable", soundDescription.getIsRepeatable() ? 1 : 0);

                // Example: sound id "s12" in language "EN" gets the key "s12_EN", so one sound can
                // have a separate row for each language.
                values.put("key", soundDescription.getSoundID() + "_" + soundDescription.getLanguage());
                // The key column is the table's primary key, and that is what lets the
                // replace-on-conflict policy find the existing row.
                database.insertWithOnConflict(tableName, null, values,SQLiteDatabase.CONFLICT_REPLACE);
        }

    }

    public ArrayList<MainCardModel> getCategoryNames(String language) {
        ArrayList<MainCardModel> categoryNames = new ArrayList<>();

        String queryString = "select category_name,keywords from CATEGORY_INFO_" + language + " LIMIT 5";
        Cursor cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {

        }
        cursor.close();
        return categoryNames;
    }

    /**
     * Returns every BREATHE row for the language. Columns are mapped by position in the table's
     * column order: indexes 4 and 10 are read as ints and all others as strings. Returns an empty
     * list when no row matches.
     */
    public ArrayList<BreatheModel> getBreatheNames(String language) {
        ArrayList<BreatheModel> breatheModels = new ArrayList<>();

        String queryString = "select * from BREATHE " +
                "WHERE language = '" + language + "'";

        Cursor cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            BreatheModel breatheModel = new BreatheModel(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getInt(10)
            );
            breatheModels.add(breatheModel);
        }
        cursor.close();
        return breatheModels;
    }

    /**
     * Starts from an empty BreatheModel, so a missing id returns that empty object rather than
     * null. If several rows match, the last one read is returned.
     */
    public BreatheModel getBreathe(String id, String language) {
        BreatheModel breatheModel = new BreatheModel();

        String queryString = "select * from BREATHE " +
                "WHERE language = '" + language + "' AND id='" + id + "'";

        Cursor cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            breatheModel = new BreatheModel(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getInt(10)
            );
        }
        cursor.close();
        return breatheModel;
    }

    /**
     * The MEDITATION table is shared by all languages, so that branch filters on the language
     * column and reads eleven columns. Any other tableName is treated as a per-language table
     * named tableName_language. Matching SOUNDS_CLOUD rows are then added after its rows, so local
     * sounds always come before cloud sounds in the result.
     */
    public ArrayList<SoundDescription> getSoundDescriptions(String language, String category, String subCategory, String tableName) {
        ArrayList<SoundDescription> soundDescriptions = new ArrayList<>();
        SoundDescription soundDescription;

        String queryString;
        Cursor cursor;

        // The comparison is exact and case-sensitive; any other spelling takes the per-language
        // branch.
        if (tableName.equals("MEDITATION")) {
            queryString = "select * from " + tableName + " where category = '" + category +
                    "' AND subcategory = '" + subCategory + "' AND language = '" + language + "';";

            cursor = database.rawQuery(queryString, null);
            while (cursor.moveToNext()) {
                 soundDescription = new SoundDescription(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                         cursor.getString(8),
                        cursor.getInt(9) == 1,
                        cursor.getInt(10) == 1
                );
                soundDescriptions.add(soundDescription);
            }

        } else {

            // Example: tableName "X" with language "EN" queries table X_EN. This table supplies
            // six text columns, and premium comes from the in-memory list instead of a column.
            queryString = "select * from " + tableName + "_" + language + " where category = '" + category +
                    "' AND subcategory = '" + subCategory + "';";

            cursor = database.rawQuery(queryString, null);
            while (cursor.moveToNext()) {
                soundDescription = new SoundDescription(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        SoundsCollection.premiumList.get(cursor.getString(0))
                );
                soundDescriptions.add(soundDescription);
            }




            // SOUNDS_CLOUD has the shared eleven-column layout and a language column, unlike the
            // per-language table queried just above.
            queryString = "select * from SOUNDS_CLOUD where category = '" + category +
                    "' AND subcategory = '" + subCategory + "' AND language = '" + language + "';";
            Cursor cloudCursor = database.rawQuery(queryString, null);
            while (cloudCursor.moveToNext()) {
                soundDescription = new SoundDescription(
                        cloudCursor.getString(0),
                        cloudCursor.getString(1),
                        cloudCursor.getString(2),
                        cloudCursor.getString(3),
                        cloudCursor.getString(4),
                        cloudCursor.getString(5),
                        cloudCursor.getString(6),
                        cloudCursor.getString(7),
                        cloudCursor.getString(8),
                        cloudCursor.getInt(9) == 1,
                        cloudCursor.getInt(10) == 1
                );
                soundDescriptions.add(soundDescription);
            }
            cloudCursor.close();
        }


        // Closes the first cursor of either branch; the cloud cursor has already been closed
        // inside the else branch.
        cursor.close();
        return soundDescriptions;
    }


    /**
     * Joins three groups in a fixed order: SOUNDS_<language>, then MEDITATION rows for the
     * language, then SOUNDS_CLOUD rows for the language. ORDER BY RANDOM() shuffles rows only
     * inside each group, so rows from different groups are never interleaved.
     */
    public ArrayList<SoundDescription> getAllSoundDescriptions(String language) {
        ArrayList<SoundDescription> soundDescriptions = new ArrayList<>();
        SoundDescription description;
        Cursor cursor;
        String queryString;


        queryString = "select * from SOUNDS_" + language + " ORDER BY RANDOM();";
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            // Null keywords become an empty string only for this table; the MEDITATION and cloud
            // rows below pass the column value through unchanged.
            String keywords = cursor.getString(4) == null ? "" : cursor.getString(4);
            description = new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    keywords,
                    cursor.getString(5),
                    SoundsCollection.premiumList.get(cursor.getString(0))
            );
            soundDescriptions.add(description);
        }


        queryString = "select * from MEDITATION WHERE " +
                "language = '" + language + "' ORDER BY RANDOM();";
        // The previous cursor is closed before the variable points to the next query's cursor.
        cursor.close();
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {

            description = new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1
            );
            soundDescriptions.add(description);
        }


        queryString = "select * from SOUNDS_CLOUD WHERE " +
                "language = '" + language + "' ORDER BY RANDOM();";
        cursor.close();
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            description = new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1
            );
            soundDescriptions.add(description);
        }
        cursor.close();


        return soundDescriptions;
    }

    /**
     * Looks in SOUNDS_<language>, then MEDITATION, then SOUNDS_CLOUD, then COURSE_SOUNDS, and
     * stops at the first table that has at least one matching row. Returns null when no table has
     * the id. When several rows in the winning table match, the last one read is kept. Null
     * keywords become an empty string in every branch.
     */
    public SoundDescription getSoundDescriptionObj(String language, String soundId) {
        SoundDescription soundDescription = null;

        String queryString = "select * from SOUNDS_" + language + " where " +
                "sound_id = '" + soundId + "';";

        Cursor cursor = database.rawQuery(queryString, null);

        // The row count, not moveToNext, decides whether to fall through to the next table.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String keyWords = cursor.getString(4) == null ? "" : cursor.getString(4);

                soundDescription = new SoundDescription(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        keyWords,
                        cursor.getString(5),
                        SoundsCollection.premiumList.get(cursor.getString(0))
                );
            }
        } else {

            queryString = "select * from MEDITATION where " +
                    "language = '" + language + "'AND sound_id = '" + soundId + "';";
            cursor.close();
            cursor = database.rawQuery(queryString, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String keyWords = cursor.getString(4) == null ? "" : cursor.getString(4);

                    soundDescription = new SoundDescription(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            keyWords,
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getInt(9) == 1,
                            cursor.getInt(10) == 1
                    );
                }
            } else {
                queryString = "select * from SOUNDS_CLOUD where " +
                        "language = '" + language + "'AND sound_id = '" + soundId + "';";
                cursor.close();
                cursor = database.rawQuery(queryString, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String keyWords = cursor.getString(4) == null ? "" : cursor.getString(4);

                        soundDescription = new SoundDescription(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                keyWords,
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                cursor.getString(8),
                                cursor.getInt(9) == 1,
                                cursor.getInt(10) == 1
                        );
                    }
                } else {

                    // Last table in the chain, so there is no count check: no rows leaves
                    // soundDescription null.
                    queryString = "select * from COURSE_SOUNDS where " +
                            "language = '" + language + "'AND sound_id = '" + soundId + "';";
                    cursor.close();
                    cursor = database.rawQuery(queryString, null);
                    while (cursor.moveToNext()) {
                        String keyWords = cursor.getString(4) == null ? "" : cursor.getString(4);

                        soundDescription = new SoundDescription(
                                cursor.getString(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                keyWords,
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                cursor.getString(8),
                                cursor.getInt(9) == 1,
                                cursor.getInt(10) == 1
                        );
                    }
                }
            }
        }

        cursor.close();

        return soundDescription;
    }

    /**
     * Matches keyword as a substring of the comma-separated keywords column, only in
     * SOUNDS_<language>. The pattern is a bound argument, but % or _ inside keyword still act as
     * LIKE wildcards. Example: "rain" matches "rain,storm" and also "brain,focus".
     */
    public ArrayList<SoundDescription> getByKeyword(String language, String keyword) {
        ArrayList<SoundDescription> soundDescriptions = new ArrayList<>();

        String queryString = "select * from SOUNDS_" + language + " " +
                "WHERE keywords LIKE ?;";
        Cursor cursor = database.rawQuery(queryString, new String[]{"%" + keyword + "%"});
        while (cursor.moveToNext()) {
            SoundDescription soundDescription = new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    SoundsCollection.premiumList.get(cursor.getString(0))
            );
            soundDescriptions.add(soundDescription);
        }
        cursor.close();
        return soundDescriptions;
    }

    /**
     * Lists the distinct subcategories of a category in a table that has a language column. The
     * array is sized from the cursor count, so every slot gets filled. There is no ORDER BY, so
     * the order is whatever SQLite returns.
     */
    public String[] getSubCategoriesFromCloud(String tableName, String language, String category) {
        String queryString = "select DISTINCT subcategory from " + tableName +
                " WHERE category = '" + category + "' AND language = '" + language + "';";

        Cursor cursor = database.rawQuery(queryString, null);
        String[] subCategories = new String[cursor.getCount()];

        int i = 0;
        while (cursor.moveToNext()) {
            subCategories[i] = cursor.getString(0);
            i++;
        }
        cursor.close();
        return subCategories;
    }





    /**
     * Same listing for the per-language SOUNDS table. The instrumental check compares category
     * with the resource text for the context's current configuration, so the category stored in
     * the table must equal that localized string.
     */
    public String[] getSubCategories(String language, String category, Context context) {
        String queryString = "select DISTINCT subcategory from SOUNDS_" + language +
                " WHERE category = '" + category + "';";

        Cursor cursor = database.rawQuery(queryString, null);
        String[] subCategories = new String[cursor.getCount()];

        int i = 0;
        while (cursor.moveToNext()) {
            subCategories[i] = cursor.getString(0);
            i++;
        }
        cursor.close();
        //for the instrumental category, swap the last subcategory with the first
        if (category.equals(context.getString(R.string.instrumental)) && subCategories.length > 0) {
            // Example: [A, B, C] becomes [C, B, A]. With one element, back is 0 and the swap
            // changes nothing; the length check keeps back from being -1 for an empty array.
            int back = subCategories.length - 1;
            String tmp = subCategories[back];
            subCategories[back] = subCategories[0];
            subCategories[0] = tmp;
        }
        return subCategories;
    }

    /**
     * MEDITATION counts distinct subcategories within the language. Any other table adds the
     * distinct count from tableName_language to the distinct count from SOUNDS_CLOUD. Example:
     * local {a, b} and cloud {b, c} give 2 + 2 = 4, because the two sets are counted separately.
     */
    public int countSubCategories(String language, String category, String tableName) {
        String queryString;
        Cursor cursor;
        int cloud = 0;

        if (tableName.equals("MEDITATION")) {
            queryString = "SELECT count(DISTINCT subcategory) FROM " + tableName +
                    " where category = '" + category + "' AND language = '" + language + "';";
            cursor = database.rawQuery(queryString, null);
        } else {
            queryString = "SELECT count(DISTINCT subcategory) FROM " + tableName + "_" + language +
                    " where category = '" + category + "';";
            cursor = database.rawQuery(queryString, null);

            queryString = "SELECT count(DISTINCT subcategory) FROM SOUNDS_CLOUD" +
                    " where category = '" + category + "' AND language = '" + language + "';";
            Cursor cloudCursor = database.rawQuery(queryString, null);
            while (cloudCursor.moveToNext()) {
                cloud = cloudCursor.getInt(0);
            }
            cloudCursor.close();
        }

        int res = 0;
        // A count query returns exactly one row, so this loop reads a single value.
        while (cursor.moveToNext()) {
            res = cursor.getInt(0);
        }
        cursor.close();
        return res + cloud;
    }

    /**
     * Checks sqlite_master for any object whose tbl_name matches. DISTINCT collapses a table and
     * its indexes, which share that tbl_name, into one row. Returns true when at least one row
     * exists.
     */
    public boolean isTableExists(String tableName) {
        String queryString = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'";
        Cursor cursor = database.rawQuery(queryString, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    public void createSoundsTable() {
        // The column order matches the indexes 0 to 10 that the readers use, with key as column
        // 11. Making key the primary key is what lets insertToDB replace rows. CREATE TABLE has no
        // IF NOT EXISTS, so calling this when the table already exists throws; check isTableExists
        // first.
        String sql = "CREATE TABLE 'SOUNDS_CLOUD' (\n" +
                "'sound_id' TEXT,\n" +
                "'category' TEXT,\n" +
                "'subcategory' TEXT,\n" +
                "'sound_name' TEXT,\n" +
                "'keywords' TEXT,\n" +
                "'description' TEXT,\n" +
                "'language' TEXT,\n" +
                "'imageLink' TEXT,\n" +
                "'soundLink' TEXT,\n" +
                "'premium' TEXT,\n" +
                "'isRepeatable' TEXT,\n" +
                "'key' TEXT UNIQUE,\n" +
                "PRIMARY KEY('key')\n" +
                ");";
        database.execSQL(sql);
    }


    /**
     * Same schema and same rules as SOUNDS_CLOUD: create it only after isTableExists returns
     * false, and fill it through insertToDB.
     */
    public void createCourseSoundsTable(){
        String sql = "CREATE TABLE 'COURSE_SOUNDS' (\n" +
                "'sound_id' TEXT,\n" +
                "'category' TEXT,\n" +
                "'subcategory' TEXT,\n" +
                "'sound_name' TEXT,\n" +
                "'keywords' TEXT,\n" +
                "'description' TEXT,\n" +
                "'language' TEXT,\n" +
                "'imageLink' TEXT,\n" +
                "'soundLink' TEXT,\n" +
                "'premium' TEXT,\n" +
                "'isRepeatable' TEXT,\n" +
                "'key' TEXT UNIQUE,\n" +
                "PRIMARY KEY('key')\n" +
                ");";
        database.execSQL(sql);
    }

    /**
     * Counts the rows for one language. Works only on tables that have a language column, such as
     * MEDITATION, SOUNDS_CLOUD or COURSE_SOUNDS.
     */
    public int countTable(String tableName, String language) {
        String queryString = "SELECT count(*) FROM "+ tableName +" WHERE language = '" + language + "';";
        Cursor cursor = database.rawQuery(queryString, null);
        int result = 0;
        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Removes every row for every language but keeps the table, so later inserts need no createXxx
     * call.
     */
    public void deleteAllMeditation(){
        String queryString = "DELETE FROM MEDITATION;";
        database.execSQL(queryString);
    }


    /**
     * Clears cloud sounds for all languages at once; the table and its key constraint stay.
     */
    public void deleteAllSoundsCloud(){
        String queryString = "DELETE FROM SOUNDS_CLOUD;";
        database.execSQL(queryString);
    }

    /**
     * Clears the table named COURSES without a suffix, which is a different table from the
     * COURSES_<language> table that updateLessonProgress writes.
     */
    public void deleteAllCourses(){
        String queryString = "DELETE FROM COURSES;";
        database.execSQL(queryString);
    }



    /**
     * Looks only in SOUNDS_<language>. Returns an empty string when the id is absent, and the last
     * matching row when there are several.
     */
    public String getSoundDescription(String language, String soundId) {

        String queryString = "SELECT description FROM SOUNDS_" + language +
                " where sound_id = '" + soundId + "';";
        Cursor cursor = database.rawQuery(queryString, null);
        String desc = "";
        while (cursor.moveToNext()) {
            desc = cursor.getString(0);
        }
        cursor.close();
        return desc;
    }

    /**
     * Falls through SOUNDS_<language>, then MEDITATION, then SOUNDS_CLOUD, and stops at the first
     * table with a match. Returns an empty string when none of them has the id.
     */
    public String getSoundNameById(String language, String soundId) {
        String queryString = "SELECT sound_name FROM SOUNDS_" + language +
                " where sound_id = '" + soundId + "';";
        Cursor cursor = database.rawQuery(queryString, null);
        String name = "";
        if (cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
            }
        } else {
            queryString = "SELECT sound_name FROM MEDITATION" +
                    " where sound_id = '" + soundId + "' AND language = '" + language + "';";
            cursor = database.rawQuery(queryString, null);
            if (cursor.getCount()>0) {
                while (cursor.moveToNext()) {
                    name = cursor.getString(0);
                }
            } else {
                queryString = "SELECT sound_name FROM SOUNDS_CLOUD" +
                        " where sound_id = '" + soundId + "' AND language = '" + language + "';";
                cursor = database.rawQuery(queryString, null);
                while (cursor.moveToNext()) {
                    name = cursor.getString(0);
                }
            }
        }

        cursor.close();
        return name;
    }

    /**
     * Reads the text stored for a subcategory in SOUNDS_GENERAL_<language>; returns an empty
     * string when the subcategory is absent.
     */
    public String getSoundGeneralDescription(String language, String subCategory) {
        String queryString = "SELECT description FROM SOUNDS_GENERAL_" + language +
                " where subcategory = '" + subCategory + "';";
        Cursor cursor = database.rawQuery(queryString, null);
        String desc = "";
        while (cursor.moveToNext()) {
            desc = cursor.getString(0);
        }
        cursor.close();
        return desc;
    }

    /**
     * Same lookup as getSoundGeneralDescription with the subcategory fixed to Disclaimer.
     */
    public String getDisclaimer(String language) {

        String queryString = "SELECT description FROM SOUNDS_GENERAL_" + language +
                " where subcategory = 'Disclaimer';";
        Cursor cursor = database.rawQuery(queryString, null);
        String desc = "";
        while (cursor.moveToNext()) {
            desc = cursor.getString(0);
        }
        cursor.close();
        return desc;
    }

    /**
     * Always reads the English general table, whatever language the app is using.
     */
    public String getAbout() {
        String queryString = "SELECT description FROM SOUNDS_GENERAL_EN" +
                " where subcategory = 'Credits';";
        Cursor cursor = database.rawQuery(queryString, null);
        String desc = "";
        while (cursor.moveToNext()) {
            desc = cursor.getString(0);
        }
        cursor.close();
        return desc;
    }


    /**
     * Builds one IN list from the bookmark ids and runs it against SOUNDS_<language>, MEDITATION
     * and SOUNDS_CLOUD. Results are grouped by table, not in bookmark order. bookmarks must be
     * non-empty: an empty list leaves the clause as " IN );", which SQLite rejects.
     */
    public ArrayList<SoundDescription> getSoundsById(String language, List<Bookmark> bookmarks) {
        ArrayList<SoundDescription> soundDescriptions = new ArrayList<>();

        StringBuilder sb = new StringBuilder();
        sb.append("('");
        for (Bookmark bookmark : bookmarks) {
            sb.append(bookmark.getSoundID()).append("','");
        }
        // Trace for ids a and b: "('" then "('a','b','"; cutting two characters gives "('a','b'",
        // and appending ");" gives "('a','b');".
        sb.setLength(sb.length() - 2);
        sb.append(");");

        String queryString = "SELECT * FROM SOUNDS_" + language +
                " where sound_id IN " + sb.toString();

        Cursor cursor;

        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {

            SoundDescription soundDescription =  new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    SoundsCollection.premiumList.get(cursor.getString(0))
            );
            soundDescriptions.add(soundDescription);
        }

        // The same IN text, including its trailing semicolon, is reused here so all three tables
        // are filtered by the same ids.
        queryString = "SELECT * FROM MEDITATION where language = '" + language + "' AND sound_id IN " +
                sb.toString();
        cursor.close();
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {

            SoundDescription soundDescription =  new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1
            );
            soundDescriptions.add(soundDescription);
        }

        //cloud

        queryString = "SELECT * FROM SOUNDS_CLOUD where language = '" + language + "' AND sound_id IN " +
                sb.toString();
        cursor.close();
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {

            SoundDescription soundDescription =  new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1
            );
            soundDescriptions.add(soundDescription);
        }
        cursor.close();

        return soundDescriptions;
    }

    /**
     * Queries all three tables with no early exit, so a MEDITATION or SOUNDS_CLOUD match replaces
     * a SOUNDS_<language> match for the same id. With no match anywhere it returns the empty
     * SoundDescription it started with, not null.
     */
    public SoundDescription getSoundById(String language, String soundId) {
        Cursor cursor;
        SoundDescription soundDescription = new SoundDescription();
        String queryString = "SELECT * FROM SOUNDS_" + language +
                " where sound_id = '" + soundId + "'";
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            soundDescription =  new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    SoundsCollection.premiumList.get(cursor.getString(0))
            );
        }

        // Unlike getSoundDescriptionObj, this runs whether or not the previous table matched.
        queryString = "SELECT * FROM MEDITATION where language = '" + language + "' AND sound_id = '" + soundId + "'";
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            soundDescription =  new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1
            );
        }

        //cloud
        queryString = "SELECT * FROM SOUNDS_CLOUD where language = '" + language +
                "' AND sound_id = '" + soundId + "'";
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            soundDescription =  new SoundDescription(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getInt(9) == 1,
                    cursor.getInt(10) == 1
            );
        }
        cursor.close();

        return soundDescription;
    }



    /**
     * For each mix in list order, collects matching rows from SOUNDS_<language>, MEDITATION and
     * SOUNDS_CLOUD, so a sound found in two tables appears twice. mixes must be non-empty, because
     * get(0) is read before the loop.
     */
    public ArrayList<SoundDescription> getSoundsByIdMix(String language, List<Mix> mixes) {
        ArrayList<SoundDescription> soundDescriptions = new ArrayList<>();

        Cursor cursor;
        String queryString = "SELECT * FROM SOUNDS_" + language +
                " where sound_id = " + "'" + mixes.get(0).getSoundID() + "'";
        cursor = database.rawQuery(queryString, null);


        for (Mix mix : mixes) {
            String soundQuery = "SELECT * FROM SOUNDS_" + language +
                    " where sound_id = " + "'" + mix.getSoundID()+ "'";
            cursor.close();
            cursor = database.rawQuery(soundQuery, null);
            while (cursor.moveToNext()) {

                SoundDescription soundDescription =  new SoundDescription(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        SoundsCollection.premiumList.get(cursor.getString(0))
                );
                // Attaches the Mix entry that produced the row, so callers can pair each
                // description with its mix settings.
                soundDescription.setMix(mix);
                soundDescriptions.add(soundDescription);
            }

            queryString = "SELECT * FROM MEDITATION where language = '" + language + "' AND sound_id = '" +
                    mix.getSoundID() + "'";
            cursor.close();
            cursor = database.rawQuery(queryString, null);
            while (cursor.moveToNext()) {

                SoundDescription soundDescription =  new SoundDescription(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getInt(9) == 1,
                        cursor.getInt(10) == 1
                );
                soundDescription.setMix(mix);
                soundDescriptions.add(soundDescription);
            }

            //cloud
            queryString = "SELECT * FROM SOUNDS_CLOUD where language = '" + language +
                    "' AND sound_id = '" + mix.getSoundID() + "'";
            cursor.close();
            cursor = database.rawQuery(queryString, null);
            while (cursor.moveToNext()) {
                SoundDescription soundDescription =  new SoundDescription(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getInt(9) == 1,
                        cursor.getInt(10) == 1
                );
                soundDescription.setMix(mix);
                soundDescriptions.add(soundDescription);
            }



        }
        cursor.close();

        return soundDescriptions;
    }

    /**
     * Splits each comma-separated keywords value, removes duplicates, shuffles, and returns at
     * most 30. Parts are not trimmed, so "rain, wind" gives " wind", which counts as different
     * from "wind". Example: 45 distinct keywords give 30 random ones; 12 give all 12.
     */
    public ArrayList<String> getAllKeywords(String language) {
        ArrayList<String> keywords = new ArrayList<>();
        Cursor cursor;

        String queryString = "select keywords from SOUNDS_" + language + ";";
        cursor = database.rawQuery(queryString, null);
        while (cursor.moveToNext()) {
            if (cursor.getString(0) != null) {
                keywords.addAll(Arrays.asList(cursor.getString(0).split(",")));
            }
        }
        cursor.close();

        //remove duplicates
        HashSet<String> hashSet = new HashSet<>(keywords);
        // HashSet iteration order is arbitrary; the shuffle below decides the final order anyway.
        keywords.clear();
        keywords.addAll(hashSet);

        Collections.shuffle(keywords);
        // Copies the sublist, so the returned list does not depend on the local list it was cut
        // from.
        return new ArrayList<>(keywords.subList(0, Math.min(30, keywords.size())));
    }


}
