/*
 * Loads one page of class records from a list endpoint picked by the subclass through getType, and
 * publishes the page through LiveData. loadData sends the common params plus pageNo and a fixed
 * pageSize of 10 as an async GET. The callback posts either the parsed list or null. Each parsed
 * ClassBean first passes through the addProperties hook, which subclasses override to fill display
 * fields, and is then marked with the normal view type. Observers of getClassDataList can tell
 * failure (null) from an empty page (an empty list).
 */
package com.velberia.areyouokspeak.index.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.velberia.areyouokspeak.index.ClassCardFragment;
import com.velberia.areyouokspeak.index.bean.ClassBean;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseClassViewModel extends ViewModel {
    /**
     * Each loadData call replaces the held value, so nothing here accumulates pages; observers
     * receive one page at a time.
     */
    protected MutableLiveData<List<ClassBean>> mClassDataList = new MutableLiveData<>();

    public MutableLiveData<List<ClassBean>> getClassDataList() {
        return mClassDataList;
    }

    /**
     * Path segment appended to the list URL; for example "finish" requests .../list/finish.
     */
    public abstract String getType();

    public void loadData(int page) {
        Map<String, String> params = Utils.getCommonParams();
        // page is sent unchanged, with no range check.
        params.put("pageNo", page + "");
        params.put("pageSize", "10");
        OkHttpUtils.get()
                .url("https://api.example/weixin/pt/list/" + getType())
                .headers(Utils.getRequestHeaders())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mClassDataList.postValue(null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            List<ClassBean> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // Only code 1 counts as success; optInt reads a missing code as 0, so
                            // that case posts null.
                            if (code == 1) {
                                JSONArray arrayData = jsonObject.optJSONArray("data");
                                // A success whose data is missing or empty still posts an empty
                                // list, not null.
                                if (arrayData != null && arrayData.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int i = 0; i < arrayData.length(); i++) {
                                        ClassBean bean = gson.fromJson(arrayData.optString(i), ClassBean.class);
                                        // viewType is assigned after the hook, so any viewType an
                                        // override sets is overwritten.
                                        addProperties(bean);
                                        bean.viewType = ClassCardFragment.VIEW_TYPE_NORMAL;
                                        list.add(bean);
                                    }
                                }
                                mClassDataList.postValue(list);
                            } else {
                                mClassDataList.postValue(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mClassDataList.postValue(null);
                        }
                    }
                });
    }

    /**
     * Does nothing by default; subclasses override it to set derived fields on each parsed bean
     * before it is added.
     */
    public void addProperties(ClassBean classBean) {
    }
}
