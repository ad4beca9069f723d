/*
 * Payment that succeeds at once: doPay makes no request and posts a success pair with a fixed
 * message, which PayActivity's observer passes to checkOrder as the order id.
 */
package com.velberia.areyouokspeak.pay;

import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.util.Pair;

public class TestPay extends PayViewModel {

    public TestPay(@NonNull Application application, LifecycleOwner lifecycleOwner) {
        super(application, lifecycleOwner);
    }

    @Override
    public void doPay(String goodType, String goodId, String couponId) {
        Pair<Integer, String> result = new Pair<>(PAY_STATUS_SUCCESS, "支付成功");
        mStatusData.postValue(result);
    }
}
