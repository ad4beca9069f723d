/*
 * Lets the user book, or move, a class session by picking a date and a time slot on two wheels.
 * The static starter first asks Utils whether a mobile is bound and, if not, sends the user to
 * BindMobileActivity, which comes back here once verification succeeds. onCreate seeds each wheel
 * with a placeholder entry and requests the available dates; choosing a date requests that date's
 * time slots, which replace timeList. The OK button sends the selected date and slot either as a
 * POST for the camp or, when isUpdate is set, as a PUT for the train. On success it broadcasts
 * action_update_class_time and finishes.
 */
package com.velberia.areyouokspeak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.velberia.areyouokspeak.interfaces.OnCheckMobileBindCallback;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseClassInfoActivity extends BaseActivity {
    private WheelView mainWheelView;
    private WheelView subWheelView;

    /**
     * Backing lists for the two wheels. The selected wheel positions index into them when a
     * booking is sent, so each list must stay in step with the data its wheel shows.
     */
    private List<DateBean> dateList = new ArrayList<>();
    private List<TimeBean> timeList = new ArrayList<>();
    private View errorView;
    private TextView tvError;
    private String campId;
    private boolean isUpdate = false;
    private String trainId;
    /**
     * Start of an existing session in epoch milliseconds; 0 means none, and the current-time label
     * is then left unset.
     */
    private long startTime;
    private TextView tvCurrentTime;
    // Placeholder shown until the available dates are loaded
    private static final String DEFAULT_DATE = "2018-01-01";

    public static void startThisActivity(final Context context, final String campId, final String trainId,
                                         final boolean isUpdate, final long startTime) {
        // The callback handles three statuses. Bound opens this screen; not bound opens phone
        // binding with the flag that returns here afterwards; failed shows a network error toast.
        // Any other status does nothing.
        Utils.checkMobileBind(context, status -> {
            if (status == OnCheckMobileBindCallback.BIND_STATUS_BIND) {
                Intent intent = new Intent(context, ChooseClassInfoActivity.class);
                intent.putExtra("campId", campId);
                intent.putExtra("trainId", trainId);
                intent.putExtra("isUpdate", isUpdate);
                intent.putExtra("startTime", startTime);
                context.startActivity(intent);
            } else if (status == OnCheckMobileBindCallback.BIND_STATUS_NO_BIND) {
                BindMobileActivity.startThisActivity(context, true, campId, trainId, isUpdate, startTime);
            } else if (status == OnCheckMobileBindCallback.BIND_STATUS_FAILED) {
                CustomToast.show(context, R.string.net_error, CustomToast.TYPE_FAIL);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campId = getIntent().getStringExtra("campId");
        trainId = getIntent().getStringExtra("trainId");
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        startTime = getIntent().getLongExtra("startTime", 0);
        setContentView(R.layout.activity_choose_class_info);
        setTitle("");
        errorView = findViewById(R.id.warning_layout);
        tvError = findViewById(R.id.tv_warning);
        tvCurrentTime = findViewById(R.id.tv_current_time);

        mainWheelView = findViewById(R.id.main_wheelview);
        mainWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mainWheelView.setSkin(WheelView.Skin.Holo);
        // The date request is asynchronous, so the placeholder added next is what the wheel shows
        // first; a code 1 response clears the list and replaces it with the server dates.
        createMainDatas();
        DateBean dateBean = new DateBean();
        dateBean.dateStr = DEFAULT_DATE;
        dateList.add(dateBean);
        mainWheelView.setWheelData(dateList);
        mainWheelView.setWheelSize(5);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 17;
        style.textSize = 13;
        style.textColor = getResources().getColor(R.color.wheel_unselected_text_color);
        style.selectedTextColor = getResources().getColor(R.color.wheel_selected_text_color);
        style.holoBorderColor = getResources().getColor(R.color.wheel_line_color);
        mainWheelView.setStyle(style);
        subWheelView = findViewById(R.id.sub_wheelview);
        subWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        subWheelView.setSkin(WheelView.Skin.Holo);
        subWheelView.setWheelSize(5);
        // Position 0 is still the placeholder here, so this returns at once without a request;
        // real time slots are requested only from the selection listener below.
        createChildDatas(0);
        TimeBean timeBean = new TimeBean();
        timeBean.hour = 0;
        timeBean.minute = 0;
        timeList.add(timeBean);
        subWheelView.setWheelData(timeList);
        WheelView.WheelViewStyle subStyle = new WheelView.WheelViewStyle();
        subStyle.selectedTextSize = 17;
        subStyle.textSize = 13;
        subStyle.textColor = getResources().getColor(R.color.wheel_unselected_text_color);
        subStyle.selectedTextColor = getResources().getColor(R.color.wheel_selected_text_color);
        subStyle.holoBorderColor = getResources().getColor(R.color.wheel_line_color);
        subWheelView.setStyle(subStyle);

        // Every selection change on the date wheel fetches the slots for that date, with the wheel
        // position used as the index into dateList.
        mainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                createChildDatas(position);
            }
        });
        if (startTime > 0) {
            setCurrentTime(startTime);
        }
        Button btnOk = findViewById(R.id.btn_ok);
        RxView.clicks(btnOk).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        send();
                    }
                });
    }

    /**
     * 设置当前时间
     */
    private void setCurrentTime(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // The date prefix is formatted from the same instant in the China locale, and the time
        // range is appended directly after it with no separator.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date date = new Date(calendar.getTimeInMillis());
        String strCurrentTime = dateFormat.format(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The displayed end is 25 minutes after the start, with Calendar carrying into the hour: a
        // start of 19:50 gives 19:50-20:15, and 23:50 gives 23:50-00:15.
        calendar.add(Calendar.MINUTE, 25);
        strCurrentTime += String.format(Locale.CHINA, "%02d:%02d-%02d:%02d", hour, minute, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        tvCurrentTime.setText(strCurrentTime);
    }

    /**
     * Loads the dates offered for campId into the date wheel, and runs again from onReShow. The
     * loading dialog is hidden first inside the try, so it closes even when parsing fails. A
     * response without a data array throws inside the try and ends in setNoNet, and a code other
     * than 1 leaves dateList unchanged.
     */
    private void createMainDatas() {
        String url = "https://speak-lesson.example/weixin/pt/available/date";
        Map<String, String> params = new HashMap<>();
        params.putAll(Utils.getCommonParams());
        params.put("campId", campId);
        showLoadingDialog();
        OkHttpUtils.get().url(url).params(params).headers(Utils.getRequestHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                setNoNet();
                hideLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                try {
                    hideLoadingDialog();
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 1) {
                        dateList.clear();
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            DateBean dateBean = new DateBean();
                            dateBean.dateStr = dataArray.getString(i);
                            dateList.add(dateBean);
                        }
                        mainWheelView.setWheelData(dateList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setNoNet();
                }
            }
        });
    }

    /**
     * Loads the slots for the date at position. Each time_slot is split on the colon, so 09:30
     * becomes hour 9 and minute 30. An empty or missing data array returns early and keeps the
     * previous slots; otherwise timeList is cleared, refilled, and the wheel is reset to its top
     * so selection starts at the first slot. A code other than 1 still resets the wheel, with the
     * list unchanged.
     */
    private void createChildDatas(int position) {
        DateBean dateBean = dateList.get(position);
        // Skips the placeholder, so no request is made for a date the server never offered.
        if (DEFAULT_DATE.equals(dateBean.dateStr)) {
            return;
        }
        String url = "https://speak-lesson.example/weixin/pt/available/time";
        Map<String, String> params = new HashMap<>();
        params.putAll(Utils.getCommonParams());
        params.put("campId", campId);
        params.put("date", dateBean.dateStr);
        OkHttpUtils.get().url(url).params(params).headers(Utils.getRequestHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                CustomToast.show(getApplicationContext(), R.string.net_error, CustomToast.TYPE_FAIL);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 1) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray == null || dataArray.length() == 0) {
                            return;
                        }
                        timeList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            String[] timeStr = obj.getString("time_slot").split(":");
                            TimeBean timeBean = new TimeBean();
                            timeBean.hour = Integer.valueOf(timeStr[0]);
                            timeBean.minute = Integer.valueOf(timeStr[1]);
                            timeList.add(timeBean);
                        }
                    }
                    subWheelView.resetDataFromTop(timeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One bookable slot. toString gives zero-padded HH:mm, so hour 9 and minute 5 become 09:05;
     * the same string is sent as the time field of a booking, not just displayed.
     */
    class TimeBean {
        int hour;
        int minute;

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
        }
    }

    /**
     * dateStr is sent as-is. toString only formats the display, as "MM月dd日 " plus the weekday
     * name.
     */
    class DateBean {
        String dateStr;

        @Override
        public String toString() {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date d = null;
            try {
                d = format.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            // An unparsable dateStr falls back to the current date for display.
            if (d != null) {
                calendar.setTime(d);
            }
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the numbering
            // getWeekDay maps to names.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM月dd日 ", Locale.CHINA);
            return displayFormat.format(new Date(calendar.getTimeInMillis())) + getWeekDay(dayOfWeek);
        }
    }

    /**
     * 星期转为字符串
     */
    private String getWeekDay(int weekDay) {
        // Stays empty for any value outside 1 to 7, so an unexpected input adds nothing to the
        // label.
        String weekDayStr = "";
        switch (weekDay) {
            case 1:
                weekDayStr = getString(R.string.sunday);
                break;
            case 2:
                weekDayStr = getString(R.string.monday);
                break;
            case 3:
                weekDayStr = getString(R.string.tuesday);
                break;
            case 4:
                weekDayStr = getString(R.string.wednesday);
                break;
            case 5:
                weekDayStr = getString(R.string.thursday);
                break;
            case 6:
                weekDayStr = getString(R.string.friday);
                break;
            case 7:
                weekDayStr = getString(R.string.saturday);
                break;
        }
        return weekDayStr;
    }

    @Override
    protected void onReShow() {
        super.onReShow();
        // Reloads the dates each time the screen is shown again, so the wheel reflects current
        // availability.
        createMainDatas();
    }

    private void send() {
        // isUpdate selects between changing an existing session by trainId and booking a new one
        // for campId.
        if (isUpdate) {
            sendPut();
        } else {
            sendPost();
        }
    }

    private void sendPost() {
        errorView.setVisibility(View.INVISIBLE);
        StringBuilder url = new StringBuilder("https://speak-lesson.example/");
        url.append("weixin/pt/camp/" + campId);
        try {
            JSONObject paramObject = new JSONObject(Utils.getCommonParams());
            // The date is the server string exactly as loaded, and the time is TimeBean's HH:mm
            // text; both are taken from the wheels' current positions at tap time.
            paramObject.put("date", dateList.get(mainWheelView.getCurrentPosition()).dateStr);
            paramObject.put("time", timeList.get(subWheelView.getCurrentPosition()).toString());
            showLoadingDialog();
            OkHttpUtils.postString().url(Utils.appendCommonParams(url.toString()))
                    .content(paramObject.toString())
                    .headers(Utils.getRequestHeaders())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // Failures show inline under the wheels rather than as a toast, and the screen
                    // stays open for another try.
                    errorView.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.appointment_teacher_fail);
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(String s) {
                    try {
                        hideLoadingDialog();
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("code") == 1) {
                            CustomToast.show(getApplicationContext(), "预约上课时间成功", CustomToast.TYPE_FAIL);
                            // A local broadcast tells other screens of this app that a class time
                            // changed; an analytics event for a new booking is then logged before
                            // the screen closes.
                            mLocalBroadcastManager.sendBroadcast(new Intent("action_update_class_time"));
                            KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_noappointment_appointment_success")
                                    .eventType(EventType.GENERAL).build());
                            finish();
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            tvError.setText(R.string.appointment_teacher_fail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendPut() {
        errorView.setVisibility(View.INVISIBLE);
        StringBuilder url = new StringBuilder("https://speak-lesson.example/");
        url.append("weixin/pt/train/" + trainId);
        try {
            JSONObject paramObject = new JSONObject(Utils.getCommonParams());
            paramObject.put("date", dateList.get(mainWheelView.getCurrentPosition()).dateStr);
            paramObject.put("time", timeList.get(subWheelView.getCurrentPosition()).toString());
            // The PUT builder takes an explicit body, so the JSON is wrapped with a UTF-8 JSON
            // media type; the payload fields are the same as in sendPost.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),paramObject.toString());
            showLoadingDialog();
            OkHttpUtils.put().url(Utils.appendCommonParams(url.toString()))
                    .requestBody(requestBody)
                    .headers(Utils.getRequestHeaders())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    errorView.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.appointment_teacher_fail);
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(String s) {
                    try {
                        hideLoadingDialog();
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("code") == 1) {
                            CustomToast.show(getApplicationContext(), "预约上课时间成功", CustomToast.TYPE_FAIL);
                            mLocalBroadcastManager.sendBroadcast(new Intent("action_update_class_time"));
                            // Same success path as sendPost, but it logs the modify event, so new
                            // bookings and changes are counted apart.
                            KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_waitforclass_modify_success")
                                    .eventType(EventType.GENERAL).build());
                            finish();
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            tvError.setText(R.string.appointment_teacher_fail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
