/*
 * Applies a JSON document of dynamic parameters to the static fields of FrequentAgent and saves
 * the versioned sections through DynamicStore. The four versioned sections are abTestTag,
 * sendUrls, uploadStrategy and events. For each one, the "version" inside the incoming section is
 * compared with the version of the stored copy. If they differ, the stored JSON is overwritten and
 * the in-memory object is rebuilt. Otherwise memory is refilled from the store, but only where it
 * is empty. The DNS IP and the dynamic URL are overwritten on every call.
 */
package com.velberia.support.stat.logic.dynamic;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台动态参数解析
 */
public class DynamicParamParser {

    /**
     * @param content  解析字符串
     * @param fromLocal 是否来自本地
     */
    public static void parseParams(String content, boolean fromLocal) {
        if (Utils.isEmpty(content)) { // 空字符串不解析
            return;
        }
        // A malformed document throws from the JSONObject constructor and nothing is applied. An
        // exception in a later step leaves the earlier steps applied and skips the remaining ones.
        try {
            JSONObject root = new JSONObject(content);
            // Server time is only updated when the content does not come from local storage. If
            // "serverTime" is absent, optLong gives 0, and that 0 is still passed on.
            if (!fromLocal) {
                parseServerTime(root);
            }
            parseDnsIp(root);
            parseDynamicUrl(root);
            parseABTest(root);
            parseSendUrl(root);
            parseUploadStrategy(root);
            parseEvents(root);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    // 解析服务器时间
    private static void parseServerTime(JSONObject root) {
        FrequentAgent.setServerTime(root.optLong("serverTime"));
    }

    // 解析动态配置域名
    private static void parseDynamicUrl(JSONObject root) {
        // A missing "dynamicUrl" key stores an empty string. DynamicStore.getDynamicUrl then
        // returns "" instead of a URL.
        DynamicStore.setDynamicUrl(root.optString("dynamicUrl"));
    }

    // 解析DNS
    private static void parseDnsIp(JSONObject root) {
        // optString gives "" when the key is absent, so an older value held in memory is cleared.
        FrequentAgent.mDnsParseIp = root.optString("dnsParseIp");
    }

    // 解析AB测试标签
    private static void parseABTest(JSONObject root) {
        JSONObject abTag = root.optJSONObject("abTestTag");
        if (abTag != null) {
            // A missing version reads as 0, which matches the 0 that DynamicStore returns when
            // nothing is stored. For example, incoming 3 against stored 2 rebuilds. Incoming 3
            // against stored 3 only restores when memory is null. The test is inequality, not
            // "greater than", so a lower incoming version also replaces the stored one.
            long nv = abTag.optLong("version"); // 新版本
            long ov = DynamicStore.getABTestVersion(); // 旧版本
            if (nv != ov) {
                // The whole section is stored, including its version, so the next getABTestVersion
                // reads the version just applied.
                DynamicStore.setABTestContent(abTag.toString());
                FrequentAgent.mABTestTag = JsonParser.parseObject(abTag, DynamicParam.ABTestTag.class);
            } else if (null == FrequentAgent.mABTestTag){ // 内存中为空, 取旧数据
                FrequentAgent.mABTestTag = DynamicStore.getABTestContent();
            }
        }
    }

    // 发送域名
    private static void parseSendUrl(JSONObject root) {
        JSONObject sendUrls = root.optJSONObject("sendUrls");
        if (sendUrls != null) {
            long nv = sendUrls.optLong("version"); // 新版本
            long ov = DynamicStore.getSendUrlVersion();
            LogUtil.d("parse sendUrl nv = {}, ov = {}", nv, ov);
            // Same rule as the A/B test section: any change in version replaces the stored copy
            // and the in-memory copy, while an equal version only fills a null in-memory value.
            if (nv != ov) {
                DynamicStore.setSendUrlContent(sendUrls.toString());
                FrequentAgent.mSendUrl = JsonParser.parseObject(sendUrls, DynamicParam.SendUrl.class);
            } else if (null == FrequentAgent.mSendUrl) {
                FrequentAgent.mSendUrl = DynamicStore.getSendUrlContent();
            }
        }
    }

    // 解析上传策略
    private static void parseUploadStrategy(JSONObject root) {
        JSONObject uploadStrategy = root.optJSONObject("uploadStrategy");
        if (uploadStrategy != null) {
            long nv = uploadStrategy.optLong("version"); // 新版本
            long ov = DynamicStore.getUploadStrategyVersion();
            if (nv != ov) {
                DynamicStore.setUploadStrategy(uploadStrategy.toString());
                // Each missing sub-object makes parseObject return null, so the matching in-memory
                // field is cleared when a new version arrives.
                FrequentAgent.mTransportControl = JsonParser.parseObject(uploadStrategy.optJSONObject("transportControl"), DynamicParam.TransportControl.class);
                FrequentAgent.mPowerAndWifi = JsonParser.parseObject(uploadStrategy.optJSONObject("powerAndWifi"), DynamicParam.PowerAndWifi.class);
                FrequentAgent.mPowerNotWifi = JsonParser.parseObject(uploadStrategy.optJSONObject("powerNotWifi"), DynamicParam.PowerNotWifi.class);
                FrequentAgent.mUsbAndWifi = JsonParser.parseObject(uploadStrategy.optJSONObject("usbAndWifi"), DynamicParam.UsbAndWifi.class);
                FrequentAgent.mUsbNotWifi = JsonParser.parseObject(uploadStrategy.optJSONObject("usbNotWifi"), DynamicParam.UsbNotWifi.class);
                FrequentAgent.mPowerRemain = JsonParser.parseObject(uploadStrategy.optJSONObject("powerRemain"), DynamicParam.PowerRemain.class);
            } else { // 内存中为空则从本地取
                // This is null when nothing is stored or the stored JSON cannot be parsed, and in
                // that case memory is left as it is.
                DynamicStore.UploadStrategy ups = DynamicStore.getUploadStrategy();
                if (ups != null) {
                    if (null == FrequentAgent.mTransportControl) {
                        FrequentAgent.mTransportControl = ups.control;
                    }
                    if (null == FrequentAgent.mPowerAndWifi) {
                        FrequentAgent.mPowerAndWifi = ups.powerAndWifi;
                    }
                    if (null == FrequentAgent.mPowerNotWifi) {
                        FrequentAgent.mPowerNotWifi = ups.powerNotWifi;
                    }
                    if (null == FrequentAgent.mUsbAndWifi) {
                        FrequentAgent.mUsbAndWifi = ups.usbAndWifi;
                    }
                    if (null == FrequentAgent.mUsbNotWifi) {
                        FrequentAgent.mUsbNotWifi = ups.usbNotWifi;
                    }
                    if (null == FrequentAgent.mPowerRemain) {
                        FrequentAgent.mPowerRemain = ups.powerRemain;
                    }
                }
            }
        }
    }

    /**
     * Handles the "events" section with the same version rule as the others. The map is keyed by
     * event name.
     */
    private static void parseEvents(JSONObject root) {
        JSONObject events = root.optJSONObject("events");
        if (events != null) {
            long nv = events.optLong("version");
            long ov = DynamicStore.getEventsVersion();
            LogUtil.d("parse events nv = {}, ov = {}", nv, ov);
            if (nv != ov) {
                DynamicStore.setEventsContent(events.toString());
                // A section without a "data" array yields an empty map, not null.
                FrequentAgent.mEvents = parseEventArray(events.optJSONArray("data"));
            } else if (Utils.isEmpty(FrequentAgent.mEvents)) {
                FrequentAgent.mEvents = DynamicStore.getEventsContent();
            }
        }
    }

    /**
     * Converts an array of event objects into a map from event name to event. A null array gives
     * an empty map. Elements that are not objects are skipped. When two entries share a name, the
     * later one replaces the earlier. DynamicStore also uses this method to rebuild stored events.
     */
    public static HashMap<String, DynamicParam.Event> parseEventArray(JSONArray events) {
        int len = events == null ? 0 : events.length();
        HashMap<String, DynamicParam.Event> results = new HashMap<>();
        for (int i = 0; i < len; i++) {
            JSONObject jo = events.optJSONObject(i);
            DynamicParam.Event event = JsonParser.parseObject(jo, DynamicParam.Event.class);
            // optJSONObject returns null for elements that are not objects, so jo is checked
            // before reading its attributes.
            JSONArray encryptAttrs = jo == null ? null : jo.optJSONArray("encryptAttrs");
            if (encryptAttrs != null && event != null) {
                int attrLen = encryptAttrs.length();
                // A new set is created for each event, filled from the JSON "encryptAttrs" array
                // through optString on each element.
                event.encryptAttrs = new HashSet<>();
                for (int k = 0; k < attrLen; k++) {
                    event.encryptAttrs.add(encryptAttrs.optString(k));
                }
            }
            if (event != null) {
                results.put(event.name, event);
            }
        }
        return results;
    }
}
