/*
 * Binds a course-screen layout to five variables (isStarting, isNoWaiting, isNetError, isNoData
 * and a ClassBean) and to two included layouts. Each setter stores its value, ORs one bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, computes visibility values and texts only for the groups whose bits are set, pushes them
 * to the views, and then runs both includes' own bindings. The constructor resolves every view
 * into a 32-slot array and calls invalidateAll, so the first pass sets everything, including the
 * fixed backgrounds that are applied only on a full invalidate.
 */
package com.velberia.areyouokspeak.databinding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.R;

import tech.ralvevan.android.drawable.Drawables;

/**
 * Holds the six bound views the superclass does not expose and the dirty-bit state shared by the
 * setters, onFieldChange and executeBindings; the flag-mapping comment at the bottom lists the bit
 * of each variable.
 */
public class MyCourseFragmentBindingImpl extends MyCourseFragmentBinding {

    /**
     * Tells mapBindings that the view at binding index 1 hosts two included layouts, so it can
     * build their child bindings instead of treating them as plain views.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 32, the same count passed to mapBindings, so every binding index from 0 to 31 has
        // a slot.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(32);
        // Included layouts are placed under the view at index 1 (mboundView1); their bindings land
        // at index 14 (net error) and 15 (Lottie animation), which the private constructor casts
        // to LayoutNetErrorBinding and LottieAnimationLayoutBinding.
        sIncludes.setIncludes(1, 
            new String[] {"layout_net_error", "lottie_animation_layout"},
            new int[] {14, 15},
            new int[] {com.velberia.areyouokspeak.R.layout.layout_net_error, com.velberia.areyouokspeak.R.layout.lottie_animation_layout});
        // Maps the ids of views that carry no binding expressions to indices 16 to 31, so
        // mapBindings can still place them in the array and the superclass can expose them as
        // fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.title_bar, 16);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_feedback, 17);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.app_bar, 18);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.iv_recommend, 19);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.ll_course_ware, 20);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_course_ware, 21);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_waiting_start, 22);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_countdown_day, 23);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_countdown_hour, 24);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_countdown_min, 25);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_countdown_sec, 26);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.ll_class_state, 27);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.tv_class_state, 28);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.iv_class_state, 29);
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.magic_indicator, 30);
        // view_pager takes 31, the highest index, which is why both the IncludedLayouts and the
        // mapBindings count are 32.
        sViewsWithIds.put(com.velberia.areyouokspeak.R.id.view_pager, 31);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Parent of the two included layouts; no expression updates it, it only has its tag cleared in
     * the constructor.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    /**
     * Shown when isStarting is false and hidden when it is true; its background is set once per
     * full invalidate from color_10 and color_11.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    /**
     * Mirror of mboundView10: shown only while isStarting is true; its background comes from
     * color_12 and color_13.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView12;
    /**
     * Card that is visible only while isNoData is false, always the opposite of flNoData.
     */
    @NonNull
    private final android.support.v7.widget.CardView mboundView6;
    /**
     * Displays the bean's campTitle, or null text when no bean is set.
     */
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks the view tree under root and fills a 32-element array in which each bound,
     * included or id-mapped view sits at its fixed index.
     */
    public MyCourseFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 passed to super is the count of observed local fields, the two includes, which arrive
     * as localFieldId 0 and 1 in onFieldChange. The casts must follow the superclass constructor's
     * parameter order; a wrong index would throw ClassCastException or wire a field to the wrong
     * view.
     */
    private MyCourseFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.support.design.widget.AppBarLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[3]
            , (com.velberia.areyouokspeak.databinding.LottieAnimationLayoutBinding) bindings[15]
            , (com.velberia.areyouokspeak.databinding.LayoutNetErrorBinding) bindings[14]
            , (android.widget.ImageView) bindings[29]
            , (com.velberia.areyouokspeak.ui.RoundImageViewV10) bindings[4]
            , (com.velberia.areyouokspeak.ui.RoundImageViewV10) bindings[5]
            , (com.velberia.areyouokspeak.ui.RoundImageViewV10) bindings[19]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[20]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[30]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (android.support.v4.view.ViewPager) bindings[31]
            );
        // Clears the layout tags that mapBindings read to find bound views, so the views carry no
        // leftover tag once binding is set up.
        this.flNoData.setTag(null);
        this.ivNoClass.setTag(null);
        this.ivNoWaitingClass.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.FrameLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView6 = (android.support.v7.widget.CardView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.refreshLayout.setTag(null);
        this.tvBigTitle.setTag(null);
        this.tvCourseDescription.setTag(null);
        this.tvStartingEnterClass.setTag(null);
        this.tvWaitingEnterClass.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Field initialisation runs after super returns, so mDirtyFlags starts at all ones;
        // invalidateAll then replaces that with just 0x80 and schedules the first pass. Until that
        // pass runs, the views show their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x80 belongs to every group mask tested in executeBindings
        // (0x84, 0x88, 0x90, 0xa0, 0xc0 and 0x80), so one bit forces every block to run, and any
        // pending individual bits become redundant.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        // The includes keep their own dirty state, so they are invalidated separately; otherwise
        // their content would not refresh on a full rebind.
        includeNetError.invalidateAll();
        includeLoading.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's flags are nonzero or either include has pending
     * bindings; the includes are checked after the lock is released.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeNetError.hasPendingBindings()) {
            return true;
        }
        if (includeLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a BR id to the matching setter and returns false for any id this layout does not
     * declare. Boolean ids are unboxed, so passing null for one throws NullPointerException, and a
     * value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isStarting == variableId) {
            setIsStarting((boolean) variable);
        }
        else if (BR.isNoWaiting == variableId) {
            setIsNoWaiting((boolean) variable);
        }
        else if (BR.isNetError == variableId) {
            setIsNetError((boolean) variable);
        }
        else if (BR.isNoData == variableId) {
            setIsNoData((boolean) variable);
        }
        else if (BR.bean == variableId) {
            setBean((com.velberia.areyouokspeak.index.bean.ClassBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * All five setters follow one pattern: store the field, OR in its bit, notify observers and
     * request a rebind. Bits accumulate until the next pass. For example, setIsStarting(true)
     * followed by setBean(b) leaves 0x44, and one executeBindings pass handles both.
     */
    @Override
    public void setIsStarting(boolean IsStarting) {
        this.mIsStarting = IsStarting;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isStarting);
        super.requestRebind();
    }
    /**
     * Sets bit 0x8, which drives the ivNoClass and ivNoWaitingClass group.
     */
    @Override
    public void setIsNoWaiting(boolean IsNoWaiting) {
        this.mIsNoWaiting = IsNoWaiting;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isNoWaiting);
        super.requestRebind();
    }
    /**
     * Sets bit 0x10, which drives the net-error include root and refreshLayout.
     */
    @Override
    public void setIsNetError(boolean IsNetError) {
        this.mIsNetError = IsNetError;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isNetError);
        super.requestRebind();
    }
    /**
     * Sets bit 0x20, which drives flNoData and the mboundView6 card.
     */
    @Override
    public void setIsNoData(boolean IsNoData) {
        this.mIsNoData = IsNoData;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.isNoData);
        super.requestRebind();
    }
    /**
     * Accepts null; the next pass then sets the three bean-driven texts to null instead of
     * skipping them.
     */
    @Override
    public void setBean(@Nullable com.velberia.areyouokspeak.index.bean.ClassBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    /**
     * Passes the same owner to both includes so that all three bindings observe under one
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeNetError.setLifecycleOwner(lifecycleOwner);
        includeLoading.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId 0 is includeLoading and 1 is includeNetError, matching the two local fields
     * declared to super; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeLoading((com.velberia.areyouokspeak.databinding.LottieAnimationLayoutBinding) object, fieldId);
            case 1 :
                return onChangeIncludeNetError((com.velberia.areyouokspeak.databinding.LayoutNetErrorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeLoading(com.velberia.areyouokspeak.databinding.LottieAnimationLayoutBinding IncludeLoading, int fieldId) {
        // Only BR._all marks the include dirty and returns true. Any other id is ignored and
        // reports no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the loading include, but it sets bit 0x2. No group mask in executeBindings
     * tests 0x1 or 0x2; these bits only make mDirtyFlags nonzero so that a rebind proceeds.
     */
    private boolean onChangeIncludeNetError(com.velberia.areyouokspeak.databinding.LayoutNetErrorBinding IncludeNetError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them in one locked step, so a setter that runs
        // during this pass sets fresh bits for the next pass and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int isStartingViewVISIBLEViewGONE = 0;
        int isNoWaitingViewGONEViewVISIBLE = 0;
        int isNetErrorViewGONEViewVISIBLE = 0;
        int isNoDataViewVISIBLEViewGONE = 0;
        int isNoDataViewGONEViewVISIBLE = 0;
        int isNoWaitingViewVISIBLEViewGONE = 0;
        java.lang.String beanCampTitle = null;
        // The variables are read outside the lock; a setter racing with this pass still leaves its
        // bit set, so a later pass shows its value.
        boolean isStarting = mIsStarting;
        java.lang.String beanTitle = null;
        int isStartingViewGONEViewVISIBLE = 0;
        boolean isNoWaiting = mIsNoWaiting;
        boolean isNetError = mIsNetError;
        boolean isNoData = mIsNoData;
        int isNetErrorViewVISIBLEViewGONE = 0;
        java.lang.String beanTeacherTitle = null;
        com.velberia.areyouokspeak.index.bean.ClassBean bean = mBean;

        // Runs when isStarting changed or all bindings are dirty. For example, with isStarting
        // true, mboundView12 becomes VISIBLE and mboundView10 becomes GONE, and the two values are
        // always opposite.
        if ((dirtyFlags & 0x84L) != 0) {

                if ((dirtyFlags & 0x84L) != 0) {
                    if (isStarting) {
                            // These higher bits go only into the local copy and record which
                            // branch was taken; no later test in this method reads them.
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read isStarting ? View.VISIBLE : View.GONE
                    isStartingViewVISIBLEViewGONE = ((isStarting) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read isStarting ? View.GONE : View.VISIBLE
                    isStartingViewGONEViewVISIBLE = ((isStarting) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // With isNoWaiting true, ivNoWaitingClass is shown and ivNoClass is hidden; with false it
        // is the reverse.
        if ((dirtyFlags & 0x88L) != 0) {

                if ((dirtyFlags & 0x88L) != 0) {
                    if (isNoWaiting) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read isNoWaiting ? View.GONE : View.VISIBLE
                    isNoWaitingViewGONEViewVISIBLE = ((isNoWaiting) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read isNoWaiting ? View.VISIBLE : View.GONE
                    isNoWaitingViewVISIBLEViewGONE = ((isNoWaiting) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With isNetError true, the net-error include's root is shown and refreshLayout is hidden,
        // so exactly one of the two is visible after the pass.
        if ((dirtyFlags & 0x90L) != 0) {

                if ((dirtyFlags & 0x90L) != 0) {
                    if (isNetError) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read isNetError ? View.GONE : View.VISIBLE
                    isNetErrorViewGONEViewVISIBLE = ((isNetError) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read isNetError ? View.VISIBLE : View.GONE
                    isNetErrorViewVISIBLEViewGONE = ((isNetError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The second value is built from !isNoData but equals isNoData ? GONE : VISIBLE, so
        // flNoData and the card always take opposite visibility.
        if ((dirtyFlags & 0xa0L) != 0) {

                if ((dirtyFlags & 0xa0L) != 0) {
                    if (isNoData) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read isNoData ? View.VISIBLE : View.GONE
                    isNoDataViewVISIBLEViewGONE = ((isNoData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read !isNoData ? View.VISIBLE : View.GONE
                    isNoDataViewGONEViewVISIBLE = ((!isNoData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs on a bean change or a full invalidate. If bean is null, all three strings keep
        // their null defaults and are still written out below, which blanks the text views.
        if ((dirtyFlags & 0xc0L) != 0) {


                if (bean != null) {
                    // read bean.campTitle
                    beanCampTitle = bean.getCampTitle();
                    // read bean.title
                    beanTitle = bean.getTitle();
                    // read bean.teacherTitle
                    beanTeacherTitle = bean.getTeacherTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xa0L) != 0) {

            // Views are updated only after all values are computed, and each group's two views are
            // set together, so no pass leaves a pair half updated.
            this.flNoData.setVisibility(isNoDataViewVISIBLEViewGONE);
            this.mboundView6.setVisibility(isNoDataViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            // Visibility is applied to the include's root view; the include's inner bindings are
            // run separately at the end of this method.
            this.includeNetError.getRoot().setVisibility(isNetErrorViewVISIBLEViewGONE);
            this.refreshLayout.setVisibility(isNetErrorViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.ivNoClass.setVisibility(isNoWaitingViewGONEViewVISIBLE);
            this.ivNoWaitingClass.setVisibility(isNoWaitingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            this.mboundView10.setVisibility(isStartingViewGONEViewVISIBLE);
            this.mboundView12.setVisibility(isStartingViewVISIBLEViewGONE);
        }
        // Backgrounds depend on no variable, so they are applied only when the all-bindings bit is
        // set, that is, on the first pass and on each invalidateAll. Colors are re-read from
        // resources on each such pass.
        if ((dirtyFlags & 0x80L) != 0) {
            // attributes not set in the layout are passed as typed nulls
            Integer noInteger = null;
            Float noFloat = null;
            Drawable noDrawable = null;

            // The arguments are positional and fixed; only the two resource colors and the
            // literals 6 and 0 differ from the empty slots, so inserting or dropping a value
            // shifts the meaning of every argument after it.
            Drawables.setViewBackground(this.mboundView10,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        getRoot().getContext().getResources().getColor(R.color.color_10), noInteger,
                        getRoot().getContext().getResources().getColor(R.color.color_11), 6, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable
                        );

            // Same fixed argument layout as for mboundView10, but with color_12 and color_13, so
            // the two alternating panels can look different.
            Drawables.setViewBackground(this.mboundView12,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        getRoot().getContext().getResources().getColor(R.color.color_12), noInteger,
                        getRoot().getContext().getResources().getColor(R.color.color_13), 6, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable
                        );

            // Uses color_8 with a 15f value in an otherwise empty argument list.
            Drawables.setViewBackground(this.tvStartingEnterClass,
                        0, getRoot().getContext().getResources().getColor(R.color.color_8), 0, noInteger, 0f, 0f, 15f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable
                        );

            // Identical arguments to tvStartingEnterClass, so the two enter-class views share one
            // background style.
            Drawables.setViewBackground(this.tvWaitingEnterClass,
                        0, getRoot().getContext().getResources().getColor(R.color.color_8), 0, noInteger, 0f, 0f, 15f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        0, noInteger, 0, noInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                        noInteger, noInteger, noInteger, 0, 0, noFloat, noFloat, 0f,
                        noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noInteger, noFloat, noInteger, noFloat,
                        noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable
                        );
        }
        // The mapping is campTitle to mboundView9, teacherTitle to tvBigTitle and title to
        // tvCourseDescription, so it follows the bean getters, not the view names.
        if ((dirtyFlags & 0xc0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, beanCampTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBigTitle, beanTeacherTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseDescription, beanTitle);
        }
        // Runs on every pass whatever the flags are, after the parent has set the include root's
        // visibility; each include's own dirty bits decide whether it does any work.
        executeBindingsOn(includeNetError);
        executeBindingsOn(includeLoading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeLoading
        flag 1 (0x2L): includeNetError
        flag 2 (0x4L): isStarting
        flag 3 (0x8L): isNoWaiting
        flag 4 (0x10L): isNetError
        flag 5 (0x20L): isNoData
        flag 6 (0x40L): bean
        flag 7 (0x80L): all bindings
    flag mapping end*/
}
