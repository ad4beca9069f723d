/*
 * Formats millisecond timestamps as text. Both shorter overloads end in format(Date, Format),
 * which applies the enum's pattern.
 */
package com.velberia.support.stat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public final class DateUtil {

    public enum Format {
        // 例如 2016-01-13 08:30:05.123 +0800
        YMD_HH_MM_SS_SSS_Z("yyyy-MM-dd HH:mm:ss.SSS Z");

        private final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }
    }

    private DateUtil() {
    }

    public static String format(long time) {
        return format(time, Format.YMD_HH_MM_SS_SSS_Z);
    }

    public static String format(long time, Format format) {
        return format(new Date(time), format);
    }

    /**
     * SimpleDateFormat不是线程安全的, 每次调用新建一个
     */
    public static String format(Date date, Format format) {
        // Locale.US keeps digits and symbols fixed whatever the device locale is. The default time
        // zone is used, so the offset shown follows the device.
        return new SimpleDateFormat(format.pattern, Locale.US).format(date);
    }
}
