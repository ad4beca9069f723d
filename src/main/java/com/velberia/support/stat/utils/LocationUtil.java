/*
 * Returns the last known position as "latitude,longitude", taken from the first provider in
 * getAllProviders order that has one, or an empty string when none does.
 */
package com.velberia.support.stat.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 地理位置信息工具类
 */
public final class LocationUtil {
    /**
     * 取得地理位置（纬度、经度）
     *
     * @param context
     * @return 返回格式 纬度，经度
     */
    public static String getLocation(Context context) {
        LocationManager locMgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        List<String> ps = locMgr.getAllProviders();
        StringBuilder builder = new StringBuilder(16);
        int len = ps == null ? 0 : ps.size();
        int i = 0;
        while (i < len) {
            String p = ps.get(i);
            // A provider that throws, for example without location permission, is logged and
            // skipped. A fix yields text such as "39.9,116.4", and the loop then stops.
            try {
                Location loc = locMgr.getLastKnownLocation(p);
                if (loc != null) {
                    builder.append(loc.getLatitude());
                    builder.append(",");
                    builder.append(loc.getLongitude());
                    break;
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
            i++;
        }
        return builder.toString();
    }
}
