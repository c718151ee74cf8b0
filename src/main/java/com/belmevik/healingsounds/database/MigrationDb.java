/*
 * Room migrations that create the tables added in schema versions 2 and 3. Each uses CREATE TABLE
 * IF NOT EXISTS, so running over an existing table leaves it untouched.
 */
package com.belmevik.healingsounds.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 2 added the courses; version 3 the reminders and the mixes.
 */
public class MigrationDb {

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The composite primary key (courseID, language) matches Course.equals. Room checks
            // these columns against its entity after migrating, so the names, types and NOT NULL
            // flags must stay in step with it.
            database.execSQL("CREATE TABLE IF NOT EXISTS `courses` (`courseID` TEXT NOT NULL, `language` TEXT NOT NULL, `courseName` TEXT, `description` TEXT, `keywords` TEXT, `courseSounds` TEXT, `courseDurations` TEXT, `courseProgress` TEXT, `premium` INTEGER NOT NULL, `courseImage` TEXT, `status` INTEGER NOT NULL, `imageLink` TEXT, PRIMARY KEY(`courseID`, `language`))");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `alarm_table` (`alarmId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hours` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `category` INTEGER NOT NULL, `message` TEXT, `isRepeat` INTEGER NOT NULL, `isOn` INTEGER NOT NULL, `days` TEXT)");
            // volumes is free text while volume_main is an integer, matching Mix's String volumes
            // and int volume.
            database.execSQL("CREATE TABLE IF NOT EXISTS `mixes` (`mix_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mix_name` TEXT, `sound_id` TEXT, `additional_sounds_id` TEXT, `volume_main` INTEGER NOT NULL, `volumes` TEXT)");
        }
    };
}
