/*
 * Hands back HttpsURLConnection's process-wide default socket factory and hostname verifier, so
 * callers using them get the same checks as an unconfigured HTTPS connection.
 */
package com.velberia.support.stat.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * https 连接使用的证书与域名校验: 沿用系统信任的证书和系统的域名校验
 */
public final class SecurityUtil {

    private SecurityUtil() {
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
