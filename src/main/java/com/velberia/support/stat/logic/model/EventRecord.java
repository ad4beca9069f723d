/*
 * Carries one analytics event between the public EventParcel, the SQLite tables and JSON. The
 * constructor records the app version, and wrapToEventParcel copies the name, type and parameters
 * from a parcel. getJsonParam and transOriginParams are the write and read halves of a round trip
 * for the parameters. Only String values, lists of string maps and string maps are written, so
 * other value types are lost on write. On read, nested values are flattened to strings, empty
 * nested collections are dropped, and numbers or booleans come back as strings.
 */
package com.velberia.support.stat.logic.model;

import android.content.Context;

import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.utils.AndroidUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件记录类
 * 
 */
public class EventRecord {
    /** 事件ID(自增, DB专用) */
    public int mEventId;
    /**
     * Written to the session_id column by EventGeneralDao and read back from it; nothing in this
     * class sets it.
     */
    public String mSessionId;
    /**
     * 事件唯一ID
     */
    public String mEventLogicId;
    /**
     * 事件名称(从EventParcel内部取得)
     */
    public String mEventName;
    /**
     * 事件类型(从EventParcel内部取得)
     */
    public EventType mEventType = EventType.GENERAL;
    /**
     * 当前事件是否立即发送
     */
    public boolean mSendTimely;
    /**
     * 事件发生时间(毫秒)
     */
    public long mEventTime;
    /**
     * 事件发生次数
     */
    public int mEventCount;
    /**
     * 应用版本号
     */
    public String mAppVersion;
    /**
     * 事件原始参数
     */
    public Map<String, Object> mOriginParams;
    /**
     * 访问流事件发生时间集合
     */
    @Deprecated
    public List<Long> mFlowTimes;

    public EventRecord() {
        super();
        Context context = null;
        // Until FrequentAgent.mConf is set, context stays null and that null is what reaches
        // getVersionName.
        if (null != FrequentAgent.mConf) {
            context = FrequentAgent.mConf.getContext();
        }
        mAppVersion = AndroidUtils.getVersionName(context);
    }

    /**
     * Only name, type and parameters are copied; time, session, logic id and count stay at their
     * defaults for the caller to fill in. The map returned by getParams is assigned as is.
     */
    public static EventRecord wrapToEventParcel(final EventParcel parcel) {
        EventRecord er = new EventRecord();
        er.mEventName = parcel.getEventName();
        er.mEventType = parcel.getEventType();

        er.mOriginParams = parcel.getParams();
        return er;
    }

    /**
     * 事件原始参数的JSON序列化
     * 
     * @return
     */
    public JSONObject getJsonParam() {
        JSONObject job = new JSONObject();
        // When Utils.isEmpty reports the map empty, an empty JSONObject comes back, so
        // EventGeneralDao stores "{}".
        if (!Utils.isEmpty(mOriginParams)) {
            Set<Entry<String, Object>> entrys = mOriginParams.entrySet();
            for (Entry<String, Object> en : entrys) {
                try {
                    Object ob = en.getValue();
                    if (ob instanceof String) {
                        job.put(en.getKey(), ob);
                    } else if (ob instanceof List<?>) {
                        // The list is taken to hold string maps; each becomes one JSON object in
                        // the array.
                        job.put(en.getKey(), transJSONArray((List<Map<String, String>>) ob));
                    } else if (ob instanceof Map<?, ?>) {
                        // transJSONObject returns null for an empty map, and JSONObject.put with a
                        // null value removes the key, so an empty nested map leaves no key at all.
                        job.put(en.getKey(), transJSONObject((Map<String, String>) ob));
                    } else {
                        // 其它类型不处理
                    }
                } catch (JSONException e) {
                    // A failing put skips only that key; the remaining entries are still written.
                    e.printStackTrace();
                }
            }
        }
        return job;
    }

    /**
     * Rebuilds the parameter map from stored JSON text. Text that does not parse is caught and
     * yields an empty map. Example: {"a":"x","b":[{"k":"v"}],"c":5} gives a="x", b=[{k=v}], c="5".
     */
    public Map<String, Object> transOriginParams(String params) {
        JSONObject job = null;
        try {
            job = new JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> originParams = new HashMap<String, Object>();
        if (null != job) {
            Iterator<String> it = job.keys();
            String param = null;
            Object ob = null;
            while (it.hasNext()) {
                param = it.next();
                ob = job.opt(param);
                if (ob instanceof String) {
                    originParams.put(param, ob);
                } else if (ob instanceof JSONArray) {
                    List<Map<String, String>> objarr = parseToList((JSONArray) ob);
                    // An array with no usable object entries is dropped entirely, so its key
                    // disappears from the result.
                    if (!Utils.isEmpty(objarr)) {
                        originParams.put(param, objarr);
                    }
                } else if (ob instanceof JSONObject) {
                    Map<String, String> map = parseToMap((JSONObject)ob);
                    if (!Utils.isEmpty(map)) {
                        originParams.put(param, map);
                    }
                } else {
                    // Numbers, booleans and any other values are stored as their optString text,
                    // e.g. 5 becomes "5".
                    originParams.put(param, job.optString(param));
                }
            }
        }
        return originParams;
    }

    /**
     * Empty maps give null from transJSONObject and are skipped, so the array can be shorter than
     * the list.
     */
    private JSONArray transJSONArray(List<Map<String, String>> list) {
        JSONArray jar = new JSONArray();
        if (!Utils.isEmpty(list)) {
            for (Map<String, String> map : list) {
                JSONObject job = transJSONObject(map);
                if (null != job) {
                    jar.put(job);
                }
            }
        }
        return jar;
    }

    /**
     * Returns null rather than an empty object for an empty map; callers rely on that to drop the
     * entry.
     */
    private JSONObject transJSONObject(Map<String, String> map) {
        if (!Utils.isEmpty(map)) {
            JSONObject job = new JSONObject();
            Set<Entry<String, String>> entrys = map.entrySet();
            for (Entry<String, String> en : entrys) {
                try {
                    job.put(en.getKey(), en.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return job;
        }
        return null;
    }

    /**
     * Entries that are not objects make optJSONObject return null, parseToMap then gives an empty
     * map and the entry is skipped: [{"k":"v"},3] yields one map.
     */
    private List<Map<String, String>> parseToList(JSONArray job) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (null != job && job.length() > 0) {
            int len = job.length();
            Map<String, String> map = null;
            for (int i = 0; i < len; i++) {
                map = parseToMap(job.optJSONObject(i));
                if (!Utils.isEmpty(map)) {
                    list.add(map);
                }
            }
        }
        return list;
    }

    /**
     * Every value is flattened with optString, so {"n":1} becomes n="1" and a deeper object is
     * kept as its JSON text.
     */
    private Map<String, String> parseToMap(JSONObject job) {
        Map<String, String> map = new HashMap<String, String>();
        if (null != job) {
            Iterator<String> it = job.keys();
            String key = null;
            while (it.hasNext()) {
                key = it.next();
                map.put(key, job.optString(key));
            }
        }
        return map;
    }

    /**
     * Multi-line debug dump; a null parameter map prints as empty brackets rather than null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("\n").append("{").append("\n");
        builder.append("evnetType = ").append(mEventType.getValue()).append("\n");
        builder.append("eventName = ").append(mEventName).append("\n");
        builder.append("eventTime = ").append(mEventTime).append("\n");
        builder.append("eventSession = ").append(mSessionId).append("\n");
        builder.append("eventId = ").append(mEventLogicId).append("\n");
        builder.append("eventSendTimely = ").append(mSendTimely).append("\n");
        builder.append("eventParams = [").append(mOriginParams == null ? "" : mOriginParams.toString()).append("]");
        builder.append("\n").append("}");
        return builder.toString();
    }
}
