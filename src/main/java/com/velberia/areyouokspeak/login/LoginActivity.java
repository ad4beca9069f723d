/*
 * Shows an endlessly auto-advancing pager of background images behind a WeChat login button, and
 * turns a WeChat authorization result into a stored session. A click gets the WeixinLogin
 * ViewModel and asks it to start the SDK request. The SDK outcome arrives as a broadcast, and the
 * receiver forwards its code to serverLogin, which posts into mLoginData. The mLoginData observer
 * clears the logging flag. On a non-null bean it saves token, avatar, name and flags, opens the
 * main or identity screen and finishes. A Handler message loop advances the pager every
 * STOP_DURATION ms until onDestroy removes the pending message.
 */
package com.velberia.areyouokspeak.login;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.velberia.areyouokspeak.BaseActivity;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.databinding.ActivityLoginBinding;
import com.velberia.areyouokspeak.identity.IdentityActivity;
import com.velberia.areyouokspeak.login.bean.LoginBean;
import com.velberia.areyouokspeak.login.interfaces.LoginModel;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;
import com.velberia.areyouokspeak.util.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private ActivityLoginBinding mBinding;
    /**
     * Set by the button click or by startLogin; the receiver and the observer call through it, so
     * they expect a click to have come first.
     */
    private LoginModel mLoginModel;
    /**
     * Result channel shared with serverLogin: the model posts into it and the observer in onCreate
     * consumes it; null means the login failed.
     */
    private MutableLiveData<LoginBean> mLoginData = new MutableLiveData<>();
    private BroadcastReceiver mLoginReceiver;
    private Handler mHandler = new Handler(this);
    private Map<String, String> mLoginParams;
    /**
     * Backgrounds cycled by the adapter; page p shows mBgList[p % 4].
     */
    private int[] mBgList = {
            R.drawable.icon_login_bg_1,
            R.drawable.icon_login_bg_2,
            R.drawable.icon_login_bg_3,
            R.drawable.icon_login_bg_4,
    };

    /**
     * Page-change animation length in ms; the custom scroller forces every scroll to take this
     * long.
     */
    private static final int TRANS_DURATION = 1600;
    /**
     * Delay between auto-advances: the 1600 ms transition plus 1000 ms of rest, 2600 ms in all.
     */
    private static final int STOP_DURATION = TRANS_DURATION + 1000;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected boolean isNeedPadding() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean isNeedForceStatusBarBg() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // Runs for every posted value, including null, so the logging flag is cleared on failure
        // too and the user can try again.
        mLoginData.observe(this, loginBean -> {
            mLoginModel.setIsLogging(false);
            if (loginBean != null) {
                SharedPreferencesUtil.saveString(mContext, Const.KEY_USER_TOKEN, loginBean.token);
                SharedPreferencesUtil.saveString(mContext, Const.KEY_USER_AVATAR, loginBean.avatarUrl);
                SharedPreferencesUtil.saveString(mContext, Const.KEY_USER_NAME, loginBean.nickName);
                // Returning users get the identity choice marked as done; new users go to
                // IdentityActivity instead of MainActivity below.
                if (!loginBean.isNewUser) {
                    SharedPreferencesUtil.saveString(mContext, Const.KEY_IDENTITY_CHOOSE, "true");
                }
                Utils.saveBindMobile(mContext, loginBean.isVerified);
                CustomToast.show(mContext, "登录成功", CustomToast.TYPE_SUCCESS);
                if (!loginBean.isNewUser) {
                    startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    IdentityActivity.startActivity(mContext);
                }
                Utils.uploadConfig("login");
                finish();
            }
        });
        // ViewModelProviders returns the same WeixinLogin instance for this activity on every
        // click, so its logging flag carries over between clicks.
        mBinding.btnWxLogin.setOnClickListener(v -> {
            mLoginModel = ViewModelProviders.of(this).get(WeixinLogin.class);
            startLogin(mLoginModel);
        });
        // Must run after setContentView, because it swaps the scroller inside the bound ViewPager.
        setViewPagerScroller();
        // Sizes the placeholder to the status bar height, since this screen turns off padding
        // through isNeedPadding.
        mBinding.placeHolder.getLayoutParams().height = Utils.getStatusBarHeight(mContext);
        mBinding.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                int pageWidth = view.getWidth();
                // For positions from -1 to 1 the translation cancels the pager's own slide, so
                // pages stay stacked and only fade and scale. The outgoing page fades out. The
                // incoming page shrinks from scale 1.1 to 1 while its alpha rises from 0 to 1; for
                // example position 0.5 gives scale 1.05 and alpha 0.5.
                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    if (position < 0) {
                        view.setTranslationX(pageWidth * Math.abs(position));
                    } else {
                        view.setTranslationX(-pageWidth * Math.abs(position));
                    }
                    if (position >= 0) {
                        view.setScaleX(0.1f * position + 1);
                        view.setScaleY(0.1f * position + 1);
                        view.setAlpha(Math.abs(position - 1));
                    } else {
                        view.setAlpha(1 - Math.abs(position));
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                } else {
                    // Pages more than one width away on either side are hidden.
                    view.setAlpha(0);
                }
            }
        });
        // The adapter reports Integer.MAX_VALUE pages so the carousel seems endless, and positions
        // wrap over the four images.
        mBinding.viewPager.setAdapter(new DataAdapter(getSupportFragmentManager()));

        // 注册本地微信登陆广播
        IntentFilter intentFilter = new IntentFilter("are_you_ok_weixin_login");
        // Both actions go to the same receiver: the login action carries the SDK result, while the
        // test action starts a server login with no code.
        intentFilter.addAction("are_you_ok_weixin_test");
        mLoginReceiver = new WeixinLoginReceiver();
        mLocalBroadcastManager.registerReceiver(mLoginReceiver, intentFilter);
        // Starts the auto-advance loop; each handled message schedules the next one.
        mHandler.sendEmptyMessageDelayed(1, STOP_DURATION);
        // Consuming every touch turns off manual swiping, so only the timer moves the pager.
        mBinding.viewPager.setOnTouchListener((v, event) -> true);
    }

    private void startScroll() {
        int next = mBinding.viewPager.getCurrentItem() + 1;
        // Wraps to the first page only when the current item is Integer.MAX_VALUE - 1.
        if (next == Integer.MAX_VALUE) next = 0;
        mBinding.viewPager.setCurrentItem(next);
        mHandler.sendEmptyMessageDelayed(1, STOP_DURATION);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 triggers a scroll, but every message is reported as handled.
        if (msg.what == 1) {
            startScroll();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message ends the loop, so the pager is not touched after
        // destruction.
        mHandler.removeMessages(1);
        if (mLoginReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mLoginReceiver);
        }
    }

    public void startLogin(LoginModel loginModel) {
        mLoginModel = loginModel;
        String hint = mLoginModel.sdkLogin();
        // An empty hint means the SDK request was sent; any other text is an error shown as a
        // failure toast.
        if (!hint.isEmpty()) {
            CustomToast.show(mContext, hint, CustomToast.TYPE_FAIL);
        }
    }

    class WeixinLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("are_you_ok_weixin_login".equals(intent.getAction())) {
                // State 1 means authorization succeeded and a code is attached. Any other value,
                // including a missing extra that reads as 0, just clears the logging flag.
                int state = intent.getIntExtra("state", 0);
                if (1 == state) {
                    String code = intent.getStringExtra("code");
                    mLoginParams = new HashMap<>();
                    mLoginParams.put("code", code);
                    mLoginParams.put("client", "android");
                    // 服务器登陆
                    mLoginModel.serverLogin(mLoginParams, mLoginData);
                } else {
                    mLoginModel.setIsLogging(false);
                }
            } else if ("are_you_ok_weixin_test".equals(intent.getAction())) {
                // The test action sends no code or client, only the common params that serverLogin
                // adds.
                mLoginParams = new HashMap<>();
                mLoginModel.serverLogin(mLoginParams, mLoginData);
            }
        }
    }


    class DataAdapter extends FragmentStatePagerAdapter {
        public DataAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position % 4 maps the huge virtual page range onto the four backgrounds; for example
            // position 6 shows icon_login_bg_3.
            return LoginFragment.newInstance(mBgList[position % mBgList.length], "");
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Replaces ViewPager's private scroller by reflection so page changes run for TRANS_DURATION,
     * reusing the interpolator from ViewPager's private static field. If either field is missing,
     * the exception is ignored and the default scroller stays.
     */
    private void setViewPagerScroller() {
        try {
            Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);

            Field sInterpolatorField =
                    ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolatorField.setAccessible(true);

            Scroller scroller = new Scroller(this, (Interpolator) sInterpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Ignores the requested duration, so every scroll, including those from
                    // setCurrentItem, takes 1600 ms.
                    super.startScroll(startX, startY, dx, dy, TRANS_DURATION);
                }
            };

            mScrollerField.set(mBinding.viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
