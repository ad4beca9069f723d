/*
 * Static helpers shared across the SDK: null-safe empty checks, random and fixed UUID strings,
 * Base64, random alphanumeric strings, MD5 hex and a host check for IP literals.
 */
package com.velberia.support.stat.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public final class Utils {

    /**
     * There are 62 characters, and each position draws one uniformly with nextInt(62).
     */
    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 随机生成的唯一ID
     */
    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 由两个特征值组成的固定ID, 相同输入得到相同结果
     */
    public static String uuid(long most, long least) {
        // For example, uuid(0, 1) gives 00000000-0000-0000-0000-000000000001.
        return new UUID(most, least).toString();
    }

    /**
     * 不换行的Base64编码, null返回空字符串
     */
    public static String base64Encode(byte[] data) {
        if (data == null) {
            return "";
        }
        // An empty array also gives an empty string.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 由字母和数字组成的随机字符串
     */
    public static String randomString(int length) {
        // Length 0 gives an empty string, and a negative length makes the StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 字符串(UTF-8)的MD5, 32位小写十六进制; 失败返回空字符串
     */
    public static String stringMD5(String content) {
        if (content == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking to 0..255 gives two hex digits per byte, so -1 becomes ff, and the 16
                // digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return "";
    }

    /**
     * IPv4地址或带方括号的IPv6地址(URI中的写法)
     */
    public static boolean isValidIp(String host) {
        if (isEmpty(host)) {
            return false;
        }
        // Bracketed hosts pass on the brackets alone, for example [::1]; everything else must
        // match the IPv4 pattern.
        if (host.startsWith("[") && host.endsWith("]")) {
            return true;
        }
        return IPV4_PATTERN.matcher(host).matches();
    }
}
