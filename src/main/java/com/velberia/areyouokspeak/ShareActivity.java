/*
 * Fetches share data for one camp and train pair, shows it, and on a share tap builds a PNG card
 * to hand to ShareUtils for sharing. parseJson fills shareBean and initView sets etReply; onShare
 * returns early until both are set, so sharing needs a successful load first. onShare chains two
 * downloads: the avatar request starts only after the full background image arrives.
 * drawTextToImage then draws the avatar, nickname, time and edited reply onto the background and
 * writes a file named from the MD5 of campId, and onShare passes that same path on.
 */
package com.velberia.areyouokspeak;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.util.MD5Calculator;
import com.velberia.areyouokspeak.util.ShareUtils;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
    private String campId;
    private EditText etReply;
    private String trainId;

    /**
     * Holds one parsed response: imageUrl ("part") is shown on screen, shareImageUrl ("whole") is
     * the background of the generated card, and replyText starts as the server text but is
     * overwritten with the edited field before drawing.
     */
    class ShareBean {
        String imageUrl;
        int studyCount;
        String nickName;
        String replyText;
        String strTime;
        String shareImageUrl;
        String avatar;
    }

    private ShareBean shareBean;


    /**
     * onCreate reads both extras back under these same keys, so renaming a key means changing both
     * places.
     */
    public static final void startThisActivity(Context context, String campId, String trainId) {
         Intent intent = new Intent(context,ShareActivity.class);
        intent.putExtra("campId",campId);
        intent.putExtra("trainId",trainId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        campId = getIntent().getStringExtra("campId");
        trainId = getIntent().getStringExtra("trainId");
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        // throttleFirst keeps only the first tap in each one-second window, so quick repeated taps
        // do not start several download chains.
        RxView.clicks(findViewById(R.id.btn_share))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    onShare();
                }
        );
        loadData();
    }

    private void loadData() {
        // Sent on every loadData call, which happens in each onCreate, including when the activity
        // is recreated.
        KsoStatic.onEvent(EventParcel.newBuilder().eventName("share_sharewithfriends_click").eventType(EventType.GENERAL).build());
        // Both ids are concatenated into the path as-is; a missing extra becomes the text "null"
        // in the URL.
        String url = "http://api.example/weixin/pt/camp/" + campId + "/train/" + trainId + "/share";
        OkHttpUtils.get().url(url).headers(Utils.getRequestHeaders())
                .params(Utils.getCommonParams()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.show(Kapp.getApplication(), R.string.net_error, CustomToast.TYPE_FAIL);
            }

            @Override
            public void onResponse(String response) {
                try {
                    // A parse failure shows the same toast as a network error.
                    parseJson(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.show(Kapp.getApplication(), R.string.net_error, CustomToast.TYPE_FAIL);
                }
            }
        });
    }

    private void parseJson(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        // optInt gives 0 when "code" is missing or not a number, so such a reply is ignored with
        // no toast and shareBean stays null.
        int resultCode = jsonObject.optInt("code");
        if (resultCode == 1) {
            shareBean = new ShareBean();
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // A missing key throws here after shareBean is already assigned, so initView is
            // skipped and etReply stays null, which still makes onShare return early.
            JSONObject shareObject = dataObject.getJSONObject("share_image");
            shareBean.imageUrl = shareObject.getString("part");
            shareBean.shareImageUrl = shareObject.getString("whole");
            shareBean.replyText = dataObject.getString("text");
            shareBean.strTime = dataObject.getString("end_time");
            shareBean.nickName = dataObject.getString("nickname");
            shareBean.avatar = dataObject.getString("avatar");
            shareBean.studyCount = dataObject.getInt("count");
            initView();
        }
    }

    private void initView() {
        if (shareBean == null) {
            return;
        }
        TextView tvFinishCount = findViewById(R.id.tv_finish_count);
        tvFinishCount.setText(getString(R.string.finish_class_count, shareBean.studyCount));
        TextView tvTime = findViewById(R.id.tv_time);
        tvTime.setText(shareBean.strTime);
        etReply = findViewById(R.id.et_reply);
        etReply.setText(shareBean.replyText);
        // Puts the cursor after the prefilled text so the user appends rather than inserts at the
        // start.
        etReply.setSelection(etReply.getText().toString().length());
        ImageView ivBackground = findViewById(R.id.iv_background);
        ImageLoaderUtils.loadImage(ivBackground, shareBean.imageUrl);
    }

    private void onShare() {
        // Share data has not been loaded yet
        if (shareBean == null || etReply == null) {
            return;
        }
        showLoadingDialog();
        // Taken at tap time so the drawn card carries what the user typed, not the server's
        // original text.
        shareBean.replyText = etReply.getText().toString();
        // Each download is saved under Const.NET_DIRECTORY with the MD5 of its URL as file name,
        // so the same URL always maps to the same file.
        OkHttpUtils.get().url(shareBean.shareImageUrl).build().execute(new FileCallBack(Const.NET_DIRECTORY,
                MD5Calculator.calculateMD5(shareBean.shareImageUrl)) {
            @Override
            public void inProgress(float progress, long total) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoadingDialog();
                CustomToast.show(getApplicationContext(),R.string.net_error, CustomToast.TYPE_FAIL);
                e.printStackTrace();
            }

            @Override
            public void onResponse(File bgFile) {
                // Nested inside the background callback so bgFile is still in scope when both
                // files are ready.
                OkHttpUtils.get().url(shareBean.avatar).build().execute(new FileCallBack(Const.NET_DIRECTORY,
                        MD5Calculator.calculateMD5(shareBean.avatar)) {
                    @Override
                    public void inProgress(float progress, long total) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        CustomToast.show(getApplicationContext(),R.string.net_error, CustomToast.TYPE_FAIL);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(File file) {
                        try {
                            // On success drawTextToImage hides the loading dialog itself; on
                            // failure the catch below does it. The path passed on must match the
                            // one drawTextToImage writes.
                            drawTextToImage(bgFile.getAbsolutePath(), file.getAbsolutePath());
                            ShareUtils.shareImageToWeixin(mContext, true,
                                    Const.NET_DIRECTORY + MD5Calculator.calculateMD5(campId) + ".png");
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoadingDialog();
                            CustomToast.show(getApplicationContext(),R.string.net_error, CustomToast.TYPE_FAIL);
                        }
                    }
                });
            }
        });
    }



    private void drawTextToImage(String bgPath, String iconPath) throws IOException {
        // The copy gives a mutable ARGB_8888 bitmap, which Canvas needs; if the file cannot be
        // decoded, decodeFile returns null and the resulting exception reaches the caller's catch.
        Bitmap bitmap = BitmapFactory.decodeFile(bgPath).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);
        iconBitmap = Utils.toRoundBitmap(iconBitmap);
        Rect src = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        // The rounded avatar is scaled into a fixed 180x180 square from (220,220) to (400,400),
        // whatever its source size.
        Rect dest = new Rect(220, 220, 400, 400);
        canvas.drawBitmap(iconBitmap, src, dest, null);
        TextPaint textPaint = new TextPaint();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#222222"));
        paint.setTextSize(60);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        Typeface nameFont = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        paint.setTypeface(nameFont);
        // The y value is the text baseline; nickname (292) and time (368) both start at x=440,
        // 40px right of the avatar's right edge at 400.
        canvas.drawText(shareBean.nickName, 440, 292, paint);
        paint.setColor(Color.parseColor("#BFBFBF"));
        paint.setTextSize(52);
        Typeface timeFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(timeFont);
        canvas.drawText(shareBean.strTime, 440, 368, paint);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(60);
        textPaint.setAntiAlias(true);
        Typeface replyFont = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(replyFont);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        // Wraps the reply at 510px, so after the translate below it spans x=220 to 730; spacing
        // multiplier 1.0 with no extra spacing, and includepad true.
        StaticLayout sl = new StaticLayout(shareBean.replyText, textPaint, 510, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.translate(220f, 616f); //从220，616开始画
        sl.draw(canvas);
        canvas.save();

        canvas.restore();
        // Try-with-resources closes the stream even if compress throws. PNG is lossless, so the
        // quality value 100 has no effect, and each share for the same campId overwrites the same
        // file.
        try (FileOutputStream out = new FileOutputStream(Const.NET_DIRECTORY + MD5Calculator.calculateMD5(campId) + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Frees the pixel memory right away; the bitmap must not be touched after this.
        bitmap.recycle();
        hideLoadingDialog();
        CustomToast.show(this, "生成图片成功", CustomToast.TYPE_SUCCESS);
    }

    @Override
    protected int getStatusBarColor() {
        // Overrides the base activity's status bar colour for this screen.
        return getResources().getColor(R.color.color_7);
    }
}
