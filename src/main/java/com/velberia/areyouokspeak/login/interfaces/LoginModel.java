/*
 * Login contract: serverLogin posts its LoginBean result into the supplied live data, sdkLogin
 * returns a string, and a flag tracks logging.
 */
package com.velberia.areyouokspeak.login.interfaces;

import android.arch.lifecycle.MutableLiveData;

import com.velberia.areyouokspeak.login.bean.LoginBean;

import java.util.Map;

public interface LoginModel {

    void serverLogin(Map<String, String> params, final MutableLiveData<LoginBean> liveData);

    String sdkLogin();

    boolean isLogging();

    void setIsLogging(boolean isLogging);
}
