/*
 * Describes one HTTP request for NetCore: url, method, headers, query or form params and a
 * NetBody. Builder-style setters create the header and param maps on first use and return this.
 * url may be replaced later while innerUrl keeps the constructor value, so getHost and getPort
 * still report the original host. getParamsStr, buildFullUrl and gzipContentBytes turn the fields
 * into what NetCore sends.
 */
package com.velberia.support.stat.net;

import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class NetReq {

    public static final int METHOD_GET = 0X01;
    public static final int METHOD_POST = 0X02;
    public static final int METHOD_PUT = 0X03;
    public static final int METHOD_DELETE = 0X04;

    public String url; //url maybe has replace dns url.
    /**
     * Set once in the constructor and never reassigned, unlike url, which NetWorker overwrites.
     */
    private String innerUrl; //for get host and port.
    public int method = METHOD_GET;
    public NetBody body = new NetBody();
    /**
     * When true, NetWorker rewrites url through DNSWorker before sending and adds a Host header.
     */
    public boolean transDomain = true;
    public HashMap<String, String> heads = null;
    public HashMap<String,String> params = null;


    public NetReq(String url, int method){
        this.method = method;
        this.url = url;
        this.innerUrl = this.url;
    }

    public NetReq(String url){
        this(url, METHOD_GET);
    }

    public NetReq setParams(String key, String value) {
        if (null == params) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public NetReq setHeads(String key, String value) {
        if (null== heads) {
            heads = new HashMap<>();
        }
        heads.put(key, value);
        return this;
    }

    public NetReq setBodyContent(String content) {
        body.setContent(content);
        return this;
    }

    public NetReq setGzipCompress(boolean gzip) {
        body.setCompress(gzip);
        return this;
    }

    /**
     * Checks url, so after NetWorker runs it tests the rewritten value.
     */
    public boolean isAvailable(){
        return !Utils.isEmpty(url);
    }

    public String getParamsStr() {
        if (Utils.isEmpty(params)) {
            return "";
        }

        StringBuilder sb = new StringBuilder(32);

        int count = 0;
        Set<Map.Entry<String,String>> sets = params.entrySet();
        // Values are joined without URL encoding, and HashMap order is unspecified: {a=1, b=2} can
        // give "a=1&b=2" or "b=2&a=1". The count comparison keeps "&" off the last pair.
        for (Map.Entry<String,String> en : sets) {
            ++count;
            sb.append(en.getKey());
            sb.append("=").append(en.getValue());
            if (count != params.size()) {
                sb.append("&");
            }
        }

        return sb.toString();
    }

    public byte[] gzipContentBytes(String content) throws IOException {
        if (Utils.isEmpty(content))
            return null;

        ByteArrayOutputStream cache = null;
        GZIPOutputStream out = null;
        try {
            cache = new ByteArrayOutputStream();
            out = new GZIPOutputStream(cache);
            byte[] b = content.getBytes();
            out.write(b, 0, b.length);
            out.flush();
            // finish() writes the gzip trailer; without it toByteArray would return an incomplete
            // stream.
            out.finish();
            return cache.toByteArray();
        } finally {
            if (null != cache) {
                cache.close();
            }

            if (null != out) {
                out.close();
            }
        }
    }

    public String buildFullUrl() {
        String url = this.url;
        String params = getParamsStr();

        if (!Utils.isEmpty(params)) {
            int index = url.indexOf("?");
            if (index > 0) {
                url = new StringBuilder().append(url).append("&").toString();
            } else {
                url = new StringBuilder().append(url).append("?").toString();
            }

            url = new StringBuilder().append(url).append(params).toString();
        }

        return url;
    }

    public String getHost(){
        if (Utils.isEmpty(innerUrl))
            return "";

        try {
            URL url = new URL(innerUrl);
            return url.getHost();
        } catch (MalformedURLException e) {
            LogUtil.e(e.getMessage(), e);
        }

        return "";
    }

    public int getPort(){
        if (Utils.isEmpty(innerUrl))
            return -1;

        try {
            URL url = new URL(innerUrl);
            // URL.getPort returns -1 when the URL has no explicit port, the same value used for an
            // empty or malformed innerUrl.
            return url.getPort();
        } catch (MalformedURLException e) {
            LogUtil.e(e.getMessage(), e);
        }

        return -1;
    }
}
