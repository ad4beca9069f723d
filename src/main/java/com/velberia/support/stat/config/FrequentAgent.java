/*
 * Process-wide static state for the stat code: the StatConfig, a DNS IP parsed at runtime, and the
 * sections of the dynamic parameters. It also keeps a server-time anchor, so event times can
 * follow the server clock instead of the device clock. setServerTime records the server time
 * together with the monotonic clock reading, and regulateTime adds the time elapsed since then.
 * getDnsIp and getDynamicUrl choose between runtime values and the Constants defaults by region,
 * and both dereference mConf, so it must be set first.
 */
package com.velberia.support.stat.config;

import android.os.SystemClock;
import android.util.Base64;

import com.velberia.support.stat.StatConfig;
import com.velberia.support.stat.logic.dynamic.DynamicStore;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.utils.AndroidUtils;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.HashMap;

public class FrequentAgent {

    /**
     * Must be assigned before getDnsIp, getDynamicUrl or the first DBOpenHelper.getInstance call,
     * because each of them reads its context.
     */
    public static StatConfig mConf;

    /**
     * Empty means no parsed IP, so getDnsIp returns the regional default instead.
     */
    public static String mDnsParseIp = "";

    public static DynamicParam.ABTestTag mABTestTag = null;
    public static HashMap<String, DynamicParam.Event> mEvents = null;
    public static DynamicParam.SendUrl mSendUrl = null;

    public static DynamicParam.TransportControl mTransportControl = null;
    public static DynamicParam.PowerAndWifi mPowerAndWifi = null;
    public static DynamicParam.PowerNotWifi mPowerNotWifi = null;
    public static DynamicParam.UsbAndWifi mUsbAndWifi = null;
    public static DynamicParam.UsbNotWifi mUsbNotWifi = null;
    public static DynamicParam.PowerRemain mPowerRemain = null;

    private static final String SERVER_TIME_KEY = "server_time_key";
    private static final String BEGIN_CLOCK_TIME_KEY = "begin_wall_time_key";

    /**
     * Stays 0 until setServerTime receives a positive value in this process; regulateTime then
     * falls back to the persisted pair.
     */
    public static long mServerTime;
    /**
     * An elapsedRealtime reading, so it is only meaningful within the current boot.
     */
    public static long mBeginClockTime;

    /**
     * Decodes the key text into raw key bytes and returns a new array on each call.
     */
    public static byte[] getRSAPubKey() {
       return Base64.decode(Constants.ENCRYPT_RSA_PUB_KEY.getBytes(),Base64.DEFAULT);
    }

    /**
     * A value of zero or below is ignored, so it never replaces a good server time. The
     * elapsedRealtime value at receipt is kept with it; the wall clock at receipt is persisted with
     * it, as elapsedRealtime starts again at each boot, so regulateTime can still work after the
     * process or the device restarts.
     */
    public static void setServerTime(long serverTime) {
        LogUtil.d("serverTime is : {}", serverTime);
        if (serverTime > 0) {
            mServerTime = serverTime;
            mBeginClockTime = SystemClock.elapsedRealtime();

            PreUtils.putLong(SERVER_TIME_KEY, mServerTime);
            PreUtils.putLong(BEGIN_CLOCK_TIME_KEY, System.currentTimeMillis());
        }
    }

    /**
     * Estimates the current server time. Example: server time 1,000,000 set at elapsedRealtime
     * 5,000 gives 1,003,000 when elapsedRealtime is 8,000. With nothing set or stored, the result
     * is simply the device wall clock.
     */
    public static long regulateTime() {
        long st = mServerTime;
        long bt = mBeginClockTime;
        // Tests the field rather than st, so a server time set in this process takes precedence
        // over the persisted one.
        if (mServerTime <= 0) {
            st = PreUtils.getLong(SERVER_TIME_KEY, 0);
            bt = PreUtils.getLong(BEGIN_CLOCK_TIME_KEY, 0);

            if (st <= 0 || bt <= 0) {
                st = System.currentTimeMillis();
                bt = SystemClock.elapsedRealtime();
            } else {
                // Moves the stored time forward by the wall-clock time since it was saved, e.g.
                // 1,000,000 saved at wall time 2,000,000 and read at 2,010,000 becomes 1,010,000.
                // Rebasing bt to now means the formula below adds almost nothing more.
                st += System.currentTimeMillis() - bt;
                bt = SystemClock.elapsedRealtime();
            }
        }

        long currentClockTime = SystemClock.elapsedRealtime();
        return (currentClockTime - bt) + st;
    }

    public static String getDnsIp() {

        if (AndroidUtils.isInChina(mConf.getContext())) {
            return Utils.isEmpty(mDnsParseIp) ? Constants.DEFAULT_KINGSOFT_DNS_IP
                    : mDnsParseIp;
        }

        return Utils.isEmpty(mDnsParseIp) ? Constants.DEFAULT_KINGSOFT_ABROAD_DNS_IP
                : mDnsParseIp;
    }

    public static String getDynamicUrl() {
        String url = DynamicStore.getDynamicUrl();

        if (!Utils.isEmpty(url)) {
            return url;
        }

        if (AndroidUtils.isInChina(mConf.getContext())) {
            return Constants.DEFAULT_DYNAMIC_PARAMS_URL;
        }

        return Constants.DEFAULT_DYNAMIC_PARAMS_ABROAD_URL;
    }
}
