/*
 * Holds typed references to the views of the my_course_fragment layout, plus the bindable state
 * that goes with them: a ClassBean and four boolean flags. The static inflate and bind methods
 * create an instance through DataBindingUtil, either from the layout resource or from an existing
 * root view. The constructor stores each view once in a final field. State is written only through
 * abstract setters that a concrete subclass supplies, and the getters here just read the stored
 * fields.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.index.bean.ClassBean;
import com.velberia.areyouokspeak.ui.RoundImageViewV10;

/**
 * Abstract because every setter body must come from a subclass; callers obtain instances through
 * the static inflate and bind methods instead of the protected constructor.
 */
public abstract class MyCourseFragmentBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    public final android.widget.FrameLayout flNoData;
    /**
     * Included layouts are exposed as their own binding objects rather than as plain views, so
     * their inner views are reached through these fields.
     */
    @NonNull
    public final LottieAnimationLayoutBinding includeLoading;
    @NonNull
    public final LayoutNetErrorBinding includeNetError;
    @NonNull
    public final android.widget.ImageView ivClassState;
    @NonNull
    public final RoundImageViewV10 ivNoClass;
    @NonNull
    public final RoundImageViewV10 ivNoWaitingClass;
    @NonNull
    public final RoundImageViewV10 ivRecommend;
    @NonNull
    public final android.widget.LinearLayout llClassState;
    @NonNull
    public final android.widget.LinearLayout llCourseWare;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.LinearLayout titleBar;
    @NonNull
    public final android.widget.TextView tvBigTitle;
    @NonNull
    public final android.widget.TextView tvClassState;
    @NonNull
    public final android.widget.TextView tvCountdownDay;
    @NonNull
    public final android.widget.TextView tvCountdownHour;
    @NonNull
    public final android.widget.TextView tvCountdownMin;
    @NonNull
    public final android.widget.TextView tvCountdownSec;
    @NonNull
    public final android.widget.TextView tvCourseDescription;
    @NonNull
    public final android.widget.TextView tvCourseWare;
    @NonNull
    public final android.widget.TextView tvFeedback;
    @NonNull
    public final android.widget.TextView tvStartingEnterClass;
    @NonNull
    public final android.widget.TextView tvWaitingEnterClass;
    @NonNull
    public final android.widget.TextView tvWaitingStart;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;
    @Bindable
    protected ClassBean mBean;
    /**
     * These flags stay at the Java default of false until their setters run, so a freshly built
     * binding reports not starting, no net error, not no-waiting and not no-data.
     */
    @Bindable
    protected boolean mIsStarting;
    @Bindable
    protected boolean mIsNetError;
    @Bindable
    protected boolean mIsNoWaiting;
    @Bindable
    protected boolean mIsNoData;


    protected MyCourseFragmentBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.design.widget.AppBarLayout appBar
        , android.widget.FrameLayout flNoData
        , LottieAnimationLayoutBinding includeLoading
        , LayoutNetErrorBinding includeNetError
        , android.widget.ImageView ivClassState
        , RoundImageViewV10 ivNoClass
        , RoundImageViewV10 ivNoWaitingClass
        , RoundImageViewV10 ivRecommend
        , android.widget.LinearLayout llClassState
        , android.widget.LinearLayout llCourseWare
        , net.lucode.hackware.magicindicator.MagicIndicator magicIndicator
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.LinearLayout titleBar
        , android.widget.TextView tvBigTitle
        , android.widget.TextView tvClassState
        , android.widget.TextView tvCountdownDay
        , android.widget.TextView tvCountdownHour
        , android.widget.TextView tvCountdownMin
        , android.widget.TextView tvCountdownSec
        , android.widget.TextView tvCourseDescription
        , android.widget.TextView tvCourseWare
        , android.widget.TextView tvFeedback
        , android.widget.TextView tvStartingEnterClass
        , android.widget.TextView tvWaitingEnterClass
        , android.widget.TextView tvWaitingStart
        , android.support.v4.view.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.flNoData = flNoData;
        this.includeLoading = includeLoading;
        // Registering each included binding as contained links it to this parent binding, so the
        // data binding library treats it as a child of this one rather than as a separate,
        // unrelated binding.
        setContainedBinding(this.includeLoading);
        this.includeNetError = includeNetError;
        setContainedBinding(this.includeNetError);
        this.ivClassState = ivClassState;
        this.ivNoClass = ivNoClass;
        this.ivNoWaitingClass = ivNoWaitingClass;
        this.ivRecommend = ivRecommend;
        this.llClassState = llClassState;
        this.llCourseWare = llCourseWare;
        this.magicIndicator = magicIndicator;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
        this.tvBigTitle = tvBigTitle;
        this.tvClassState = tvClassState;
        this.tvCountdownDay = tvCountdownDay;
        this.tvCountdownHour = tvCountdownHour;
        this.tvCountdownMin = tvCountdownMin;
        this.tvCountdownSec = tvCountdownSec;
        this.tvCourseDescription = tvCourseDescription;
        this.tvCourseWare = tvCourseWare;
        this.tvFeedback = tvFeedback;
        this.tvStartingEnterClass = tvStartingEnterClass;
        this.tvWaitingEnterClass = tvWaitingEnterClass;
        this.tvWaitingStart = tvWaitingStart;
        this.viewPager = viewPager;
    }

    /**
     * Each setter is left to the subclass, and the matching getter only returns the protected
     * field, so a getter shows whatever value the subclass last stored.
     */
    public abstract void setBean(@Nullable ClassBean Bean);
    @Nullable
    public ClassBean getBean() {
        return mBean;
    }

    public abstract void setIsStarting(boolean IsStarting);
    public boolean getIsStarting() {
        return mIsStarting;
    }

    public abstract void setIsNetError(boolean IsNetError);
    public boolean getIsNetError() {
        return mIsNetError;
    }

    public abstract void setIsNoWaiting(boolean IsNoWaiting);
    public boolean getIsNoWaiting() {
        return mIsNoWaiting;
    }

    public abstract void setIsNoData(boolean IsNoData);
    public boolean getIsNoData() {
        return mIsNoData;
    }

    /**
     * Delegates with DataBindingUtil's default component; when attachToRoot is true the inflated
     * view is added to root, and a non-null root also supplies the layout parameters.
     */
    @NonNull
    public static MyCourseFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id is fixed to R.layout.my_course_fragment, so callers choose only the parent,
     * whether to attach, and the component, which may be null.
     */
    @NonNull
    public static MyCourseFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MyCourseFragmentBinding>inflate(inflater, R.layout.my_course_fragment, root, attachToRoot, bindingComponent);
    }
    /**
     * Delegates with the default component to the overload below.
     */
    @NonNull
    public static MyCourseFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MyCourseFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and attachToRoot false, so the returned root view is detached and
        // gets no parent layout parameters until the caller adds it to a container.
        return android.databinding.DataBindingUtil.<MyCourseFragmentBinding>inflate(inflater, R.layout.my_course_fragment, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated, using the default component instead of inflating a
     * new one.
     */
    public static MyCourseFragmentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MyCourseFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from my_course_fragment, since that layout id is
        // the one passed to the base bind.
        return (MyCourseFragmentBinding)bind(bindingComponent, view, R.layout.my_course_fragment);
    }
}
