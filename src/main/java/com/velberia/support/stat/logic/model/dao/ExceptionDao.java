/*
 * Stores exception reports in the t_exception table, keyed by exception_key, so a repeated
 * exception raises a counter instead of adding a row. addOrUpdate looks the key up through
 * getByExceptionKey and then either inserts a fresh row or writes back the bumped count and latest
 * time. getAllExceptions reads every row grouped by app version, and delete removes rows by their
 * id. Every read maps columns through parse, whose indexes follow the COLUMNS array.
 */
package com.velberia.support.stat.logic.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velberia.support.stat.logic.model.ExceptionRecord;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionDao extends BaseDao {

    /**
     * Projection for every query; parse reads by position, so reordering or inserting entries here
     * shifts the indexes it relies on.
     */
    private static final String[] COLUMNS = {
            "id",           //0
            "exception_key", //1
            "exception_count", //2
            "exception_stack", //3
            "exception_first_time", //4
            "exception_current_time", //5
            "app_version" //6
    };

    /**
     * The instance is built when InstanceHolder is first loaded, on the first call here, and class
     * initialisation creates it once.
     */
    public static ExceptionDao getInstance(){
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder{
        private static ExceptionDao sInstance =new ExceptionDao();
    }

    private ExceptionDao() {
    }

    /** Adds the record, or bumps the count of the stored record with the same key. */
    public void addOrUpdate(ExceptionRecord record) {
        // A null result means either no stored row or a query that threw and was logged; both lead
        // to an insert.
        ExceptionRecord old = getByExceptionKey(record.mExceptionKey);
        if (old != null) {
            // Only the count and the latest time change; the stored stack, first time and app
            // version stay those of the first report. A stored count of 3 becomes 4.
            old.mExceptionCount++;
            old.mExceptionCurrentTime = record.mExceptionCurrentTime;
            update(old);
        } else {
            add(record);
        }
    }

    private void add(ExceptionRecord record) {
        SQLiteDatabase db = getWritableDB();
        ContentValues cv = new ContentValues();
        cv.put("exception_key", record.mExceptionKey);
        cv.put("exception_count", 1); //first time to add, so the count is 1.
        cv.put("exception_stack", record.mExceptionStack);
        cv.put("exception_first_time", record.mExceptionFirstTime);
        cv.put("exception_current_time", record.mExceptionCurrentTime);
        cv.put("app_version", record.mAppVersion);

        db.insert("t_exception", null, cv);
    }

    private void update(ExceptionRecord record) {
        SQLiteDatabase db = getWritableDB();
        ContentValues cv = new ContentValues();
        cv.put("exception_count", record.mExceptionCount);
        cv.put("exception_current_time", record.mExceptionCurrentTime);
        // Matches by the row id read in parse, not by key, so the record passed in must come from
        // a query.
        db.update("t_exception", cv, "id = ?", new String[]{String.valueOf(record.id)});
    }

    private ExceptionRecord getByExceptionKey(String exceptionKey){
        ExceptionRecord record = null;
        String[] whereArgs = new String[]{exceptionKey};

        Cursor cursor = null;
        try {
            // Only the first matching row is used; with duplicate keys the rest are ignored.
            cursor = getReadableDB().query("t_exception", COLUMNS, "exception_key = ?", whereArgs, null, null, null);
            if (null != cursor && cursor.moveToFirst()){
                record = new ExceptionRecord();
                parse(record, cursor);
            }
        }catch (Exception ex){
            LogUtil.e(ex.getMessage(), ex);
        }finally {
            closeCursor(cursor);
        }

        return record;
    }

    public Map<String, List<ExceptionRecord>> getAllExceptions() {
        Map<String, List<ExceptionRecord>> rst = new HashMap<>();
        Cursor cursor = null;
        try {
            // Ordered by app_version, so each version's list receives its rows in query order; the
            // HashMap itself keeps no key order.
            cursor = getReadableDB().query("t_exception", COLUMNS, null, null, null, null, "app_version");
            while (null != cursor && cursor.moveToNext()){
                ExceptionRecord er = new ExceptionRecord();
                parse(er, cursor);

                // Rows whose app_version is NULL are grouped under the null key, which HashMap
                // allows.
                if (rst.containsKey(er.mAppVersion)) {
                    rst.get(er.mAppVersion).add(er);
                } else {
                    List<ExceptionRecord> results = new ArrayList<>();
                    results.add(er);
                    rst.put(er.mAppVersion, results);
                }
            }
        }catch (Exception ex){
            // On a failure the rows read before it are still returned; with no rows the map is
            // empty, never null.
            LogUtil.e(ex.getMessage(), ex);
        }finally {
            closeCursor(cursor);
        }

        return rst;
    }

    /**
     * Only each record's id is used. For ids 3, 7 and 9 the statement becomes "delete from
     * t_exception where id in (3,7,9)"; when Utils.isEmpty reports the list empty nothing is run.
     */
    public void delete(List<ExceptionRecord> records) {
        if (!Utils.isEmpty(records)) {
            int size = records.size();
            StringBuilder sql = new StringBuilder(32);
            sql.append("delete from ");
            sql.append("t_exception");
            sql.append(" where id in ");
            sql.append("(");
            for (int i = 0; i < size; ++i) {
                sql.append(records.get(i).id);
                if (i < size - 1) {
                    sql.append(",");
                }
            }
            sql.append(")");
            getWritableDB().execSQL(sql.toString());
            LogUtil.d("delete exception sql is: {}", sql.toString());
        }
    }

    /**
     * Fills every field of er from the current row, so the cursor must already be positioned on a
     * row.
     */
    private void parse(ExceptionRecord er, Cursor cursor){
        er.id = cursor.getInt(0);
        er.mExceptionKey = cursor.getString(1);
        er.mExceptionCount = cursor.getInt(2);
        er.mExceptionStack = cursor.getString(3);
        er.mExceptionFirstTime = cursor.getLong(4);
        er.mExceptionCurrentTime =cursor.getLong(5);
        er.mAppVersion = cursor.getString(6);
    }
}
