/*
 * Caches resolved IP lists per domain in two layers that hold the same encoded string: an
 * in-memory ConcurrentHashMap and the shared preference file reached through PreUtils.
 * setDomainIps encodes a list as comma-joined addresses, a colon and a save time from
 * FrequentAgent.regulateTime. getDomainIps decodes the string through parseStoreStr, checking
 * memory first and disk second. Entries older than CACHE_DURATION decode to an empty list, so
 * callers treat them as missing and resolve again.
 */
package com.velberia.support.stat.net.dns;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DNSCache {
    /**
     * 86,400,000 in the units FrequentAgent.regulateTime returns; the int product still fits
     * without overflow.
     */
    final private static long CACHE_DURATION = 1000 * 60 * 60 * 24;
    private ConcurrentHashMap<String, String> mMemoryCache;
    private DiskCache mDiskCache;

    public DNSCache() {
        mMemoryCache = new ConcurrentHashMap<String, String>();
        mDiskCache = new DiskCache();
    }

    /**
     * A disk hit is not copied back into memory, so each lookup reads the preference file again
     * until the next setDomainIps. The log call relies on parseStoreStr never returning null.
     */
    public List<String> getDomainIps(String domain) {
        String str = mMemoryCache.get(domain);
        List<String> ips = parseStoreStr(str);
        if (Utils.isEmpty(ips)) {
            str = mDiskCache.get(domain);
            ips = parseStoreStr(str);
        }
        LogUtil.d("cache ip is : {}", ips.toString());
        return ips;
    }

    /**
     * Null or empty lists are not stored, so a failed resolution never overwrites an existing
     * entry.
     */
    public void setDomainIps(String domain, List<String> ips) {
        if (!Utils.isEmpty(ips)) {
            String storeStr = buildStoreStr(ips);
            mMemoryCache.put(domain, storeStr);
            mDiskCache.put(domain, storeStr);
        }
    }

    private String buildStoreStr(List<String> ips) {
        StringBuilder builder = new StringBuilder(32);
        int len = ips == null ? 0 : ips.size();
        int i = 0;
        while (i < len) {
            builder.append(ips.get(i));
            if (i < (len - 1)) {
                builder.append(",");
            }
            i++;
        }

        if (builder.length() > 1) {
            builder.append(":").append(String.valueOf(FrequentAgent.regulateTime()));
        }
        return builder.toString();
    }

    //ip1,ip2,ip3:timestamp
    public List<String> parseStoreStr(String str) {
        List<String> ips = new ArrayList<String>();

        if (Utils.isEmpty(str)) {
            return ips;
        }

        long saveTime = 0;
        String ipsStr = "";
        // The last colon is taken, so colons inside IPv6 addresses stay in the address part. With
        // no colon, ipsStr stays "" and saveTime stays 0. A timestamp that fails to parse keeps
        // the addresses but leaves saveTime at 0.
        int i = str.lastIndexOf(":");
        if (i > 0) {
            try {
                ipsStr = str.substring(0, i);
                saveTime = Long.parseLong(str.substring(i + 1, str.length()));
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        String[] array = ipsStr.split(",");
        if (array == null || array.length == 0) {
            return ips;
        }

        long currentTime = FrequentAgent.regulateTime();
        LogUtil.d("longtc last save ip time is : {}", saveTime);
        // expired entries are treated as missing
        if ((currentTime - saveTime) > CACHE_DURATION) {
            return ips;
        }

        return Arrays.asList(array);
    }

    private static class DiskCache {
        public void put(String domain, String ipsStr) {
            PreUtils.putString(domain, ipsStr);
        }

        public String get(String domain) {
            return PreUtils.getString(domain, "");
        }
    }
}
