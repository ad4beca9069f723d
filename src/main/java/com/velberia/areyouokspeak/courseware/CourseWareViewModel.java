/*
 * Requests the list for the given ids and hands the outcome to observers through one LiveData,
 * where null is the only failure signal. Every loadData call ends in one post, from whichever
 * callback runs.
 */
package com.velberia.areyouokspeak.courseware;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velberia.areyouokspeak.util.UrlConst;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Loads the courseware pages of one camp/train as a list of image beans.
 */
public class CourseWareViewModel extends ViewModel {

    /**
     * One instance serves every load; when loads overlap, the reply posted last stays as the
     * value.
     */
    private MutableLiveData<List<CourseWareBean>> mLiveData = new MutableLiveData<>();

    public MutableLiveData<List<CourseWareBean>> getLiveData() {
        return mLiveData;
    }

    /**
     * Posts the pages ("data": objects with the image "url") in server order on code 1, and null on
     * a network error, any other code or malformed JSON.
     */
    public void loadData(String campId, String trainId) {
        // Ids go into the path as given: campId 7 and trainId 3 give a path ending in
        // 7/train/3/courseware.
        OkHttpUtils.get()
                .url(UrlConst.COURSE_WARE_URL + campId + "/train/" + trainId + "/courseware")
                .headers(Utils.getRequestHeaders())
                .params(Utils.getCommonParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // postValue hands the value to observers on the main thread whatever
                        // thread runs this callback.
                        mLiveData.postValue(null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") == 1) {
                                // getJSONArray throws when data is missing or not an array, and
                                // the catch then posts null; an empty array posts an empty list.
                                List<CourseWareBean> list = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                                        new TypeToken<List<CourseWareBean>>() {
                                        }.getType());
                                mLiveData.postValue(list);
                            } else {
                                mLiveData.postValue(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLiveData.postValue(null);
                        }
                    }
                });
    }
}
