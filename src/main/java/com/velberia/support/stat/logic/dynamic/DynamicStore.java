/*
 * Keeps each dynamic-parameter section as its raw JSON string under its own PreUtils key and
 * rebuilds typed objects from it on request. The version getters pull "version" out of the stored
 * string and return 0 when nothing is stored, the JSON is invalid or the key is absent. The
 * content getters return null in the first two cases. Every read parses the stored string again,
 * because nothing is cached in this class. The upload strategy is saved as one document and split
 * into six sub-objects on read.
 */
package com.velberia.support.stat.logic.dynamic;

import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 后台动态参数存储
 */
public class DynamicStore {

    private final static String CONTENT_AB_TEST = "content_ab_test";
    private final static String CONTENT_SEND_URL = "content_send_url";
    private final static String CONTENT_TRANSPORT_CONTROL = "content_transport_control";
    private final static String CONTENT_EVENTS = "content_events";
    private final static String CONTENT_DYNAMIC_URL = "content_dynamic_url";

    public static long getABTestVersion() {
        // The "" default makes parseVersion return 0 when nothing has been stored yet.
        String json = PreUtils.getString(CONTENT_AB_TEST, "");
        return parseVersion(json);
    }

    public static DynamicParam.ABTestTag getABTestContent() {
        String json = PreUtils.getString(CONTENT_AB_TEST, "");
        if (Utils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            return JsonParser.parseObject(jo, DynamicParam.ABTestTag.class);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return null;
    }

    public static void setABTestContent(String content) {
        PreUtils.putString(CONTENT_AB_TEST, content);
    }

    public static long getSendUrlVersion() {
        String json = PreUtils.getString(CONTENT_SEND_URL, "");
        return parseVersion(json);
    }

    public static DynamicParam.SendUrl getSendUrlContent() {
        String json = PreUtils.getString(CONTENT_SEND_URL, "");
        if (Utils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            return JsonParser.parseObject(jo, DynamicParam.SendUrl.class);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return null;
    }

    public static void setSendUrlContent(String content) {
        PreUtils.putString(CONTENT_SEND_URL, content);
    }

    public static long getUploadStrategyVersion() {
        // The key named for transport control holds the whole uploadStrategy section, so the
        // version is read from that section's top level.
        String json = PreUtils.getString(CONTENT_TRANSPORT_CONTROL, "");
        return parseVersion(json);
    }

    public static UploadStrategy getUploadStrategy() {
        String json = PreUtils.getString(CONTENT_TRANSPORT_CONTROL, "");
        if (Utils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            UploadStrategy ups = new UploadStrategy();
            // Sub-objects are read under the same keys the parser uses. A missing one leaves its
            // field null.
            ups.control = JsonParser.parseObject(jo.optJSONObject("transportControl"), DynamicParam.TransportControl.class);
            ups.powerAndWifi = JsonParser.parseObject(jo.optJSONObject("powerAndWifi"), DynamicParam.PowerAndWifi.class);
            ups.powerNotWifi = JsonParser.parseObject(jo.optJSONObject("powerNotWifi"), DynamicParam.PowerNotWifi.class);
            ups.usbAndWifi = JsonParser.parseObject(jo.optJSONObject("usbAndWifi"), DynamicParam.UsbAndWifi.class);
            ups.usbNotWifi = JsonParser.parseObject(jo.optJSONObject("usbNotWifi"), DynamicParam.UsbNotWifi.class);
            ups.powerRemain = JsonParser.parseObject(jo.optJSONObject("powerRemain"), DynamicParam.PowerRemain.class);
            return ups;
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return null;
    }

    public static void setUploadStrategy(String content) {
        PreUtils.putString(CONTENT_TRANSPORT_CONTROL, content);
    }


    public static long getEventsVersion() {
        String json = PreUtils.getString(CONTENT_EVENTS, "");
        return parseVersion(json);
    }

    public static HashMap<String, DynamicParam.Event> getEventsContent() {
        String json = PreUtils.getString(CONTENT_EVENTS, "");
        if (Utils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // This reuses the parser's conversion, so stored events and fresh events produce the
            // same kind of map. A stored section without "data" gives an empty map.
            return DynamicParamParser.parseEventArray(jo.optJSONArray("data"));
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return null;
    }

    public static void setEventsContent(String content) {
        PreUtils.putString(CONTENT_EVENTS, content);
    }

    public static void setDynamicUrl(String url) {
        PreUtils.putString(CONTENT_DYNAMIC_URL, url);
    }

    /**
     * If a base is stored, the fixed path "/api/dynamicParam/v1/app/" is appended to it as is. If
     * nothing is stored, "" is returned, so callers can test for empty.
     */
    public static String getDynamicUrl() {
        String url = PreUtils.getString(CONTENT_DYNAMIC_URL, "");
        if (!Utils.isEmpty(url)) {
            return url + "/api/dynamicParam/v1/app/";
        }
        return "";
    }

    /**
     * Returns 0 for empty content, for JSON that fails to parse (the error is logged) and for a
     * missing "version" key. All three therefore look the same as "no version".
     */
    private static long parseVersion(String content) {
        long version = 0;
        if (Utils.isEmpty(content)) {
            return version;
        }
        try {
            JSONObject jo = new JSONObject(content);
            version = jo.optLong("version");
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return version;
    }

    /**
     * Holds the six parts of a stored upload strategy. Any part missing from the stored JSON is
     * null.
     */
    public static class UploadStrategy {
        public DynamicParam.TransportControl control;
        public DynamicParam.PowerAndWifi powerAndWifi;
        public DynamicParam.PowerNotWifi powerNotWifi;
        public DynamicParam.UsbAndWifi usbAndWifi;
        public DynamicParam.UsbNotWifi usbNotWifi;
        public DynamicParam.PowerRemain powerRemain;
    }
}
