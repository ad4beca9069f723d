/*
 * Builds the SDK's predefined events as EventParcel or EventRecord objects under fixed internal
 * event names with string parameters. Page view, app start, app end and device registry return a
 * single parcel. App lists and exception records are turned into one EventRecord per list element.
 * The app start event is the only one marked for immediate sending, and device registry needs
 * FrequentAgent's configuration for its Context.
 */
package com.velberia.support.stat.logic.event;

import android.content.Context;

import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.model.ExceptionRecord;
import com.velberia.support.stat.utils.AndroidUtils;
import com.velberia.support.stat.utils.DateUtil;
import com.velberia.support.stat.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工具类，用于构造预先定义的事件
 * 
 * 
 */
public class EventPredefine
{
    private static final String EN_PAGE_VIEW = "_page_view";
    private static final String EN_APP_START = "_app_start";
    private static final String EN_APP_END = "_app_end";
    private static final String EN_DEVICE_REGISTRY = "_device_registry";
    private static final String EN_APPS = "_apps";
    private static final String EN_EXCEPTION = "_exception_log";

    /**
     * These values are written into the start_type parameter as decimal strings.
     */
    public static final int START_TYPE_SESSION = 1;
    public static final int START_TYPE_CUSTOMIZE = 2;
    public static final int START_TYPE_OTHER = 3;

    /**
     * Both durations are sent as decimal strings. Their unit is set by the caller.
     */
    public static EventParcel eventPageView(String pageTitle, String pageUrl, String refer, long loadT,
        long useT)
    {
        EventParcel.Builder b = new EventParcel.Builder();
        b.eventName(EN_PAGE_VIEW);
        b.eventParam("title", pageTitle);
        b.eventParam("refer", refer);
        b.eventParam("url", pageUrl);
        b.eventParam("load_time", String.valueOf(loadT));
        b.eventParam("use_time", String.valueOf(useT));

        return b.build();
    }

    /**
     * Marking the event timely makes the consumer send it as soon as the configuration and network
     * checks pass, without the time or battery rules.
     */
    public static EventParcel eventAppStart(boolean firstTime, int startType, boolean resumeFromBack)
    {
        // The process id stored in preferences links this start to the matching end event.
        String processId = PreUtils.getString(Constants.MAIN_PROCESS_ID, "");
        EventParcel.Builder b = new EventParcel.Builder();
        b.eventName(EN_APP_START);
        b.sendTimely(true);
        b.eventParam("process_id", processId);
        b.eventParam("is_first_time", String.valueOf(firstTime));
        b.eventParam("start_type", String.valueOf(startType));
        b.eventParam("resume_from_background", String.valueOf(resumeFromBack));
        return b.build();
    }

    public static EventParcel eventAppEnd(long useDuration)
    {
        String processId = PreUtils.getString(Constants.MAIN_PROCESS_ID, "");
        EventParcel.Builder b = new EventParcel.Builder();
        b.eventName(EN_APP_END);

        b.eventParam("process_id", processId);
        // The end event always reports a session start type, whatever type was given to the
        // matching start.
        b.eventParam("start_type", String.valueOf(START_TYPE_SESSION));
        b.eventParam("use_duration", String.valueOf(useDuration));
        return b.build();
    }

    /**
     * Returns null before the agent is configured, so callers must check the result.
     */
    public static EventParcel eventDeviceRegistry()
    {
        if (null == FrequentAgent.mConf) {
            return null;
        }

        Context context = FrequentAgent.mConf.getContext();
        EventParcel.Builder b = new EventParcel.Builder();
        b.eventName(EN_DEVICE_REGISTRY);
        b.eventParam("imei", AndroidUtils.getIMEI(context));
        b.eventParam("mac", AndroidUtils.getMacAddress(context));
        b.eventParam("device_id", AndroidUtils.getAndroidId(context));
        b.eventParam("brand", AndroidUtils.getBrand());
        b.eventParam("os", "android");
        b.eventParam("os_ver", AndroidUtils.getOsVersion());
        b.eventParam("model", AndroidUtils.getModel());
        b.eventParam("manufacture", AndroidUtils.getManufacturer());
        b.eventParam("screen", AndroidUtils.getScreenSize(context));
        b.eventParam("cpu", AndroidUtils.getCpuABI());

        return b.build();
    }

    /**
     * Places the whole list in one parameter of a single record. In contrast, eventAppList makes
     * one record for each app.
     */
    public static EventRecord eventApps(List<Map<String, String>> apps)
    {
        EventParcel.Builder b = new EventParcel.Builder();
        b.eventName(EN_APPS);
        b.eventParam("app_list", apps);
        return EventRecord.wrapToEventParcel(b.build());
    }

    public static List<EventRecord> eventAppList(List<Map<String, String>> apps)
    {
        return eventRecords(apps, EN_APPS);
    }

    /**
     * A null list gives an empty result. Each map becomes one record, with its entries copied as
     * parameters in the map's own iteration order.
     */
    private static List<EventRecord> eventRecords(List<Map<String, String>> ls, String evName)
    {
        List<EventRecord> res = new ArrayList<EventRecord>();
        int len = ls == null ? 0 : ls.size();
        EventRecord er;
        EventParcel.Builder b;
        Map<String, String> m;
        for (int i = 0; i < len; i++) {
            b = new EventParcel.Builder().eventName(evName);
            m = ls.get(i);
            for (Map.Entry<String, String> en : m.entrySet()) {
                b.eventParam(en.getKey(), en.getValue());
            }
            er = EventRecord.wrapToEventParcel(b.build());
            res.add(er);
        }
        return res;
    }

    /**
     * A null list gives an empty result. Both timestamps are formatted with the pattern given by
     * DateUtil.Format.YMD_HH_MM_SS_SSS_Z rather than sent as raw longs.
     */
    public static List<EventRecord> eventExceptions(List<ExceptionRecord> exceptions) {
        List<EventRecord> res = new ArrayList<EventRecord>();
        int len = exceptions == null ? 0 : exceptions.size();
        EventRecord er;
        EventParcel.Builder b;
        ExceptionRecord exception;
        for (int i = 0; i < len; i++) {
            b = new EventParcel.Builder().eventName(EN_EXCEPTION);
            exception = exceptions.get(i);
            b.eventParam("excpt_key", exception.mExceptionKey);
            b.eventParam("excpt_count", exception.mExceptionCount);
            b.eventParam("excpt_stack", exception.mExceptionStack);
            b.eventParam("excpt_first_time", formatEventTime(exception.mExceptionFirstTime));
            b.eventParam("excpt_current_time", formatEventTime(exception.mExceptionCurrentTime));
            er = EventRecord.wrapToEventParcel(b.build());
            res.add(er);
        }
        return res;
    }
    private static String formatEventTime(long time) {
        return DateUtil.format(time, DateUtil.Format.YMD_HH_MM_SS_SSS_Z);
    }
}
