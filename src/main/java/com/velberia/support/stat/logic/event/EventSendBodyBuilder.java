/*
 * Builds the JSON request body string that posts a batch of event records to the stats server. A
 * base object carries protocol, SDK, app key, device ids, upload time, request id, app version,
 * channel and debug flag. App-level params from the shared config are then merged into that same
 * top level. Device details follow under "_add", and one object per record goes into the "_events"
 * array. All of it reads the static mConf and mABTestTag held by FrequentAgent, and each step logs
 * its own exceptions so a partly filled body is still returned.
 */
package com.velberia.support.stat.logic.event;

import static com.velberia.support.stat.config.FrequentAgent.mABTestTag;
import static com.velberia.support.stat.config.FrequentAgent.mConf;
import static com.velberia.support.stat.config.FrequentAgent.regulateTime;

import android.content.Context;

import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.utils.AndroidUtils;
import com.velberia.support.stat.utils.DateUtil;
import com.velberia.support.stat.utils.LocationUtil;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.NetUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交事件到服务请求body
 */
public class EventSendBodyBuilder {
    /**
     * Called once per body through buildBaseParam, so each request gets its own "_rid" from
     * Utils.uuid.
     */
    private static String getReqId() {
        return Utils.uuid();
    }

    /**
     * see {@link EventSendBodyBuilder#buildSendBody(List, String, boolean)}
     */
    public static String buildSendBody(EventRecord record, String appVersion, boolean ignoreABTest) {
        // Wraps the single record in a one-element list so it goes through the same list code.
        List<EventRecord> records = new ArrayList<>();
        records.add(record);
        return buildSendBody(records, appVersion, ignoreABTest);
    }

    /**
     * see {@link EventSendBodyBuilder#buildSendBody(List, String, boolean)}
     */
    public static String buildSendBody(List<EventRecord> eventRecordList, String appVersion) {
        // Passing false means the A/B test fields are added whenever mABTestTag is non-null.
        return buildSendBody(eventRecordList, appVersion, false);
    }

    /**
     * 构造事件发送到服务器的请求body
     *
     * @param appVersion appVersion
     * @param ignoreABTest whether ignore abTestTag
     */
    public static String buildSendBody(List<EventRecord> eventRecordList, String appVersion, boolean ignoreABTest) {
        // Order matters: base keys are set first and app params are put into the same object
        // afterwards, so an app param named like a base key such as "_p" replaces it. If a later
        // step throws, the remaining keys are skipped but the body is still returned.
        JSONObject requestJson = buildBaseParam(appVersion);
        try {
            buildAppParams(requestJson);
            JSONObject addJson = buildAdditionalParam();
            requestJson.put("_add", addJson);
            JSONArray eventJson = buildEvents(eventRecordList, ignoreABTest);
            requestJson.put("_events", eventJson);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return requestJson.toString();
    }

    /**
     * 构造基础参数
     */
    private static JSONObject buildBaseParam(String appVersion) {
        JSONObject requestJson = new JSONObject();
        try {
            // Without mConf the context is null, and every mConf-backed field below falls back to
            // an empty string.
            Context context = mConf == null ? null : mConf.getContext();
            String androidId = AndroidUtils.getAndroidId(context);
            String markId = AndroidUtils.getMarkId();
            requestJson.put("_p", Constants.PROTOCOL_VERSION);
            requestJson.put("_st", "android");
            requestJson.put("_sv", Constants.SDK_VERSION);//设置SDK版本
            requestJson.put("_app", mConf == null ? "" : mConf.getAppKey()); //用户直接设置的appKey
            requestJson.put("_gid", markId);
            requestJson.put("_did", androidId);
            requestJson.put("_aid", mConf == null ? "" : mConf.getAccountId()); //用户设置的accountId, 可能为空
            // Upload time comes from regulateTime and uses the same format as the event times.
            requestJson.put("_ut", formatEventTime(regulateTime()));
            requestJson.put("_rid", getReqId());
            requestJson.put("_av", appVersion); //这里的appVersion,作为分表键值,也用于发送请求中表示
            requestJson.put("_ch", mConf == null ? "" : mConf.getChannelId());          //用户直接设置的channelId, 可能为空
            // The value is a Boolean when mConf is set but an empty string otherwise, so readers
            // of "_dbg" may see either type.
            requestJson.put("_dbg", mConf == null ? "" : Boolean.valueOf(mConf.getDebug())); //用户直接设置的debug, 可能为空
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return requestJson;
    }

    /**
     * 构造application level param
     */
    private static void buildAppParams(JSONObject requestJson){
        try {
            if(mConf != null){
                // A null map adds nothing.
                if(mConf.getAppParams()!=null){//if mConf.getAppParams()==null ;just do nothing;
                    Map<String, Object> appParams = mConf.getAppParams();
                    for(Map.Entry<String, Object> en:appParams.entrySet()){
                        String key = en.getKey();
                        Object value = en.getValue();
                        // Only these six boxed types are stringified, e.g. Integer 5 becomes "5"
                        // and true becomes "true". Short, Byte, BigDecimal or nested maps are
                        // dropped.
                        if(value instanceof String ||
                                value instanceof Integer ||
                                value instanceof  Long ||
                                value instanceof Float ||
                                value instanceof Double ||
                                value instanceof Boolean ){ //if type == String or Number or Boolean, convert to string
                            requestJson.put(key, String.valueOf(value));
                        }else if(value instanceof Date){ //if type == Date, convert to formatted time string
                            // A Date is sent as the formatted string of its epoch milliseconds.
                            requestJson.put(key,  formatEventTime(((Date)value).getTime()));
                        }//else: ignore other type
                    }
                }
            }
        } catch (Exception e) {
            // Entries put before the failure stay in the body.
            e.printStackTrace();
        }
    }

    private static JSONObject buildAdditionalParam() {
        JSONObject requestJson = new JSONObject();
        try {
            // mConf is read without the null check used in buildBaseParam. When it is null, the
            // exception is caught below and "_add" is an empty object.
            Context context = mConf.getContext();
            requestJson.put("_brand", AndroidUtils.getBrand());
            requestJson.put("_os", "android");
            requestJson.put("_model", AndroidUtils.getModel());
            requestJson.put("_screen", AndroidUtils.getScreenSize(context));
            requestJson.put("_os_ver",AndroidUtils.getOsVersion());
            requestJson.put("_carrier", AndroidUtils.getOperator(context));
            requestJson.put("_network", NetUtils.getNetType(context));
            requestJson.put("_language", AndroidUtils.getSystemLanguage());
            // A failure in one getter leaves the earlier keys set and skips the rest.
            requestJson.put("_gps", LocationUtil.getLocation(context));
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return requestJson;
    }

    private static JSONArray buildEvents(List<EventRecord> eventRecordList, boolean ignoreABTest) {
        JSONArray eventArray = new JSONArray();
        try {
            // A null or empty list gives an empty "_events" array.
            int count = Utils.isEmpty(eventRecordList) ? 0 : eventRecordList.size();
            for (int i = 0; i < count; i++) {
                JSONObject eventJson = buildEventObj(eventRecordList.get(i), ignoreABTest);
                // Null records and records without a name are left out of the array.
                if (eventJson != null) {
                    eventArray.put(eventJson);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return eventArray;
    }

    /**
     * 解析event原始数据
     */
    private static JSONObject buildEventObj(EventRecord record, boolean ignoreABTest) {
        if(record == null || Utils.isEmpty(record.mEventName)) {
            return null;
        }
        JSONObject requestJson = new JSONObject();
        try {
            // Types other than GENERAL and COUNT return an object with no keys. Being non-null, it
            // is still added to the array.
            switch(record.mEventType){
                case GENERAL:{
                    requestJson.put("_type","general");
                    // System fields are written into the object from getJsonParam. A custom param
                    // named "_time", "_session_id" or "_event_id" is therefore overwritten.
                    JSONObject groupObj = record.getJsonParam();
                    if(groupObj == null){
                        groupObj = new JSONObject();
                    }
                    // General events omit "_time" when the time is 0 or negative, while count
                    // events always write it.
                    if (record.mEventTime > 0){
                        groupObj.put("_time", formatEventTime(record.mEventTime));
                    }
                    groupObj.put("_session_id", record.mSessionId);
                    groupObj.put("_event_id", record.mEventLogicId);
                    // A/B fields go in after the custom params, so they win over same-named custom
                    // keys.
                    buildABTestTag(groupObj, mABTestTag, ignoreABTest);
                    requestJson.put(record.mEventName, groupObj);
                    break;
                }
                case COUNT:{
                    requestJson.put("_type","count");
                    JSONObject groupObj = new JSONObject();
                    buildABTestTag(groupObj, mABTestTag, ignoreABTest);
                    groupObj.put("_time", formatEventTime(record.mEventTime));
                    groupObj.put("_count", record.mEventCount);

                    // The event name is a sibling key of "_type". A record "open" with count 3
                    // gives {"_type":"count","open":{"_time":...,"_count":3}}.
                    requestJson.put(record.mEventName, groupObj);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return requestJson;
    }

    /**
     * 构造实验标记字段
     */
    private static void buildABTestTag(JSONObject groupObj, DynamicParam.ABTestTag abTestTag, boolean ignoreABTestTag) {
        // The ignore flag takes precedence over a non-null tag.
        if(ignoreABTestTag) return;
        if(abTestTag != null){
            try {
                groupObj.put("_abtest_name", abTestTag.abTestName);
                groupObj.put("_abtest_group_id", abTestTag.groupId);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    private static String formatEventTime(long eventTime) {
        // Every timestamp in the body goes through this one format, taking epoch milliseconds.
        return DateUtil.format(eventTime, DateUtil.Format.YMD_HH_MM_SS_SSS_Z);
    }
}
