package com.velberia.areyouokspeak.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velberia.areyouokspeak.InnerWebViewActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.dialog.CustomDialogFragment;
import com.velberia.areyouokspeak.interfaces.OnCheckMobileBindCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具: common request params, stored login state, screen helpers and the jumps to other
 * screens.
 */
public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * The common params sent with every request: client, version, device id, channel, and the
     * token once logged in. A new mutable map each call.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("client", "android");
        params.put("version", getVersionName());
        params.put("uuid", getUUID());
        params.put("channel", getChannelNumAll());
        if (isLogin()) {
            params.put("token", getUserToken());
        }
        return params;
    }

    /**
     * Request headers carrying the stored token; empty when logged out.
     */
    public static Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (isLogin()) {
            headers.put("token", getUserToken());
        }
        return headers;
    }

    /**
     * The url with the common params added to its query, url-encoded.
     */
    public static String appendCommonParams(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : getCommonParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static boolean isNetConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            Kapp.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------- 登录状态 ----------------

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserToken());
    }

    public static String getUserToken() {
        return SharedPreferencesUtil.getString(Kapp.getApplication(), Const.KEY_USER_TOKEN, "");
    }

    /**
     * The user id: the login stores the server's token under the user id key, so it is that value.
     */
    public static String getUid() {
        return getUserToken();
    }

    public static String getUserAvatar() {
        return SharedPreferencesUtil.getString(Kapp.getApplication(), Const.KEY_USER_AVATAR, "");
    }

    public static String getUserNickName() {
        return SharedPreferencesUtil.getString(Kapp.getApplication(), Const.KEY_USER_NAME, "");
    }

    /**
     * Drops everything the login stored: token, avatar, nick name, identity choice and mobile
     * bind. The device id stays.
     */
    public static void clearLoginState() {
        SharedPreferencesUtil.remove(Kapp.getApplication(), Const.KEY_USER_TOKEN, Const.KEY_USER_AVATAR,
                Const.KEY_USER_NAME, Const.KEY_IDENTITY_CHOOSE, Const.KEY_MOBILE_BIND);
    }

    public static void saveBindMobile(Context context, boolean isBind) {
        SharedPreferencesUtil.saveBoolean(context, Const.KEY_MOBILE_BIND, isBind);
    }

    /**
     * Answers at once when the stored flag says bound; otherwise asks the server (user info,
     * data.isVerified) and stores the answer. The callback gets one of the BIND_STATUS values on
     * the main thread.
     */
    public static void checkMobileBind(Context context, OnCheckMobileBindCallback callback) {
        if (SharedPreferencesUtil.getBoolean(context, Const.KEY_MOBILE_BIND, false)) {
            callback.onCheckMobileBindCallback(OnCheckMobileBindCallback.BIND_STATUS_BIND);
            return;
        }
        OkHttpUtils.get()
                .url(UrlConst.USER_INFO_URL)
                .headers(getRequestHeaders())
                .params(getCommonParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onCheckMobileBindCallback(OnCheckMobileBindCallback.BIND_STATUS_FAILED);
                    }

                    @Override
                    public void onResponse(String response) {
                        int status = OnCheckMobileBindCallback.BIND_STATUS_FAILED;
                        try {
                            JSONObject o = new JSONObject(response);
                            JSONObject data = o.optJSONObject("data");
                            if (o.optInt("code") == 1 && data != null) {
                                boolean isBind = data.optBoolean("isVerified");
                                saveBindMobile(context, isBind);
                                status = isBind ? OnCheckMobileBindCallback.BIND_STATUS_BIND
                                        : OnCheckMobileBindCallback.BIND_STATUS_NO_BIND;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onCheckMobileBindCallback(status);
                    }
                });
    }

    /**
     * Reports the app and device info to the server with the scene ("login", "startup"...).
     */
    public static void uploadConfig(String scene) {
        JSONObject body = new JSONObject(getCommonParams());
        try {
            body.put("scene", scene);
            body.put("brand", Build.BRAND);
            body.put("model", Build.MODEL);
            body.put("osVersion", Build.VERSION.RELEASE);
            DisplayMetrics dm = getScreenMetrics(Kapp.getApplication());
            body.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(appendCommonParams(UrlConst.APP_INFO_URL))
                .headers(getRequestHeaders())
                .content(body.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w(TAG, "uploadConfig " + scene + " failed", e);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "uploadConfig " + scene + ": " + response);
                    }
                });
    }

    // ---------------- 设备与版本 ----------------

    /**
     * Device id made once and kept across logins.
     */
    public static String getUUID() {
        Context context = Kapp.getApplication();
        String uuid = SharedPreferencesUtil.getString(context, Const.KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtil.saveString(context, Const.KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getVersionName() {
        Context context = Kapp.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel from the manifest meta-data, or the default channel when none is set.
     */
    public static String getChannelNumAll() {
        Context context = Kapp.getApplication();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(Const.CHANNEL_META_KEY) != null) {
                return String.valueOf(meta.get(Const.CHANNEL_META_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Const.DEFAULT_CHANNEL;
    }

    // ---------------- 页面跳转 ----------------

    /**
     * Opens the feedback page of the web app for the logged-in user.
     */
    public static void toFeedback(Context context) {
        String url = "https://app.example/index.html#/feedback?token=" + getUserToken();
        InnerWebViewActivity.startToLoadWebUrl(context, url, context.getString(R.string.str_feedback));
    }

    /**
     * Push jumps: JUMP_TYPE_OUTER opens the url outside the app (browser or the app owning the
     * scheme), any other type in the inner web page.
     */
    public static void urlJump(Context context, int jumpType, String jumpUrl) {
        if (jumpType == Const.JUMP_TYPE_OUTER) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
        } else {
            InnerWebViewActivity.startToLoadWebUrl(context, jumpUrl, "");
        }
    }

    /**
     * Hands the class to the live classroom (not part of this app): an intent with
     * ACTION_ENTER_CLASSROOM carrying the class id and the user's token, uid and nick name.
     * Without network a one-button dialog is shown instead.
     */
    public static void startVideoPlayerActivity(Activity activity, FragmentManager fragmentManager, String classId) {
        if (!isNetConnect(activity)) {
            CustomDialogFragment.newInstance(CustomDialogFragment.DIALOG_TYPE_ONE, "进入教室失败",
                    activity.getString(R.string.net_error), "知道了", "")
                    .show(fragmentManager, "");
            return;
        }
        Intent intent = new Intent(Const.ACTION_ENTER_CLASSROOM);
        intent.putExtra("classId", classId);
        intent.putExtra("token", getUserToken());
        intent.putExtra("uid", getUid());
        intent.putExtra("nickName", getUserNickName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.show(activity, "进入教室失败", CustomToast.TYPE_FAIL);
        }
    }

    /**
     * Hands a playback to the playback room (not part of this app): an intent with ACTION_PLAYBACK
     * carrying the query and each of its parameters as extras.
     */
    public static void enterPlayback(Activity activity, String query) {
        if (TextUtils.isEmpty(query)) {
            CustomToast.show(activity, "查看回放错误", CustomToast.TYPE_FAIL);
            return;
        }
        Intent intent = new Intent(Const.ACTION_PLAYBACK);
        intent.putExtra("query", query);
        Uri uri = Uri.parse("playback://room?" + query);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtra("token", getUserToken());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.show(activity, "查看回放错误", CustomToast.TYPE_FAIL);
        }
    }

    // ---------------- 屏幕与图片 ----------------

    public static int dp2px(float dp) {
        float density = Kapp.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Lets the content draw under a transparent status bar (the caller pads it); dark icons on
     * API 23 and later.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucentStatusBarUseWindow(activity.getWindow(), Color.TRANSPARENT);
    }

    public static void setTranslucentStatusBarUseWindow(Window window, int statusBarColor) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);
    }

    /**
     * The centre square of the bitmap cut to a circle.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
