/*
 * Hosts the app's three-tab home screen: a bottom navigation bar drives a view pager whose inner
 * adapter builds the course, recommendation and user-center fragments. During creation it
 * registers with the push SDK and then checks the login session. A valid or undetermined session
 * starts an update check, whose answer may show an update dialog; an invalid one clears login
 * state and opens the login screen. Push intents, both the launching one and later ones delivered
 * to onNewIntent, are parsed into jump actions that enter a class, open another screen or start a
 * playback. Network callbacks post into LiveData fields, and observers registered in onCreate do
 * the UI work on the main thread.
 */
package com.velberia.areyouokspeak;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.velberia.areyouokspeak.ahbottomnavigation.AHBottomNavigation;
import com.velberia.areyouokspeak.ahbottomnavigation.AHBottomNavigationItem;
import com.velberia.areyouokspeak.ahbottomnavigation.AHBottomNavigationViewPager;
import com.velberia.areyouokspeak.ahbottomnavigation.BaseNavigationFragment;
import com.velberia.areyouokspeak.bean.AppUpdateBean;
import com.velberia.areyouokspeak.bean.JumpBean;
import com.velberia.areyouokspeak.dialog.ForceUpdateDialogFragment;
import com.velberia.areyouokspeak.index.MyCourseFragment;
import com.velberia.areyouokspeak.index.SpecialRecommendFragment;
import com.velberia.areyouokspeak.index.UserCenterFragment;
import com.velberia.areyouokspeak.index.viewmodel.MyCourseViewModel;
import com.velberia.areyouokspeak.interfaces.OnMainPagerChangeListener;
import com.velberia.areyouokspeak.interfaces.OnNewIntentListener;
import com.velberia.areyouokspeak.login.LoginActivity;
import com.velberia.areyouokspeak.service.GeTuiIntentService;
import com.velberia.areyouokspeak.service.GeTuiPushService;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements OnMainPagerChangeListener {

    private BaseNavigationFragment currentFragment;
    public AHBottomNavigation bottomNavigation;
    private AHBottomNavigationViewPager viewPager;
    /**
     * Window in milliseconds within which a second back press exits instead of showing the toast.
     */
    private static final int EXIT_DURATION = 2000;

    /**
     * Order of this list fixes the pager positions: course tab at 0, recommendation at 1, user
     * center at 2.
     */
    private ArrayList<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
    private NavigationViewPagerAdapter adapter;
    /**
     * Starts at 0, so the current time minus it is far above EXIT_DURATION and the first back
     * press always shows the toast.
     */
    private long mFirstTapBackTime = 0;

    private MyCourseViewModel mViewModel;
    /**
     * Receives the update check result; null means failure or no data, and the observer ignores
     * it.
     */
    private MutableLiveData<AppUpdateBean> mAppUpdateData = new MutableLiveData<>();
    /**
     * True means the server rejected the session, false means stay logged in, including after
     * network or parse errors.
     */
    private MutableLiveData<Boolean> mLoginInvalid = new MutableLiveData<>();
    /**
     * Filled by the adapter with the fragment it creates for position 0 and notified before each
     * new push intent is handled.
     */
    private List<OnNewIntentListener> mOnNewIntentListeners = new ArrayList<>();

    /**
     * Default 3*60*60 = 10800, replaced by the server's arrangeTime when loadArrangeTime gets a
     * response with code 1.
     */
    public static int sArrangeTime = 3*60*60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is an instance field, so it is empty for a new instance; clearing also empties
        // it if onCreate runs again.
        mOnNewIntentListeners.clear();
        mViewModel = new MyCourseViewModel();

        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
        PushManager.getInstance().bindAlias(mContext, Utils.getUUID());
        // Tags the device with its channel and app version, keyed by the same UUID used as the
        // alias, so pushes can target those groups.
        Tag[] tags = new Tag[2];
        Tag channelTag = new Tag();
        channelTag.setName("channel:" + Utils.getChannelNumAll());
        Tag versionTag = new Tag();
        versionTag.setName("version:" + Utils.getVersionName());
        tags[0] = channelTag;
        tags[1] = versionTag;
        PushManager.getInstance().setTag(mContext, tags, Utils.getUUID());

        setContentView(R.layout.activity_main);

        AHBottomNavigationItem  recommendTab = new AHBottomNavigationItem(getString(R.string.str_first_tab), R.drawable.library_icon_tabbar_recommendationdark, R.drawable.library_icon_tabbar_recommendationlight);
        recommendTab.type = 1;
        AHBottomNavigationItem courseTab = new AHBottomNavigationItem(getString(R.string.str_second_tab), R.drawable.library_icon_tabbar_timetablingdark, R.drawable.library_icon_tabbar_timetablinglight);
        courseTab.type = 2;
        AHBottomNavigationItem userCenterTab = new AHBottomNavigationItem(getString(R.string.str_third_tab), R.drawable.library_icon_tabbar_personalinfodark, R.drawable.library_icon_tabbar_personalinfolight);
        userCenterTab.type = 3;


        // Added course first, so position 0 is the course tab although its type is 2 and the
        // recommendation tab's type is 1.
        bottomNavigationItems.add(courseTab);
        bottomNavigationItems.add(recommendTab);
        bottomNavigationItems.add(userCenterTab);

        // Must follow the adds above, because the adapter sizes its fragments array from
        // bottomNavigationItems when it is constructed.
        adapter = new NavigationViewPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.addItems(bottomNavigationItems);

        bottomNavigation.setTranslucentNavigationEnabled(false);

        // Logged once at startup because position 0, the course tab, is the page shown first.
        KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_show").eventType(EventType.GENERAL).build());

        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            // Passing false switches pages without the swipe animation.
            viewPager.setCurrentItem(position, false);

            switch (position) {
                case 0:
                    //课程
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_show").eventType(EventType.GENERAL).build());
                    break;
                case 1:
                    //推荐
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("recommend_show").eventType(EventType.GENERAL).build());
                    break;
                case 2:
                    //我
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("my_show").eventType(EventType.GENERAL).build());
                    break;
            }
            return true;
        });


        // A limit of 4 is above the three pages, so no tab's fragment is destroyed when the user
        // switches between them.
        viewPager.setOffscreenPageLimit(4);
        mAppUpdateData.observe(this, appUpdateBean -> {
            if(appUpdateBean != null) {
                if (appUpdateBean.getUpdate()) { //更新
                    ForceUpdateDialogFragment dialogFragment = new ForceUpdateDialogFragment();
                    Bundle bundle = new Bundle();
                    // The bean travels to the dialog as a Gson JSON string under the "bean" key.
                    bundle.putString("bean", new Gson().toJson(appUpdateBean));
                    dialogFragment.setArguments(bundle);
                    dialogFragment.setOnCancelClickListener(() -> {
                        // For a forced update, cancelling also finishes this activity, so the user
                        // cannot continue without updating.
                        if (appUpdateBean.getForce()) {
                            dialogFragment.dismissAllowingStateLoss();
                            MainActivity.this.finish();
                        } else {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), "");
                }
            }

        });


        // Answers the playback request made in handlePush, so the loading dialog shown there is
        // hidden first, on success and on failure alike.
        mViewModel.getPlaybackUrlData().observe(this, uris -> {
            hideLoadingDialog();
            if(uris == null || uris.size() == 0) {
                CustomToast.show(mContext, "查看回放错误", CustomToast.TYPE_FAIL);
                return;
            }

            if(uris.size() > 1) {
                //选择回放
                new AlertDialog.Builder(mContext).setTitle("选择回放").setItems(uris.toArray(new String[0]), (dialog, which) -> {
                    try {
                        Utils.enterPlayback(MainActivity.this,new URI(uris.get(which)).getQuery());
                    } catch (URISyntaxException e) {
                        CustomToast.show(mContext, "查看回放错误", CustomToast.TYPE_FAIL);
                        e.printStackTrace();
                    }
                }).show();
            } else {
                try {
                    Utils.enterPlayback(MainActivity.this,new URI(uris.get(0)).getQuery());
                } catch (URISyntaxException e) {
                    CustomToast.show(mContext, "查看回放错误", CustomToast.TYPE_FAIL);
                    e.printStackTrace();
                }
            }
        });

        // Handles a push that launched the activity; later pushes arrive through onNewIntent.
        handlePush(getIntent());

        // Registered after handlePush but before checkLoginState, so the login response always has
        // an observer.
        mLoginInvalid.observe(this, loginInvalid -> {
            if(loginInvalid != null) {
                if (loginInvalid) {
                    Utils.clearLoginState();
                    MainActivity.this.finish();
                    LoginActivity.startActivity(mContext);
                } else {
                    // The update check and the startup config upload run only once the session is
                    // not reported invalid.
                    MainActivity.this.requestUpdate();
                    Utils.uploadConfig("startup");
                }
            }
        });

        checkLoginState();
        loadArrangeTime();
    }


    @Override
    protected  void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Listeners are notified before the new intent's jump is handled.
        for(OnNewIntentListener listener : mOnNewIntentListeners) {
            if(listener != null) {
                listener.onNewIntent();
            }
        }
        handlePush(intent);
    }

    public static final String JUMP_ACTION_ENTER_CLASS = "jump_action_enter_class";
    public static final String JUMP_ACTION_OTHER_ACTIVITY = "jump_action_other_activity";
    public static final String JUMP_ACTION_PLAYBACK = "jump_action_playback";

    /**
     * Does nothing when the user is not logged in. A missing "jumpContent" extra makes Gson return
     * null, so nothing happens; malformed JSON or a null action makes parsing or the switch throw,
     * and the catch below swallows it.
     */
    private void handlePush(Intent intent) {
        if(!Utils.isLogin()) return;
        if(intent != null) {
            try {
                String jumpContent = intent.getStringExtra("jumpContent");
                Gson gson = new Gson();
                JumpBean jumpBean =  gson.fromJson(jumpContent, JumpBean.class);
                if(jumpBean != null) {
                    switch (jumpBean.getAction()) {
                        case JUMP_ACTION_ENTER_CLASS:
                            Utils.startVideoPlayerActivity(this, getSupportFragmentManager(), jumpBean.getClassId());
                            break;
                        case JUMP_ACTION_OTHER_ACTIVITY:
                            if( jumpBean.getContent() != null) {
                                Utils.urlJump(mContext, jumpBean.getContent().getJumpType(), jumpBean.getContent().getJumpUrl());
                            }
                            break;
                        case JUMP_ACTION_PLAYBACK:
                            showLoadingDialog();
                            // The result arrives in the getPlaybackUrlData observer, which hides
                            // this loading dialog.
                            mViewModel.loadPlaybackUrl(jumpBean.getClassId());
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs without waiting for the login check and leaves sArrangeTime at its current value on any
     * network error.
     */
    private void loadArrangeTime() {
        OkHttpUtils.get()
                .url("http://api.example/weixin/app/config/android/")
                .headers(Utils.getRequestHeaders())
                .params(Utils.getCommonParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject o = new JSONObject(response);
                            // When code is 1 but "data" is absent, the resulting
                            // NullPointerException is caught below; a missing "arrangeTime" key
                            // gives optInt's 0.
                            if(o.optInt("code") == 1) {
                                sArrangeTime = o.optJSONObject("data").optInt("arrangeTime");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only a parsed response whose code is not 1 marks the session invalid; network failures and
     * unparsable bodies post false, so the user stays logged in.
     */
    private void checkLoginState() {
        OkHttpUtils.get()
                .url("http://api.example/weixin/user/info/")
                .headers(Utils.getRequestHeaders())
                .params(Utils.getCommonParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // postValue is used because the callback may not run on the main thread;
                        // the observer still runs on it.
                        mLoginInvalid.postValue(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject o = new JSONObject(response);
                            if (o.optInt("code") == 1) {
                                mLoginInvalid.postValue(false);
                            } else {
                                mLoginInvalid.postValue(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mLoginInvalid.postValue(false);
                        }
                    }
                });
    }

    /**
     * Called only from the mLoginInvalid observer when the session is valid or unknown.
     */
    private void requestUpdate() {
        OkHttpUtils.get()
                .url("http://api.example/weixin/app/update/android/")
                .headers(Utils.getRequestHeaders())
                .params(Utils.getCommonParams())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mAppUpdateData.postValue(null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject o = new JSONObject(response);
                            JSONObject data = o.optJSONObject("data");
                            if (data != null) {
                                Gson gson = new Gson();
                                AppUpdateBean appUpdateBean = gson.fromJson(data.toString(), AppUpdateBean.class);
                                mAppUpdateData.postValue(appUpdateBean);
                            } else {
                                mAppUpdateData.postValue(null);
                            }
                        } catch (Exception e) {
                            mAppUpdateData.postValue(null);
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A position at or above the item count, 3 here, falls back to the course tab at position 0.
     */
    public void selectMainTab(int index) {
        if (bottomNavigationItems != null && index< bottomNavigationItems.size()) {
            bottomNavigation.setCurrentItem(index);
        } else {
            bottomNavigation.setCurrentItem(0);
        }
    }

    @Override
    public boolean isAutoFinish() {
        return false;
    }

    @Override
    public void onChange(int type) {
        selectMainTab(type);
    }

    public class NavigationViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Sized once from the three navigation items; instantiateItem keeps it pointing at the
         * fragment shown at each position.
         */
        public BaseNavigationFragment[] fragments = new BaseNavigationFragment[bottomNavigationItems.size()];
        private BaseNavigationFragment currentFragment;

        public NavigationViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseNavigationFragment getItem(int position) {
            // The item's type is passed to the fragment as the "type" argument, so position 0 gets
            // type 2 and position 1 gets type 1.
            AHBottomNavigationItem ahBottomNavigationItem = bottomNavigationItems.get(position);
            BaseNavigationFragment fragment;
            if (position == 0) {
                fragment = (BaseNavigationFragment) Fragment.instantiate(MainActivity.this, MyCourseFragment.class.getName());
                // Only the course fragment receives onNewIntent notifications.
                mOnNewIntentListeners.add(fragment);
            } else if (position == 1) {
                fragment = (BaseNavigationFragment) Fragment.instantiate(MainActivity.this, SpecialRecommendFragment.class.getName());
            } else {
                fragment = (BaseNavigationFragment) Fragment.instantiate(MainActivity.this, UserCenterFragment.class.getName());
            }

            Bundle bundle = new Bundle();
            bundle.putInt("type", ahBottomNavigationItem.type);
            fragment.setArguments(bundle);

            return fragment;
        }


        @Override
        public int getCount() {
            return bottomNavigationItems.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page the pager reports as primary, updating only when it changes.
            if (getCurrentFragment() != object) {
                currentFragment = ((BaseNavigationFragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        public BaseNavigationFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds rather than
            // calling getItem, so recording here covers restored fragments too.
            BaseNavigationFragment fragment = (BaseNavigationFragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at t=0 toasts and stores 0; a second at t=1500 gives 1500 <= 2000
        // and exits; one at t=2500 toasts again and restarts the window.
        if(System.currentTimeMillis() - mFirstTapBackTime  <= EXIT_DURATION){
            super.onBackPressed();
        }else{
            CustomToast.show(mContext, "再按一次退出", CustomToast.TYPE_FAIL);
            mFirstTapBackTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
