/*
 * Fixed values shared by the stat code: protocol and SDK version tags, key strings, a Base64 RSA
 * public key with its version tag, and fallback DNS and dynamic-parameter endpoints split into a
 * domestic set and an abroad set. FrequentAgent decodes the key and falls back to these endpoints
 * when it has no runtime or stored value.
 */
package com.velberia.support.stat.config;

public class Constants {
    public final static int PROTOCOL_VERSION = 10;
    public final static String SDK_VERSION = "1.1.6";
    public final static String MAIN_PROCESS_ID = "stat_main_process_id";
    public final static String SESSION_ID = "stat_session_id";
    public final static String LAST_SEND_TIME ="stat_last_send_events_time";
    public final static String APP_LAST_START_TIME = "stat_app_last_start_time";
    public final static String KINGSOFT_CHANNEL_KEY = "KINGSOFT_STAT_CHANNEL";
    public final static String APP_FIRST_START = "stat_app_started";
    public final static String APP_USE_TIME_RECORD ="app_use_time_record";
    /**
     * Version tag paired with ENCRYPT_RSA_PUB_KEY.
     */
    public final static String ENCRYPT_RSA_VERSION = "20160113";
    /**
     * FrequentAgent.getRSAPubKey decodes this with Base64.DEFAULT, so the text must stay valid
     * Base64.
     */
    public final static String ENCRYPT_RSA_PUB_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh2LewzfXA6WEGoCQGANQIDrAwoCahkv2yjGXn816o9G/o4z4skOHiYTLybg0lsush7RI906nVQ1Xm9WCDv0X9dItBmWrEU+266dCYbTrBAgo+8p8+V7w1Wu/2cZ+WUGv+zTeTG+i5zfBbZxwOkPZD2W0Dn8+RMEWXB7TvRC8RJQhhjF06O+jymGODe5+3WXweq4FhqsXArHZXynzukR610Tps3rLP1ENBoota9vk8GibJqmvz2YhkWDnz4AtLxpWUD9GJpO2J0etQWPbwSImh9FUxTwDu7XS3pq8LeaQfjsm5FxPymPygljE0H0+FSrlH4Cg2nt3o+HQ7+cqmItX+QIDAQAB";
    // dns parse ip params
    public final static String DEFAULT_KINGSOFT_DNS_IP = "203.0.113.1";
    /**
     * getDnsIp returns this outside China when mDnsParseIp is empty; the entry above is its
     * in-China counterpart.
     */
    public final static String DEFAULT_KINGSOFT_ABROAD_DNS_IP = "203.0.113.2";
    // dynamic params
    public final static String DEFAULT_DYNAMIC_PARAMS_URL = "http://dynamic-params.example/api/dynamicParam/v1/app/";
    public final static String[] DEFAULT_DYNAMIC_PARAMS_IP_URL = new String[]{"http://203.0.113.1/api/dynamicParam/v1/app/"};
    /**
     * The abroad counterpart of DEFAULT_DYNAMIC_PARAMS_URL, used when the device is judged not to
     * be in China.
     */
    public final static String DEFAULT_DYNAMIC_PARAMS_ABROAD_URL = "http://abroad-dynamic-params.example/api/dynamicParam/v1/app/";
    public final static String[] DEFAULT_DYNAMIC_PARAMS_ABROAD_IP_URL = new String[]{"http://203.0.113.2/api/dynamicParam/v1/app/"};

    public final static String DEFAULT_SCREEN_SNAPSHOT_URL = "http://127.0.0.1:8080/snapshot";
}
