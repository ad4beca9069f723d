/*
 * Implements Controller as a lazily created singleton. isInit checks only FrequentAgent.mConf, so
 * init, which assigns it first, makes the SDK count as started from that line on. Events go from
 * onEvent to buildRecord, which drops null, unavailable or disabled parcels and stamps the rest,
 * and then on to the producer from EventProducerFactory. State is shared through FrequentAgent's
 * static fields, the session held by SessionMgr and values kept with PreUtils, which
 * customizeAppActive and onAppExit read and write.
 */
package com.velberia.support.stat.logic.control;

import android.os.Process;

import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.StatConfig;
import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.logic.ApiManager;
import com.velberia.support.stat.logic.CrashHandler;
import com.velberia.support.stat.logic.SessionMgr;
import com.velberia.support.stat.logic.dynamic.DynamicStore;
import com.velberia.support.stat.logic.event.EventPredefine;
import com.velberia.support.stat.logic.event.EventProducerFactory;
import com.velberia.support.stat.logic.event.EventSender;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.Map;

/**
 * 统计控制器: StatAgent 的全部调用由此分发到事件生产者、会话与动态参数
 */
public class StatController implements Controller {

    private StatController() {
    }

    public static StatController getInstance() {
        return InstanceHolder.sInstance;
    }

    private static final class InstanceHolder {
        private static final StatController sInstance = new StatController();
    }

    /**
     * Returns false, with a debug log, until init has assigned the config.
     */
    private static boolean isInit() {
        if (FrequentAgent.mConf == null) {
            LogUtil.d("stat sdk is not init.");
            return false;
        }
        return true;
    }

    @Override
    public void init(StatConfig conf) {
        FrequentAgent.mConf = conf;
        CrashHandler.getInstance().init();
        // The current process id is saved as a string under MAIN_PROCESS_ID.
        PreUtils.putString(Constants.MAIN_PROCESS_ID, String.valueOf(Process.myPid()));

        AppStatusTracker.getInstance().init(conf.getContext());

        ApiManager.reqDynamicParams();
    }

    @Override
    public void onEvent(EventParcel parcel) {
        EventRecord record = buildRecord(parcel);
        if (record != null) {
            EventProducerFactory.getEventProducer().produce(record);
        }
    }

    private EventRecord buildRecord(EventParcel parcel) {
        // The parcel checks run before isInit, so a null or unavailable parcel returns without the
        // not-init log.
        if (parcel == null || !parcel.available() || !isInit()) {
            return null;
        }
        // mEvents maps event names to dynamic settings. A null or empty map, or a name missing
        // from it, leaves the event enabled.
        if (!Utils.isEmpty(FrequentAgent.mEvents)) {
            DynamicParam.Event dmEvent = FrequentAgent.mEvents.get(parcel.getEventName());
            if (dmEvent != null && dmEvent.disable) {
                LogUtil.d("event {} is disabled.", parcel.getEventName());
                return null;
            }
        }
        EventRecord record = EventRecord.wrapToEventParcel(parcel);
        stamp(record);
        // The send-timely flag is copied from the parcel after stamping.
        record.mSendTimely = parcel.getSendTimely();
        return record;
    }

    /**
     * Time, session, logic id and count 1: what every record gets before it is stored or sent.
     */
    static void stamp(EventRecord record) {
        record.mEventTime = FrequentAgent.regulateTime();
        record.mSessionId = SessionMgr.getInstance().getSessionId();
        record.mEventLogicId = Utils.uuid();
        record.mEventCount = 1;
    }

    @Override
    public boolean queryABTestByName(String name) {
        if (Utils.isEmpty(name) || !isInit()) {
            return false;
        }
        // The in-memory tag is used first, and DynamicStore is read only when it is null. The
        // match is exact and case-sensitive, and no tag at all gives false.
        DynamicParam.ABTestTag tag = FrequentAgent.mABTestTag;
        if (tag == null) {
            tag = DynamicStore.getABTestContent();
        }
        return tag != null && name.equals(tag.abTestName);
    }

    /**
     * The use-time record is cleared once reported, so the next start does not report it again.
     */
    @Override
    public void onAppExit() {
        if (!isInit()) {
            return;
        }
        // -1 is both the default and the cleared value. A stored 45000 gives an _app_end of 45000
        // and resets the value to -1. A value of 0 or -1, or a disabled _app_end, skips the event
        // and just calls EventSender.send, leaving the stored value as it is.
        long useTime = PreUtils.getLong(Constants.APP_USE_TIME_RECORD, -1);
        EventRecord record = useTime > 0 ? buildRecord(EventPredefine.eventAppEnd(useTime)) : null;
        if (record != null) {
            PreUtils.putLong(Constants.APP_USE_TIME_RECORD, -1);
            // the consumer sends everything stored once this event is saved
            record.mSendTimely = true;
            EventProducerFactory.getEventProducer().produce(record);
        } else {
            EventSender.send();
        }
    }

    @Override
    public void updateAccountId(String accountId) {
        if (isInit()) {
            FrequentAgent.mConf.setAccountId(accountId);
        }
    }

    @Override
    public void updateAppParam(String key, String value) {
        if (isInit() && !Utils.isEmpty(key)) {
            FrequentAgent.mConf.setAppParam(key, value);
        }
    }

    @Override
    public void updateAppParams(Map<String, ? extends Object> params) {
        if (isInit()) {
            FrequentAgent.mConf.setAppParams(params);
        }
    }

    @Override
    public void customizeAppActive() {
        if (!isInit()) {
            return;
        }
        // The flag defaults to true, so only the first call ever reports a first start; after that
        // the flag stays false.
        boolean appFirstStart = PreUtils.getBoolean(Constants.APP_FIRST_START, true);
        if (appFirstStart) {
            PreUtils.putBoolean(Constants.APP_FIRST_START, false);
        }
        // The session is reset and saved before the event, so stamp gives _app_start the new
        // session id.
        SessionMgr.getInstance().reset();
        PreUtils.putString(Constants.SESSION_ID, SessionMgr.getInstance().getSessionId());
        onEvent(EventPredefine.eventAppStart(appFirstStart, EventPredefine.START_TYPE_CUSTOMIZE, false));
        // The start time is saved after the event has been produced.
        PreUtils.putLong(Constants.APP_LAST_START_TIME, FrequentAgent.regulateTime());
    }

    /**
     * recordStart and recordEnd only forward to AppStatusTracker, and only once the SDK is
     * initialised.
     */
    @Override
    public void recordStart() {
        if (isInit()) {
            AppStatusTracker.getInstance().sessionStart();
        }
    }

    @Override
    public void recordEnd() {
        if (isInit()) {
            AppStatusTracker.getInstance().sessionEnd();
        }
    }
}
