/*
 * Stores each general event as a separate row in t_event_general, with its parameters saved as
 * JSON text produced by EventRecord.getJsonParam. getEventGeneralList reads every row, rebuilds
 * the parameter map with transOriginParams and groups the records by app version. Because of that
 * round trip, parameter values that are neither strings, string maps nor lists of string maps are
 * not kept, and nested values come back as strings. Row counting and deletion are delegated to
 * BaseDao.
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

import org.json.JSONObject;

/**
 * EventGeneral表的DAO类
 * 
 */
public class EventGeneralDao extends BaseDao {
    private EventGeneralDao() {
        super();
    }

    private static final class InstanceHolder {
        private static EventGeneralDao sInstance = new EventGeneralDao();
    }

    public static EventGeneralDao getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 新增单个事件记录到DB
     * 
     * @param er
     */
    public void add(EventRecord er) {
        final String tablename = "t_event_general";
        SQLiteDatabase db = getWritableDB();
        long recordTime = FrequentAgent.regulateTime();

        JSONObject jp = er.getJsonParam();
        // Parameters become JSON text; an empty map is stored as "{}".
        String params = jp == null ? "" : jp.toString();
        ContentValues cv = new ContentValues();
        cv.put("event_name", er.mEventName);
        cv.put("event_time", er.mEventTime);
        cv.put("event_params", params);
        // Session and logic ids are stored exactly as set by the caller, which may be null.
        cv.put("session_id", er.mSessionId);
        cv.put("event_logic_id", er.mEventLogicId);
        cv.put("created", recordTime);
        cv.put("updated", recordTime);
        cv.put("app_version", er.mAppVersion);
        db.insert(tablename, null, cv);
    }

    /**
     * 按照应用版本号分组并取得所有事件记录
     * 
     * @return 返回分组后的事件记录列表, key为应用版本号, value为该应用版本号下分组后的事件记录
     */
    public Map<String, List<EventRecord>> getEventGeneralList() {
        final String tablename = "t_event_general";
        final String[] columns = { "id", "event_name", "event_time", "event_params", "session_id", "event_logic_id",
                "app_version" };
        Map<String, List<EventRecord>> rst = new HashMap<String, List<EventRecord>>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDB();
            cursor = db.query(tablename, columns, null, null, null, null, null);
            while (null != cursor && cursor.moveToNext()) {
                EventRecord er = new EventRecord();
                er.mEventId = cursor.getInt(0);
                er.mEventName = cursor.getString(1);
                er.mEventTime = cursor.getLong(2);
                // transOriginParams uses only its argument, so calling it on the new record just
                // parses this row's text. Unparseable text gives an empty map.
                er.mOriginParams = er.transOriginParams(cursor.getString(3));
                er.mSessionId = cursor.getString(4);
                er.mEventLogicId = cursor.getString(5);
                er.mAppVersion = cursor.getString(6);
                // Grouped by app version as in EventCountDao; a null version becomes the null key.
                if (rst.containsKey(er.mAppVersion)) {
                    rst.get(er.mAppVersion).add(er);
                } else {
                    List<EventRecord> results = new ArrayList<EventRecord>();
                    results.add(er);
                    rst.put(er.mAppVersion, results);
                    results = null;
                }
                er = null;
            }
        } catch (Exception ex) {
            // Records read before an exception remain in the returned map.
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
        return queryEntityNum("t_event_general");
    }

    /**
     * 删除指定的事件记录
     * 
     * @param records
     */
    public void delete(List<EventRecord> records) {
        // Removal goes through BaseDao.deleteList with this table's name.
        deleteList("t_event_general", records);
    }

}
