/*
 * Stores each consumed event and decides whether to trigger an upload. consumer() routes a GENERAL
 * record to EventGeneralDao and a COUNT record to EventCountDao, then runs checkSendEventsData and
 * reports the combined row count to any registered interception. The send check works through a
 * fixed order of gates: agent configured, network up, debug mode, the event's timely flag, a day
 * change since the stored last send time, and then charging and battery rules drawn from
 * FrequentAgent's static config. All state it reads is static on FrequentAgent or kept in
 * PreUtils.
 */
package com.velberia.support.stat.logic.event;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.velberia.support.stat.EventType;
import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.intercept.InterceptionHolder;
import com.velberia.support.stat.logic.model.EventRecord;
import com.velberia.support.stat.logic.model.dao.EventCountDao;
import com.velberia.support.stat.logic.model.dao.EventGeneralDao;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.NetUtils;
import com.velberia.support.stat.utils.PreUtils;

import java.util.TimeZone;

/**
 * 统计数据消费者，负责对产生的数据进行处理，分通用事件以及计数事件进行分别处理
 * 
 */
class EventConsumerImpl implements EventConsumer
{

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * built lazily without explicit locking.
     */
    private static final class InstanceHolder {
        public static EventConsumer sInstance = new EventConsumerImpl();
    }

    private EventConsumerImpl()
    {
    }

    public static EventConsumer getInstance()
    {
        return InstanceHolder.sInstance;
    }

    @Override
    public void consumer(EventRecord event) {
        LogUtil.d("consumer event, event name is {},type is {}", event.mEventName, event.mEventType);
        // Event types other than GENERAL and COUNT are neither stored nor checked for sending, but
        // the total count below is still reported.
        switch (event.mEventType) {
            case GENERAL:
                dealWithGeneralEvent(event);
                break;
            case COUNT:
                dealWithCountEvent(event);
                break;
        }

        // Runs after storage, so the reported total already includes this event's row.
        if (InterceptionHolder.getInstance().getInterception() != null) {
            InterceptionHolder.getInstance().getInterception().totalEventCount(dataTotalSize());
        }
    }

    private void dealWithCountEvent(EventRecord event)
    {
        EventCountDao.getInstance().addOrUpdate(event);
        checkSendEventsData(event);
    }

    /**
     * 通用事件直接以原始数据存储即可
     */
    private void dealWithGeneralEvent(EventRecord event)
    {
        EventGeneralDao.getInstance().add(event);
        // 检测发送
        checkSendEventsData(event);
    }

    private void checkSendEventsData(EventRecord event)
    {
        // Without a configuration there is no Context for the network and battery checks, so the
        // event stays stored and is sent on some later check.
        if (null == FrequentAgent.mConf) {
            LogUtil.d("check send data, app not init.");
            return;
        }
        if (!NetUtils.isNetAvailable(FrequentAgent.mConf.getContext())) {
            LogUtil.d("check send data, network not available.");
            return;
        }

        // 开发模式的发送策略：有网络就发送数据
        if (FrequentAgent.mConf.getDebug()) {
            LogUtil.d("check send data, send events data, debug model.");
            EventSender.send();
            return;
        }

        // 事件要求即时发送
        if (null != event && event.mSendTimely) {
            LogUtil.d("check send data, send events data timely.");
            EventSender.send();
            return;
        }

        long lastSendTime = PreUtils.getLong(Constants.LAST_SEND_TIME, 0);
        // Adding the raw zone offset to epoch milliseconds and dividing by 86,400,000 gives a
        // local day number. With no stored time the default 0 gives day 0, so the first check
        // always counts as a new day.
        int lastDay = (int)((TimeZone.getDefault().getRawOffset() + lastSendTime) / (1000 * 60 * 60 * 24));
        long current = FrequentAgent.regulateTime();
        int today = (int)((TimeZone.getDefault().getRawOffset() + current) / (1000 * 60 * 60 * 24));

        // 满足发送策略的情况下，跨天即发送
        if (today != lastDay) {
            LogUtil.d("check send data, send events data, because today != lastDay");
            EventSender.send();
            return;
        }

        Context context = FrequentAgent.mConf.getContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver, registerReceiver returns the current sticky ACTION_BATTERY_CHANGED
        // intent without registering anything.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isWifi = "wifi".equals(NetUtils.getNetType(context));

        // Both values stay -1 unless one of the branches below sets them, and -1 makes the method
        // return without sending.
        int sendGap = -1; // 间隔分钟数
        int totalSize = -1; // 事件总数

        // 充电的情况下
        if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
            LogUtil.d("chargeLug is BATTERY_PLUGGED_AC");
            if (isWifi) {
                // A missing rule object gives 0 for both values, and with 0 the final check always
                // sends.
                sendGap = FrequentAgent.mPowerAndWifi == null ? 0 : fixNumber(FrequentAgent.mPowerAndWifi.sendGap);
                totalSize = FrequentAgent.mPowerAndWifi == null ? 0 : fixNumber(FrequentAgent.mPowerAndWifi.totalSize);
            } else {
                sendGap = FrequentAgent.mPowerNotWifi == null ? 0 : fixNumber(FrequentAgent.mPowerNotWifi.sendGap);
                totalSize = FrequentAgent.mPowerNotWifi == null ? 0 : fixNumber(FrequentAgent.mPowerNotWifi.totalSize);
            }
        } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
            LogUtil.d("chargeLug is BATTERY_PLUGGED_USB");
            if (isWifi) {
                sendGap = FrequentAgent.mUsbAndWifi == null ? 0 : fixNumber(FrequentAgent.mUsbAndWifi.sendGap);
                totalSize = FrequentAgent.mUsbAndWifi == null ? 0 : fixNumber(FrequentAgent.mUsbAndWifi.totalSize);
            } else {
                sendGap = FrequentAgent.mUsbNotWifi == null ? 0 : fixNumber(FrequentAgent.mUsbNotWifi.sendGap);
                totalSize = FrequentAgent.mUsbNotWifi == null ? 0 : fixNumber(FrequentAgent.mUsbNotWifi.totalSize);
            }
        } else {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Example: level 45 with scale 100 gives 45.0, which passes the default threshold of
            // 20.
            float currentPercent = (float) level / scale * 100.0f;
            // 剩余电量达到条件的情况下
            if (currentPercent >= (FrequentAgent.mPowerRemain == null ? 20 : FrequentAgent.mPowerRemain.percent)) {
                sendGap = FrequentAgent.mPowerRemain == null ? 0 : fixNumber(FrequentAgent.mPowerRemain.sendGap);
                totalSize = FrequentAgent.mPowerRemain == null ? 0 : fixNumber(FrequentAgent.mPowerRemain.totalSize);
            }
        }
        LogUtil.d("powerAndWifi is: {}", null == FrequentAgent.mPowerAndWifi ? "" : FrequentAgent.mPowerAndWifi.toString());
        LogUtil.d("powerNotWifi is: {}", null == FrequentAgent.mPowerNotWifi ? "" : FrequentAgent.mPowerNotWifi.toString());
        LogUtil.d("usbAndWifi is: {}", null == FrequentAgent.mUsbAndWifi ? "" : FrequentAgent.mUsbAndWifi.toString());
        LogUtil.d("usbNotWifi is: {}", null == FrequentAgent.mUsbNotWifi ? "" : FrequentAgent.mUsbNotWifi.toString());
        LogUtil.d("powerRemain is: {}", null == FrequentAgent.mPowerRemain ? "" : FrequentAgent.mPowerRemain.toString());


        if (sendGap < 0 || totalSize < 0) {
            return;
        }

        // Whole minutes since the last send, truncated. For example, 150,000 ms gives 2, so with
        // sendGap 5 a send still happens if the row total has reached totalSize.
        int delta = (int)((FrequentAgent.regulateTime() - lastSendTime) / (1000 * 60));
        LogUtil.d("delta minute is: {}", delta);
        if (delta >= sendGap || dataTotalSize() >= totalSize) {
            EventSender.send();
        }
    }

    /**
     * Counts stored rows in both tables, not distinct events, so each aggregated count row counts
     * as one.
     */
    private long dataTotalSize() {
        long total = EventGeneralDao.getInstance().rowCount() + EventCountDao.getInstance().rowCount();
        LogUtil.d("total event size is: {}", total);
        return total;
    }

    /**
     * Clamps a negative config value to 0, which makes that threshold always met.
     */
    private int fixNumber(int number) {
        return number < 0 ? 0 : number;
    }
}
