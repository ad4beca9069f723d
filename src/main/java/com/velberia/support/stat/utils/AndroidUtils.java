/*
 * Reads device, SIM, network, display, locale and app details from Android system services, Build
 * fields and the package manager. Most getters wrap the read in a try block, log failures through
 * LogUtil.e and return an empty string in place of null. getCpuABI and getAppMetaData can return
 * null, and getCountryCode has no catch at all. The Android ID and the version name are kept in
 * static fields after their first non-empty read. isInChina combines three private checks: the SIM
 * operator code, the SIM country and the default locale.
 */
package com.velberia.support.stat.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 安卓工具类
 */
public final class AndroidUtils {

    /**
     * 默认保存设备信息的ID
     */
    public static String sAndroidId;
    /**
     * android应用的版本名称
     */
    private static String sVersionName;

    private AndroidUtils() {
    }

    /**
     * The cast result is used without a null check; callers run this inside their own try, so a
     * missing service ends as a logged exception.
     */
    private static TelephonyManager getTelMgr(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取sim卡对应网络提供商
     *
     * @param context
     * @return
     */
    public static String getOperator(Context context) {
        String r = null;
        try {
            TelephonyManager telMgr = getTelMgr(context);
            r = telMgr.getSimOperator();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return r == null ? "" : r;
    }

    /**
     * Reading the subscriber ID needs phone-state permission; without it the SecurityException is
     * caught and "" is returned.
     */
    public static String getIMSI(Context context) {
        String r = null;
        try {
            TelephonyManager telMgr = getTelMgr(context);
            r = telMgr.getSubscriberId();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return r == null ? "" : r;
    }

    /**
     * 获取android设备的mac物理地址
     *
     * @param context
     * @return mac物理地址返回值
     */
    public static String getMacAddress(Context context) {
        String r = null;
        try {
            // A null manager or null connection info ends in a caught NullPointerException and an
            // empty result.
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wm.getConnectionInfo();
            r = wifiInf.getMacAddress();
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return r == null ? "" : r;
    }

    /**
     * 获取安卓设备IMEI号
     *
     * @param context
     * @return IMEI信息
     */
    public static String getIMEI(Context context) {
        String r = null;
        try {
            TelephonyManager telMgr = getTelMgr(context);
            // Needs the same phone-state permission as getIMSI; a denial gives "".
            r = telMgr.getDeviceId();
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return r == null ? "" : r;
    }

    /**
     * 获取安卓设备的屏幕尺寸
     *
     * @param context
     * @return 手机屏幕尺寸(width*heigh)
     */
    public static String getScreenSize(Context context) {
        String r = null;
        try {
            DisplayMetrics ms = context.getResources().getDisplayMetrics();
            // Example: a display of 1080 by 1920 pixels gives "1080*1920".
            r = ms.widthPixels + "*" + ms.heightPixels;
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

        return r == null ? "" : r;
    }

    /**
     * 获取安卓手机的品牌
     *
     * @return 安卓设备的品牌
     */
    public static String getBrand() {
        String r = "";
        try {
            r = Build.BRAND;
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return r == null ? "" : r;
    }

    /**
     * 获取安卓手机的型号
     *
     * @return 手机型号
     */
    public static String getModel() {
        String r = "";
        try {
            r = Build.MODEL;
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return r == null ? "" : r;
    }

    /**
     * 获取语言版本
     *
     * @return 语言
     */
    public static String getSystemLanguage() {
        String r = "";
        try {
            java.util.Locale l = java.util.Locale.getDefault();
            r = l.getLanguage();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return r == null ? "" : r;
    }

    /**
     * 获取设备制造商
     *
     * @return 设备制造商
     */
    public static String getManufacturer() {
        String r = "";
        try {
            r = Build.MANUFACTURER;
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return r == null ? "" : r;
    }

    /**
     * 获取标识
     *
     * @return 唯一标识
     */
    public static String getMarkId() {
        try {
            // Each Build field adds one digit, its length modulo 10; for example, a BOARD of
            // "msm8996" adds 7. A null Build field throws here, and the method then returns "".
            String m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) +
                    (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) +
                    (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) +
                    (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) +
                    (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) +
                    (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) +
                    (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10)
                    // 13位
                    ;
            String serial = Build.SERIAL;
            // The hash codes of the digit string and of the serial are the only inputs to
            // Utils.uuid, so devices with equal values get the same result.
            return Utils.uuid(m_szDevIDShort.hashCode(), serial.hashCode());
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
            return "";
        }
    }


    /**
     * 获取安卓设备系统ID信息
     *
     * @param context
     * @return 安卓设备系统ID信息
     */
    public static String getAndroidId(Context context) {
        // The cache is checked first; a null or empty read leaves it unset, so the next call
        // queries again.
        if (!Utils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }
        String r = null;
        try {
            r = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            sAndroidId = r;
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return r == null ? "" : r;
    }

    /**
     * 获取安卓设备系统版本信息
     *
     * @return 安卓设备系统版本信息, 如：2.1、2.3、4.1.1、4.2等
     */
    public static String getOsVersion() {
        String r = null;
        try {
            r = android.os.Build.VERSION.RELEASE;
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

        return r == null ? "" : r;
    }

    /**
     * 获取安卓应用版本名称
     *
     * @param context app上下文
     * @return 安卓应用版本名称 如：1.0.0.151
     */
    public static String getVersionName(Context context) {
        // Uses the same caching as getAndroidId; a NameNotFoundException from getPackageInfo is
        // caught and gives "".
        if (!Utils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        String r = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                r = info.versionName;
                sVersionName = r;
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return r == null ? "" : r;
    }

    /**
     * 获取安卓设备CPU型号信息
     *
     * @return 安卓设备CPU型号信息
     */
    public static String getCpuABI() {
        // Unlike the other getters, a null CPU_ABI is returned as null.
        String r = null;
        try {
            r = android.os.Build.CPU_ABI;
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return r;
    }

    /**
     * 获取系统默认Locale的国家代码
     *
     * <pre>
     * CN 中国
     * </pre>
     *
     * @return 国家代码
     */
    public static String getCountryCode() {
        // There is no try block and no null mapping, so exceptions reach the caller.
        return java.util.Locale.getDefault().getCountry();
    }

    /**
     * 从apk中获取头文件里面制定参数的值
     *
     * @param context 应用上下文
     * @param key     取值的键
     * @return 取得的值的字符串形式，无此键或出错时返回null
     */
    public static String getAppMetaData(Context context, String key) {
        String r = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting
            // NullPointerException is caught and null is returned. Non-string values are
            // converted, so an integer 5 becomes "5".
            Object value = info.metaData.get(key);
            r = value == null ? null : String.valueOf(value);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        return r;
    }

    /**
     * Returns null rather than "" when the read throws; isOperatorEmpty treats both the same way.
     */
    private static String getSimOperator(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            return tm.getSimOperator();
        } catch (Exception ex) {
            return null;
        }

    }

    private static boolean isOperatorEmpty(String operator) {
        if (operator == null)
            return true;
        // Any value containing "null" in any case counts as empty, for example "NULL" or "null0".
        return operator.equals("")
                || operator.toLowerCase(Locale.US).contains("null");
    }

    private static boolean isChinaSimCard(Context c) {
        String mcc = getSimOperator(c);
        if (isOperatorEmpty(mcc))
            return false;
        // Only the leading digits of the operator code are matched; for example, "46001" starts
        // with "460" and returns true.
        if (mcc.startsWith("460") || mcc.startsWith("466")
                || mcc.startsWith("454") || mcc.startsWith("455"))
            return true;
        return false;
    }

    private static boolean isChinaByLocal() {
        String countryCode = java.util.Locale.getDefault().getCountry();
        if (countryCode.equalsIgnoreCase("CN")
                || countryCode.equalsIgnoreCase("TW")
                || countryCode.equalsIgnoreCase("HK")
                || countryCode.equalsIgnoreCase("MO"))
            return true;
        return false;
    }

    private static boolean isCN(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = tm.getSimCountryIso();
        // A missing or empty ISO code counts as no match. The upper-cased code is matched with
        // contains, so "cn" becomes "CN" and matches.
        if (countryIso != null && !countryIso.isEmpty()) {
            countryIso = countryIso.toUpperCase(Locale.US);
            if (countryIso.contains("CN") || countryIso.contains("TW")
                    || countryIso.contains("HK") || countryIso.contains("MO")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isInChina(Context c) {
        // Evaluation short-circuits in order, so the locale check runs only when both SIM checks
        // are false; any one match is enough.
        return isChinaSimCard(c) || isCN(c) || isChinaByLocal();
    }
}
