/*
 * Loads one page of recommendations and publishes the whole response mapped onto
 * SpecialRecommendBean. loadData adds version, page and a fixed size of 10 to a copy of the common
 * params, then issues an async GET. Network errors post null.
 */
package com.velberia.areyouokspeak.index.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velberia.areyouokspeak.index.bean.SpecialRecommendBean;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SpecialRecommendViewModel extends ViewModel {

    private MutableLiveData<SpecialRecommendBean> mLiveData = new MutableLiveData<>();

    public MutableLiveData<SpecialRecommendBean> getLiveData() {
        return mLiveData;
    }

    public void loadData(int page) {
        // Copying means the added keys never go into the map that getCommonParams returns.
        Map<String, String> params = new HashMap<>(Utils.getCommonParams());
        params.put("version", Utils.getVersionName());
        // This endpoint takes page and size, unlike the pageNo and pageSize keys the class list
        // loader sends.
        params.put("page", page + "");
        params.put("size", "10");
        OkHttpUtils.get()
                .url("https://api.example/weixin/recommend/android")
                .headers(Utils.getRequestHeaders())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mLiveData.postValue(null);
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // The whole body is mapped onto the bean and there is no code check, so
                        // observers must check its fields to tell success from failure. A body
                        // that is not JSON posts null, like a network error.
                        SpecialRecommendBean bean = null;
                        try {
                            bean = gson.fromJson(response, SpecialRecommendBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        mLiveData.postValue(bean);
                    }
                });
    }
}
