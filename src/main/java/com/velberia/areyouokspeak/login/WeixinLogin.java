/*
 * ViewModel that implements LoginModel in two steps. sdkLogin checks the network and whether
 * WeChat is installed, then sends an authorization request through the WeChat SDK. serverLogin
 * later exchanges the returned code with the server and posts a LoginBean, or null, into the
 * caller's LiveData. mIsLogging blocks a second request while one is pending. It is set true only
 * in sdkLogin, and the caller must clear it through setIsLogging once a result or failure arrives.
 */
package com.velberia.areyouokspeak.login;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.login.bean.LoginBean;
import com.velberia.areyouokspeak.login.interfaces.LoginModel;
import com.velberia.areyouokspeak.util.ShareUtils;
import com.velberia.areyouokspeak.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLogin extends AndroidViewModel implements LoginModel {
    /**
     * Becomes true only when a request is actually sent; nothing in this class sets it back to
     * false.
     */
    private boolean mIsLogging = false;

    public WeixinLogin(@NonNull Application application) {
        super(application);
    }

    @Override
    public void serverLogin(Map<String, String> params, MutableLiveData<LoginBean> loginData) {
        Map<String, String> commonParams = Utils.getCommonParams();
        // Caller params are merged over the common params, so a key present in both takes the
        // caller's value.
        commonParams.putAll(params);
        OkHttpUtils.get()
                .url("https://api.example/weixin/login/code")
                .params(commonParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loginData.postValue(null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // Only code 1 succeeds: the data field is read back as JSON text and
                            // mapped onto LoginBean. Any other code or unparsable body posts null.
                            if (code == 1) {
                                Gson gson = new Gson();
                                LoginBean bean = gson.fromJson(jsonObject.optString("data"), LoginBean.class);
                                loginData.postValue(bean);
                            } else {
                                loginData.postValue(null);
                            }
                        } catch (JSONException e) {
                            loginData.postValue(null);
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public String sdkLogin() {
        if (Utils.isNetConnect(getApplication())) {
            String weixinAppId = "YOUR_WEIXIN_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(getApplication(), weixinAppId);
            api.registerApp(weixinAppId);
            // Installation is checked twice, through the SDK and through the package name; either
            // check failing gives the same not-installed message.
            if (!api.isWXAppInstalled()) {
                return getApplication().getString(R.string.str_wx_client_not_installed);
            } else if (!Utils.isAppInstalled(ShareUtils.TENCENT_WEIXIN_PACKAGENAME)) {
                return getApplication().getString(R.string.str_wx_client_not_installed);
            } else if (mIsLogging) {
                return getApplication().getString(R.string.str_is_logining_please_wait);
            } else {
                mIsLogging = true;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "ciba_wx_login";
                api.sendReq(req);
                // The empty string tells the caller the request went out.
                return "";
            }
        } else {
            // With no network, the login-failed text is returned and mIsLogging is left unchanged.
            return getApplication().getString(R.string.str_login_fail);
        }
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
