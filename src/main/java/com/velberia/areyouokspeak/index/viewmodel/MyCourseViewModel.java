/*
 * Fetches the recording URLs for one class and publishes them as a list of strings.
 * loadPlaybackUrl sends an async GET to the class's record endpoint with only the common params.
 * The data.mobile field of the response is decoded with Gson into List<String>. A network error, a
 * code other than 1, a missing code, malformed JSON or a missing data object all post null.
 */
package com.velberia.areyouokspeak.index.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyCourseViewModel extends ViewModel {

    private MutableLiveData<List<String>> mPlaybackUrlData = new MutableLiveData<>();

    public MutableLiveData<List<String>> getPlaybackUrlData() {
        return mPlaybackUrlData;
    }

    public void loadPlaybackUrl(String classId) {
        OkHttpUtils.get()
                .url("https://api.example/weixin/pt/class/" + classId + "/record")
                .headers(Utils.getRequestHeaders())
                .params(Utils.getCommonParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mPlaybackUrlData.postValue(null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when code is absent, and the broad catch below turns
                            // that into a null post.
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                Gson gson = new Gson();
                                // optJSONObject returns null when data is absent, and the
                                // NullPointerException that follows is caught below. optString
                                // yields JSON array text whether mobile is stored as an array or
                                // as a string holding one, so both shapes decode to a list.
                                List<String> list = gson.fromJson(jsonObject.optJSONObject("data").optString("mobile"),
                                        new TypeToken<List<String>>() {
                                        }.getType());
                                mPlaybackUrlData.postValue(list);
                            } else {
                                mPlaybackUrlData.postValue(null);
                            }
                        } catch (Exception e) {
                            mPlaybackUrlData.postValue(null);
                            e.printStackTrace();
                        }
                    }
                });
    }
}
