/*
 * Holds the HTTPS endpoint strings the app requests; all but DOWNLOAD_CIBA_URL are built by
 * appending a path to BASE_URL, so the host is set in one place.
 */
package com.velberia.areyouokspeak.util;

/**
 * 各种url常量
 */
public class UrlConst {

    public static final String HTTP_HEADER = "https://";

    /**
     * Every constant here is a compile-time constant, so classes that use them inline the value
     * and must be recompiled after a change.
     */
    public static final String BASE_URL = HTTP_HEADER + "service.example/";

    public static final String WX_PAY_URL = BASE_URL + "weixin/orders/prepare/camp";

    public static final String LOGIN_URL = BASE_URL + "weixin/login/code";

    public static final String COURSE_WARE_URL = BASE_URL + "weixin/pt/camp/";

    public static final String COURSE_CLASS_URL = BASE_URL + "weixin/pt/class/";

    public static final String DOWNLOAD_CIBA_URL = "https://sj.qq.com/myapp/detail.htm?apkName=com.velberia";

    public static final String ORDER_CHECK_URL = BASE_URL + "weixin/orders/check/status/";

    public static final String USER_INFO_URL = BASE_URL + "weixin/user/info/";

    public static final String PT_CHECK_URL = BASE_URL + "weixin/pt/check";

    public static final String INDEX_PT_LIST_URL = BASE_URL + "weixin/pt/list/";

    public static final String CONFIG_URL = BASE_URL + "weixin/app/config/android/";

    public static final String UPDATE_URL = BASE_URL + "weixin/app/update/android/";

    public static final String APP_INFO_URL = BASE_URL + "weixin/app/info/android/";

    public static final String INDEX_RECOMMEND_URL = BASE_URL + "weixin/recommend/android";

    public static final String COLLECTOR_URL = BASE_URL + "weixin/user/info/collector";

}
