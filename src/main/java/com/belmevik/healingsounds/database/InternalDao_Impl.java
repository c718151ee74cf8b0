/*
 * Implements InternalDao on a Room database for bookmarks, alarms, mixes, listening sessions,
 * per-sound session records and courses. The constructor builds one write object per operation,
 * all tied to the same RoomDatabase: entity adapters fill SQL placeholders from an entity's
 * getters, and shared statements carry fixed SQL that takes explicit arguments. Every write method
 * runs in its own transaction, which is marked successful only if the statement returns without
 * throwing. Read methods bind their arguments into a pooled query, walk the cursor to rebuild
 * entities column by column, and close the cursor and release the query in finally. Binding is
 * purely positional, so each bind index must stay in step with the column and placeholder order of
 * its SQL string.
 */
package com.belmevik.healingsounds.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one adapter or shared statement per write operation, created once in the constructor and
 * reused for the life of this object. The suppressed unchecked warnings come from the raw adapter
 * field types, which hold typed anonymous subclasses.
 */
@SuppressWarnings("unchecked")
public final class InternalDao_Impl implements InternalDao {
  /**
   * Database that every adapter, shared statement, transaction and query in this class runs
   * against.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter for Bookmark rows; the five fields after it do the same for Alarm, Mix,
   * UserSession, SoundSession and Course, each with its own INSERT string and bind order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBookmark;

  private final EntityInsertionAdapter __insertionAdapterOfAlarm;

  private final EntityInsertionAdapter __insertionAdapterOfMix;

  private final EntityInsertionAdapter __insertionAdapterOfUserSession;

  private final EntityInsertionAdapter __insertionAdapterOfSoundSession;

  private final EntityInsertionAdapter __insertionAdapterOfCourse;

  /**
   * Delete adapters match a row only by its id column, read from the passed entity, so the
   * entity's other fields have no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBookmark;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMix;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAlarm;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSoundSession;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserSession;

  /**
   * Update adapters rewrite every column of the row whose key equals the entity's id. No update
   * adapter is built for UserSession or Course; courses change through the shared UPDATE
   * statements below.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBookmark;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMix;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAlarm;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSoundSession;

  /**
   * Shared statements hold fixed SQL with positional arguments. Each one is acquired before use
   * and released afterwards, so the next caller can reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCourses;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCourseProgress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCourseStatus;

  private final SharedSQLiteStatement __preparedStmtOfResetCourseProgress;

  /**
   * Used by both deleteSoundId and deleteFavorites, so the two methods run the identical DELETE.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSoundId;

  /**
   * Only builds the adapter and statement objects against the given database; no SQL is executed
   * in this constructor.
   */
  public InternalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bookmark inserts write the key and sound id, in the order of the column list in createQuery.
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0, so a Bookmark whose id was never set
        // does not insert the literal key 0. OR ABORT makes a constraint clash throw and undo this
        // statement.
        return "INSERT OR ABORT INTO `bookmarks`(`bookmark_id`,`sound_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        // Position 1 is the id that feeds nullif. Position 2 is the sound id: a null String goes
        // through bindNull instead of bindString, and every nullable String below follows the same
        // pattern.
        stmt.bindLong(1, value.getBookmark_id());
        if (value.getSoundID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSoundID());
        }
      }
    };
    // Alarm inserts bind eight columns in the order of the column list.
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Eight columns and eight placeholders, bound in the same order below; alarmId also passes
        // through nullif, so an id of 0 is sent as NULL.
        return "INSERT OR ABORT INTO `alarm_table`(`alarmId`,`hours`,`minutes`,`category`,`message`,`isRepeat`,`isOn`,`days`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.getAlarmId());
        stmt.bindLong(2, value.getHours());
        stmt.bindLong(3, value.getMinutes());
        // category is bound as a plain integer from getCategory; getAllAlarms reads it back with
        // getInt.
        stmt.bindLong(4, value.getCategory());
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        // SQLite has no boolean type, so isRepeat and isOn are stored as 1 for true and 0 for
        // false. getAllAlarms treats any non-zero value as true.
        final int _tmp;
        _tmp = value.isRepeat() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isOn() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // days is stored as one string or NULL, exactly as getDays returns it; any structure
        // inside the string is up to the Alarm class.
        if (value.getDays() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDays());
        }
      }
    };
    // Mix inserts keep mix_id first so nullif can swap an unset id of 0 for NULL.
    this.__insertionAdapterOfMix = new EntityInsertionAdapter<Mix>(__db) {
      @Override
      public String createQuery() {
        // volume_main at position 5 is an integer from getVolume, while volumes at position 6 is a
        // single string. Keep the two apart when changing the bind list.
        return "INSERT OR ABORT INTO `mixes`(`mix_id`,`mix_name`,`sound_id`,`additional_sounds_id`,`volume_main`,`volumes`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mix value) {
        stmt.bindLong(1, value.getMix_id());
        if (value.getMixName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMixName());
        }
        if (value.getSoundID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSoundID());
        }
        if (value.getAdditionalSoundsId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdditionalSoundsId());
        }
        stmt.bindLong(5, value.getVolume());
        if (value.getVolumes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVolumes());
        }
      }
    };
    // UserSession rows are written to the sessions table, a separate table from sound_sessions
    // although both key on session_id.
    this.__insertionAdapterOfUserSession = new EntityInsertionAdapter<UserSession>(__db) {
      @Override
      public String createQuery() {
        // timestamp and duration are bound as longs; getAllSessions sorts on timestamp.
        return "INSERT OR ABORT INTO `sessions`(`session_id`,`sound_id`,`timestamp`,`duration`,`imageLink`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSession value) {
        stmt.bindLong(1, value.getSession_id());
        if (value.getSoundID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSoundID());
        }
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindLong(4, value.getDuration());
        if (value.getImageLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageLink());
        }
      }
    };
    // SoundSession rows hold one record per sound with its totals.
    this.__insertionAdapterOfSoundSession = new EntityInsertionAdapter<SoundSession>(__db) {
      @Override
      public String createQuery() {
        // duration, last_session and times_used are written exactly as the entity holds them. Any
        // adding up of time or use counts must already be done on the object before it is inserted
        // or updated.
        return "INSERT OR ABORT INTO `sound_sessions`(`session_id`,`sound_id`,`duration`,`last_session`,`times_used`,`imageLink`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundSession value) {
        stmt.bindLong(1, value.getSession_id());
        if (value.getSoundID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSoundID());
        }
        stmt.bindLong(3, value.getDuration());
        stmt.bindLong(4, value.getLastSession());
        stmt.bindLong(5, value.getTimesUSed());
        if (value.getImageLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageLink());
        }
      }
    };
    // Course inserts bind all twelve columns, with courseID supplied by the caller rather than
    // passed through nullif.
    this.__insertionAdapterOfCourse = new EntityInsertionAdapter<Course>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other inserts, this one uses OR REPLACE: when a course conflicts with a
        // stored row on a unique key, the old row is deleted and the new one is stored instead of
        // the insert failing.
        return "INSERT OR REPLACE INTO `courses`(`courseID`,`language`,`courseName`,`description`,`keywords`,`courseSounds`,`courseDurations`,`courseProgress`,`premium`,`courseImage`,`status`,`imageLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Course value) {
        // The course id is bound as text, and a null id becomes SQL NULL.
        if (value.getCourseID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseID());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguage());
        }
        if (value.getCourseName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getKeywords() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKeywords());
        }
        if (value.getCourseSounds() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCourseSounds());
        }
        if (value.getCourseDurations() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourseDurations());
        }
        // courseProgress is a string here and in updateCourseProgress, so progress travels as text
        // in both places.
        if (value.getCourseProgress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseProgress());
        }
        final int _tmp;
        // premium is stored as 1 or 0 from getIsPremium; the course queries read it back as
        // non-zero for true.
        _tmp = value.getIsPremium() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getCourseImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCourseImage());
        }
        // status is stored as an integer. getCoursesByLangAndStatus filters on it by exact value.
        stmt.bindLong(11, value.getStatus());
        if (value.getImageLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageLink());
        }
      }
    };
    // Bookmark deletion needs only the id, so only one placeholder is bound.
    this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // Removes the row whose bookmark_id equals the entity's id. With no match, nothing is
        // deleted and no error is raised.
        return "DELETE FROM `bookmarks` WHERE `bookmark_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.getBookmark_id());
      }
    };
    // Mix, Alarm, SoundSession and UserSession deletions follow the same shape, each keyed on its
    // own id column.
    this.__deletionAdapterOfMix = new EntityDeletionOrUpdateAdapter<Mix>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `mixes` WHERE `mix_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mix value) {
        stmt.bindLong(1, value.getMix_id());
      }
    };
    this.__deletionAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `alarm_table` WHERE `alarmId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.getAlarmId());
      }
    };
    this.__deletionAdapterOfSoundSession = new EntityDeletionOrUpdateAdapter<SoundSession>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sound_sessions` WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundSession value) {
        stmt.bindLong(1, value.getSession_id());
      }
    };
    // UserSession and SoundSession both key on session_id but in different tables, so each needs
    // its own delete adapter.
    this.__deletionAdapterOfUserSession = new EntityDeletionOrUpdateAdapter<UserSession>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sessions` WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSession value) {
        stmt.bindLong(1, value.getSession_id());
      }
    };
    // Bookmark updates find the row by bookmark_id and rewrite all of its columns.
    this.__updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // The key is both set and matched. Positions 1 and 3 receive the same id, so the row keeps
        // its key and only sound_id changes. With no matching row, nothing changes.
        return "UPDATE OR ABORT `bookmarks` SET `bookmark_id` = ?,`sound_id` = ? WHERE `bookmark_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.getBookmark_id());
        if (value.getSoundID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSoundID());
        }
        // This trailing bind supplies the WHERE value; leaving it out would leave the third
        // placeholder unbound.
        stmt.bindLong(3, value.getBookmark_id());
      }
    };
    this.__updateAdapterOfMix = new EntityDeletionOrUpdateAdapter<Mix>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: six SET values, then the WHERE key at position 7, which repeats
        // getMix_id so the row is found by the id it already has.
        return "UPDATE OR ABORT `mixes` SET `mix_id` = ?,`mix_name` = ?,`sound_id` = ?,`additional_sounds_id` = ?,`volume_main` = ?,`volumes` = ? WHERE `mix_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mix value) {
        stmt.bindLong(1, value.getMix_id());
        if (value.getMixName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMixName());
        }
        if (value.getSoundID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSoundID());
        }
        if (value.getAdditionalSoundsId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdditionalSoundsId());
        }
        stmt.bindLong(5, value.getVolume());
        if (value.getVolumes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVolumes());
        }
        // Binds the WHERE key. It must stay at the last index because it follows all the SET
        // placeholders.
        stmt.bindLong(7, value.getMix_id());
      }
    };
    this.__updateAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Every alarm column, including isOn and isRepeat, is rewritten on each update. Toggling
        // one field therefore still needs a fully filled Alarm, and a stale copy would overwrite
        // newer stored values.
        return "UPDATE OR ABORT `alarm_table` SET `alarmId` = ?,`hours` = ?,`minutes` = ?,`category` = ?,`message` = ?,`isRepeat` = ?,`isOn` = ?,`days` = ? WHERE `alarmId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.getAlarmId());
        stmt.bindLong(2, value.getHours());
        stmt.bindLong(3, value.getMinutes());
        stmt.bindLong(4, value.getCategory());
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        final int _tmp;
        _tmp = value.isRepeat() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isOn() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getDays() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDays());
        }
        // Position 9 repeats the alarm id for the WHERE clause.
        stmt.bindLong(9, value.getAlarmId());
      }
    };
    this.__updateAdapterOfSoundSession = new EntityDeletionOrUpdateAdapter<SoundSession>(__db) {
      @Override
      public String createQuery() {
        // As with the other update adapters, the trailing placeholder at position 7 carries the
        // session id used to find the row.
        return "UPDATE OR ABORT `sound_sessions` SET `session_id` = ?,`sound_id` = ?,`duration` = ?,`last_session` = ?,`times_used` = ?,`imageLink` = ? WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SoundSession value) {
        stmt.bindLong(1, value.getSession_id());
        if (value.getSoundID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSoundID());
        }
        stmt.bindLong(3, value.getDuration());
        stmt.bindLong(4, value.getLastSession());
        stmt.bindLong(5, value.getTimesUSed());
        if (value.getImageLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageLink());
        }
        stmt.bindLong(7, value.getSession_id());
      }
    };
    // Shared statement that empties the courses table.
    this.__preparedStmtOfDeleteAllCourses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it deletes every course row of every language.
        final String _query = "DELETE FROM courses";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCourseProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new progress string and argument 2 the courseID. updateCourseProgress
        // binds them in this SQL order even though its own parameters list the id first.
        final String _query = "UPDATE courses SET courseProgress = ? WHERE courseID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCourseStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the integer status and argument 2 the courseID.
        final String _query = "UPDATE courses SET status = ? WHERE courseID=?";
        return _query;
      }
    };
    this.__preparedStmtOfResetCourseProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status and progress in one statement so the two columns change together. Arguments
        // are status, progress and courseID, in that order.
        final String _query = "UPDATE courses SET status = ?, courseProgress = ? WHERE courseID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on sound_id rather than bookmark_id, so it removes every bookmark stored for
        // that sound, not just one.
        final String _query = "DELETE FROM bookmarks WHERE sound_id = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful is reached only if insert
   * returns, so a thrown constraint error leaves endTransaction to roll back. No new row id is
   * reported to the caller.
   */
  @Override
  public void insertBookmarks(Bookmark bookmark) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insertBookmarks. An alarm that breaks a constraint throws, and
   * nothing is stored.
   */
  @Override
  public void insert(Alarm alarm) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlarm.insert(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one mix in its own transaction; a conflict throws and rolls back.
   */
  @Override
  public void insert(Mix mix) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMix.insert(mix);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one listening session; an id of 0 is sent as NULL through the adapter's nullif.
   */
  @Override
  public void insertSession(UserSession userSession) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserSession.insert(userSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one per-sound record. A second call for the same sound adds another row unless a table
   * constraint stops it, which getSoundSession then has to choose between.
   */
  @Override
  public void insertSoundSession(SoundSession userSound) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSoundSession.insert(userSound);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so either every course is stored or, if any row
   * throws, none is. Rows with the same key resolve through OR REPLACE, so a later entry in the
   * list replaces an earlier one. An empty list commits with nothing written.
   */
  @Override
  public void insertCourses(List<Course> c) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourse.insert(c);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of deleted rows, which is dropped here, so deleting a bookmark that
   * has no row passes silently.
   */
  @Override
  public void delete(Bookmark bookmark) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBookmark.handle(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the mix row with the entity's mix_id inside its own transaction.
   */
  @Override
  public void delete(Mix mix) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMix.handle(mix);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by alarmId only; the other alarm fields in the argument are ignored.
   */
  @Override
  public void delete(Alarm alarm) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes from sound_sessions by session_id, not by sound id.
   */
  @Override
  public void deleteSoundSession(SoundSession userSound) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSoundSession.handle(userSound);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes from sessions by session_id; the sound_sessions table is not touched.
   */
  @Override
  public void deleteSession(UserSession userSession) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserSession.handle(userSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the single-row DELETE once per bookmark inside one transaction, so a
   * failure on any of them rolls back all. An empty array commits with nothing deleted.
   */
  @Override
  public void delete(Bookmark... bookmark) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBookmark.handleMultiple(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that matches the bookmark's id. The affected row count is dropped, so
   * an id with no stored row updates nothing and gives no signal.
   */
  @Override
  public void update(Bookmark bookmark) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBookmark.handle(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Full-row rewrite of the mix with the same mix_id. Fields left null on the object become NULL
   * in the table.
   */
  @Override
  public void update(Mix mix) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMix.handle(mix);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites all alarm columns in one transaction; see the adapter about stale copies.
   */
  @Override
  public void update(Alarm alarm) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces the stored totals with the object's values; nothing is added up here.
   */
  @Override
  public void updateSoundSession(SoundSession userSound) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSoundSession.handle(userSound);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction starts and released in finally after
   * it ends, so it goes back for reuse even when the DELETE throws.
   */
  @Override
  public void deleteAllCourses() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCourses.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCourses.release(_stmt);
    }
  }

  /**
   * Binds progress before courseId to follow the SQL placeholder order. A null courseId matches no
   * row, because an equality test with NULL is never true, so nothing is updated.
   */
  @Override
  public void updateCourseProgress(String courseId, String courseProgress) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourseProgress.acquire();
    __db.beginTransaction();
    try {
      // _argIndex is reset to each position by hand. Adding a placeholder to the SQL means
      // renumbering these binds.
      int _argIndex = 1;
      if (courseProgress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseProgress);
      }
      _argIndex = 2;
      if (courseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseId);
      }
      // executeUpdateDelete returns the count of changed rows, which this method does not use.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCourseProgress.release(_stmt);
    }
  }

  /**
   * status is a primitive int and is always bound as a number; only the course id can be bound as
   * NULL.
   */
  @Override
  public void updateCourseStatus(String courseId, int status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourseStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      if (courseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCourseStatus.release(_stmt);
    }
  }

  /**
   * Writes the status and the progress string in a single UPDATE, so there is no moment at which
   * only one of them has changed.
   */
  @Override
  public void resetCourseProgress(String courseId, String courseProgress, int status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetCourseProgress.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      if (courseProgress == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseProgress);
      }
      _argIndex = 3;
      if (courseId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, courseId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetCourseProgress.release(_stmt);
    }
  }

  /**
   * Removes all bookmarks with this sound id. A null id removes none, since sound_id = NULL
   * matches no row, so bookmarks stored with a NULL sound_id cannot be reached through this
   * method.
   */
  @Override
  public void deleteSoundId(String soundId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSoundId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (soundId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, soundId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSoundId.release(_stmt);
    }
  }

  /**
   * Runs exactly the same statement as deleteSoundId, so both methods remove every bookmark for
   * the sound.
   */
  @Override
  public void deleteFavorites(String soundId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSoundId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (soundId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, soundId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSoundId.release(_stmt);
    }
  }

  /**
   * Reads the whole bookmarks table through a pooled query with no arguments. Column positions are
   * looked up by name once, before the loop, and getColumnIndexOrThrow throws if the result lacks
   * a column.
   */
  @Override
  public List<Bookmark> getAll() {
    final String _sql = "SELECT * FROM bookmarks";
    // The second argument is the number of placeholders; it must match the SQL, here 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBookmarkId = _cursor.getColumnIndexOrThrow("bookmark_id");
      final int _cursorIndexOfSoundID = _cursor.getColumnIndexOrThrow("sound_id");
      // The list is presized to the row count. An empty table yields an empty list, never null.
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Bookmark _item;
        final String _tmpSoundID;
        _tmpSoundID = _cursor.getString(_cursorIndexOfSoundID);
        // Bookmark is built from its sound id and the key is set afterwards through the setter,
        // because the constructor takes no id.
        _item = new Bookmark(_tmpSoundID);
        _item.setBookmark_id(_cursor.getLong(_cursorIndexOfBookmarkId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on every path including exceptions
      // thrown inside the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every mix, in table scan order, since there is no ORDER BY.
   */
  @Override
  public List<Mix> getAllMixes() {
    final String _sql = "SELECT * FROM mixes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfMixId = _cursor.getColumnIndexOrThrow("mix_id");
      final int _cursorIndexOfMixName = _cursor.getColumnIndexOrThrow("mix_name");
      final int _cursorIndexOfSoundID = _cursor.getColumnIndexOrThrow("sound_id");
      final int _cursorIndexOfAdditionalSoundsId = _cursor.getColumnIndexOrThrow("additional_sounds_id");
      final int _cursorIndexOfVolume = _cursor.getColumnIndexOrThrow("volume_main");
      final int _cursorIndexOfVolumes = _cursor.getColumnIndexOrThrow("volumes");
      final List<Mix> _result = new ArrayList<Mix>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Mix _item;
        final String _tmpMixName;
        _tmpMixName = _cursor.getString(_cursorIndexOfMixName);
        final String _tmpSoundID;
        _tmpSoundID = _cursor.getString(_cursorIndexOfSoundID);
        final String _tmpAdditionalSoundsId;
        _tmpAdditionalSoundsId = _cursor.getString(_cursorIndexOfAdditionalSoundsId);
        final int _tmpVolume;
        _tmpVolume = _cursor.getInt(_cursorIndexOfVolume);
        final String _tmpVolumes;
        _tmpVolumes = _cursor.getString(_cursorIndexOfVolumes);
        // The constructor takes name, sound id, additional sounds, main volume and volumes in that
        // order; mix_id is set separately after construction.
        _item = new Mix(_tmpMixName,_tmpSoundID,_tmpAdditionalSoundsId,_tmpVolume,_tmpVolumes);
        _item.setMix_id(_cursor.getLong(_cursorIndexOfMixId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every alarm with no ORDER BY, so the order is whatever SQLite scans. Callers that show
   * alarms by time must sort them themselves.
   */
  @Override
  public List<Alarm> getAllAlarms() {
    final String _sql = "SELECT * FROM alarm_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAlarmId = _cursor.getColumnIndexOrThrow("alarmId");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfMinutes = _cursor.getColumnIndexOrThrow("minutes");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfIsRepeat = _cursor.getColumnIndexOrThrow("isRepeat");
      final int _cursorIndexOfIsOn = _cursor.getColumnIndexOrThrow("isOn");
      final int _cursorIndexOfDays = _cursor.getColumnIndexOrThrow("days");
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Alarm _item;
        final int _tmpHours;
        _tmpHours = _cursor.getInt(_cursorIndexOfHours);
        final int _tmpMinutes;
        _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final boolean _tmpIsRepeat;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRepeat);
        // Any non-zero stored value reads as true, matching the 1 that the alarm adapters write
        // for true.
        _tmpIsRepeat = _tmp != 0;
        final boolean _tmpIsOn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsOn);
        _tmpIsOn = _tmp_1 != 0;
        final String _tmpDays;
        _tmpDays = _cursor.getString(_cursorIndexOfDays);
        _item = new Alarm(_tmpHours,_tmpMinutes,_tmpCategory,_tmpMessage,_tmpIsRepeat,_tmpIsOn,_tmpDays);
        // The id is read with getInt, while bookmark, mix and session ids are read with getLong.
        _item.setAlarmId(_cursor.getInt(_cursorIndexOfAlarmId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored course regardless of language or status.
   */
  @Override
  public List<Course> getAllCourses() {
    final String _sql = "SELECT * FROM courses";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
      final int _cursorIndexOfCourseSounds = _cursor.getColumnIndexOrThrow("courseSounds");
      final int _cursorIndexOfCourseDurations = _cursor.getColumnIndexOrThrow("courseDurations");
      final int _cursorIndexOfCourseProgress = _cursor.getColumnIndexOrThrow("courseProgress");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("premium");
      final int _cursorIndexOfCourseImage = _cursor.getColumnIndexOrThrow("courseImage");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfImageLink = _cursor.getColumnIndexOrThrow("imageLink");
      final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Course _item;
        final String _tmpCourseID;
        _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpKeywords;
        _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        final String _tmpCourseSounds;
        _tmpCourseSounds = _cursor.getString(_cursorIndexOfCourseSounds);
        final String _tmpCourseDurations;
        _tmpCourseDurations = _cursor.getString(_cursorIndexOfCourseDurations);
        final String _tmpCourseProgress;
        _tmpCourseProgress = _cursor.getString(_cursorIndexOfCourseProgress);
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        final String _tmpCourseImage;
        _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpImageLink;
        _tmpImageLink = _cursor.getString(_cursorIndexOfImageLink);
        // Arguments follow Course's constructor, which takes courseImage before courseProgress and
        // status before the premium flag, not the table's column order. courseImage and
        // courseProgress are both Strings, so swapping them would still compile and quietly mix
        // the two fields.
        _item = new Course(_tmpCourseID,_tmpLanguage,_tmpCourseName,_tmpDescription,_tmpKeywords,_tmpCourseSounds,_tmpCourseDurations,_tmpCourseImage,_tmpCourseProgress,_tmpStatus,_tmpIsPremium,_tmpImageLink);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Courses in one language, ordered by premium. The default ascending order puts rows stored with
   * 0 before rows with 1, and order within each group is not fixed. A null language matches no
   * course.
   */
  @Override
  public List<Course> getAllCoursesByLang(String language) {
    final String _sql = "SELECT * FROM courses WHERE language = ? ORDER BY premium";
    // One placeholder, so the pooled query is acquired with a count of 1 before the language is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
      final int _cursorIndexOfCourseSounds = _cursor.getColumnIndexOrThrow("courseSounds");
      final int _cursorIndexOfCourseDurations = _cursor.getColumnIndexOrThrow("courseDurations");
      final int _cursorIndexOfCourseProgress = _cursor.getColumnIndexOrThrow("courseProgress");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("premium");
      final int _cursorIndexOfCourseImage = _cursor.getColumnIndexOrThrow("courseImage");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfImageLink = _cursor.getColumnIndexOrThrow("imageLink");
      final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Course _item;
        final String _tmpCourseID;
        _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpKeywords;
        _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        final String _tmpCourseSounds;
        _tmpCourseSounds = _cursor.getString(_cursorIndexOfCourseSounds);
        final String _tmpCourseDurations;
        _tmpCourseDurations = _cursor.getString(_cursorIndexOfCourseDurations);
        final String _tmpCourseProgress;
        _tmpCourseProgress = _cursor.getString(_cursorIndexOfCourseProgress);
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        final String _tmpCourseImage;
        _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpImageLink;
        _tmpImageLink = _cursor.getString(_cursorIndexOfImageLink);
        // Same constructor order as in getAllCourses; keep the two in step.
        _item = new Course(_tmpCourseID,_tmpLanguage,_tmpCourseName,_tmpDescription,_tmpKeywords,_tmpCourseSounds,_tmpCourseDurations,_tmpCourseImage,_tmpCourseProgress,_tmpStatus,_tmpIsPremium,_tmpImageLink);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the keywords column, one entry per matching course, read from cursor position 0
   * because the SELECT lists one column. NULL keywords come back as null entries, and duplicates
   * are kept.
   */
  @Override
  public List<String> getAllCourseKeywordsByLang(String language) {
    final String _sql = "SELECT keywords FROM courses WHERE language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Parameters arrive as courseId then lang, but lang is bound first because language is the first
   * placeholder in the WHERE clause.
   */
  @Override
  public Course getCourseByLangId(String courseId, String lang) {
    final String _sql = "SELECT * FROM courses WHERE language = ? AND courseID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    _argIndex = 2;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
      final int _cursorIndexOfCourseSounds = _cursor.getColumnIndexOrThrow("courseSounds");
      final int _cursorIndexOfCourseDurations = _cursor.getColumnIndexOrThrow("courseDurations");
      final int _cursorIndexOfCourseProgress = _cursor.getColumnIndexOrThrow("courseProgress");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("premium");
      final int _cursorIndexOfCourseImage = _cursor.getColumnIndexOrThrow("courseImage");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfImageLink = _cursor.getColumnIndexOrThrow("imageLink");
      final Course _result;
      // Only the first row is read. With no match the method returns null, so callers must check
      // the result before use.
      if(_cursor.moveToFirst()) {
        final String _tmpCourseID;
        _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpKeywords;
        _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        final String _tmpCourseSounds;
        _tmpCourseSounds = _cursor.getString(_cursorIndexOfCourseSounds);
        final String _tmpCourseDurations;
        _tmpCourseDurations = _cursor.getString(_cursorIndexOfCourseDurations);
        final String _tmpCourseProgress;
        _tmpCourseProgress = _cursor.getString(_cursorIndexOfCourseProgress);
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        final String _tmpCourseImage;
        _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpImageLink;
        _tmpImageLink = _cursor.getString(_cursorIndexOfImageLink);
        _result = new Course(_tmpCourseID,_tmpLanguage,_tmpCourseName,_tmpDescription,_tmpKeywords,_tmpCourseSounds,_tmpCourseDurations,_tmpCourseImage,_tmpCourseProgress,_tmpStatus,_tmpIsPremium,_tmpImageLink);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Both filters must hold at once. With a null language the list is empty whatever the status,
   * and rows come back unsorted.
   */
  @Override
  public List<Course> getCoursesByLangAndStatus(String language, int status) {
    final String _sql = "SELECT * FROM courses WHERE language = ? AND status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    _argIndex = 2;
    // Status is bound as a long from the int argument.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfCourseName = _cursor.getColumnIndexOrThrow("courseName");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
      final int _cursorIndexOfCourseSounds = _cursor.getColumnIndexOrThrow("courseSounds");
      final int _cursorIndexOfCourseDurations = _cursor.getColumnIndexOrThrow("courseDurations");
      final int _cursorIndexOfCourseProgress = _cursor.getColumnIndexOrThrow("courseProgress");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("premium");
      final int _cursorIndexOfCourseImage = _cursor.getColumnIndexOrThrow("courseImage");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfImageLink = _cursor.getColumnIndexOrThrow("imageLink");
      final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Course _item;
        final String _tmpCourseID;
        _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpKeywords;
        _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        final String _tmpCourseSounds;
        _tmpCourseSounds = _cursor.getString(_cursorIndexOfCourseSounds);
        final String _tmpCourseDurations;
        _tmpCourseDurations = _cursor.getString(_cursorIndexOfCourseDurations);
        final String _tmpCourseProgress;
        _tmpCourseProgress = _cursor.getString(_cursorIndexOfCourseProgress);
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        final String _tmpCourseImage;
        _tmpCourseImage = _cursor.getString(_cursorIndexOfCourseImage);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpImageLink;
        _tmpImageLink = _cursor.getString(_cursorIndexOfImageLink);
        _item = new Course(_tmpCourseID,_tmpLanguage,_tmpCourseName,_tmpDescription,_tmpKeywords,_tmpCourseSounds,_tmpCourseDurations,_tmpCourseImage,_tmpCourseProgress,_tmpStatus,_tmpIsPremium,_tmpImageLink);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sorted by timestamp descending, so the largest timestamp comes first: stored timestamps 100,
   * 300 and 200 come back as 300, 200, 100.
   */
  @Override
  public List<UserSession> getAllSessions() {
    final String _sql = "SELECT * FROM sessions ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfSoundID = _cursor.getColumnIndexOrThrow("sound_id");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfImageLink = _cursor.getColumnIndexOrThrow("imageLink");
      final List<UserSession> _result = new ArrayList<UserSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserSession _item;
        final String _tmpSoundID;
        _tmpSoundID = _cursor.getString(_cursorIndexOfSoundID);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpImageLink;
        _tmpImageLink = _cursor.getString(_cursorIndexOfImageLink);
        // The session id is not a constructor argument; it is set afterwards from session_id.
        _item = new UserSession(_tmpSoundID,_tmpTimestamp,_tmpDuration,_tmpImageLink);
        _item.setSession_id(_cursor.getLong(_cursorIndexOfSessionId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unsorted read of every per-sound record in sound_sessions.
   */
  @Override
  public List<SoundSession> getAllSoundSessions() {
    final String _sql = "SELECT * FROM sound_sessions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfSoundID = _cursor.getColumnIndexOrThrow("sound_id");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfLastSession = _cursor.getColumnIndexOrThrow("last_session");
      final int _cursorIndexOfTimesUSed = _cursor.getColumnIndexOrThrow("times_used");
      final int _cursorIndexOfImageLink = _cursor.getColumnIndexOrThrow("imageLink");
      final List<SoundSession> _result = new ArrayList<SoundSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SoundSession _item;
        final String _tmpSoundID;
        _tmpSoundID = _cursor.getString(_cursorIndexOfSoundID);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpLastSession;
        _tmpLastSession = _cursor.getLong(_cursorIndexOfLastSession);
        final int _tmpTimesUSed;
        _tmpTimesUSed = _cursor.getInt(_cursorIndexOfTimesUSed);
        final String _tmpImageLink;
        _tmpImageLink = _cursor.getString(_cursorIndexOfImageLink);
        // The constructor takes sound id, duration, last session, times used and image link; the
        // session id is assigned separately on the next line.
        _item = new SoundSession(_tmpSoundID,_tmpDuration,_tmpLastSession,_tmpTimesUSed,_tmpImageLink);
        _item.setSession_id(_cursor.getLong(_cursorIndexOfSessionId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by sound_id rather than by the session_id key. If several rows share the sound id,
   * only the first row the cursor yields is returned; with none, the result is null.
   */
  @Override
  public SoundSession getSoundSession(String id) {
    final String _sql = "SELECT * FROM sound_sessions WHERE sound_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("session_id");
      final int _cursorIndexOfSoundID = _cursor.getColumnIndexOrThrow("sound_id");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfLastSession = _cursor.getColumnIndexOrThrow("last_session");
      final int _cursorIndexOfTimesUSed = _cursor.getColumnIndexOrThrow("times_used");
      final int _cursorIndexOfImageLink = _cursor.getColumnIndexOrThrow("imageLink");
      final SoundSession _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSoundID;
        _tmpSoundID = _cursor.getString(_cursorIndexOfSoundID);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpLastSession;
        _tmpLastSession = _cursor.getLong(_cursorIndexOfLastSession);
        final int _tmpTimesUSed;
        _tmpTimesUSed = _cursor.getInt(_cursorIndexOfTimesUSed);
        final String _tmpImageLink;
        _tmpImageLink = _cursor.getString(_cursorIndexOfImageLink);
        _result = new SoundSession(_tmpSoundID,_tmpDuration,_tmpLastSession,_tmpTimesUSed,_tmpImageLink);
        _result.setSession_id(_cursor.getLong(_cursorIndexOfSessionId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * COUNT always yields one row, so the zero fallback is reached only if the cursor is empty.
   * COUNT(sound_id) skips NULLs, and a null argument matches nothing, giving 0; two bookmarks for
   * the same sound give 2.
   */
  @Override
  public int count(String sound_id) {
    final String _sql = "SELECT COUNT(sound_id) FROM bookmarks WHERE sound_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sound_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sound_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Column 0 holds the single aggregate value, so no name lookup is needed.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the courses stored for one language, skipping any with a NULL courseID: three English
   * courses give 3 for that language, and a null lang gives 0.
   */
  @Override
  public int countCourses(String lang) {
    final String _sql = "SELECT COUNT(courseID) FROM courses WHERE language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lang == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lang);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
