/*
 * Common base for the app's activities. onCreate builds a loading dialog, may lock the screen to
 * portrait, makes the status bar translucent with matching top padding and color, and inflates a
 * detached no-network view whose retry text calls onReShow. Subclasses steer this by overriding
 * the boolean and color hooks, which are read during super.onCreate. setNoNet and onReShow swap
 * the first child of android.R.id.content out and back through the shared mSavedContentView, so
 * they must be called in that order. setTitle fills a title bar found in the subclass layout, and
 * onResume/onPause forward to two analytics agents.
 */
package com.velberia.areyouokspeak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.databinding.LayoutNetErrorBinding;
import com.velberia.areyouokspeak.dialog.LoadingDialogFragment;
import com.velberia.areyouokspeak.util.ControlSoftInput;
import com.velberia.areyouokspeak.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.velberia.support.stat.StatAgent;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
  protected Context mContext;
  protected LoadingDialogFragment mLoadingDialogFragment;
  protected LocalBroadcastManager mLocalBroadcastManager;
  private View mNoNetView;
  private View mSavedContentView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before any subclass code runs, so showLoadingDialog and hideLoadingDialog work as
    // soon as super.onCreate returns.
    mLoadingDialogFragment = LoadingDialogFragment.newInstance();


    if (isForceOrientation()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    mContext = this;
    mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    if (isNeedTranslucentStatusBar()) {
      Utils.setTranslucentStatusBar(this);
      if (isNeedPadding()) {
        setActivityPadding();
      }
      // The color is set on API 23 or later, and on older versions only when
      // isNeedForceStatusBarBg is overridden to return true; with the defaults it is white.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || isNeedForceStatusBarBg()) {
        getWindow().setStatusBarColor(getStatusBarColor());
      }
    }
    // A null parent keeps the view detached until setNoNet adds it; the retry listener is bound
    // only once, here.
    LayoutNetErrorBinding layoutNetErrorBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_net_error, null, false);
    layoutNetErrorBinding.tvRetry.setOnClickListener(v -> onReShow());
    mNoNetView = layoutNetErrorBinding.getRoot();

  }

  protected void setNoNet() {
    ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
    // Only the first child is saved; a second setNoNet without onReShow in between would save the
    // error view itself, so retry would show that view again.
    mSavedContentView = content.getChildAt(0);
    content.removeAllViews();
    content.addView(mNoNetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * This must follow setNoNet. Before that, mSavedContentView is null and cannot be added.
   */
  protected void onReShow() {
    ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
    content.removeAllViews();
    // This view lost its parent in setNoNet's removeAllViews, so adding it again does not throw.
    content.addView(mSavedContentView);
  }

  public void setActivityNoPadding() {
    ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
    content.setPadding(0, 0, 0, 0);
  }

  public void setActivityPadding() {
    View content = getWindow().getDecorView().findViewById(android.R.id.content);
    // Top padding equal to the status-bar height keeps content below the translucent bar;
    // setActivityNoPadding sets it back to zero.
    content.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
  }

  /**
   * 获取statuesBar的color
   *
   * @return 颜色的值
   */
  protected int getStatusBarColor() {
    return getResources().getColor(R.color.white);
  }

  /**
   * 是否需要沉浸式
   *
   * @return true:需要 false:不需要
   */
  protected boolean isNeedTranslucentStatusBar() {
    return true;
  }

  protected boolean isNeedPadding() {
    return true;
  }

  /**
   * 设置带着事件的title
   */
  public void setTitle(CharSequence str, View.OnClickListener onCloseClickListener) {
    // Title views are looked up in the subclass's layout; if the text view is absent, the text and
    // back button are skipped but the feedback button is still added.
    TextView textView = findViewById(R.id.common_title_bar_left_button_new);
    if (textView != null) {
      textView.setText(str);
      ImageView backButton = findViewById(R.id.iv_back);
      if (backButton != null) {
        if (isBackCloseImage()) {
          backButton.setImageResource(R.drawable.library_icon_02_x);
        } else {
          backButton.setImageResource(R.drawable.library_icon_02_arrowleft);
        }
        // On a back tap the caller's listener runs first, then the keyboard is hidden and the
        // activity finishes, so a listener cannot stop the finish.
        backButton.setOnClickListener(v -> {
          if (onCloseClickListener != null) {
            onCloseClickListener.onClick(v);
          }
          ControlSoftInput.hideSoftInput(BaseActivity.this);
          finish();
        });
      }
    }
    // isCanFeedback defaults to true, so every setTitle call puts a feedback button in the right
    // tools unless a subclass overrides it.
    if (isCanFeedback()) {
      addRightTools(new ButtonBuilder(mContext)
        .setText(getString(R.string.str_feedback), getResources().getColor(R.color.color_2))
        .setOnItemClickListener(v -> Utils.toFeedback(mContext))
        .build());
    }
  }

  /**
   * 修改父类方法
   *
   * @param title str
   */
  @Override
  public void setTitle(CharSequence title) {
    // Routes the framework setTitle into the custom title bar with no extra close action, so a
    // plain setTitle call from a subclass lands here.
    setTitle(title, null);
  }

  public void addRightTools(View... views) {
    View view = this.findViewById(R.id.ll_right_tools);
    if (view instanceof LinearLayout) {
      LinearLayout toolsViewLinearLayout = (LinearLayout) view;
      // Existing tools are cleared first, so each call replaces the set rather than appending to
      // it.
      toolsViewLinearLayout.removeAllViews();
      for (View v : views) {
        toolsViewLinearLayout.addView(v);
      }
    }
    view.setVisibility(View.VISIBLE);
  }

  /**
   * 是否有顶部错误提示条
   *
   * @return true:有 false:无
   */
  public boolean isNetErrorReport() {
    return false;
  }

  /**
   * 是否需要自动finish
   */
  public boolean isAutoFinish() {
    return true;
  }

  public boolean isCanFeedback() {
    return true;
  }


  /**
   * Builds one right-side tool item: a centered horizontal layout with 4 dp side padding. setIcon
   * and setText each append a child, so call order fixes their order, and repeating a call adds
   * another view.
   */
  public class ButtonBuilder {
    private LinearLayout ll;
    private Context mContext;
    private ImageView iv;
    private TextView tv;

    public ButtonBuilder(Context context) {
      mContext = context;
      ll = new LinearLayout(context);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ll.setLayoutParams(lp);
      ll.setPadding(Utils.dp2px(4), 0, Utils.dp2px(4), 0);
      ll.setGravity(Gravity.CENTER);
    }

    public ButtonBuilder setIcon(int res) {
      iv = new ImageView(mContext);
      iv.setImageResource(res);
      ll.addView(iv);
      return this;
    }

    public ButtonBuilder setText(String s, int textColor) {
      tv = new TextView(mContext);
      // Tool labels use 15 sp bold text in the color passed by the caller.
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
      tv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      tv.setTextColor(textColor);
      tv.setText(s);
      ll.addView(tv);
      return this;
    }

    public ButtonBuilder setTag(String tag) {
      ll.setTag(tag);
      return this;
    }

    public ButtonBuilder setOnItemClickListener(View.OnClickListener onClickListener) {
      ll.setOnClickListener(onClickListener);
      return this;
    }

    public View build() {
      // Returns the same layout object on every call.
      return ll;
    }
  }

  protected void showLoadingDialog() {
    mLoadingDialogFragment.show(getSupportFragmentManager(), "");
  }

  protected void hideLoadingDialog() {
    // Allowing state loss lets this run from a delayed callback after the activity has saved its
    // state, without throwing.
    mLoadingDialogFragment.dismissAllowingStateLoss();
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Umeng's and the stat SDK's session tracking need the onResume and onPause calls to come in pairs.
    MobclickAgent.onResume(this);
    StatAgent.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    StatAgent.onPause();
  }

  /**
   * 是否需要强制设置statusbar的背景
   *
   * @return
   */
  protected boolean isNeedForceStatusBarBg() {
    return false;
  }

  /**
   * 是否title是关闭图标，默认是采用左箭头
   *
   * @return
   */
  protected boolean isBackCloseImage() {
    return false;
  }

  /**
   * 是否强制竖屏
   *
   * @return true:是
   */
  protected boolean isForceOrientation() {
    return true;
  }
}
