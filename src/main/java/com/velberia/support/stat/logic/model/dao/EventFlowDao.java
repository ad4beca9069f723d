/*
 * Stores each flow event as its own row in t_event_flow, with name, time and app version.
 * getEventFlowList folds the rows into one record per event name, whose mFlowTimes collects the
 * time of every row with that name. delete removes rows by name, so every row sharing a listed
 * name goes, including rows added after the list was read. Row counting is delegated to BaseDao.
 */
package com.velberia.support.stat.logic.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * EventFlow表的DAO类
 * 
 */
@Deprecated
public class EventFlowDao extends BaseDao {
    private EventFlowDao() {
        super();
    }

    private static final class InstanceHolder {
        private static EventFlowDao sInstance = new EventFlowDao();
    }

    public static EventFlowDao getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 新增单个事件记录到DB
     * 
     * @param er
     */
    public void add(EventRecord er) {
        final String tablename = "t_event_flow";
        SQLiteDatabase db = getWritableDB();
        long recordTime = FrequentAgent.regulateTime();
        ContentValues cv = new ContentValues();
        cv.put("event_name", er.mEventName);
        cv.put("event_time", er.mEventTime);
        cv.put("created", recordTime);
        cv.put("updated", recordTime);
        cv.put("app_version", er.mAppVersion);
        db.insert(tablename, null, cv);
    }

    /**
     * 取得表中所有事件记录并按照事件名称分组后返回
     * 
     * @return
     */
    public List<EventRecord> getEventFlowList() {
        final String tablename = "t_event_flow";
        final String[] columns = { "id", "event_name", "event_time", "app_version" };
        // Sorting by name makes the result list come out in name order, since a record is added to
        // it on the first row seen for each name.
        final String orderby = "event_name asc";
        List<EventRecord> results = new ArrayList<EventRecord>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDB();
            cursor = db.query(tablename, columns, null, null, null, null, orderby);
            Map<String, EventRecord> map = new HashMap<String, EventRecord>();
            while (null != cursor && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String evName = cursor.getString(1);
                long evTime = cursor.getLong(2);
                EventRecord er = map.get(evName);
                if (null == er) {
                    er = new EventRecord();
                    er.mFlowTimes = new ArrayList<Long>();
                    map.put(evName, er);
                    results.add(er);
                }
                // id and app version are overwritten by each row, so a record ends with the last
                // row read for its name. Rows (1,"a",t1,"1.0") and (5,"a",t2,"1.1") give one
                // record with id 5, version "1.1" and times [t1, t2].
                er.mEventId = id;
                er.mEventName = evName;
                er.mFlowTimes.add(evTime);
                er.mAppVersion = cursor.getString(3);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        } finally {
            closeCursor(cursor);
        }
        return results;
    }

    /**
     * 取得表中记录总数
     * 
     * @return
     */
    public long rowCount() {
        return queryEntityNum("t_event_flow");
    }

    /**
     * 按照事件名称删除事件记录
     * 
     * @param records
     */
    public void delete(List<EventRecord> records) {
        final String tablename = "t_event_flow";
        // Deletes one name at a time; a name listed twice simply deletes zero rows the second
        // time.
        int size = records.size();
        SQLiteDatabase db = getWritableDB();
        for (int i = 0; i < size; i++) {
            EventRecord r = records.get(i);
            final String where = "event_name = ?";
            final String[] whereArgs = { r.mEventName };
            int count = db.delete(tablename, where, whereArgs);
            // The logged count is the number of rows removed for this one name.
            LogUtil.d("delect flow events, count is: {}", count);
            r = null;
        }

    }
}
