/*
 * Reads three ids from the launching intent, fetches the rating with them and fills the star row,
 * the label grid and the suggestion text from the reply's data object. onReShow reruns the same
 * fetch on the same views, which is why showResult empties the star row and the label grid before
 * refilling them.
 */
package com.velberia.areyouokspeak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the rating already given for one teacher and class: stars, the chosen labels and the
 * suggestion text, loaded from the server when the screen opens and on onReShow.
 */
public class TeacherEvaluationResultActivity extends BaseActivity {

    /**
     * Set once in onCreate from the extras and reused by every fetch; getStringExtra gives null
     * for a missing extra.
     */
    String teacherId;
    String trainId;
    String campId;

    /**
     * These extra keys must match the ones read back in onCreate.
     */
    public static final void startThisActivity(Context context, String teacherId, String trainId, String campId) {
        Intent intent = new Intent(context, TeacherEvaluationResultActivity.class);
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
        setContentView(R.layout.activity_teacher_evaluation_result);
        setTitle(getString(R.string.class_evaluation));
        initData();
    }

    @Override
    protected void onReShow() {
        super.onReShow();
        initData();
    }

    /**
     * GET with the same ids the rating was posted with. A network error, a code other than 1 or a
     * malformed body shows the no-network view, whose retry calls onReShow.
     */
    private void initData() {
        String url = "http://speak.example/weixin/user/pt/remark";
        Map<String, String> params = new HashMap<>();
        // Common params go in first, so the three ids put after them replace any common key of the
        // same name.
        params.putAll(Utils.getCommonParams());
        params.put("teacherId", teacherId);
        params.put("train_id", trainId);
        params.put("camp_id", campId);
        showLoadingDialog();
        OkHttpUtils.get().url(url).headers(Utils.getRequestHeaders()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                setNoNet();
            }

            @Override
            public void onResponse(String response) {
                hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt gives 0 for a missing or non-numeric code, so such a reply ends in
                    // setNoNet.
                    if (1 == object.optInt("code")) {
                        // A missing or non-object data or teacher value throws here and lands in
                        // the catch, then in setNoNet.
                        showResult(object.getJSONObject("data"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setNoNet();
            }
        });
    }

    /**
     * Only teacher is required; the other keys use opt calls, so a missing score gives five dark
     * stars, a missing remark no labels and a missing suggest hides the text.
     */
    private void showResult(JSONObject data) throws JSONException {
        JSONObject teacher = data.getJSONObject("teacher");
        ImageLoaderUtils.loadImage(findViewById(R.id.image_teacher_avatar), teacher.optString("avatar"), true);
        ((TextView) findViewById(R.id.tv_teacher_name)).setText(teacher.optString("title"));

        // Lit stars up to the score, dark ones after, five in all. A score of 3 gives 3 lit, 2 dark.
        int score = data.optInt("score");
        LinearLayout llStar = findViewById(R.id.ll_star);
        // Emptied first because a refresh calls this again on the same views; without it each
        // refresh would add five more stars.
        llStar.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(i < score ? R.drawable.library_icon_02_lightstar : R.drawable.library_icon_02_darktstar);
            // Each star is 30dp square with 5dp on either side, so the row takes 5 × 40 = 200dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(30), Utils.dp2px(30));
            params.leftMargin = Utils.dp2px(5);
            params.rightMargin = Utils.dp2px(5);
            iv.setLayoutParams(params);
            llStar.addView(iv);
        }

        // The chosen labels, two per row, drawn like selected labels on the rating screen.
        LinearLayout evaluationLayout = findViewById(R.id.evaluation_layout);
        evaluationLayout.removeAllViews();
        JSONArray remark = data.optJSONArray("remark");
        // optJSONArray returns null when remark is absent or not an array, which counts as no
        // labels.
        int count = remark == null ? 0 : remark.length();
        // row is set at every even index before it is used, so it is never null when a label or
        // the filler is added; the filler runs only for an odd count.
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Even indexes open a new row: labels 0 and 1 share the first, 2 and 3 the second, so
            // five labels make three rows.
            if (i % 2 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = Utils.dp2px(10);
                row.setLayoutParams(rowParams);
                evaluationLayout.addView(row);
            }
            row.addView(createLabelView(remark.optString(i), i % 2 == 0, true));
        }
        // A lone last label keeps half the row width, like on the rating screen.
        if (count % 2 == 1) {
            // With three labels the invisible filler takes the right half of the second row,
            // leaving the third label at half width on the left.
            row.addView(createLabelView("", false, false));
        }

        TextView tvSuggest = findViewById(R.id.tv_suggest);
        String suggest = data.optString("suggest");
        tvSuggest.setText(suggest);
        tvSuggest.setVisibility(TextUtils.isEmpty(suggest) ? View.GONE : View.VISIBLE);
    }

    /**
     * isLeft chooses the side of the 4.5dp gap, so the two cells of a row sit 9dp apart; visible
     * false makes an invisible cell that still takes its share of the row.
     */
    private TextView createLabelView(String text, boolean isLeft, boolean visible) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(34));
        if (isLeft) {
            params.rightMargin = Utils.dp2px(4.5f);
        } else {
            params.leftMargin = Utils.dp2px(4.5f);
        }
        params.weight = 1;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(text);
        if (visible) {
            textView.setBackgroundResource(R.drawable.evaluation_label_selected_bg);
            textView.setTextColor(getResources().getColor(R.color.color_9));
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        return textView;
    }

    @Override
    public boolean isCanFeedback() {
        return false;
    }
}
