/*
 * Single Room DAO for all six tables of InternalDataBase: bookmarks, sessions, sound sessions,
 * courses, alarms and mixes. @Insert, @Update and @Delete match rows by the entity's primary key.
 * Each @Query method runs its SQL with the named parameters bound from its arguments. Because the
 * database allows main-thread queries, every call runs synchronously on the calling thread.
 */
package com.belmevik.healingsounds.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface InternalDao {

    @Query("SELECT * FROM bookmarks")
    List<Bookmark> getAll();

    @Insert
    void insertBookmarks(Bookmark bookmark);

    @Delete
    void delete(Bookmark bookmark);


    @Update
    void update(Bookmark bookmark);

    /**
     * Removes every bookmark row for the sound, duplicates included; deleteSoundId runs the same
     * statement.
     */
    @Query("DELETE FROM bookmarks WHERE sound_id = :soundId")
    void deleteFavorites(String soundId);

    /**
     * Returns a row count, so 0 means the sound is not bookmarked and more than 1 means it has
     * duplicates.
     */
    @Query("SELECT count(*) FROM bookmarks WHERE sound_id = :favoriteId")
    int count(String favoriteId);

    /**
     * Varargs form; a call with a single Bookmark resolves to the non-varargs delete above.
     */
    @Delete
    void delete(Bookmark... bookmarks);

    @Query("DELETE FROM bookmarks WHERE sound_id = :soundId")
    void deleteSoundId(String soundId);

    @Insert
    void insertSession(UserSession session);

    @Delete
    void deleteSession(UserSession session);

    @Query("SELECT * FROM sessions")
    List<UserSession> getAllSessions();

    @Insert
    void insertSoundSession(SoundSession soundSession);

    /**
     * Returns null when no row has this sound_id, and the first row found when several do.
     */
    @Query("SELECT * FROM sound_sessions WHERE sound_id = :soundId")
    SoundSession getSoundSession(String soundId);

    @Query("SELECT * FROM sound_sessions")
    List<SoundSession> getAllSoundSessions();

    @Update
    void updateSoundSession(SoundSession soundSession);

    @Delete
    void deleteSoundSession(SoundSession soundSession);

    /**
     * REPLACE overwrites a course whose (courseID, language) key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCourses(List<Course> listCourses);

    @Query("SELECT keywords FROM courses WHERE language = :language")
    List<String> getAllCourseKeywordsByLang(String language);

    @Query("SELECT * FROM courses")
    List<Course> getAllCourses();

    @Query("SELECT * FROM courses WHERE language = :language")
    List<Course> getAllCoursesByLang(String language);

    @Query("SELECT * FROM courses WHERE language = :language AND status = :status")
    List<Course> getCoursesByLangAndStatus(String language, int status);

    @Query("SELECT * FROM courses WHERE language = :language AND courseID = :identity")
    Course getCourseByLangId(String language, String identity);

    /**
     * Matches courseID only, so the status changes for that course in every language.
     */
    @Query("UPDATE courses SET status = :status WHERE courseID = :courseId")
    void updateCourseStatus(String courseId, int status);

    @Query("UPDATE courses SET courseProgress = :progress WHERE courseID = :courseId")
    void updateCourseProgress(String courseId, String progress);

    @Query("UPDATE courses SET courseProgress = NULL WHERE courseID = :courseId AND language = :language AND status = :status")
    void resetCourseProgress(String courseId, String language, int status);

    /**
     * Keeps the rows and only resets every course's status to 0 and clears its progress.
     */
    @Query("UPDATE courses SET status = 0, courseProgress = NULL")
    void deleteAllCourses();

    @Query("SELECT COUNT(*) FROM courses WHERE language = :language")
    int countCourses(String language);

    /**
     * REPLACE means an alarm whose alarmId already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Alarm alarm);

    @Delete
    void delete(Alarm alarm);

    @Update
    void update(Alarm alarm);

    @Query("SELECT * FROM alarm_table")
    List<Alarm> getAllAlarms();

    @Query("SELECT * FROM mixes")
    List<Mix> getAllMixes();

    @Insert
    void insert(Mix mix);

    @Delete
    void delete(Mix mix);

    @Update
    void update(Mix mix);
}
