/*
 * Opens the prepackaged database file DATABASE_NAME through SQLiteAssetHelper, which copies it
 * from the app's assets on first use, at schema version 1.
 */
package com.belmevik.healingsounds.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "healingDB_Ver4.db";
    private static final int DATABASE_VERSION = 1;

    DatabaseOpenHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
