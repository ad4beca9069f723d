/*
 * Executes a NetReq over HttpURLConnection and fills a NetResp. doReq chooses a sending path by
 * method; both paths go through openConnection, which picks the URL, opens an HTTP or HTTPS
 * connection and applies default then caller headers via setDefaultHeader. post writes an optional
 * body before reading, get only connects, and both finish in readContent, which records status and
 * headers and reads the body only for a 200 reply. getWebsiteDatetime is a separate bare
 * connection used just for the server's Date header.
 */
package com.velberia.support.stat.net;

import com.velberia.support.stat.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

final class NetCore {

    private static final int CONNECT_TIME_OUT = 20000; //20s
    private static final int READ_TIME_OUT = 60000; //60s

    private static final String DEF_AGENT = "Mozilla/5.0 (Linux; Android 6.0.1; MI 4W Build/MMB29M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/51.0.2704.81 Mobile Safari/537.36";

    static {
        // The JDK's HttpURLConnection drops restricted headers such as Host unless this property
        // is true; NetWorker adds a Host header to requests.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    public NetResp doReq(NetReq req) throws IOException {
        // An empty url is reported as a NullPointerException, before any connection is opened.
        if (!req.isAvailable()){
            throw new NullPointerException("req url must not be null");
        }

        switch (req.method) {
            case NetReq.METHOD_POST:
            case NetReq.METHOD_PUT:
                return post(req);
            case NetReq.METHOD_GET:
            case NetReq.METHOD_DELETE:
            // Any method value other than the four constants takes the get path; openConnection
            // then uses the bare url, and since setDefaultHeader sets no method for it,
            // HttpURLConnection's default GET applies.
            default:
                return get(req);
        }

    }

    private NetResp post(NetReq req) throws IOException {
        HttpURLConnection con = openConnection(req);

        con.setDoInput(true);
        con.setDoOutput(true);

        OutputStream out = null;
        NetResp resp = new NetResp();
        byte[] params = null;
        try {
            // Body precedence: gzip of content when content is present and compression is on, else
            // the raw content, else the form string from params such as "a=1&b=2"; if all are
            // empty no body is sent.
            if (req.body.hashContent() && req.body.isCompress) {
                byte[] b = req.gzipContentBytes(req.body.content);
                if (null != b) {
                    params = b;
                }
            } else {
                String paramStr;
                if (req.body.hashContent()) {
                    paramStr = req.body.content;
                } else {
                    paramStr = req.getParamsStr();
                }

                if (!Utils.isEmpty(paramStr)) {
                    // getBytes uses the platform default charset.
                    params = paramStr.getBytes();
                }
            }

            if (null != params) {
                // Headers must be set before connect(); after it the connection no longer accepts
                // request properties.
                con.setRequestProperty("Content-Length", String.valueOf(params.length));
            }
            con.connect();

            if (null != params) {
                out = con.getOutputStream();
                out.write(params);
                out.flush();
            }

            // The response is read after the body is flushed; the output stream is closed only in
            // the finally block, after the reply has been read.
            readContent(con, resp);
        } finally {
            if (null != out) {
                out.close();
            }
        }

        return resp;
    }

    private NetResp get(NetReq req) throws IOException {
        HttpURLConnection con = openConnection(req);

        NetResp resp = new NetResp();
        con.connect();

        readContent(con, resp);

        return resp;
    }

    private void readContent(HttpURLConnection con, NetResp resp) throws IOException {
        InputStream in = null;

        try {
            resp.status = con.getResponseCode();
            resp.heads = con.getHeaderFields();
            // For any status but 200 the content is not read and keeps NetResp's initial value;
            // the status and headers are still recorded.
            if (resp.status == HttpURLConnection.HTTP_OK) {
                String encoding = con.getContentEncoding();
                // contains() also matches values such as "x-gzip".
                if (encoding != null && encoding.contains("gzip")) {
                    in = new GZIPInputStream(con.getInputStream());
                } else {
                    in = con.getInputStream();
                }
                resp.content = stringFromInputStream(in);
            }
        } finally {
            if (null != in) {
                in.close();
            }
        }
    }

    private void setRequestHeaders(NetReq req, HttpURLConnection con){
        if (Utils.isEmpty(req.heads))
            return;

        Set<Map.Entry<String, String>> entrySet = req.heads.entrySet();
        for (Map.Entry<String,String> entry : entrySet){
            // These run after the defaults in setDefaultHeader, so a caller header with the same
            // name replaces the default value.
            con.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    private HttpURLConnection openConnection(NetReq req) throws IOException {
        String urlStr;
        // GET and DELETE carry params in the query string; for POST and PUT they travel in the
        // body built by post().
        if (req.method == NetReq.METHOD_GET || req.method == NetReq.METHOD_DELETE) {
            urlStr = req.buildFullUrl();
        } else {
            urlStr = req.url;
        }

        URL url = new URL(urlStr);
        HttpURLConnection con;
        // Only the scheme decides, so "https" elsewhere in a plain-http URL opens a plain connection.
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
            httpsCon.setSSLSocketFactory(SecurityUtil.getSSLSocketFactory());
            httpsCon.setHostnameVerifier(SecurityUtil.getHostnameVerifier());
            con = httpsCon;
        } else {
            con = (HttpURLConnection) url.openConnection();
        }

        setDefaultHeader(req, con);

        return con;
    }

    private void setDefaultHeader(NetReq req, HttpURLConnection con) throws IOException {
        switch (req.method) {
            case NetReq.METHOD_GET:
                con.setRequestMethod("GET");
                break;
            case NetReq.METHOD_POST:
            case NetReq.METHOD_PUT:
                con.setRequestMethod(req.method == NetReq.METHOD_PUT ? "PUT" : "POST");
                // Must agree with post(), which sends PUT too: the gzip headers apply only when
                // post() actually sends a gzip body.
                if (req.body.hashContent() && req.body.isCompress) {
                    con.setRequestProperty("Content-Encoding", "gzip");
                    con.setRequestProperty("Content-Type", "application/octet-stream");
                } else {
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                break;
            case NetReq.METHOD_DELETE:
                con.setRequestMethod("DELETE");
                break;
        }

        // Connect waits up to 20 s and each read up to 60 s.
        con.setConnectTimeout(CONNECT_TIME_OUT);
        con.setReadTimeout(READ_TIME_OUT);

        con.setUseCaches(false);
        con.setRequestProperty("accept", "*/*");
        con.setRequestProperty("connection", "Keep-Alive");
        con.setRequestProperty("Accept-Encoding", "gzip");
        con.setRequestProperty("Charset", "UTF-8");
        con.setRequestProperty("User-Agent", DEF_AGENT);

        setRequestHeaders(req, con);
    }

    private String stringFromInputStream(InputStream in) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder(128);

        char[] buffer = new char[4096];
        int read;

        try {
            // read returns -1 at end of stream, which ends the loop; chars are decoded with the
            // platform default charset.
            while ((read = br.read(buffer, 0, buffer.length)) > 0) {
                sb.append(buffer, 0, read);
            }
        } finally {
            br.close();
        }

        return sb.toString();
    }

    public long getWebsiteDatetime(String webUrl) throws IOException {
        URL url;
        HttpURLConnection uc = null;
        try {
            url = new URL(webUrl);
            uc = (HttpURLConnection) url.openConnection();
            uc.connect();

            // getDate gives the Date header in milliseconds since the epoch, or 0 when the header
            // is absent. This connection gets none of the timeouts, headers or SSL settings that
            // openConnection applies.
            return uc.getDate();
        } finally {
            if (uc != null) {
                uc.disconnect();
            }
        }
    }
}
