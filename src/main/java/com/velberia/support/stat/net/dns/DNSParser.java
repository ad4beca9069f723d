/*
 * Resolves a domain to IP addresses through three sources, which parseDomainDefaultRule tries in
 * order. The first is the system resolver, keeping each address only if it serves the expected
 * proof page. The second is an HTTP resolver at a fixed address whose reply is split on
 * semicolons. The third is an HTTP resolver whose host comes from FrequentAgent.getDnsIp and whose
 * reply is split on commas. All HTTP calls go through the NetWorker singleton, and each source
 * returns an empty list rather than null when it finds nothing.
 */
package com.velberia.support.stat.net.dns;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.net.NetReq;
import com.velberia.support.stat.net.NetResp;
import com.velberia.support.stat.net.NetWorker;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DNSParser {
    private final static String DNS_KINGSOFT_URL = "http://%s/api/dns/d?dn=";

    private static final String DNS_POD_URL = "http://119.29.29.29/d?dn=";

    private static final String IP_PROOF_URL = "http://%s/proof.html";
    private static final String IP_PROOF_CONTENT = "welcome";

    public static List<String> parseByDNSPod(String domain) {
        String url = DNS_POD_URL + domain;
        NetReq req = new NetReq(url, NetReq.METHOD_GET);
        // transDomain is cleared for this request, whose host is already a literal address.
        req.transDomain = false;
        NetResp resp = NetWorker.getInstance().request(req);
        List<String> ips = new ArrayList<String>();
        if (resp != null && !Utils.isEmpty(resp.content)) {
            // Arrays.asList gives a fixed-size list, so callers cannot add to the result.
            String[] array = resp.content.split(";");
            if (array != null && array.length > 0) {
                ips = Arrays.asList(array);
            }
        }
        return ips;
    }

    public static List<String> parseByDNS(String domain, int port) {
        ArrayList<String> ips = new ArrayList<String>();
        try {
            // An unknown host throws here, and the catch turns that into an empty list. Each
            // address found costs one proof request, and these run one after another.
            InetAddress[] iaArray = InetAddress.getAllByName(domain);
            int len = iaArray == null ? 0 : iaArray.length;
            int i = 0;
            while (i < len) {
                String ip = iaArray[i].getHostAddress();
                if (ipProof(ip, port)) {
                    ips.add(ip);
                }
                i++;
            }

        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return ips;
    }

    public static List<String> parseByKingsoft(String domain) {
        String url = String.format(DNS_KINGSOFT_URL, FrequentAgent.getDnsIp()) + domain;
        NetReq req = new NetReq(url, NetReq.METHOD_GET);
        NetResp resp = NetWorker.getInstance().request(req);
        List<String> ips = new ArrayList<String>();
        if (resp != null && !Utils.isEmpty(resp.content)) {
            String[] array = resp.content.split(",");
            if (array != null && array.length > 0) {
                ips = Arrays.asList(array);
            }
        }
        return ips;
    }


    /**
     * If a later source throws, the list from the earlier step is returned as it stood.
     */
    public static List<String> parseDomainDefaultRule(String domain, int port) {
        List<String> ips = null;
        try {
            ips = parseByDNS(domain, port);
            if (Utils.isEmpty(ips)) {
                ips = parseByDNSPod(domain);
                if (Utils.isEmpty(ips)) {
                    ips = parseByKingsoft(domain);
                }
            }
        } catch (Exception e) {
            LogUtil.d(e.getMessage(), e);
        }

        return ips;
    }

    private static boolean ipProof(String ip, int port) {
        String address = ip;
        if (port > 0) {
            address = ip + ":" + port;
        }
        String url = String.format(IP_PROOF_URL, address);
        LogUtil.d("proof url is : {}", url);
        NetReq req = new NetReq(url);
        req.transDomain = false;
        NetResp resp = NetWorker.getInstance().request(req);
        // Success needs status 200 and a body containing IP_PROOF_CONTENT anywhere; a null
        // response or any other status rejects the address.
        if (resp != null && resp.status == HttpURLConnection.HTTP_OK && !Utils.isEmpty(resp.content)) {
            if (resp.content.indexOf(IP_PROOF_CONTENT) >= 0) {
                return true;
            }
        }
        return false;
    }
}
