/*
 * Shows the learner's next class as a top card with a live countdown, above a three-tab pager of
 * ClassCardFragment lists. A refresh starts from pull-to-refresh, the retry button, two local
 * broadcasts and every resume after the first, and is forwarded to each child as onIndexRefresh. A
 * report through onContentLoaded with the waiting-for-class type rebuilds the top card. The
 * countdown runs as a chain of delayed Handler messages, one tick per second, in two phases: until
 * class start, then until class end. User choices are packed as Uri query parameters and routed
 * through onAction, which opens booking, courseware, classroom or playback screens.
 */
package com.velberia.areyouokspeak.index;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.ChooseClassInfoActivity;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.ahbottomnavigation.BaseNavigationFragment;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.courseware.CourseWareActivity;
import com.velberia.areyouokspeak.databinding.MyCourseFragmentBinding;
import com.velberia.areyouokspeak.dialog.CustomDialogFragment;
import com.velberia.areyouokspeak.index.bean.ClassBean;
import com.velberia.areyouokspeak.index.interfaces.IOnChildFragmentAction;
import com.velberia.areyouokspeak.index.interfaces.IOnIndexContentLoadedListener;
import com.velberia.areyouokspeak.index.interfaces.IOnIndexRefreshListener;
import com.velberia.areyouokspeak.index.viewmodel.MyCourseViewModel;
import com.velberia.areyouokspeak.interfaces.OnMainPagerChangeListener;
import com.velberia.areyouokspeak.ui.SimpleCourseTitleView;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程部分
 */
public class MyCourseFragment extends BaseNavigationFragment implements Handler.Callback, IOnIndexContentLoadedListener, IOnChildFragmentAction {

    /**
     * Response code from the check request that sets isNoWaiting to false. Any other code leaves
     * it true.
     */
    private static final int CODE_NO_CLASS = 20003;
    /**
     * Message codes for the two countdown phases. handleMessage sends each one to its tick method.
     */
    private static final int WHAT_COUNTDOWN_TIME = 1;
    private static final int WHAT_STARTING_TIME = 2;

    /**
     * Values of the "action" query parameter that onAction switches on. Any other value is
     * ignored.
     */
    public static final String ACTION_ENTER_CLASS = "action_enter_class";
    public static final String ACTION_RE_BOOKING = "action_re_booking";
    public static final String ACTION_BOOKING_LOCKED = "action_booking_locked";
    public static final String ACTION_PLAYBACK = "action_playback";
    public static final String ACTION_COURSE_WARE = "action_course_ware";
    public static final String ACTION_FIRST_BOOKING = "action_first_booking";
    /**
     * Read only by the re-booking action, which rechecks the booking window from these two times.
     */
    public static final String KEY_SYS_TIME = "sysTime";
    public static final String KEY_START_TIME = "startTime";

    /**
     * Query keys for the ids that onAction reads back from an action Uri.
     */
    public static final String KEY_CAMP_ID = "campID";
    public static final String KEY_TRAIN_ID = "trainId";
    public static final String KEY_CLASS_ID = "classId";
    public static final String KEY_PLAYBACK_URL = "playbackUrl";

    private MyCourseViewModel mViewModel;
    MyCourseFragmentBinding mBinding;
    private OnMainPagerChangeListener mOnMainPagerChangeListener;
    /**
     * Receives both countdown message codes. Because this fragment is the callback, every tick
     * ends up in handleMessage.
     */
    private Handler mHandler;
    /**
     * Milliseconds added to the class-end countdown. At zero the starting phase ends exactly at
     * ptEnd.
     */
    private final int CLASS_END_DELAY = 0;
    /**
     * Milliseconds remaining in the current phase. Before class it counts down to ptStart; once
     * class starts it is reset to count down to ptEnd.
     */
    private long mLeftTime = 0;
    /**
     * Milliseconds counted since the top card was built. onAction subtracts it from the
     * server-time gap, so the re-booking check ages with the countdown.
     */
    private long mPastTime = 0;
    /**
     * Bean behind the top card. initTopCard sets it before the first buildCountdownTime, which
     * dereferences it on every tick.
     */
    private ClassBean mClassBean;
    /**
     * The tab order must match the index mapping in createChildFragment and the event names in
     * onPageSelected. Its length sets the page count, the offscreen limit and the indicator count.
     */
    String[] mTabs = {"待上课", "未预约", "已完成"};
    /**
     * The two lists run in parallel with the same index per tab. instantiateItem replaces entries
     * in both.
     */
    private List<ClassCardFragment> mFragmentList = new ArrayList<>();
    private List<IOnIndexRefreshListener> mIOnIndexRefreshListeners = new ArrayList<>();
    /**
     * Pads each countdown field to two digits, e.g. 5 becomes "05". Larger values print in full,
     * e.g. 120 days shows "120".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00");
    /**
     * The first resume after onCreate does not refresh. Each later resume refreshes all children.
     */
    private boolean mIsFirstResume = true;
    private LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(Kapp.getApplication());
    private OnDataChangedReceiver mOnDataChangedReceiver = new OnDataChangedReceiver();
    /**
     * Makes the jump to the unbooked tab happen only once per fragment instance.
     */
    private boolean mIsFirstHint = false;

    public MyCourseFragment() {
        // Handler(Callback) binds to the Looper of the thread that constructs the fragment.
        mHandler = new Handler(this);
    }

    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFirstResume = true;
        // Registered here and unregistered in onDestroy. Either action refreshes all children.
        IntentFilter intentFilter = new IntentFilter("action_update_class_time");
        intentFilter.addAction("action_evaluate_teacher_success");
        mLocalBroadcastManager.registerReceiver(mOnDataChangedReceiver, intentFilter);
        // If the host does not implement the listener, the field stays null and tapping the
        // no-class image does nothing.
        if (mContext instanceof OnMainPagerChangeListener){
            mOnMainPagerChangeListener = (OnMainPagerChangeListener) mContext;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mLocalBroadcastManager.unregisterReceiver(mOnDataChangedReceiver);
        // The countdown chain ends with the fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.my_course_fragment, container, false);
        // Starts in the has-data state. initTopCard switches it once the waiting list reports.
        mBinding.setIsNoData(false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModel scoped to this fragment. Its playback result comes back through the observer
        // registered below.
        mViewModel = ViewModelProviders.of(this).get(MyCourseViewModel.class);
        // initFragments must run before initViewPager, because the adapter's getItem reads
        // mFragmentList. The refresh and retry handlers iterate the listener list filled here.
        initFragments();
        initRefreshLayout();
        initViewPager();
        initNetErrorView();
        initNoClassCard();

        // Loads a font asset and applies it to the four countdown digit fields.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "KastelovAxiformaSemiBold.otf");
        mBinding.tvCountdownDay.setTypeface(tf);
        mBinding.tvCountdownHour.setTypeface(tf);
        mBinding.tvCountdownMin.setTypeface(tf);
        mBinding.tvCountdownSec.setTypeface(tf);

        mBinding.tvFeedback.setOnClickListener(v -> {
            Utils.toFeedback(mContext);
            KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_customerservice_click").eventType(EventType.GENERAL).build());
        });

        // Playback result handler. A null or empty list shows an error toast, several URLs show a
        // chooser, and one URL opens directly. Only the query part is passed on: for a URL ending
        // in ?a=1&b=2 the argument is a=1&b=2. A malformed URL shows the same error toast.
        mViewModel.getPlaybackUrlData().observe(this, (List<String> stringList) -> {
            mBinding.includeLoading.animationView.setVisibility(View.GONE);
            if (stringList == null || stringList.size() == 0) {
                CustomToast.show(mContext, "查看回放错误", CustomToast.TYPE_FAIL);
            } else if (stringList.size() > 1) {
                new AlertDialog.Builder(mContext)
                        .setTitle("选择回放")
                        .setItems(stringList.toArray(new String[0]), (dialog, which) -> {
                            try {
                                URI url = new URI(stringList.get(which));
                                enterPlaybackRoom(url.getQuery());
                            } catch (URISyntaxException e) {
                                CustomToast.show(mContext, "查看回放错误", CustomToast.TYPE_FAIL);
                                e.printStackTrace();
                            }
                        }).show();
            } else {
                try {
                    URI url = new URI(stringList.get(0));
                    enterPlaybackRoom(url.getQuery());
                } catch (URISyntaxException e) {
                    CustomToast.show(mContext, "查看回放错误", CustomToast.TYPE_FAIL);
                    e.printStackTrace();
                }
            }
        });

        // The loading view stays up until the first onContentLoaded hides it.
        mBinding.includeLoading.animationView.setVisibility(View.VISIBLE);
        mBinding.setIsNetError(false);
    }

    private void initNoClassCard() {
        // Asks the host to switch the main pager to page 1.
        mBinding.ivNoClass.setOnClickListener(v -> {
            if (mOnMainPagerChangeListener != null){
                mOnMainPagerChangeListener.onChange(1);
            }
        });
        mBinding.ivNoWaitingClass.setOnClickListener(v -> CustomToast.show(mContext, "请在未预约课表中先预约上课哦", CustomToast.TYPE_FAIL));
    }

    private void initViewPager() {
        // Sent here for the first tab, because ViewPager does not call onPageSelected for the
        // initial page.
        KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_waitforclass_show").eventType(EventType.GENERAL).build());
        mBinding.viewPager.setAdapter(new DataPagerAdapter(getChildFragmentManager()));
        // A limit of three keeps every page created, since the pager never holds more than three
        // pages.
        mBinding.viewPager.setOffscreenPageLimit(mTabs.length);
        mBinding.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_waitforclass_show").eventType(EventType.GENERAL).build());
                } else if (position == 1) {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_noappointment_show").eventType(EventType.GENERAL).build());
                } else if (position == 2) {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_finish_show").eventType(EventType.GENERAL).build());
                }
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                SimpleCourseTitleView simplePagerTitleView = new SimpleCourseTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_5));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_2));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                simplePagerTitleView.setText(mTabs[i]);
                // Each title selects its own page through the captured index i.
                simplePagerTitleView.setOnClickListener(v -> mBinding.viewPager.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(Utils.dp2px(18));
                linePagerIndicator.setColors(getResources().getColor(R.color.color_9));
                linePagerIndicator.setLineHeight(Utils.dp2px(3));
                linePagerIndicator.setRoundRadius(Utils.dp2px(1.5f));
                linePagerIndicator.setYOffset(Utils.dp2px(7));
                return linePagerIndicator;
            }
        });
        mBinding.magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in sync with swipes and page changes.
        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager);
    }

    private void initRefreshLayout() {
        // Only pull-to-refresh is used. onContentLoaded ends the spinner through finishRefresh.
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_refresh").eventType(EventType.GENERAL).build());
            refreshAllChildren();
        });
    }

    /**
     * This fragment loads nothing itself. It only notifies each child in tab order.
     */
    private void refreshAllChildren() {
        for (IOnIndexRefreshListener listener : mIOnIndexRefreshListeners) {
            listener.onIndexRefresh();
        }
    }

    private void initFragments() {
        // Both lists are cleared first, so running onActivityCreated again rebuilds them instead
        // of appending duplicates.
        mFragmentList.clear();
        mIOnIndexRefreshListeners.clear();
        for (int i = 0; i < mTabs.length; i++) {
            ClassCardFragment fragment = createChildFragment(i);
            mFragmentList.add(fragment);
            mIOnIndexRefreshListeners.add(fragment);
        }
    }

    /**
     * One countdown tick. It picks the card state from mLeftTime, draws the remaining time,
     * decrements it and schedules the next tick. sArrangeTime is in seconds. With sArrangeTime
     * 86400: above 86,400,000 ms re-booking is offered; from 600,001 ms up to that the booking is
     * locked; from 1 ms to 600,000 ms the enter-class button waits; at zero or below the starting
     * phase takes over.
     */
    private void buildCountdownTime() {
        if (isAdded()) {
            // Restores the default views each tick, because an earlier tick may have dimmed or
            // hidden them.
            mBinding.setIsStarting(false);
            mBinding.llClassState.setVisibility(View.VISIBLE);
            mBinding.tvClassState.setAlpha(1);
            mBinding.ivClassState.setAlpha(1f);
            mBinding.tvWaitingEnterClass.setVisibility(View.GONE);

            //待重新预约
            if (mLeftTime > MainActivity.sArrangeTime * 1000) {
                mBinding.tvClassState.setText(getString(R.string.str_re_booking));
                // The bean's reBooking fields get the same state as the top card.
                mClassBean.reBookingText.set(getString(R.string.str_re_booking));
                mClassBean.reBookingTextColor.set(getResources().getColor(R.color.color_4));
                mClassBean.reBookingIconColor.set(getResources().getColor(R.color.color_5));
                // The listener is set again each tick. It captures the server time and start time,
                // and onAction later ages the gap by mPastTime.
                mBinding.llClassState.setOnClickListener(v -> {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_modify_click").eventType(EventType.GENERAL).build());
                    Uri uri = new Uri.Builder()
                            .appendQueryParameter("action", ACTION_RE_BOOKING)
                            .appendQueryParameter(KEY_CAMP_ID, mClassBean.getCampId())
                            .appendQueryParameter(KEY_TRAIN_ID, mClassBean.getTrainId())
                            .appendQueryParameter(KEY_SYS_TIME, "" + mClassBean.getSysTime())
                            .appendQueryParameter(KEY_START_TIME, "" + mClassBean.getPtStart())
                            .build();
                    onAction(uri);
                });
            }
            //预约锁定
            else if (mLeftTime > 1000 * 60 * 10) {
                mBinding.tvClassState.setText(getString(R.string.str_booking_locked));
                mClassBean.reBookingText.set(getString(R.string.str_booking_locked));
                mClassBean.reBookingTextColor.set(getResources().getColor(R.color.color_6));
                mClassBean.reBookingIconColor.set(getResources().getColor(R.color.color_6));
                mBinding.tvClassState.setAlpha(0.6f);
                mBinding.ivClassState.setAlpha(0.6f);
                mBinding.llClassState.setOnClickListener(v -> {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_locking_click").eventType(EventType.GENERAL).build());
                    Uri uri = new Uri.Builder()
                            .appendQueryParameter("action", ACTION_BOOKING_LOCKED)
                            .appendQueryParameter(KEY_CAMP_ID, mClassBean.getCampId())
                            .appendQueryParameter(KEY_TRAIN_ID, mClassBean.getTrainId())
                            .build();
                    onAction(uri);
                });
            }
            //开始上课
            else if (mLeftTime <= 0) {
                mBinding.setIsStarting(true);
                mClassBean.reBookingText.set(getString(R.string.str_enter_class));
                mClassBean.reBookingTextColor.set(getResources().getColor(R.color.color_9));
                mClassBean.reBookingIconColor.set(getResources().getColor(R.color.color_9));
                mBinding.tvStartingEnterClass.setOnClickListener(v -> {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_enterclassroom_click").eventType(EventType.GENERAL).build());
                    Uri uri = buildEnterClassUri();
                    onAction(uri);
                });
                if (mClassBean.getSysTime() > mClassBean.getPtStart()) {
                    mLeftTime = mClassBean.getPtEnd() - mClassBean.getSysTime() + CLASS_END_DELAY;
                } else {
                    mLeftTime = mClassBean.getPtEnd() - mClassBean.getPtStart() + CLASS_END_DELAY;
                }
                // The return hands the chain to buildStartingCountdown. It skips both the digit
                // drawing and the WHAT_COUNTDOWN_TIME repost, so the pre-class phase ends here.
                buildStartingCountdown();
                return;
            } else {
                mBinding.llClassState.setVisibility(View.GONE);
                mBinding.tvWaitingEnterClass.setVisibility(View.VISIBLE);
                mClassBean.reBookingText.set(getString(R.string.str_enter_class));
                mClassBean.reBookingTextColor.set(getResources().getColor(R.color.color_9));
                mClassBean.reBookingIconColor.set(getResources().getColor(R.color.color_9));
                mBinding.tvWaitingEnterClass.setOnClickListener(v -> {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_enterclassroom_click").eventType(EventType.GENERAL).build());
                    Uri uri = buildEnterClassUri();
                    onAction(uri);
                });
            }

            // Splits the milliseconds into days, hours, minutes and seconds. For example,
            // 90,061,000 ms gives 1 day, then 3,661,000 left gives 1 hour, then 61,000 gives 1
            // minute, then 1 second.
            long days = mLeftTime / (1000 * 60 * 60 * 24);
            long hours = (mLeftTime - (days * 1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (mLeftTime - (days * 1000 * 60 * 60 * 24) - (hours * 1000 * 60 * 60)) / (1000 * 60);
            long second = (mLeftTime - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * minutes)) / 1000;
            mBinding.tvCountdownDay.setText(mDecimalFormat.format(days));
            mBinding.tvCountdownHour.setText(mDecimalFormat.format(hours));
            mBinding.tvCountdownMin.setText(mDecimalFormat.format(minutes));
            mBinding.tvCountdownSec.setText(mDecimalFormat.format(second));
            // Decremented after drawing, so the first tick shows the full remaining time.
            mLeftTime -= 1000;
            mPastTime += 1000;
        }
        // The repost is outside the isAdded check, so ticking continues while detached (until
        // onDestroy) and only the rendering is skipped.
        mHandler.sendEmptyMessageDelayed(WHAT_COUNTDOWN_TIME, 1000);
    }

    /**
     * Builds the enter-class action from the current top-card bean. Both enter-class buttons use
     * it.
     */
    private Uri buildEnterClassUri() {
        return new Uri.Builder()
                .appendQueryParameter("action", ACTION_ENTER_CLASS)
                .appendQueryParameter(KEY_CAMP_ID, mClassBean.getCampId())
                .appendQueryParameter(KEY_TRAIN_ID, mClassBean.getTrainId())
                .appendQueryParameter(KEY_CLASS_ID, mClassBean.getClassId())
                .build();
    }

    private void enterClass(String classId) {
        Utils.startVideoPlayerActivity(getActivity(), getChildFragmentManager(), classId);
    }

    private void showCourseLockedDialog() {
        // The hour figure uses integer division of seconds, e.g. 86400 gives 24 and 5400 gives 1.
        CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(0
                , "预约已锁定"
                , "修改预约需要提前上课时间" + MainActivity.sArrangeTime / 3600 + "小时\n您目前的课程状态已锁定\n不允许修改了哦"
                , "我知道了", "");
        customDialogFragment.show(getChildFragmentManager(), "");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks every message as handled, including unknown codes, which are
        // ignored.
        if (msg.what == WHAT_COUNTDOWN_TIME) {
            buildCountdownTime();
        } else if (msg.what == WHAT_STARTING_TIME) {
            buildStartingCountdown();
        }
        return true;
    }

    /**
     * Class-time tick with nothing to draw. When time runs out while attached, it refreshes the
     * children and stops the chain by not reposting. While detached it keeps ticking below zero
     * until an attached tick refreshes.
     */
    private void buildStartingCountdown() {
        if (isAdded() && mLeftTime <= 0) {
            refreshAllChildren();
            return;
        }
        mLeftTime -= 1000;
        mPastTime += 1000;
        mHandler.sendEmptyMessageDelayed(WHAT_STARTING_TIME, 1000);
    }

    private void initNetErrorView() {
        // Retry shows the loading view again and asks every child to reload. The next
        // onContentLoaded clears the error state.
        mBinding.includeNetError.tvRetry.setOnClickListener(v -> {
            mBinding.includeLoading.animationView.setVisibility(View.VISIBLE);
            refreshAllChildren();
        });
    }

    @Override
    public void onContentLoaded(int fragmentType, ClassBean bean) {
        // Every report, whatever its type, hides the loading view and ends a pull-to-refresh.
        mBinding.includeLoading.animationView.setVisibility(View.GONE);
        mBinding.refreshLayout.finishRefresh();
        // The waiting-for-class list loaded, or a load failed. Any other type only hides the loading
        // view and ends the refresh.
        if (fragmentType == ClassCardFragment.FRAGMENT_TYPE_WAITING_FOR_CLASS) {
            mBinding.setIsNetError(false);
            initTopCard(bean);
        } else if (fragmentType == ClassCardFragment.FRAGMENT_TYPE_ERROR) {
            mBinding.setIsNetError(true);
        }
    }

    private void initTopCard(ClassBean bean) {
        // Set even when bean is null, so the binding drops the old card.
        mBinding.setBean(bean);
        // Both message codes are removed first. Otherwise a second chain would run beside the old
        // one and the countdown would drop two seconds per second.
        mHandler.removeMessages(WHAT_STARTING_TIME);
        mHandler.removeMessages(WHAT_COUNTDOWN_TIME);
        // Cleared first, so a null bean leaves the courseware button inert.
        mBinding.llCourseWare.setOnClickListener(null);
        if (bean != null) {
            mBinding.setIsNoData(false);
            // Server time is cut to whole seconds before subtracting: with sysTime 12,345 and
            // ptStart 72,000, mLeftTime is 72,000 minus 12,000, which is 60,000 ms.
            mLeftTime = bean.getPtStart() - bean.getSysTime() / 1000 * 1000;
            mPastTime = 0;
            mClassBean = bean;
            buildCountdownTime();
            ImageLoaderUtils.loadImage(mBinding.ivRecommend, bean.getTeacher().getAvatarBig());
            mBinding.llCourseWare.setOnClickListener(v -> {
                KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_courseware_click").eventType(EventType.GENERAL).build());
                Uri uri = new Uri.Builder()
                        .appendQueryParameter("action", ACTION_COURSE_WARE)
                        .appendQueryParameter(KEY_CAMP_ID, bean.getCampId())
                        .appendQueryParameter(KEY_TRAIN_ID, bean.getTrainId())
                        .build();
                onAction(uri);
            });
        } else {
            mBinding.setIsNoData(true);
            // With no waiting class, the pager jumps once to the unbooked tab.
            if (!mIsFirstHint) {
                mBinding.viewPager.setCurrentItem(1);
                mIsFirstHint = true;
            }
            // Assumed true until the check answers. A failed request or unparsable body leaves it
            // true.
            mBinding.setIsNoWaiting(true);
            OkHttpUtils.get().url("https://api.example/weixin/pt/check")
                    .headers(Utils.getRequestHeaders())
                    .params(Utils.getCommonParams())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        mBinding.setIsNoWaiting(jsonObject.optInt("code") != CODE_NO_CLASS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onAction(Uri uri) {
        if (uri != null) {
            String action = uri.getQueryParameter("action");
            String campId = uri.getQueryParameter(KEY_CAMP_ID);
            String trainId = uri.getQueryParameter(KEY_TRAIN_ID);
            String classId = uri.getQueryParameter(KEY_CLASS_ID);
            if (action != null) {
                switch (action) {
                    case ACTION_ENTER_CLASS:
                        enterClass(classId);
                        break;
                    case ACTION_RE_BOOKING:
                        String strSysTime = uri.getQueryParameter(KEY_SYS_TIME);
                        String strStartTime = uri.getQueryParameter(KEY_START_TIME);
                        // Without both times the booking screen opens with start time 0. Otherwise
                        // the window is checked again with elapsed time taken off. For example, a
                        // 90,000,000 ms gap minus 4,000,000 ms elapsed gives 86,000,000, which is
                        // not above an 86,400,000 ms window, so the locked dialog shows.
                        if (strStartTime == null || strSysTime == null) {
                            enterClassInfoActivity(campId, trainId, true, 0);
                        } else {
                            long sysTime = Long.parseLong(strSysTime);
                            long startTime = Long.parseLong(strStartTime);
                            if (startTime - sysTime - mPastTime > MainActivity.sArrangeTime * 1000) {
                                enterClassInfoActivity(campId, trainId, true, startTime);
                            } else {
                                showCourseLockedDialog();
                            }
                        }
                        break;
                    case ACTION_BOOKING_LOCKED:
                        showCourseLockedDialog();
                        break;
                    case ACTION_PLAYBACK:
                        // Shown until the playback observer in onActivityCreated gets the result
                        // and hides it.
                        mBinding.includeLoading.animationView.setVisibility(View.VISIBLE);
                        mViewModel.loadPlaybackUrl(classId);
                        break;
                    case ACTION_COURSE_WARE:
                        enterCourseWare(campId, trainId);
                        break;
                    case ACTION_FIRST_BOOKING:
                        // First booking opens the same screen with isUpdate false and no start
                        // time.
                        enterClassInfoActivity(campId, trainId, false, 0);
                        break;
                }
            }
        }
    }

    /**
     * Maps a tab index to a list type. Indexes outside 0 to 2 fall back to the waiting-for-class
     * type.
     */
    private ClassCardFragment createChildFragment(int i) {
        switch (i) {
            case 0:
                return ClassCardFragment.newInstance(ClassCardFragment.FRAGMENT_TYPE_WAITING_FOR_CLASS);
            case 1:
                return ClassCardFragment.newInstance(ClassCardFragment.FRAGMENT_TYPE_WAITING_FOR_BOOKING);
            case 2:
                return ClassCardFragment.newInstance(ClassCardFragment.FRAGMENT_TYPE_FINISH_CLASS);
            default:
                return ClassCardFragment.newInstance(ClassCardFragment.FRAGMENT_TYPE_WAITING_FOR_CLASS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsFirstResume) {
            refreshAllChildren();
        }
        mIsFirstResume = false;
    }

    public void enterPlaybackRoom(String playbackUrl) {
        Utils.enterPlayback(getActivity(), playbackUrl);
    }

    public void enterClassInfoActivity(String campId, String trainId, boolean isUpdate, long startTime) {
        ChooseClassInfoActivity.startThisActivity(mContext, campId, trainId, isUpdate, startTime);
    }

    private void enterCourseWare(String campId, String trainId) {
        CourseWareActivity.startActivity(mContext, campId, trainId);
    }

    /**
     * getItem serves the instances made in initFragments. FragmentStatePagerAdapter calls it only
     * for pages it has not restored or created.
     */
    class DataPagerAdapter extends FragmentStatePagerAdapter {

        public DataPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        /**
         * After the activity is recreated the pager shows the fragments it restored, so those take
         * the place of the new instances in both lists.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ClassCardFragment fragment = (ClassCardFragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            mIOnIndexRefreshListeners.set(position, fragment);
            return fragment;
        }
    }

    /**
     * Ignores the intent contents. Any registered action triggers a full refresh.
     */
    class OnDataChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAllChildren();
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onNewIntent() {
    }
}
