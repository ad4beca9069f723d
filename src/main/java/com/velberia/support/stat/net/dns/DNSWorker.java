/*
 * Rewrites a URL so that its host is one of the IP addresses found for it, using a single shared
 * instance that owns one DNSCache. transUrlDomain asks reqIps for the addresses. reqIps reads the
 * cache and, on a miss, falls back to DNSParser.parseDomainDefaultRule, storing only non-empty
 * results.
 */
package com.velberia.support.stat.net.dns;

import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.net.URI;
import java.util.List;
import java.util.Random;

public class DNSWorker {
    private DNSCache mCache;

    private DNSWorker() {
        mCache = new DNSCache();
    }

    public static DNSWorker getInstance() {
        return InstanceHolder.sInstance;
    }

    public String transUrlDomain(String url) {
        URI uri = URI.create(url);
        if (Utils.isValidIp(uri.getHost())) {
            return uri.toString();
        }
        try {
            String transHost = transDomain(uri.getHost(), uri.getPort());
            if (Utils.isEmpty(transHost)) {
                transHost = uri.getHost();
            }

            URI res = new URI(uri.getScheme(), uri.getUserInfo(), transHost, uri.getPort(),
                    null, null, null);
            // The path, query and fragment follow as sent, so encoded separators stay encoded.
            return res.toString() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())
                    + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment());
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return new String(url);
    }


    private String transDomain(String domain, int port) {
        List<String> ips = reqIps(domain, port);
        String result = "";
        if (Utils.isEmpty(ips)) {
            return result;
        }
        result = ips.get(0);

        // nextInt(size) picks any index from 0 to size-1 with equal chance; a single address is
        // returned directly.
        if (ips.size() > 1) {
            int num = new Random().nextInt(ips.size());
            result = ips.get(num);
        }
        return result;
    }

    public List<String> reqIps(String domain, int port) {
        List<String> ips = mCache.getDomainIps(domain);
        if (Utils.isEmpty(ips)) {
            ips = DNSParser.parseDomainDefaultRule(domain, port);//default rules

            if (!Utils.isEmpty(ips)) {
                mCache.setDomainIps(domain, ips);
            }
        }
        return ips;
    }

    /**
     * The JVM builds sInstance once, on the first getInstance, under its class-initialisation
     * lock.
     */
    private static final class InstanceHolder {
        private static DNSWorker sInstance = new DNSWorker();
    }
}
