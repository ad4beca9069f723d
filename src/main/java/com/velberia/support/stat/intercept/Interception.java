package com.velberia.support.stat.intercept;

/**
 * Optional hook, set through InterceptionHolder, that observes the SDK's traffic: the dynamic
 * params reply, each event body before it is sent, and the stored event count.
 */
public interface Interception {

    /**
     * @param url  the dynamic params URL that was asked (without the app key)
     * @param data the reply content, "" when there was no reply
     */
    void dynamicResponseData(String url, String data);

    /**
     * @param url     the URL the body goes to
     * @param content the plain body, before Base64 and gzip
     */
    void beforeSendEventsData(String url, String content);

    /**
     * @param count rows stored in the general and count tables together
     */
    void totalEventCount(long count);
}
