/*
 * Lazily creates one SQLite open helper for a single database file at schema version 1.
 * getInstance is synchronized, so concurrent first calls build only one helper, and every later
 * call returns that helper whatever Context it passes.
 */
package com.mibelor.rujingyou.app.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDataBaseHelper extends SQLiteOpenHelper {

    private static AppDataBaseHelper    dbOpenHelper  = null ;
    private static final String         DB_NAME       = "kaisa.db" ;
    private static final int            DB_VERSION    = 1 ;


    private AppDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    /**
     * Only the first caller's Context reaches the constructor; later Context arguments are
     * ignored.
     */
    public synchronized static AppDataBaseHelper getInstance(Context c) {
        if(dbOpenHelper == null) {
            dbOpenHelper = new AppDataBaseHelper(c);
            return dbOpenHelper ;
        } else {
            return dbOpenHelper ;
        }
    }


    /**
     * Creates no tables, so a fresh database file gets no schema from this helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty, so raising DB_VERSION runs no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
