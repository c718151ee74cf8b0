/*
 * Room database at version 3 over six entity tables, reached through one shared instance.
 */
package com.belmevik.healingsounds.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Bookmark.class, UserSession.class, SoundSession.class, Course.class, Alarm.class, Mix.class}, version = 3)
public abstract class InternalDataBase extends RoomDatabase {

    public abstract InternalDao getInternalDao();

    private static InternalDataBase internalDB;

    // Synchronized, so two threads racing on first access build one instance.
    public static synchronized InternalDataBase getInstance(Context context){
        if(internalDB == null){
            internalDB = buildDatabaseInstance(context);
        }
        return internalDB;
    }

    // Builds the store in the file "healind_sounds.db". allowMainThreadQueries lets DAO calls run
    // on the UI thread. Upgrades from version 1 or 2 go through the two MigrationDb steps, and
    // Room then checks the resulting schema.
    private static InternalDataBase buildDatabaseInstance(Context context) {
        return Room.databaseBuilder(context, InternalDataBase.class, "healind_sounds.db")
                .allowMainThreadQueries()
                .addMigrations(MigrationDb.MIGRATION_1_2, MigrationDb.MIGRATION_2_3)
                .build();
    }

    // Closes the open database and drops the cached reference.
    public void cleanUp(){
        close();
        // After this, the next getInstance call builds a fresh instance.
        internalDB = null;
    }
}
