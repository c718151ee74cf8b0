/*
 * Concrete InternalDataBase that tells Room how to create, check, observe and clear the six
 * tables, and hands out the DAO. createOpenHelper wires a RoomOpenHelper delegate into the SQLite
 * open helper. A new file gets createAllTables, while an older file runs the registered migrations
 * and then validateMigration, and every open runs onOpen. The schema in createAllTables, the
 * expected TableInfo in validateMigration, the table lists in dropAllTables,
 * createInvalidationTracker and clearAllTables, and the entity classes must all agree, or opening
 * an upgraded file throws. getInternalDao creates its DAO lazily and reuses it afterwards.
 */
package com.belmevik.healingsounds.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class InternalDataBase_Impl extends InternalDataBase {
  /**
   * Volatile so that a thread reading a non-null value in getInternalDao's unsynchronized check
   * sees a fully built DAO.
   */
  private volatile InternalDao _internalDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version this delegate creates and validates; it must equal the version
    // in InternalDataBase's @Database annotation. The two strings after the delegate are the
    // hashes RoomOpenHelper compares with the one stored in room_master_table, and the first must
    // equal the value that createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs when SQLite creates a new database file; IF NOT EXISTS keeps a repeat run from
      // failing on tables that are already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`bookmark_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sound_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`session_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sound_id` TEXT, `timestamp` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `imageLink` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sound_sessions` (`session_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sound_id` TEXT, `duration` INTEGER NOT NULL, `last_session` INTEGER NOT NULL, `times_used` INTEGER NOT NULL, `imageLink` TEXT)");
        // The primary key is the pair (courseID, language), so the same course id can have one row
        // per language.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `courses` (`courseID` TEXT NOT NULL, `language` TEXT NOT NULL, `courseName` TEXT, `description` TEXT, `keywords` TEXT, `courseSounds` TEXT, `courseDurations` TEXT, `courseProgress` TEXT, `premium` INTEGER NOT NULL, `courseImage` TEXT, `status` INTEGER NOT NULL, `imageLink` TEXT, PRIMARY KEY(`courseID`, `language`))");
        // The booleans isRepeat and isOn are kept as INTEGER columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarm_table` (`alarmId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hours` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `category` INTEGER NOT NULL, `message` TEXT, `isRepeat` INTEGER NOT NULL, `isOn` INTEGER NOT NULL, `days` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mixes` (`mix_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mix_name` TEXT, `sound_id` TEXT, `additional_sounds_id` TEXT, `volume_main` INTEGER NOT NULL, `volumes` TEXT)");
        // room_master_table holds one row, id 42, whose identity_hash is compared on each open
        // with the hash given to RoomOpenHelper, so a schema that does not match this code is
        // caught. INSERT OR REPLACE keeps it at one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6841c06be51e4648268c222f87ef4719\")");
      }

      // Drops the six entity tables but leaves room_master_table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        _db.execSQL("DROP TABLE IF EXISTS `sessions`");
        _db.execSQL("DROP TABLE IF EXISTS `sound_sessions`");
        _db.execSQL("DROP TABLE IF EXISTS `courses`");
        _db.execSQL("DROP TABLE IF EXISTS `alarm_table`");
        _db.execSQL("DROP TABLE IF EXISTS `mixes`");
      }

      // Forwards creation to any callbacks added on the builder; the null check covers a builder
      // with none.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the open database first and sets up the invalidation tracker on it before running
      // callbacks, so the tracker is ready before any callback touches the database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after the migrations on an upgraded file. For each table it builds the expected
      // columns, foreign keys and indices, then reads the actual ones with TableInfo.read. On the
      // first mismatch it throws IllegalStateException with both descriptions, so a migration that
      // leaves a missing or extra column, or a wrong type or nullability, stops the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(2);
        // The Column arguments are name, type affinity, NOT NULL flag and position in the primary
        // key, with 0 for columns outside the key; bookmark_id is NOT NULL and the first key
        // column.
        _columnsBookmarks.put("bookmark_id", new TableInfo.Column("bookmark_id", "INTEGER", true, 1));
        _columnsBookmarks.put("sound_id", new TableInfo.Column("sound_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
        // TableInfo equality compares the name, the columns, the foreign keys and, when both sides
        // have them, the indices.
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          throw new IllegalStateException("Migration didn't properly handle bookmarks(com.belmevik.healingsounds.database.Bookmark).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        // The sessions table for UserSession: timestamp and duration are NOT NULL integers, while
        // sound_id and imageLink may be null.
        final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(5);
        _columnsSessions.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 1));
        _columnsSessions.put("sound_id", new TableInfo.Column("sound_id", "TEXT", false, 0));
        _columnsSessions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsSessions.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsSessions.put("imageLink", new TableInfo.Column("imageLink", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
        if (!_infoSessions.equals(_existingSessions)) {
          throw new IllegalStateException("Migration didn't properly handle sessions(com.belmevik.healingsounds.database.UserSession).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
        }
        // The sound_sessions table for SoundSession: duration, last_session and times_used are NOT
        // NULL integers, and the text columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsSoundSessions = new HashMap<String, TableInfo.Column>(6);
        _columnsSoundSessions.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 1));
        _columnsSoundSessions.put("sound_id", new TableInfo.Column("sound_id", "TEXT", false, 0));
        _columnsSoundSessions.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsSoundSessions.put("last_session", new TableInfo.Column("last_session", "INTEGER", true, 0));
        _columnsSoundSessions.put("times_used", new TableInfo.Column("times_used", "INTEGER", true, 0));
        _columnsSoundSessions.put("imageLink", new TableInfo.Column("imageLink", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoundSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSoundSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSoundSessions = new TableInfo("sound_sessions", _columnsSoundSessions, _foreignKeysSoundSessions, _indicesSoundSessions);
        final TableInfo _existingSoundSessions = TableInfo.read(_db, "sound_sessions");
        if (!_infoSoundSessions.equals(_existingSoundSessions)) {
          throw new IllegalStateException("Migration didn't properly handle sound_sessions(com.belmevik.healingsounds.database.SoundSession).\n"
                  + " Expected:\n" + _infoSoundSessions + "\n"
                  + " Found:\n" + _existingSoundSessions);
        }
        // courseID has key position 1 and language has 2, matching PRIMARY KEY(courseID,
        // language); swapping them would fail validation even with the same columns.
        final HashMap<String, TableInfo.Column> _columnsCourses = new HashMap<String, TableInfo.Column>(12);
        _columnsCourses.put("courseID", new TableInfo.Column("courseID", "TEXT", true, 1));
        _columnsCourses.put("language", new TableInfo.Column("language", "TEXT", true, 2));
        _columnsCourses.put("courseName", new TableInfo.Column("courseName", "TEXT", false, 0));
        _columnsCourses.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsCourses.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0));
        _columnsCourses.put("courseSounds", new TableInfo.Column("courseSounds", "TEXT", false, 0));
        _columnsCourses.put("courseDurations", new TableInfo.Column("courseDurations", "TEXT", false, 0));
        _columnsCourses.put("courseProgress", new TableInfo.Column("courseProgress", "TEXT", false, 0));
        _columnsCourses.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0));
        _columnsCourses.put("courseImage", new TableInfo.Column("courseImage", "TEXT", false, 0));
        _columnsCourses.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsCourses.put("imageLink", new TableInfo.Column("imageLink", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourses = new TableInfo("courses", _columnsCourses, _foreignKeysCourses, _indicesCourses);
        final TableInfo _existingCourses = TableInfo.read(_db, "courses");
        if (!_infoCourses.equals(_existingCourses)) {
          throw new IllegalStateException("Migration didn't properly handle courses(com.belmevik.healingsounds.database.Course).\n"
                  + " Expected:\n" + _infoCourses + "\n"
                  + " Found:\n" + _existingCourses);
        }
        // The alarm_table for Alarm: the two boolean fields are expected as NOT NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsAlarmTable = new HashMap<String, TableInfo.Column>(8);
        _columnsAlarmTable.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 1));
        _columnsAlarmTable.put("hours", new TableInfo.Column("hours", "INTEGER", true, 0));
        _columnsAlarmTable.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0));
        _columnsAlarmTable.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsAlarmTable.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsAlarmTable.put("isRepeat", new TableInfo.Column("isRepeat", "INTEGER", true, 0));
        _columnsAlarmTable.put("isOn", new TableInfo.Column("isOn", "INTEGER", true, 0));
        _columnsAlarmTable.put("days", new TableInfo.Column("days", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmTable = new TableInfo("alarm_table", _columnsAlarmTable, _foreignKeysAlarmTable, _indicesAlarmTable);
        final TableInfo _existingAlarmTable = TableInfo.read(_db, "alarm_table");
        if (!_infoAlarmTable.equals(_existingAlarmTable)) {
          throw new IllegalStateException("Migration didn't properly handle alarm_table(com.belmevik.healingsounds.database.Alarm).\n"
                  + " Expected:\n" + _infoAlarmTable + "\n"
                  + " Found:\n" + _existingAlarmTable);
        }
        // The mixes table for Mix: volume_main is a NOT NULL integer, while the volumes column is
        // text.
        final HashMap<String, TableInfo.Column> _columnsMixes = new HashMap<String, TableInfo.Column>(6);
        _columnsMixes.put("mix_id", new TableInfo.Column("mix_id", "INTEGER", true, 1));
        _columnsMixes.put("mix_name", new TableInfo.Column("mix_name", "TEXT", false, 0));
        _columnsMixes.put("sound_id", new TableInfo.Column("sound_id", "TEXT", false, 0));
        _columnsMixes.put("additional_sounds_id", new TableInfo.Column("additional_sounds_id", "TEXT", false, 0));
        _columnsMixes.put("volume_main", new TableInfo.Column("volume_main", "INTEGER", true, 0));
        _columnsMixes.put("volumes", new TableInfo.Column("volumes", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMixes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMixes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMixes = new TableInfo("mixes", _columnsMixes, _foreignKeysMixes, _indicesMixes);
        final TableInfo _existingMixes = TableInfo.read(_db, "mixes");
        if (!_infoMixes.equals(_existingMixes)) {
          throw new IllegalStateException("Migration didn't properly handle mixes(com.belmevik.healingsounds.database.Mix).\n"
                  + " Expected:\n" + _infoMixes + "\n"
                  + " Found:\n" + _existingMixes);
        }
      }
    }, "6841c06be51e4648268c222f87ef4719", "33a5fab5d80c61b28627a8fed1dd5b52");
    // Builds the SQLite helper configuration from the Room configuration's database name and the
    // callback above, so every create, upgrade and open goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, and the helper it returns is what
    // getOpenHelper hands back later.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table that observers can watch; a table left out here would never report changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "bookmarks","sessions","sound_sessions","courses","alarm_table","mixes");
  }

  /**
   * Empties all six tables in one transaction without dropping them. assertNotMainThread returns
   * early when main-thread queries are allowed, as InternalDataBase's builder allows, so this can
   * run on the UI thread here.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bookmarks`");
      _db.execSQL("DELETE FROM `sessions`");
      _db.execSQL("DELETE FROM `sound_sessions`");
      _db.execSQL("DELETE FROM `courses`");
      _db.execSQL("DELETE FROM `alarm_table`");
      _db.execSQL("DELETE FROM `mixes`");
      // Without this call, endTransaction rolls the deletes back, so an exception in any DELETE
      // leaves every table as it was.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file, then VACUUM shrinks the file. VACUUM
      // cannot run inside a transaction, so it is skipped while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the fast path reads the volatile field without locking, and the
   * synchronized block creates InternalDao_Impl at most once per database object.
   */
  @Override
  public InternalDao getInternalDao() {
    if (_internalDao != null) {
      return _internalDao;
    } else {
      synchronized(this) {
        if(_internalDao == null) {
          _internalDao = new InternalDao_Impl(this);
        }
        return _internalDao;
      }
    }
  }
}
