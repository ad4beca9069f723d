/*
 * Implements the login contract without any server: serverLogin posts a fixed LoginBean and
 * sdkLogin only sends a local broadcast. The logging flag is plain state that nothing here sets;
 * callers write and read it through setIsLogging and isLogging.
 */
package com.velberia.areyouokspeak.login.interfaces;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.login.bean.LoginBean;

import java.util.Map;

public class TestLoginViewModel extends AndroidViewModel implements LoginModel {
    private boolean mIsLogging = false;
    private LocalBroadcastManager mLocalBroadcastManager;

    public TestLoginViewModel(@NonNull Application application) {
        super(application);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(Kapp.getApplication());
    }

    @Override
    public void serverLogin(Map<String, String> params, MutableLiveData<LoginBean> loginData) {
        LoginBean loginBean = new LoginBean();
        loginBean.avatarUrl = "http://cache.example/dialogue/image_list/630d4135277da5a325bff47fcca64b8e.jpg";
        loginBean.nickName = "test nickName";
        loginBean.token = "123456";
        loginData.postValue(loginBean);
    }

    @Override
    public String sdkLogin() {
        mLocalBroadcastManager.sendBroadcast(new Intent("are_you_ok_weixin_test"));
        return "";
    }

    @Override
    public boolean isLogging() {
        return mIsLogging;
    }

    @Override
    public void setIsLogging(boolean isLogging) {
        mIsLogging = isLogging;
    }
}
