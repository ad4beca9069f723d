/*
 * Gson fills these fields from the order reply by field name, and the getters return them as they
 * are.
 */
package com.velberia.areyouokspeak.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A prepared WeChat pay order: the PayReq fields plus the server's order id.
 */
public class OrderBean {
    /**
     * A key missing from the reply leaves its field null.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key is mapped to packageX here.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderId;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderId() {
        return orderId;
    }
}
