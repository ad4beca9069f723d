/*
 * Runs one Weixin payment as a screen. It reads order details from the JSON extra, gets a retained
 * WeixinPayViewModel from a factory that passes in the application and this activity, and starts
 * payment for the campId. Status pairs from the view model drive the rest. On success it waits,
 * then asks the server for the order's status on an IO thread. On failure it shows the message and
 * closes. A screen recreated by rotation reuses the view model and its status stream rather than
 * starting a second payment.
 */
package com.velberia.areyouokspeak.pay;

import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.velberia.areyouokspeak.BaseActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.databinding.ActivityPayBinding;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.PowerThreadPool;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

    private static final String TAG = PayActivity.class.getSimpleName();

    private ActivityPayBinding mBinding;
    private PayViewModel mPayViewModel;
    /**
     * Parsed from the "json" extra; only its campId is read.
     */
    private JSONObject mJSONObject;
    private boolean mIsPayStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pay);

        // The factory runs only when no view model of this class is stored yet. It calls the
        // (Application, LifecycleOwner) constructor by reflection, prints any reflection error and
        // then throws. The class requested is WeixinPayViewModel.
        PayViewModel payViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                try {
                    return modelClass.getConstructor(Application.class, LifecycleOwner.class).newInstance(Kapp.getApplication(), PayActivity.this);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                throw new RuntimeException("create pay ViewModel fail");
            }
        }).get(WeixinPayViewModel.class);

        try {
            mJSONObject = new JSONObject(getIntent().getStringExtra("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A screen recreated by rotation gets the retained view model, whose order is under way.
        mIsPayStarted = getLastNonConfigurationInstance() != null;
        // goodType and couponId are fixed to "0"; goodId is the campId field, the only one of the
        // three that WeixinPayViewModel sends to the server.
        startPay(payViewModel, "0", mJSONObject.optString("campId"), "0");
    }

    /**
     * Launch helper: the JSON string travels as the "json" extra that onCreate parses.
     */
    public static void startActivity(Context context, String json) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    public void startPay(PayViewModel payViewModel, String goodType, String goodId, String couponId) {
        showLoadingDialog();

        mPayViewModel = payViewModel;
        // A retained view model registered itself only with the screen that built it, so each new
        // screen adds it here again; that way this screen's ON_DESTROY reaches
        // unregisterWxReceiver.
        getLifecycle().addObserver(mPayViewModel);

        PayActivity activity = this;
        // The observer is tied to this screen's lifecycle and also gets the latest value already
        // held, so a recreated screen sees a result posted before it existed.
        mPayViewModel.getStatusData().observe(this, result -> {
            if (null != result) {
                if (result.first == PayViewModel.PAY_STATUS_SUCCESS) {
                    // For success, second carries the order id, which is checked on an IO thread
                    // after a 2000 ms delay.
                    PowerThreadPool.ioThreadDelay(() -> activity.checkOrder(result.second), 2000L);
                } else if (result.first == PayViewModel.PAY_STATUS_FAIL) {
                    activity.hideLoadingDialog();
                    activity.payError(result.second);
                    activity.finish();
                }
            }
        });
        if (!mIsPayStarted) {
            mPayViewModel.doPay(goodType, goodId, couponId);
        }
    }

    @Override
    protected boolean isForceOrientation() {
        return false;
    }

    /**
     * Only code 1 together with data equal to "done" counts as paid. Any other reply, a network
     * error or a parse exception ends in the same failure toast and closes the screen. For
     * example, {"code":1,"data":"pending"} takes the else branch.
     */
    private void checkOrder(String orderId) {
        String url = "https://api.example/weixin/orders/check/status/" + orderId;
        OkHttpUtils
                .get()
                .url(url)
                .headers(Utils.getRequestHeaders())
                .params(Utils.getCommonParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        payError(R.string.str_pay_fail);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 1
                                    && jsonObject.optString("data").equals("done")) {
                                CustomToast.show(mContext, mContext.getString(R.string.str_pay_success), 2);
                                mLocalBroadcastManager.sendBroadcast(new Intent("are_you_ok_buy_success"));
                                finish();
                            } else {
                                payError(R.string.str_pay_fail);
                            }
                        } catch (Exception e) {
                            payError(R.string.str_pay_fail);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Resolves the string resource and hands it to the text overload, which shows it and finishes
     * the screen.
     */
    private void payError(int res) {
        payError(mContext.getString(res));
    }

    private void payError(String msg) {
        CustomToast.show(mContext, msg, 1);
        finish();
    }

}
