/*
 * Shows a teacher's note for one class: onCreate reads four ids from the launching intent, sets up
 * a title bar that fades in on scroll, and calls loadData, which posts the ids to a class-note
 * endpoint. A successful reply goes to parseJson, which refills the shared wordList, sentenceList
 * and teacherBean and then calls initView to rebuild the content column from them. A network
 * error, a parse error or a reply code other than 1 calls setNoNet, and onReShow repeats the
 * request. Word rows play pronunciation audio through mediaLifecycleObserver, and the word section
 * either opens an installed dictionary app or sends the user to its download page.
 */
package com.velberia.areyouokspeak;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.velberia.areyouokspeak.basecomponent.MediaLifecycleObserver;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.util.UrlConst;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCommentActivity extends BaseActivity {

    /**
     * Filled from the extras that startThisActivity writes; classId goes into the request path,
     * the other three into the JSON body.
     */
    private String classId;
    private String campId;
    private String trainId;
    private String teacherId;

    /**
     * Covers the content while data loads; hidden only after parseJson returns without throwing,
     * and shown again by onReShow.
     */
    private View bgView;

    /**
     * Added to the activity lifecycle in onCreate; every speaker click in createWordItem plays
     * through this one instance.
     */
    private MediaLifecycleObserver mediaLifecycleObserver;

    /**
     * Set on each successful parse; initView adds the feedback section only when it is non-empty.
     */
    private String strFeedback;

    /**
     * One vocabulary entry; optString yields an empty string for a missing key, which
     * createWordItem treats as absent and hides the matching row or icon.
     */
    class WordBean{
        String word;
        String enSymbol;
        String usSymbol;
        String enSpeakUrl;
        String usSpeakUrl;
        StringBuilder sbMeaning = new StringBuilder();
    }

    /**
     * Both strings are rendered with Html.fromHtml, so they may carry markup.
     */
    class SentenceBean{
        String strCorrect;
        String strError;
    }

    /**
     * One instance is reused across reloads; name and avatar are replaced only when the reply has
     * a teacher object, so otherwise the previous values stay.
     */
    class TeacherBean{
        String teacherName;
        String teacherAvatar;

        /**
         * Filled by appending the start and end times; parseJson empties it first.
         */
        StringBuilder strTime = new StringBuilder();

        String strCampTitle;

        String subTitle;
    }

    private TeacherBean teacherBean = new TeacherBean();

    /**
     * Cleared at the start of every successful parse, before new entries are added.
     */
    private ArrayList<WordBean> wordList = new ArrayList<>();
    private ArrayList<SentenceBean> sentenceList = new ArrayList<>();

    /**
     * The extra keys written here must match the keys onCreate reads.
     */
    public static final void startThisActivity(Context context, String classId, String campId, String trainId, String teacherId){
        Intent intent = new Intent(context, TeacherCommentActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("campId", campId);
        intent.putExtra("trainId", trainId);
        intent.putExtra("teacherId", teacherId);
        context.startActivity(intent);
    }

    /**
     * With no padding and a transparent status bar, the layout draws under the status bar, and
     * onCreate pads the title bar itself.
     */
    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        classId = getIntent().getStringExtra("classId");
        campId = getIntent().getStringExtra("campId");
        trainId = getIntent().getStringExtra("trainId");
        teacherId = getIntent().getStringExtra("teacherId");

        setContentView(R.layout.activity_teacher_comment);
        bgView = findViewById(R.id.bg_view);
        mediaLifecycleObserver = new MediaLifecycleObserver(getLifecycle());
        getLifecycle().addObserver(mediaLifecycleObserver);

        View ivTitlebarBg = findViewById(R.id.iv_title_bar_bg);
        View titleBar = findViewById(R.id.title_bar);
        // The title bar grows by the status bar height and pushes its contents down by the same
        // amount, leaving 42dp for them; at density 3 with a 72px status bar the height is 72 +
        // 126 = 198px.
        titleBar.setPadding(0, Utils.getStatusBarHeight(this), 0,0);
        titleBar.getLayoutParams().height = (int) (Utils.getStatusBarHeight(this) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics()));

        llContent = findViewById(R.id.ll_content);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        ScrollView scrollView = findViewById(R.id.scroll_view);
        // The scroll view is padded by the full title bar height, so the first section starts
        // below the overlaying bar.
        scrollView.setPadding(0, titleBar.getLayoutParams().height, 0, 0);
        // setOnScrollChangeListener exists on View only from API 23, so on older devices the bar
        // background keeps its initial look and does not fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Alpha rises linearly from 0 to 1 over 213dp minus the bar height; with the
                // numbers above, 639 - 198 = 441px, so a scroll of 220px gives about 0.5, and
                // anything past 441px is clamped to 1.
                float fadeDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 213, getResources().getDisplayMetrics()) - titleBar.getLayoutParams().height;
                float alpha = scrollY / fadeDistance;
                if (alpha > 1) {
                    alpha = 1;
                }
                ivTitlebarBg.setAlpha(alpha);

                // The status bar turns white with the same opacity as the bar background, so alpha
                // 0.5 becomes 127 out of 255.
                int color = Color.argb((int) (ivTitlebarBg.getAlpha() * 255), 255, 255, 255);
                getWindow().setStatusBarColor(color);
                ivBack.setAlpha(alpha);
            });
        }
        loadData();

        KsoStatic.onEvent(EventParcel.newBuilder()
                .eventName("comment_show")
                .eventType(EventType.GENERAL)
                .build());

    }

    /**
     * Inflated without a parent, the root's layout attributes are not applied, so addView in
     * initView gives the section default layout params.
     */
    private View createCommentLayout(String comment){
        View commentLayout = LayoutInflater.from(this).inflate(R.layout.teacher_comment_comment_layout, null);
        TextView tvComment = commentLayout.findViewById(R.id.tv_teacher_comment);
        tvComment.setText(comment);
        return commentLayout;
    }

    /**
     * The button label reflects install state when the section is built; clicks are throttled to
     * one per second so a double tap does not launch twice.
     */
    private View createWordLayout(ArrayList<WordBean> wordList){
        View wordLayout = LayoutInflater.from(this).inflate(R.layout.teacher_comment_word_layout, null);
        TextView viewOpenCiba = wordLayout.findViewById(R.id.tv_open_ciba);
        if(Utils.isAppInstalled("com.velberia")){
            viewOpenCiba.setText(R.string.open_powerword);
        } else {
            viewOpenCiba.setText(R.string.download_powerword);
        }
        RxView.clicks(viewOpenCiba).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            openPowerword(viewOpenCiba);
        });

        LinearLayout llWordContent = wordLayout.findViewById(R.id.ll_word_content);
        for(int i = 0; i < wordList.size(); i++){
            llWordContent.addView(createWordItem(wordList.get(i)));
        }
        return wordLayout;
    }

    /**
     * Install state is checked again on each click, because it can change after the label was set.
     * Any exception while launching relabels the button, shows a failure toast, opens the download
     * page and logs the download event instead of the open event.
     */
    private void openPowerword(TextView viewOpenCiba) {
        if (Utils.isAppInstalled("com.velberia")){
            viewOpenCiba.setText(R.string.open_powerword);
            Intent intent;
            try {
                intent = getPackageManager().getLaunchIntentForPackage("com.velberia");
                startActivity(intent);
                KsoStatic.onEvent(EventParcel.newBuilder()
                        .eventName("comment_open_click")
                        .eventType(EventType.GENERAL)
                        .build());
            } catch (Exception e){
                viewOpenCiba.setText(R.string.download_powerword);
                CustomToast.show(mContext, R.string.open_powerword_fail, CustomToast.TYPE_FAIL);
                // launching failed, fall back to the download page
                Uri uri = Uri.parse(UrlConst.DOWNLOAD_CIBA_URL);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                KsoStatic.onEvent(EventParcel.newBuilder()
                        .eventName("comment_download_click")
                        .eventType(EventType.GENERAL)
                        .build());

            }

        } else {
            viewOpenCiba.setText(R.string.download_powerword);
            Uri uri = Uri.parse(UrlConst.DOWNLOAD_CIBA_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            KsoStatic.onEvent(EventParcel.newBuilder()
                    .eventName("comment_download_click")
                    .eventType(EventType.GENERAL)
                    .build());
        }
    }

    /**
     * Builds one word row: the word, up to two phonetic rows with speaker icons, and the meaning
     * text.
     */
    private View createWordItem(WordBean wordBean){
        View wordItem = LayoutInflater.from(this).inflate(R.layout.teacher_comment_word_item, null);
        TextView tvWord = wordItem.findViewById(R.id.tv_word);
        tvWord.setText(wordBean.word);

        LinearLayout llFirstSymbol = wordItem.findViewById(R.id.ll_first_symbol);
        LinearLayout llSecondSymbol = wordItem.findViewById(R.id.ll_second_symbol);

        TextView tvFirstSymbol = wordItem.findViewById(R.id.tv_first_symbol);
        if (TextUtils.isEmpty(wordBean.enSymbol)){
            llFirstSymbol.setVisibility(View.GONE);
        } else {
            llFirstSymbol.setVisibility(View.VISIBLE);
            tvFirstSymbol.setText(getString(R.string.symbol_en, wordBean.enSymbol));
        }

        TextView tvSecondSymbol = wordItem.findViewById(R.id.tv_second_symbol);
        if (TextUtils.isEmpty(wordBean.usSymbol)){
            llSecondSymbol.setVisibility(View.GONE);
        } else {
            tvSecondSymbol.setText(getString(R.string.symbol_us, wordBean.usSymbol));
            llSecondSymbol.setVisibility(View.VISIBLE);
        }

        ImageView ivFirstSymbol = wordItem.findViewById(R.id.iv_first_symbol);
        if (TextUtils.isEmpty(wordBean.enSpeakUrl)){
            ivFirstSymbol.setVisibility(View.GONE);
        } else {
            ivFirstSymbol.setVisibility(View.VISIBLE);
            // The first pronunciation plays on a click anywhere in its row, while the second plays
            // only on a click on its icon.
            RxView.clicks(llFirstSymbol).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                mediaLifecycleObserver.startPlaying(wordBean.enSpeakUrl,ivFirstSymbol, R.drawable.speak_anim_list);
            });
        }

        ImageView ivSecondSymbol = wordItem.findViewById(R.id.iv_second_symbol);
        if (TextUtils.isEmpty(wordBean.usSpeakUrl)){
            ivSecondSymbol.setVisibility(View.GONE);
        } else {
            ivSecondSymbol.setVisibility(View.VISIBLE);
            RxView.clicks(ivSecondSymbol).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                mediaLifecycleObserver.startPlaying(wordBean.usSpeakUrl,ivSecondSymbol, R.drawable.speak_anim_list);
            });
        }

        // The rows are measured with unspecified specs to get their natural widths before layout.
        // If together they are wider than the screen minus 60dp, they stack; on a 1080px screen at
        // density 3 the limit is 900px, so widths of 500 and 450 stack and 400 and 450 sit side by
        // side.
        llFirstSymbol.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        llSecondSymbol.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        LinearLayout llSymbol = wordItem.findViewById(R.id.ll_symbol);
        if (llFirstSymbol.getMeasuredWidth() + llSecondSymbol.getMeasuredWidth() > Utils.getScreenMetrics(this).widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics())){
            llSymbol.setOrientation(LinearLayout.VERTICAL);
        } else {
            llSymbol.setOrientation(LinearLayout.HORIZONTAL);
        }


        TextView tvMeaning = wordItem.findViewById(R.id.tv_meaning);
        tvMeaning.setText(wordBean.sbMeaning.toString());

        return wordItem;
    }

    /**
     * Adds one row per corrected sentence in list order; initView calls this only when the list is
     * non-empty.
     */
    private View createSentenceLayout(ArrayList<SentenceBean> sentenceList){
        View sentenceLayout = LayoutInflater.from(this).inflate(R.layout.teacher_comment_sentence_layout, null);
        LinearLayout llSentenceContent = sentenceLayout.findViewById(R.id.ll_sentence_content);
        for(int i = 0; i < sentenceList.size(); i++){
            llSentenceContent.addView(createSentenceItem(sentenceList.get(i)));
        }
        return sentenceLayout;
    }

    private View createSentenceItem(SentenceBean sentenceBean){
        View sentenceItem = LayoutInflater.from(this).inflate(R.layout.teacher_comment_sentence_item, null);
        TextView tvRight = sentenceItem.findViewById(R.id.tv_right_content);
        tvRight.setText(Html.fromHtml(sentenceBean.strCorrect));

        TextView tvWrong = sentenceItem.findViewById(R.id.tv_wrong_content);
        tvWrong.setText(Html.fromHtml(sentenceBean.strError));

        return sentenceItem;
    }

    private LinearLayout llContent;
    private void loadData(){
        // classId goes into the path; common parameters are appended to the URL and also form the
        // base of the JSON body.
        String url = "https://api.example/weixin/pt/class/" + classId + "/classnote";

        try {
            // A JSONException here is only printed; no loading dialog is shown and no request is
            // sent.
            JSONObject paramObject = new JSONObject(Utils.getCommonParams());
            paramObject.put("campId", campId);
            paramObject.put("trainId", trainId);
            paramObject.put("teacherId", teacherId);

            showLoadingDialog();
            // Callbacks are handled on the UI thread by the library's usual dispatch, which lets
            // them touch views directly.
            OkHttpUtils.postString().url(Utils.appendCommonParams(url)).headers(Utils.getRequestHeaders()).content(paramObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // Any transport failure shows the no-network state and closes the dialog.
                    setNoNet();
                    hideLoadingDialog();
                }

                @Override
                public void onResponse(String s) {
                    try {
                        // The dialog closes before parsing, so it is gone even when parsing
                        // throws; a throw leaves bgView visible and shows the no-network state.
                        hideLoadingDialog();
                        parseJson(s);
                        bgView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        setNoNet();
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReShow() {
        super.onReShow();
        bgView.setVisibility(View.VISIBLE);
        loadData();
    }

    private void parseJson(String json) throws Exception{
        JSONObject jsonObject = new JSONObject(json);
        // A missing code reads as 0, which counts as a failure just like any code other than 1.
        int code = jsonObject.optInt("code");
        if(code==1){
            // A reload after a failure starts from empty lists, so nothing is shown twice.
            wordList.clear();
            sentenceList.clear();
            teacherBean.strTime.setLength(0);
            // If data is missing, the next line throws a NullPointerException, which onResponse
            // catches and turns into the no-network state.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            strFeedback = dataObject.optString("feedback");
            JSONArray wordArray = dataObject.optJSONArray("vocabulary");
            if(null!=wordArray){
                for(int i = 0; i < wordArray.length(); i++){
                    // A non-object element makes getJSONObject throw, which aborts the whole parse
                    // rather than skipping that entry.
                    JSONObject wordObject = wordArray.getJSONObject(i);
                    WordBean wordBean = new WordBean();
                    wordBean.word = wordObject.optString("content");
                    wordBean.enSymbol = wordObject.optString("phEn");
                    wordBean.usSymbol = wordObject.optString("phAm");
                    wordBean.enSpeakUrl = wordObject.optString("phEnMp3");
                    wordBean.usSpeakUrl = wordObject.optString("phAmMp3");
                    JSONArray partArray = wordObject.optJSONArray("parts");
                    // Only the first part is used; without a means array it shows its label alone.
                    // For part "n." and means ["a", "b"] the text is "n.a; b; ".
                    if(null!=partArray && partArray.length() > 0){
                        JSONObject partObject = partArray.getJSONObject(0);
                        wordBean.sbMeaning.append(partObject.optString("part"));
                        JSONArray meaningArray = partObject.optJSONArray("means");
                        for(int j = 0; null!=meaningArray && j < meaningArray.length(); j++){
                            wordBean.sbMeaning.append(meaningArray.optString(j)).append("; ");
                        }
                    }
                    wordList.add(wordBean);
                }
            }

            JSONArray sentenceArray = dataObject.optJSONArray("sentences");
            if(null!=sentenceArray){
                for(int i = 0; i < sentenceArray.length(); i++){
                    JSONObject sentenceObject = sentenceArray.getJSONObject(i);
                    SentenceBean sentenceBean = new SentenceBean();
                    sentenceBean.strCorrect = sentenceObject.optString("correct");
                    sentenceBean.strError = sentenceObject.optString("error");
                    sentenceList.add(sentenceBean);
                }
            }

            JSONObject teacherObject = dataObject.optJSONObject("teacher");
            if(null!=teacherObject){
                teacherBean.teacherName = teacherObject.optString("title");
                teacherBean.teacherAvatar = teacherObject.optString("avatar");
            }
            teacherBean.strCampTitle = dataObject.optString("campTitle");
            teacherBean.subTitle = dataObject.optString("title");

            // ptStart and ptEnd are epoch milliseconds; a missing key gives 0, the epoch itself.
            // Both are formatted in the device's default time zone, with the locale affecting only
            // symbols.
            Date startDate = new Date((dataObject.optLong("ptStart")));
            SimpleDateFormat startTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
            teacherBean.strTime.append(startTimeFormat.format(startDate));

            Date endDate = new Date((dataObject.optLong("ptEnd")));
            // Only the end time is appended, so the result reads as the start date and time, a
            // dash, then the end hour and minute; this assumes both fall on the same day.
            SimpleDateFormat endTimeFormat = new SimpleDateFormat("-HH:mm", Locale.CHINA);
            teacherBean.strTime.append(endTimeFormat.format(endDate));

            // Runs only after the lists and teacherBean are fully refilled, so the views never
            // show a half-parsed reply.
            initView();
        } else {
            setNoNet();
        }
    }

    private void initView(){
        // Clearing first makes a reload replace the sections instead of adding a second copy below
        // the first.
        llContent.removeAllViews();
        if(!TextUtils.isEmpty(strFeedback)){
            llContent.addView(createCommentLayout(strFeedback));
        }

        // Empty sections are left out entirely rather than shown without content.
        if(wordList.size() > 0){
            llContent.addView(createWordLayout(wordList));
        }

        if(sentenceList.size() > 0){
            llContent.addView(createSentenceLayout(sentenceList));
        }

        // The header views are in the activity layout rather than llContent, so they are updated
        // in place on each reload.
        ImageView ivAvatar = findViewById(R.id.iv_teacher_avatar);
        ImageLoaderUtils.loadImage(ivAvatar, teacherBean.teacherAvatar, true);

        TextView tvTeacherName = findViewById(R.id.tv_teacher_name);
        tvTeacherName.setText(teacherBean.teacherName);

        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        tvSubTitle.setText(teacherBean.subTitle);

        TextView tvTime = findViewById(R.id.tv_time);
        tvTime.setText(teacherBean.strTime.toString());

        TextView tvCampTitle = findViewById(R.id.tv_remark);
        tvCampTitle.setText(teacherBean.strCampTitle);
    }
}
