/*
 * Keeps per-day counts for each event name in t_event_count. addOrUpdate looks up the newest row
 * for the name; if it falls on the same epoch day as the incoming event, its count is raised and
 * the row updated, otherwise a new row with count 1 is inserted. getEventCountList reads every
 * row, marks each as a COUNT event and groups them by app version. Row counting and deletion are
 * delegated to BaseDao. The single instance comes from a holder class.
 */
package com.velberia.support.stat.logic.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velberia.support.stat.EventType;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EventCount表的DAO类
 * 
 */
public class EventCountDao extends BaseDao {
    private EventCountDao() {
        super();
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * builds the instance once even across threads.
     */
    private static final class InstanceHolder {
        private static EventCountDao sInstance = new EventCountDao();
    }

    public static EventCountDao getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 将新记录添加或更新到DB
     * 
     * @param er
     */
    public void addOrUpdate(EventRecord er) {
        EventRecord stored = getByEventRecord(er);
        if (null != stored) {
            // The count is raised from the stored value, not from er.mEventCount, and the stored
            // time is moved to the incoming event's time.
            stored.mEventCount++;
            stored.mEventTime = er.mEventTime;
            stored.mEventName = er.mEventName;
            update(stored);
        } else {
            // add always writes a count of 1, whatever er.mEventCount holds.
            add(er);
        }
        stored = null;
    }

    /**
     * 根据参数事件名称和事件发生时间(精确到天)取得单个事件记录
     * 
     * @param er
     * @return
     */
    public EventRecord getByEventRecord(EventRecord er) {
        final String tablename = "t_event_count";
        final String[] columns = columns();
        SQLiteDatabase db = getWritableDB();
        final String where = "event_name = ?";
        final String[] whereArgs = new String[] { er.mEventName };
        // Newest first, so moveToFirst gives the latest row and only that row is compared by day.
        final String orderby = "event_time desc";
        Cursor cursor = null;
        EventRecord record = null;
        try {
            cursor = db.query(tablename, columns, where, whereArgs, null, null, orderby);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    EventRecord newest = new EventRecord();
                    parse(newest, cursor);
                    // 按天比较 (86400000 毫秒 = 1 天)
                    long source = (newest.mEventTime / 86400000L);
                    // Days are counted from the epoch in UTC: 1000 and 86399999 are both day 0,
                    // while 86400000 is day 1. The boundary is therefore UTC midnight, not local
                    // midnight.
                    long target = (er.mEventTime / 86400000L);
                    if (source == target) {
                        record = newest;
                    }
                    newest = null;
                }
            }

        } catch (Exception ex) {
            // A failed query is logged and null is returned, which makes addOrUpdate insert a new
            // row.
            LogUtil.e(ex.getMessage(), ex);
        } finally {
            closeCursor(cursor);
        }
        return record;
    }

    /**
     * 新增单个事件记录到DB
     * 
     * @param er
     */
    public void add(EventRecord er) {
        final String tablename = "t_event_count";
        SQLiteDatabase db = getWritableDB();
        // created and updated get the same regulated time.
        long recordTime = FrequentAgent.regulateTime();
        ContentValues cv = new ContentValues();
        cv.put("event_name", er.mEventName);
        cv.put("event_time", er.mEventTime);
        cv.put("event_count", 1);
        cv.put("created", recordTime);
        cv.put("updated", recordTime);
        cv.put("app_version", er.mAppVersion);
        db.insert(tablename, null, cv);
    }

    /**
     * 更新单个事件记录到DB
     * 
     * @param er
     */
    public void update(EventRecord er) {
        final String tablename = "t_event_count";
        SQLiteDatabase db = getWritableDB();
        long recordTime = FrequentAgent.regulateTime();
        ContentValues cv = new ContentValues();
        // The row's own id is written back unchanged; the where clause selects the row by that
        // same id.
        cv.put("id", er.mEventId);
        cv.put("event_time", er.mEventTime);
        cv.put("event_count", er.mEventCount);
        cv.put("updated", recordTime);
        db.update(tablename, cv, "id = ?", new String[] { String.valueOf(er.mEventId) });
    }

    /**
     * 按照应用版本号分组并取得所有事件记录
     * 
     * @return 返回分组后的事件记录列表, key为应用版本号, value为该应用版本号下分组后的事件记录
     */
    public Map<String, List<EventRecord>> getEventCountList() {
        final String tablename = "t_event_count";
        final String[] columns = columns();
        Map<String, List<EventRecord>> rst = new HashMap<String, List<EventRecord>>();
        SQLiteDatabase db = getWritableDB();
        Cursor cursor = null;
        try {
            cursor = db.query(tablename, columns, null, null, null, null, null);
            while (null != cursor && cursor.moveToNext()) {
                EventRecord r = new EventRecord();
                // Set before parse, which does not touch the type, so every record from this table
                // is marked COUNT.
                r.mEventType = EventType.COUNT;
                parse(r, cursor);
                // HashMap accepts a null key, so rows without an app version are grouped under
                // null.
                if (rst.containsKey(r.mAppVersion)) {
                    rst.get(r.mAppVersion).add(r);
                } else {
                    List<EventRecord> results = new ArrayList<EventRecord>();
                    results.add(r);
                    rst.put(r.mAppVersion, results);
                    results = null;
                }
                r = null;
            }
        } catch (Exception ex) {
            // Rows parsed before an exception remain in the returned map.
            LogUtil.e(ex.getMessage(), ex);
        } finally {
            closeCursor(cursor);
        }

        return rst;
    }

    /**
     * 取得表中记录总数
     * 
     * @return
     */
    public long rowCount() {
        return queryEntityNum("t_event_count");
    }

    /**
     * 删除指定的事件记录
     * 
     * @param records
     */
    public void delete(List<EventRecord> records) {
        deleteList("t_event_count", records);
    }

    /**
     * 取得表t_event_count中所有字段
     * 
     * @return
     */
    private String[] columns() {
        return new String[] { "id", "event_name", "event_time", "event_count", "app_version" };
    }

    /**
     * Column indexes must follow the order in columns(); changing one without the other misreads
     * fields.
     */
    private void parse(EventRecord er, Cursor cursor) {
        er.mEventId = cursor.getInt(0);
        er.mEventName = cursor.getString(1);
        er.mEventTime = cursor.getLong(2);
        er.mEventCount = cursor.getInt(3);
        er.mAppVersion = cursor.getString(4);
    }
}
