/*
 * Gives DAO subclasses the database from the DBOpenHelper singleton, plus three helpers: a cursor
 * close that tolerates null or closed cursors, a row count, and a delete by record id.
 */
package com.velberia.support.stat.logic.model.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velberia.support.stat.db.DBOpenHelper;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.utils.LogUtil;

import java.util.List;

/**
 * DAO基类, 通过 DBOpenHelper 取得数据库。FrequentAgent.mConf 须已设置。
 */
public abstract class BaseDao {

    protected BaseDao() {
    }

    protected SQLiteDatabase getWritableDB() {
        return DBOpenHelper.getInstance().getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDB() {
        return DBOpenHelper.getInstance().getReadableDatabase();
    }

    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 表中记录总数, 查询失败时为0
     */
    protected long queryEntityNum(String tableName) {
        try {
            // Errors are logged and turned into 0, so 0 can mean either an empty table or a failed
            // query.
            return DatabaseUtils.queryNumEntries(getReadableDB(), tableName);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return 0;
    }

    /**
     * 按记录的 id 删除, 在一个事务中完成
     */
    protected void deleteList(String tableName, List<EventRecord> records) {
        SQLiteDatabase db = getWritableDB();
        db.beginTransaction();
        try {
            int count = 0;
            for (EventRecord r : records) {
                // Each record is removed by its mEventId, bound as a parameter; ids not in the
                // table add 0 to the count.
                count += db.delete(tableName, "id = ?", new String[]{String.valueOf(r.mEventId)});
            }
            // Marking success commits all deletes at endTransaction. If any delete throws, the
            // finally block ends the transaction unmarked and none of the deletes are kept. An
            // empty list commits nothing.
            db.setTransactionSuccessful();
            LogUtil.d("delete {} records from {}", count, tableName);
        } finally {
            db.endTransaction();
        }
    }
}
