/*
 * Loads a teacher's preset evaluation labels plus name and avatar from a GET endpoint, lets the
 * user rate one to five stars, toggle any labels and type a suggestion, then POSTs the result as
 * JSON. initData fills the label list and the teacher bean, then initView builds the label rows.
 * The star and label clicks only change local state (score and each bean's isSelected), and
 * sendEvaluation reads that state. On success it opens the result screen, broadcasts a local
 * success action and closes itself one second later.
 */
package com.velberia.areyouokspeak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationTeacherActivity extends BaseActivity {

    /**
     * Labels in server order; a label's position here is the tag its TextView carries, so
     * clickEvaluation can find its bean.
     */
    private ArrayList<EvaluationBean> list = new ArrayList<>();

    private TeacherBean teacherBean = new TeacherBean();

    /**
     * Zero means no star picked yet and blocks sending; otherwise it holds 1 to 5.
     */
    private int score = 0;

    private ImageView[] ivStars;

    private EditText etSuggest;

    /**
     * Read from the launch extras in onCreate; teacherId selects the labels, and trainId and
     * campId go into the submitted body.
     */
    String teacherId;
    String trainId;
    String campId;

    /**
     * Packs the three ids under the keys onCreate reads back.
     */
    public static final void startThisActivity(Context context, String teacherId, String trainId, String campId) {
        Intent intent = new Intent(context, EvaluationTeacherActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("trainId", trainId);
        intent.putExtra("campId", campId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacherId = getIntent().getStringExtra("teacherId");
        trainId = getIntent().getStringExtra("trainId");
        campId = getIntent().getStringExtra("campId");
        setContentView(R.layout.activity_evaluation_teacher);
        setTitle(R.string.class_evaluation);

        // Array order is star order, so clickStar can light every star up to the tapped index.
        ivStars = new ImageView[5];
        ivStars[0] = findViewById(R.id.iv_star_1);
        ivStars[1] = findViewById(R.id.iv_star_2);
        ivStars[2] = findViewById(R.id.iv_star_3);
        ivStars[3] = findViewById(R.id.iv_star_4);
        ivStars[4] = findViewById(R.id.iv_star_5);

        etSuggest = findViewById(R.id.et_suggest);

        for (int i=0; i<ivStars.length; ++i) {
            // The lambda needs an effectively final copy of the loop counter.
            int finalI = i;
            ivStars[i].setOnClickListener(v -> clickStar(finalI));
        }
        Button btnSend = findViewById(R.id.btn_send);
        // throttleFirst drops further taps for one second after a tap, so a quick double tap sends
        // one request.
        RxView.clicks(btnSend).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> sendEvaluation());
        initData();
    }

    private void initView() {
        LinearLayout evaluationLayout = findViewById(R.id.evaluation_layout);
        // A reload replaces the rows of the previous one.
        evaluationLayout.removeAllViews();
        // Labels are laid out two per row; with 5 labels the rows are (0,1), (2,3) and (4 plus a
        // spacer).
        for (int i=0; i<list.size(); i=i+2) {
            LinearLayout linearLayout = createEvaluationLayout();
            evaluationLayout.addView(linearLayout);
            EvaluationBean leftBean = list.get(i);
            TextView tvEvaluationLeft = createEvaluationTextView(true);
            // The tag stores the list index, which clickEvaluation parses back to find the bean.
            tvEvaluationLeft.setTag(i);
            tvEvaluationLeft.setText(leftBean.evaluation);
            linearLayout.addView(tvEvaluationLeft);
            if (i+1 < list.size()) {
                EvaluationBean rightBean = list.get(i + 1);
                TextView tvEvaluationRight = createEvaluationTextView(false);
                tvEvaluationRight.setText(rightBean.evaluation);
                tvEvaluationRight.setTag(i+1);
                linearLayout.addView(tvEvaluationRight);
            } else {
                // The blank view has the same weight and height as a label, so a lone last label
                // keeps half the row's width instead of stretching across it.
                View view = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics()));
                params.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
                params.weight = 1;
                view.setLayoutParams(params);
                linearLayout.addView(view);
            }
        }

        ImageView ivAvatar = findViewById(R.id.image_teacher_avatar);
        ImageLoaderUtils.loadImage(ivAvatar, teacherBean.avatar, true);
        TextView tvTitle = findViewById(R.id.tv_teacher_name);
        tvTitle.setText(teacherBean.title);
    }

    /**
     * Returns one horizontal row, 10dp below the previous one, for holding two labels.
     */
    private LinearLayout createEvaluationLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Both labels in a row share the width through weight 1, and the 4.5dp margin on the inner
     * side leaves a 9dp gap between them.
     */
    private TextView createEvaluationTextView(boolean isLeft) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics()));
        if (isLeft) {
            params.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
        } else {
            params.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
        }
        params.weight = 1;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.evaluation_label_bg);
        textView.setTextColor(getResources().getColor(R.color.color_4));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The click reads selection state from the bean, not from the view, so the style and the
        // bean stay in step.
        textView.setOnClickListener(v -> clickEvaluation(textView));
        return textView;
    }

    @Override
    protected void onReShow() {
        super.onReShow();
        // Coming back to the screen reloads the labels, which clears any label selections; the
        // star score is kept.
        initData();
    }

    /**
     * Sends the common params plus teacherId and shows a loading dialog until either callback
     * hides it.
     */
    private void initData() {
        String url = "http://speak.example/weixin/pt/remark/text";
        Map<String, String> params = new HashMap<>();
        params.putAll(Utils.getCommonParams());
        params.put("teacherId", teacherId);
        showLoadingDialog();
        OkHttpUtils.get().url(url).headers(Utils.getRequestHeaders()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                setNoNet();
            }

            @Override
            public void onResponse(String response) {
                try {
                    hideLoadingDialog();
                    JSONObject object = new JSONObject(response);
                    // Only code 1 counts as success. Any other code, or a missing data, list or
                    // teacher object, shows the no-network view with its retry.
                    if (1 == object.optInt("code")) {
                        JSONObject data = object.optJSONObject("data");
                        JSONArray listArray = data.optJSONArray("list");
                        // Cleared here and not before the request, so a failed reload leaves the
                        // old labels in place.
                        list.clear();
                        for (int i=0; i<listArray.length(); ++i) {
                            EvaluationBean bean = new EvaluationBean();
                            // A non-string entry throws here, and the catch below turns that into
                            // the no-network view.
                            bean.evaluation = listArray.getString(i);
                            bean.isSelected = false;
                            list.add(bean);
                        }
                        JSONObject teacher = data.optJSONObject("teacher");
                        teacherBean.title = teacher.optString("title");
                        teacherBean.avatar = teacher.optString("avatar");
                        initView();
                    } else {
                        setNoNet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setNoNet();
                }
            }
        });
    }

    @Override
    protected boolean isBackCloseImage() {
        return true;
    }

    @Override
    public boolean isCanFeedback() {
        return false;
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    /**
     * Lights stars 0..index and darkens the rest; tapping the third star (index 2) lights three
     * and sets the score to 3.
     */
    private void clickStar(int index) {
        for (int i=0; i<ivStars.length; ++i) {
            if (i <= index) {
                ivStars[i].setImageResource(R.drawable.library_icon_02_lightstar);
            } else {
                ivStars[i].setImageResource(R.drawable.library_icon_02_darktstar);
            }
        }
        score = index + 1;
    }

    private void clickEvaluation(TextView textView) {
        // The tag is the Integer set in initView; its string form is parsed back to the index.
        int index = Integer.valueOf(textView.getTag().toString());
        EvaluationBean bean = list.get(index);
        if (bean.isSelected) {
            textView.setBackgroundResource(R.drawable.evaluation_label_bg);
            textView.setTextColor(getResources().getColor(R.color.color_4));
        } else {
            textView.setBackgroundResource(R.drawable.evaluation_label_selected_bg);
            textView.setTextColor(getResources().getColor(R.color.color_9));
        }
        // The bean is flipped after the style change, so a second tap restores the unselected
        // style.
        bean.isSelected = !bean.isSelected;
    }

    /**
     * Builds the JSON body from the common params, the ids, score, suggestion text and selected
     * labels, then POSTs it.
     */
    private void sendEvaluation() {
        // A star rating is required; without one a failure toast is shown and nothing is sent.
        if (0 == score) {
            CustomToast.show(getApplicationContext(), "请给老师星级评价", CustomToast.TYPE_FAIL);
            return;
        }
        JSONObject jsonObject = new JSONObject(Utils.getCommonParams());

        try {
            jsonObject.put("train_id", trainId);
            jsonObject.put("camp_id", campId);
            jsonObject.put("score", score);
            jsonObject.put("suggest", etSuggest.getText().toString());
            JSONArray jsonArray = new JSONArray();
            // Only selected labels are sent, as their text, in list order; with none selected,
            // remark is an empty array.
            for (int i=0; i<list.size(); ++i) {
                if (list.get(i).isSelected) {
                    jsonArray.put(list.get(i).evaluation);
                }
            }
            jsonObject.put("remark", jsonArray);
            String url = "http://speak.example/weixin/user/pt/remark";
            showLoadingDialog();
            // The common params go both into the body and, through appendCommonParams, onto the
            // URL.
            OkHttpUtils.postString().url(Utils.appendCommonParams(url)).headers(Utils.getRequestHeaders()).content(jsonObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CustomToast.show(getApplicationContext(), R.string.net_error, CustomToast.TYPE_FAIL);
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        hideLoadingDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        if (1 == jsonObject.optInt("code")) {
                            CustomToast.show(getApplicationContext(), "评价成功", CustomToast.TYPE_SUCCESS);
                            // Opens the result screen with the same ids, and the broadcast lets
                            // other registered screens react to the new evaluation.
                            TeacherEvaluationResultActivity.startThisActivity(EvaluationTeacherActivity.this, teacherId, trainId, campId);
                            mLocalBroadcastManager.sendBroadcast(new Intent("action_evaluate_teacher_success"));
                            // This screen finishes one second later, after the result screen has
                            // been started.
                            handler.postDelayed(() -> finish(), 1_000);
                        } else {
                            CustomToast.show(getApplicationContext(), "评价失败，请重试", CustomToast.TYPE_FAIL);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CustomToast.show(getApplicationContext(), "评价失败，请重试", CustomToast.TYPE_FAIL);
                    }
                }
            });
        } catch (JSONException e) {
            // Reached only if building the body fails, in which case no request is sent and no
            // dialog is shown.
            e.printStackTrace();
        }

    }

    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    Handler handler = new Handler();

    /**
     * One label: its text from the server and whether the user has it selected.
     */
    class EvaluationBean {
        String evaluation;
        boolean isSelected;
    }

    /**
     * Filled from the response's teacher object and shown by initView.
     */
    class TeacherBean {
        String title;
        String avatar;
    }
}
