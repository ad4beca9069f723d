package com.velberia.support.stat.logic;

import android.content.Context;
import android.util.Base64;

import com.velberia.support.stat.config.Constants;
import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.intercept.InterceptionHolder;
import com.velberia.support.stat.logic.dynamic.DynamicParamParser;
import com.velberia.support.stat.logic.dynamic.DynamicStore;
import com.velberia.support.stat.logic.model.DynamicParam;
import com.velberia.support.stat.logic.task.ExecutorPool;
import com.velberia.support.stat.net.NetReq;
import com.velberia.support.stat.net.NetResp;
import com.velberia.support.stat.net.NetWorker;
import com.velberia.support.stat.utils.AndroidUtils;
import com.velberia.support.stat.utils.LocationUtil;
import com.velberia.support.stat.utils.LogUtil;
import com.velberia.support.stat.utils.NetUtils;
import com.velberia.support.stat.utils.PreUtils;
import com.velberia.support.stat.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ApiManager {

    private static final String DYNAMIC_PARAMS_PREFERENCE_KEY = "stat_dynamic_param";

    // 上次获取 dynamic 参数的时间
    private static final String LAST_REQ_DYNAMIC_TIME_KEY = "last_req_dynamic_key";

    // 每次启动获取 dynamic 参数最小间隔 时间
    private static final long REQ_PARAM_DELAY_TIME = 2 * 60 * 60 * 1000;

    // 每次获取 dynamic 参数最大次数
    private static final int REQ_PARAM_RETRY_COUNT = 3;

    /**
     * Returns true whenever either URL is empty, malformed or has no host. A second request is
     * therefore made only when both hosts are known and differ.
     */
    private static boolean compareDynamicUrlHost(String requestUrl, String responseUrl) {
        if (Utils.isEmpty(requestUrl) || Utils.isEmpty(responseUrl)) {
            return true;
        }

        try {
            URL reqU = new URL(requestUrl);
            URL respU = new URL(responseUrl);

            String reqHost = reqU.getHost();
            String respHost = respU.getHost();
            if (Utils.isEmpty(reqHost) || Utils.isEmpty(respHost)) {
                return true;
            }

            return reqHost.equals(respHost);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Non-empty content is parsed and cached. An empty response instead re-parses the last cached
     * content, passing true as the second argument.
     */
    private static void parseParams(String content) {
        if (!Utils.isEmpty(content)) {
            LogUtil.d("dynamic data is: {}", content);
            DynamicParamParser.parseParams(content, false);
            PreUtils.putString(DYNAMIC_PARAMS_PREFERENCE_KEY, content);
        } else {
            DynamicParamParser.parseParams(
                    PreUtils.getString(DYNAMIC_PARAMS_PREFERENCE_KEY, ""),
                    true);
        }
    }

    /**
     * Runs on the executor pool with up to three attempts per URL.
     */
    public static void reqDynamicParams() {
        ExecutorPool.execute(new Runnable() {

            @Override
            public void run() {
                doReqDynamicParams(REQ_PARAM_RETRY_COUNT);
            }
        });
    }

    /**
     * Does nothing until a first fetch has stored a timestamp. After that it refetches, with a
     * single attempt, when no send URLs are known or the last fetch is over two hours old. It runs
     * on the caller's thread.
     */
    public static void checkRequestDynamicParamsIfNecessary() {
        long lastReqTime = PreUtils.getLong(LAST_REQ_DYNAMIC_TIME_KEY, 0);
        if (lastReqTime <= 0) {
            return;
        }

        long deltaTime = FrequentAgent.regulateTime() - lastReqTime;

        boolean isValidSendUrl = false;
        if (FrequentAgent.mSendUrl != null && !Utils.isEmpty(FrequentAgent.mSendUrl.urls)) {
            isValidSendUrl = true;
        }
        if (!isValidSendUrl || deltaTime > REQ_PARAM_DELAY_TIME) {
            LogUtil.d("check request url.");
            doReqDynamicParams(1);
        }
    }

    /**
     * If the dynamic URL stored after parsing has a different host from the one requested, the
     * whole request is repeated against the stored URL.
     */
    private static void doReqDynamicParams(int retryCount) {

        String requestUrl = FrequentAgent.getDynamicUrl();
        String content = retryReqDynamicParams(retryCount, requestUrl);
        parseParams(content);

        LogUtil.d("reqUrl is {}", requestUrl);
        LogUtil.d("storeUrl is {}", DynamicStore.getDynamicUrl());
        boolean isHostEqual = compareDynamicUrlHost(requestUrl, DynamicStore.getDynamicUrl());
        if (!isHostEqual) {
            LogUtil.d("req dynamic url by response url");
            content = retryReqDynamicParams(retryCount, DynamicStore.getDynamicUrl());
            parseParams(content);
        }

        // Written even when every attempt failed, so the two-hour wait starts again unless the
        // send URLs are empty.
        PreUtils.putLong(LAST_REQ_DYNAMIC_TIME_KEY, FrequentAgent.regulateTime());
    }

    /**
     * Tries url up to retryCount times and stops at the first 200. If none succeeds, it tries each
     * fallback IP URL once, choosing the list by AndroidUtils.isInChina. It returns "" only when
     * there was no response at all. A non-200 response still has its content returned, and the
     * interceptor is given the original url.
     */
    private static String retryReqDynamicParams(int retryCount, String url) {
        int count = 0;
        NetResp resp = null;

        while (count < retryCount && (resp == null || resp.status != HttpURLConnection.HTTP_OK)) {
            resp = reqDynamicParams(url);
            count++;
        }

        if (resp == null || resp.status != HttpURLConnection.HTTP_OK) {
            LogUtil.d("req dynamic data with ip.");
            String[] ipUrls;
            if (AndroidUtils.isInChina(FrequentAgent.mConf.getContext())) {
                ipUrls = Constants.DEFAULT_DYNAMIC_PARAMS_IP_URL;
            } else {
                ipUrls = Constants.DEFAULT_DYNAMIC_PARAMS_ABROAD_IP_URL;
            }
            for (String ipUrl : ipUrls) {
                resp = reqDynamicParams(ipUrl);
                if (resp != null && resp.status == HttpURLConnection.HTTP_OK) {
                    break;
                }
            }

        }

        LogUtil.d("req dynamic data status is: {}", resp == null ? -1 : resp.status);

        String res = resp == null ? "" : resp.content;
        if (InterceptionHolder.getInstance().getInterception() != null) {
            InterceptionHolder.getInstance().getInterception().dynamicResponseData(url, res);
        }

        return res;
    }

    /**
     * Returns null before configuration. The app key is appended to url with no separator.
     */
    private static NetResp reqDynamicParams(String url) {

        if (FrequentAgent.mConf == null) {
            return null;
        }

        Context context = FrequentAgent.mConf.getContext();
        String appKey = FrequentAgent.mConf.getAppKey();
        String fullUrl = url + appKey;

        NetReq req = new NetReq(fullUrl, NetReq.METHOD_POST);
        req.setHeads("Content-Type", "application/json");
        req.body.setContent(dynamicParamBody(context).toString());

        LogUtil.d("request dynamic param is {}", req.body.content);

        return NetWorker.getInstance().request(req);
    }

    /**
     * The first put that throws is logged and ends the building, so the body may be partial. gid
     * and androidId carry the same value. With no A/B tag, both A/B fields are empty strings.
     */
    private static JSONObject dynamicParamBody(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("appVersion", AndroidUtils.getVersionName(context));
            obj.put("channel", FrequentAgent.mConf.getChannelId());
            obj.put("brand", AndroidUtils.getBrand());
            obj.put("model", AndroidUtils.getModel());
            obj.put("os", "android");
            obj.put("osVersion", AndroidUtils.getOsVersion());
            obj.put("androidId", AndroidUtils.getAndroidId(context));
            obj.put("imei", AndroidUtils.getIMEI(context));
            obj.put("gid", AndroidUtils.getAndroidId(context));
            obj.put("netType", NetUtils.getNetType(context));
            obj.put("carrier", AndroidUtils.getOperator(context));
            obj.put("point", LocationUtil.getLocation(context));
            obj.put("screenSize", AndroidUtils.getScreenSize(context));
            obj.put("countryCode", AndroidUtils.getCountryCode());
            obj.put("abTestVersion", DynamicStore.getABTestVersion());
            obj.put("sendUrlVersion", DynamicStore.getSendUrlVersion());
            obj.put("transportControlVersion", DynamicStore.getUploadStrategyVersion());
            obj.put("eventsVersion", DynamicStore.getEventsVersion());

            DynamicParam.ABTestTag abTestTag = DynamicStore.getABTestContent();
            obj.put("abTestName", abTestTag == null ? "" : abTestTag.abTestName);
            obj.put("abTestGroupId", abTestTag == null ? "" : abTestTag.groupId);
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return obj;
    }

    /**
     * content must not be null. The interceptor sees the plain text. What is sent is URL-safe
     * Base64 of its default-charset bytes with no line breaks, optionally compressed. Only status
     * 200 counts as success.
     */
    public static boolean sendEventData(String url, String content, boolean gzip) {
        boolean success = false;

        LogUtil.d("send url = {}, is gzip = {}", url, gzip);
        LogUtil.d(content);
        if (InterceptionHolder.getInstance().getInterception() != null) {
            InterceptionHolder.getInstance().getInterception().beforeSendEventsData(url, content);
        }

        String sendContent = new String(Base64.encode(content.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE));
        NetReq req = new NetReq(url, NetReq.METHOD_POST);
        req.body.setContent(sendContent);
        req.body.setCompress(gzip);
        NetResp resp = NetWorker.getInstance().request(req);
        if (resp != null && resp.status == HttpURLConnection.HTTP_OK) {
            success = true;
        }

        return success;
    }
}
