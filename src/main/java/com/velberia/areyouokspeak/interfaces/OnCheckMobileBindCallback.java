/*
 * Reports a phone-binding check through one of three int statuses: -1 failed, 0 bound, 1 not
 * bound.
 */
package com.velberia.areyouokspeak.interfaces;

public interface OnCheckMobileBindCallback {
    /**
     * 绑定手机失败
     */
    int BIND_STATUS_FAILED = -1;

    /**
     * 手机已经绑定
     */
    int BIND_STATUS_BIND = 0;

    /**
     * 手机尚未绑定
     */
    int BIND_STATUS_NO_BIND = 1;

    /**
     * 绑定手机结果回调
     *
     * @param status 结果
     */
    void onCheckMobileBindCallback(int status);
}
