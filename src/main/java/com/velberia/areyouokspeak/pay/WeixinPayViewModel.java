/*
 * Pays through the Weixin client in two steps. doPay asks the server to prepare an order for the
 * campId, copies the signed fields of the reply into a PayReq and sends it to the client, keeping
 * the order id in mOrderId. The outcome comes back as a local "are_you_ok_pay_finish" broadcast.
 * The inner receiver turns that broadcast into a status pair, which carries mOrderId on success.
 * The receiver is registered in the constructor and removed on ON_DESTROY.
 */
package com.velberia.areyouokspeak.pay;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.google.gson.Gson;
import com.velberia.areyouokspeak.bean.OrderBean;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.support.stat.EventParcel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayViewModel extends PayViewModel {

    /**
     * Registered from construction until unregisterWxReceiver removes it; one instance serves
     * every doPay of this view model.
     */
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Written when an order reply with code 1 is parsed and read by the receiver on success; null
     * until then.
     */
    private String mOrderId;

    public WeixinPayViewModel(@NonNull Application application, LifecycleOwner lifecycleOwner) {
        super(application, lifecycleOwner);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(application);
        if (null != mReceiver) {
            unregisterWxReceiver(null);
        }
        // The receiver stays registered until unregisterWxReceiver runs on ON_DESTROY of a screen
        // that is not being recreated, so a screen recreated by rotation still gets the result.
        mReceiver = new WeixinPayReceiver();
        IntentFilter intentFilter = new IntentFilter("are_you_ok_pay_finish");
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    public void doPay(String goodType, String goodId, String couponId) {
        // Without the client installed, no order is requested and the failure is posted right
        // away.
        if (Utils.isAppInstalled("com.tencent.mm") == false) {//微信客户端没有安装
            Pair<Integer, String> result = new Pair<>(PAY_STATUS_FAIL, "微信客户端没有安装");
            mStatusData.postValue(result);
        } else {
            // Request body: goodId goes out as campId, while goodType and couponId are not sent. A
            // JSONException from put is only printed, and the body is sent as built so far.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("campId", goodId);
                jsonObject.put("appId", "YOUR_WX_APP_ID");
                jsonObject.put("_channel", Utils.getChannelNumAll());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Common params are appended to the URL while the JSON travels as the body; a
            // transport error posts the generic order failure.
            OkHttpUtils.postString()
                    .url(Utils.appendCommonParams("https://api.example/weixin/orders/prepare/camp"))
                    .headers(Utils.getRequestHeaders())
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            postFail();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                final JSONObject R = new JSONObject(response);
                                // Code 1 means the server prepared the order and its data field is
                                // parsed as OrderBean; any other code posts the generic failure.
                                if (R.optInt("code") == 1) {
                                    Gson gson = new Gson();
                                    OrderBean orderBean = gson.fromJson(R.optString("data"), OrderBean.class);
                                    PayReq req = new PayReq();
                                    req.appId = orderBean.getAppid();
                                    req.partnerId = orderBean.getPartnerid();
                                    req.prepayId = orderBean.getPrepayid();
                                    req.packageValue = orderBean.getPackageX();
                                    req.nonceStr = orderBean.getNoncestr();
                                    req.timeStamp = orderBean.getTimestamp();
                                    req.sign = orderBean.getSign();
                                    // Stored before sendReq so the receiver can attach it once the
                                    // client reports back.
                                    mOrderId = orderBean.getOrderId();
                                    // The API object is created without an app id and then
                                    // registered with the one from the order reply.
                                    IWXAPI msgApi = WXAPIFactory.createWXAPI(WeixinPayViewModel.this.getApplication(), null);
                                    msgApi.registerApp(orderBean.getAppid());
                                    // The client's supported API level must reach this threshold;
                                    // below it nothing is sent and a version failure is posted
                                    // instead.
                                    if (msgApi.getWXAppSupportAPI() >= 570425345) {
                                        KsoStatic.onEvent(new EventParcel.Builder().eventName("wx_pay_start").build());
                                        msgApi.sendReq(req);
                                    } else {
                                        Pair<Integer, String> result = new Pair<>(PAY_STATUS_FAIL, "微信客户端版本太低");
                                        mStatusData.postValue(result);
                                    }
                                } else {
                                    postFail();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                postFail();
                            }
                        }
                    });
        }
    }

    /**
     * Shared failure path for transport errors, non-1 codes and exceptions; the message text is
     * fixed.
     */
    private void postFail() {
        Pair<Integer, String> result = new Pair<>(PAY_STATUS_FAIL, "下单失败, 请重试");
        mStatusData.postValue(result);
    }

    /**
     * Called on the owner's ON_DESTROY through the lifecycle adapter; it unregisters only when
     * both fields are set and the owner is not an activity recreated for a configuration change,
     * which keeps this view model.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void unregisterWxReceiver(LifecycleOwner owner) {
        if (owner instanceof Activity && ((Activity) owner).isChangingConfigurations()) {
            return;
        }
        if (null != mReceiver && null != mLocalBroadcastManager) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    class WeixinPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("are_you_ok_pay_finish".equals(action)) {
                Pair<Integer, String> result;
                // A missing extra reads as -1000, which matches neither 0 nor -2 and so becomes a
                // general payment failure; 0 gives success with mOrderId, and -2 gives a cancel
                // message.
                int payCode = intent.getIntExtra("paycode", -1000);
                if (payCode == 0) {
                    result = new Pair<>(PAY_STATUS_SUCCESS, mOrderId);
                    KsoStatic.onEvent(new EventParcel.Builder().eventName("wx_pay_success").build());
                } else if (payCode == -2) {
                    result = new Pair<>(PAY_STATUS_FAIL, "取消支付");
                } else {
                    result = new Pair<>(PAY_STATUS_FAIL, "支付失败");
                }
                // postValue hands the pair to PayActivity's observer on the main thread.
                mStatusData.postValue(result);
            }
        }
    }
}
