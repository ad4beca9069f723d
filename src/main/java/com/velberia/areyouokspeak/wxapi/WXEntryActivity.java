/*
 * Receives the results the WeChat client returns to the app. onCreate builds an API handle and
 * passes the launching intent to handleIntent, which calls back onReq or onResp. onResp sorts each
 * result by error code and by whether its type is a login or a share. It shows a toast, sends a
 * local broadcast for logins and then finishes the activity.
 */
package com.velberia.areyouokspeak.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.util.CustomToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "WXEntryActivity";
    /**
     * Responses whose getType() equals this value are treated as logins and cast to SendAuth.Resp
     * to read the code.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    /**
     * Set in onCreate before handleIntent, because the callbacks that handleIntent triggers use it
     * to broadcast login results.
     */
    protected LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        String appId = "YOUR_WEIXIN_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(Kapp.getApplication(), appId);
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Bundle bundle = new Bundle();
        baseReq.toBundle(bundle);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp .. ");
        // For logins, cancel, denial and any other error broadcast state 0, and only ERR_OK
        // broadcasts state 1 with the code. For shares, every case shows a toast and only ERR_OK
        // calls onShareSuccess.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    CustomToast.show(this, "取消了微信登录", CustomToast.TYPE_FAIL);
                    sendWeixinLoginBroadcast(0,
                            ((SendAuth.Resp) resp).code);
                } else {
                    CustomToast.show(this, "分享取消", CustomToast.TYPE_FAIL);
                }
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    CustomToast.show(this, "取消了微信登录", CustomToast.TYPE_FAIL);
                    sendWeixinLoginBroadcast(0,
                            ((SendAuth.Resp) resp).code);
                } else {
                    CustomToast.show(this, "分享失败,验证失败", CustomToast.TYPE_FAIL);

                }
                break;

            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    sendWeixinLoginBroadcast(1,
                            ((SendAuth.Resp) resp).code);
                } else {
                    CustomToast.show(this, "微信分享成功", CustomToast.TYPE_FAIL);
                    onShareSuccess(false);
                }
                break;

            default:
                if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                    CustomToast.show(this, "登录失败,未知失败", CustomToast.TYPE_FAIL);
                    sendWeixinLoginBroadcast(0,
                            ((SendAuth.Resp) resp).code);
                } else {
                    CustomToast.show(this, "分享失败,未知失败", CustomToast.TYPE_FAIL);

                }
                break;
        }
        // Runs after every branch, so the activity closes once a response is handled.
        finish();
    }

    private void onShareSuccess(boolean wxToFriendsQuanTag) {
        //分享成功后做的动作
    }

    /**
     * Receivers must register with LocalBroadcastManager for the action "are_you_ok_weixin_login".
     * The code extra is attached only when state is 1, so a receiver reading "code" after a
     * state-0 broadcast gets null.
     */
    private void sendWeixinLoginBroadcast(int state, String code) {
        Intent weixinLoginIntent = new Intent("are_you_ok_weixin_login");
        weixinLoginIntent.putExtra("state", state);
        if (state == 1) {
            weixinLoginIntent.putExtra("code", code);
        }
        mLocalBroadcastManager.sendBroadcast(weixinLoginIntent);
    }
}
