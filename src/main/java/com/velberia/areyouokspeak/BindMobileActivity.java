/*
 * Verifies a phone number by SMS code and records that the account has a bound mobile. Requesting
 * a code posts the number to the send endpoint; when the server answers code 1, the request button
 * is swapped for a 60-second countdown driven by a Handler. The user then submits the number and
 * code to the verify endpoint. On success the bind flag is saved through Utils, and, when the
 * screen was opened on the way to choosing a class time, ChooseClassInfoActivity is started with
 * the same camp, train, update and start-time values before this screen finishes. Both network
 * paths check the number locally with isMobile first.
 */
package com.velberia.areyouokspeak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity {
    /**
     * Number of seconds the code button stays hidden after a successful send; startTimeCountdown
     * counts down from here to 1.
     */
    private static final int COUNTDOWN = 60;
    private EditText etMobileNum;
    private EditText etSmsNum;
    private Button btnGetCode;
    private TextView tvTime;
    private TextView tvWarning;
    private View warningView;
    private Button btnVerify;
    /**
     * The Handler is created with the activity on the main thread, so the countdown runnables run
     * there and may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Set in onDestroy; the next pending countdown tick reads it and stops rescheduling, so no
     * view updates follow once the activity is gone.
     */
    private boolean isDestroy = false;
    /**
     * When true, a successful verification opens ChooseClassInfoActivity; the four fields below
     * are only passed through to it.
     */
    private boolean isStartChooseTimeActivity = false;
    private boolean mIsUpdate = false;
    private long mStartTime = 0;
    private String trainId;
    private String campId;

    /**
     * The extra keys written here must match those read back in onCreate, which falls back to
     * false, null and 0 when a key is absent.
     */
    public static final void startThisActivity(Context context, boolean isStartChooseTimeActivity, String campId, String trainId, boolean isUpdate, long startTime) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra("isStartChooseTimeActivity", isStartChooseTimeActivity);
        intent.putExtra("trainId", trainId);
        intent.putExtra("campId", campId);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("startTime", startTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStartChooseTimeActivity = getIntent().getBooleanExtra("isStartChooseTimeActivity", false);
        trainId = getIntent().getStringExtra("trainId");
        campId = getIntent().getStringExtra("campId");
        mIsUpdate = getIntent().getBooleanExtra("isUpdate", false);
        mStartTime = getIntent().getLongExtra("startTime", 0);
        setContentView(R.layout.activity_bind_mobile);
        setTitle("");
        etMobileNum = findViewById(R.id.et_mobile_num);
        etSmsNum = findViewById(R.id.et_sms_num);
        btnGetCode = findViewById(R.id.btn_get_code);
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap sends only one code request.
        RxView.clicks(btnGetCode).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getCode(etMobileNum.getText().toString());
                    }
                });
        tvTime = findViewById(R.id.tv_time);
        warningView = findViewById(R.id.warning_layout);
        tvWarning = findViewById(R.id.tv_warning);
        btnVerify = findViewById(R.id.btn_verify);
        RxView.clicks(btnVerify).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The text fields are read at tap time, so whatever is typed when the
                        // button is pressed is what gets verified.
                        verifyMobile(etMobileNum.getText().toString(), etSmsNum.getText().toString());
                    }
                });
    }

    /**
     * 获取手机验证码
     */
    private void getCode(String mobileNum) {
        // Clears any earlier warning so a stale message does not stay visible on a new attempt.
        warningView.setVisibility(View.INVISIBLE);
        if (!isMobile(mobileNum)) {
            tvWarning.setText(R.string.mobile_error);
            warningView.setVisibility(View.VISIBLE);
            return;
        }
        String url = "https://speak-lesson.example/weixin/verify/phone/send";
        try {
            // The body is the common parameters plus the phone, sent as a JSON string to a URL
            // that also carries the common parameters.
            JSONObject paramObject = new JSONObject(Utils.getCommonParams());
            paramObject.put("phone", mobileNum);
            OkHttpUtils.postString().url(Utils.appendCommonParams(url))
                    .headers(Utils.getRequestHeaders())
                    .content(paramObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    CustomToast.show(getApplicationContext(), "验证码获取失败，请重新获取", CustomToast.TYPE_FAIL);
                }

                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt yields 0 for a missing or non-numeric code, so only an explicit 1
                        // counts as sent; anything else shows the failure toast and leaves the
                        // button in place.
                        if (jsonObject.optInt("code") == 1) {
                            btnGetCode.setVisibility(View.GONE);
                            tvTime.setVisibility(View.VISIBLE);
                            startTimeCountdown(COUNTDOWN);
                        } else {
                            CustomToast.show(getApplicationContext(), "验证码获取失败，请重新获取", CustomToast.TYPE_FAIL);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CustomToast.show(getApplicationContext(), "验证码获取失败，请重新获取", CustomToast.TYPE_FAIL);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            CustomToast.show(getApplicationContext(), "验证码获取失败，请重新获取", CustomToast.TYPE_FAIL);
        }
    }

    /**
     * 每秒刷新一次倒计时，结束后重新显示获取验证码按钮
     */
    private void startTimeCountdown(final int secondsLeft) {
        // Shows the remaining seconds, then schedules the next tick one second later. Traced from
        // 60: the label reads 60s, 59s, down to 1s; the tick after 1s finds 1 - 1 = 0, which is
        // not above 0, and restores the button, so the button is hidden for 60 seconds in all.
        tvTime.setText(secondsLeft + "s");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) {
                    return;
                }
                if (secondsLeft - 1 > 0) {
                    startTimeCountdown(secondsLeft - 1);
                } else {
                    btnGetCode.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /**
     * 手机号验证
     */
    private void verifyMobile(String mobileNum, String code) {
        warningView.setVisibility(View.INVISIBLE);
        if (!isMobile(mobileNum)) {
            tvWarning.setText(R.string.mobile_error);
            warningView.setVisibility(View.VISIBLE);
            return;
        }
        String url = "https://speak-lesson.example/weixin/verify/phone";
        try {
            // The loading dialog is shown before the request is built and hidden in both
            // callbacks.
            showLoadingDialog();
            JSONObject paramObject = new JSONObject(Utils.getCommonParams());
            paramObject.put("phone", mobileNum);
            // Only the code is trimmed; the number has already passed isMobile, which rejects any
            // surrounding spaces.
            paramObject.put("code", code.trim());
            OkHttpUtils.postString().url(Utils.appendCommonParams(url))
                    .headers(Utils.getRequestHeaders())
                    .content(paramObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    CustomToast.show(getApplicationContext(), "手机号验证失败，请重试", CustomToast.TYPE_FAIL);
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(String s) {
                    hideLoadingDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // On code 1 the bind flag is saved before navigating, so later bind checks
                        // see the mobile as bound. Any other code is shown inline as a wrong
                        // verification code, and the screen stays open for another try.
                        if (jsonObject.optInt("code") == 1) {
                            warningView.setVisibility(View.INVISIBLE);
                            Utils.saveBindMobile(getApplicationContext(), true);
                            CustomToast.show(getApplicationContext(), R.string.mobile_verify_success, CustomToast.TYPE_SUCCESS);
                            if (isStartChooseTimeActivity) {
                                ChooseClassInfoActivity.startThisActivity(BindMobileActivity.this, campId, trainId, mIsUpdate, mStartTime);
                            }
                            finish();
                        } else {
                            tvWarning.setText(R.string.verification_code_error);
                            warningView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CustomToast.show(getApplicationContext(), "手机号验证失败，请重试", CustomToast.TYPE_FAIL);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            CustomToast.show(getApplicationContext(), "手机号验证失败，请重试", CustomToast.TYPE_FAIL);
        }
    }

    /**
     * 校验国内手机号
     */
    private boolean isMobile(final String mobileNums) {
        // Accepts exactly eleven digits and nothing else: 12345678901 matches, while a ten-digit
        // string, or one with a leading plus sign or spaces, does not. Null or empty input returns
        // false without running the regex.
        String telRegex = "^\\d{11}$";
        if (TextUtils.isEmpty(mobileNums)) {
            return false;
        } else {
            return mobileNums.matches(telRegex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }
}
