/*
 * Base for payment view models: a subclass implements doPay and reports each outcome by posting a
 * (status, text) pair into mStatusData, with status one of the three constants. The constructor
 * registers the instance with the owner's lifecycle, so annotated methods in subclasses receive
 * its events.
 */
package com.velberia.areyouokspeak.pay;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Pair;

public abstract class PayViewModel extends AndroidViewModel implements LifecycleObserver {

    public static final int PAY_STATUS_FAIL_AND_FINISH = -1;
    public static final int PAY_STATUS_FAIL = 0;
    public static final int PAY_STATUS_SUCCESS = 1;

    protected MutableLiveData<Pair<Integer, String>> mStatusData = new MutableLiveData<>();

    public PayViewModel(@NonNull Application application, LifecycleOwner lifecycleOwner) {
        super(application);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public MutableLiveData<Pair<Integer, String>> getStatusData() {
        return mStatusData;
    }

    public abstract void doPay(String goodType, String goodId, String couponId);
}
