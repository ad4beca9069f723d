/*
 * Single SQLiteOpenHelper for the stat database. A holder class builds it lazily, on the first
 * getInstance call, from FrequentAgent.mConf's context, and table creation and upgrade are handed
 * to TableHelper.
 */
package com.velberia.support.stat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velberia.support.stat.config.FrequentAgent;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "StatSupport.db";
    /**
     * Raising this runs onUpgrade on existing databases, which drops and recreates every table.
     */
    private static final int DB_VERSION = 3;

    public static DBOpenHelper getInstance() {
        return DBOpenHelperHolder.sInstance;
    }

    private static final class DBOpenHelperHolder {
        /**
         * JVM class initialisation makes creation lazy and one-time; a null mConf at that moment
         * makes it fail.
         */
        private static DBOpenHelper sInstance = new DBOpenHelper(FrequentAgent.mConf.getContext());
    }

    private DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        TableHelper.createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            TableHelper.upgradeTables(sqLiteDatabase);
        }
    }
}
