/*
 * Defines the schema of four stat tables as column-name constants plus CREATE and DROP statements,
 * and runs those statements. createTables builds all four tables in a fresh database.
 * upgradeTables drops all four and creates them again, so an upgrade discards every stored row
 * instead of migrating it.
 */
package com.velberia.support.stat.db;

import android.database.sqlite.SQLiteDatabase;

import com.velberia.support.stat.utils.LogUtil;

public class TableHelper {
    private TableHelper() {

    }

    /**
     * Each event row carries a counter that defaults to 0; time columns are BIGINT so they can
     * hold Java long values.
     */
    public static class EventCountTable {
        public static final String NAME = "t_event_count";
        public static final String ID = "id";
        public static final String EVENT_NAME = "event_name";
        public static final String EVENT_COUNT = "event_count";
        public static final String EVENT_TIME = "event_time";
        public static final String EVENT_EXTEND = "event_extend";
        public static final String UPDATED = "updated";
        public static final String CREATED = "created";
        public static final String APP_VERSION = "app_version";

        public static final String TABLE_CREATE = "CREATE TABLE " + NAME
                + " ( "
                + ID + " INTEGER PRIMARY KEY, "
                + EVENT_NAME + " TEXT NOT NULL, "
                + EVENT_COUNT + " INTEGER DEFAULT 0, "
                + EVENT_TIME + " BIGINT DEFAULT 0, "
                + EVENT_EXTEND + " TEXT, "
                + UPDATED + " BIGINT DEFAULT 0, "
                + CREATED + " BIGINT DEFAULT 0, "
                + APP_VERSION + " TEXT "
                + ");";

        /**
         * This has no IF EXISTS clause, so it fails when the table is absent; upgradeTables
         * therefore needs all four tables to be present.
         */
        public static final String TABLE_DELETE = "DROP TABLE " + NAME;
    }

    /**
     * Same layout as EventCountTable minus the EVENT_COUNT column.
     */
    public static class EventFlowTable {
        public static final String NAME = "t_event_flow";
        public static final String ID = "id";
        public static final String EVENT_NAME = "event_name";
        public static final String EVENT_TIME = "event_time";
        public static final String EVENT_EXTEND = "event_extend";
        public static final String UPDATED = "updated";
        public static final String CREATED = "created";
        public static final String APP_VERSION = "app_version";

        public static final String TABLE_CREATE = "CREATE TABLE " + NAME
                + " ( "
                + ID + " INTEGER PRIMARY KEY, "
                + EVENT_NAME + " TEXT NOT NULL, "
                + EVENT_TIME + " BIGINT DEFAULT 0, "
                + EVENT_EXTEND + " TEXT, "
                + UPDATED + " BIGINT DEFAULT 0, "
                + CREATED + " BIGINT DEFAULT 0, "
                + APP_VERSION + " TEXT "
                + ");";

        public static final String TABLE_DELETE = "DROP TABLE " + NAME;
    }


    /**
     * Adds the EVENT_PARAMS, SESSION_ID and EVENT_LOGIC_ID text columns; EVENT_NAME is the only
     * constrained column.
     */
    public static class EventGeneralTable {
        public static final String NAME = "t_event_general";
        public static final String ID = "id";
        public static final String EVENT_NAME = "event_name";
        public static final String EVENT_TIME = "event_time";
        public static final String EVENT_PARAMS = "event_params";
        public static final String EVENT_EXTEND = "event_extend";
        public static final String SESSION_ID = "session_id";
        public static final String EVENT_LOGIC_ID = "event_logic_id";
        public static final String UPDATED = "updated";
        public static final String CREATED = "created";
        public static final String APP_VERSION = "app_version";

        public static final String TABLE_CREATE = "CREATE TABLE " + NAME
                + " ( "
                + ID + " INTEGER PRIMARY KEY, "
                + EVENT_NAME + " TEXT NOT NULL, "
                + EVENT_TIME + " BIGINT DEFAULT 0, "
                + EVENT_PARAMS + " TEXT, "
                + EVENT_EXTEND + " TEXT, "
                + SESSION_ID + " TEXT, "
                + EVENT_LOGIC_ID + " TEXT, "
                + UPDATED + " BIGINT DEFAULT 0, "
                + CREATED + " BIGINT DEFAULT 0, "
                + APP_VERSION + " TEXT "
                + ");";

        public static final String TABLE_DELETE = "DROP TABLE " + NAME;
    }


    /**
     * EXCEPTION_COUNT defaults to 1 rather than 0, so a row inserted without a count starts at 1;
     * EXCEPTION_KEY is required.
     */
    public static class ExceptionTable {
        public static final String NAME = "t_exception";
        public static final String ID = "id";
        public static final String EXCEPTION_KEY = "exception_key";
        public static final String EXCEPTION_COUNT = "exception_count";
        public static final String EXCEPTION_STACK = "exception_stack";
        public static final String EXCEPTION_EXTEND = "exception_extend";
        public static final String EXCEPTION_FIRST_TIME = "exception_first_time";
        public static final String EXCEPTION_CURRENT_TIME = "exception_current_time";
        public static final String APP_VERSION = "app_version";


        public static final String TABLE_CREATE = "CREATE TABLE " + NAME
                + " ( "
                + ID + " INTEGER PRIMARY KEY, "
                + EXCEPTION_KEY + " TEXT NOT NULL, "
                + EXCEPTION_COUNT + " INTEGER DEFAULT 1, "
                + EXCEPTION_STACK + " TEXT, "
                + EXCEPTION_EXTEND + " TEXT, "
                + EXCEPTION_FIRST_TIME + " BIGINT DEFAULT 0, "
                + EXCEPTION_CURRENT_TIME + " BIGINT DEFAULT 0, "
                + APP_VERSION + " TEXT "
                + ");";

        public static final String TABLE_DELETE = "DROP TABLE " + NAME;
    }

    /**
     * Called from DBOpenHelper.onCreate, which SQLiteOpenHelper runs inside a transaction, so a
     * failing statement aborts creation as a whole.
     */
    public static void createTables(SQLiteDatabase db) {
        LogUtil.d("create database tables.");

        db.execSQL(EventCountTable.TABLE_CREATE);
        db.execSQL(EventFlowTable.TABLE_CREATE);
        db.execSQL(EventGeneralTable.TABLE_CREATE);
        db.execSQL(ExceptionTable.TABLE_CREATE);
    }

    /**
     * Called from DBOpenHelper.onUpgrade only when the version rises. All drops run before any
     * create.
     */
    public static void upgradeTables(SQLiteDatabase db) {
        LogUtil.d("update database tables.");
        // drop all tables and recreate them; stored data is discarded
        db.execSQL(EventCountTable.TABLE_DELETE);
        db.execSQL(EventFlowTable.TABLE_DELETE);
        db.execSQL(EventGeneralTable.TABLE_DELETE);
        db.execSQL(ExceptionTable.TABLE_DELETE);

        // Creation order differs from createTables, but no table references another, so the
        // resulting schema is the same.
        db.execSQL(EventGeneralTable.TABLE_CREATE);

        db.execSQL(EventCountTable.TABLE_CREATE);
        db.execSQL(EventFlowTable.TABLE_CREATE);
        db.execSQL(ExceptionTable.TABLE_CREATE);
    }
}
