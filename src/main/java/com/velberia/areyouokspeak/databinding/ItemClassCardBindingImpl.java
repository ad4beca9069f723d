/*
 * Binds one ClassBean to a class-card row layout, turning its status, score, record and evaluation
 * flags into the visibility, enabled state, text and colors of the card's views. Changes reach the
 * views through a bitmask of dirty flags. setBean, invalidateAll and the three observable
 * callbacks each set a bit under a lock and request a rebind, and executeBindings later takes and
 * clears the mask and refreshes only the view groups whose bits are set. The bean's three
 * observable fields are re-registered as listeners on each bean or full pass, so a change in one
 * of them repaints only its own views. The fixed backgrounds are drawn only on a full
 * invalidation.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.index.bean.ClassBean;

import tech.ralvevan.android.drawable.Drawables;

/**
 * Flag bits kept in mDirtyFlags: 0x1, 0x2 and 0x4 mark changes in the rebooking icon color, text
 * and text color observables, 0x8 marks a new bean and 0x10 a full invalidation. Bits above 0x10
 * are set only in the local copy inside executeBindings.
 */
public class ItemClassCardBindingImpl extends ItemClassCardBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the views that carry an id but no binding expression, each with the slot in the
     * bindings array it lands in. The other slots are filled from the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 18 and 19 are the last two of the 20 passed to mapBindings. The private
        // constructor reads them back as the TextView and the leading ImageView it hands to the
        // superclass.
        sViewsWithIds.put(R.id.tv_comment_teacher, 18);
        sViewsWithIds.put(R.id.iv_teacher_avatar, 19);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final FrameLayout mboundView1;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final LinearLayout mboundView14;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final FrameLayout mboundView6;

    /**
     * Public entry point. mapBindings walks the view tree under root once and fills a 20-slot
     * array, which the private constructor then casts into typed fields.
     */
    public ItemClassCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 sets how many observable slots the base class keeps, matching local field ids 0, 1 and
     * 2 used by updateRegistration and onFieldChange. The casts must follow the superclass
     * constructor's parameter order; a wrong slot index either fails with ClassCastException or
     * binds the wrong view.
     */
    private ItemClassCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (ImageView) bindings[19]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[13]
            , (TextView) bindings[2]
            , (TextView) bindings[18]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            );
        // Each bound view's tag is cleared once the view is stored, so the tag used to locate it
        // during mapping does not stay on the view.
        this.llCommentTeacher.setTag(null);
        this.llReBooking.setTag(null);
        this.llStar.setTag(null);
        // Slot 0 is the root LinearLayout. The mboundView fields hold bound views that have no id
        // and therefore no field in the superclass.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.tvBooking.setTag(null);
        this.tvClassTime.setTag(null);
        this.tvFinishCourseComment.setTag(null);
        this.tvFinishCourseVideo.setTag(null);
        this.tvFinishCourseWare.setTag(null);
        this.tvReBooking.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        this.tvWaitCourseWare.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules
        // the first bind, which sets every view from whatever bean is present at that point.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.bean must match the id passed to notifyPropertyChanged in setBean. Any other id is
        // rejected with false. A non-ClassBean value for BR.bean fails the cast with
        // ClassCastException.
        if (BR.bean == variableId) {
            setBean((ClassBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable ClassBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBeanReBookingIconColor((ObservableInt) object, fieldId);
            case 1 :
                return onChangeBeanReBookingText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeBeanReBookingTextColor((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 triggers only the icon tint block (mask 0x19), so a color change does not redo any
     * text or visibility work.
     */
    private boolean onChangeBeanReBookingIconColor(ObservableInt BeanReBookingIconColor, int fieldId) {
        // BR._all is the change notification for the observable's whole value. Any other id is
        // ignored and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 reaches only the rebooking text block (mask 0x1a). The same BR._all rule as for the
     * icon color applies.
     */
    private boolean onChangeBeanReBookingText(ObservableField<String> BeanReBookingText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reaches only the rebooking text color block (mask 0x1c).
     */
    private boolean onChangeBeanReBookingTextColor(ObservableInt BeanReBookingTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int beanReBookingIconColorGet = 0;
        int classTimeColor = 0;
        String titleText = null;
        String beanCampTitle = null;
        int ptResultColor = 0;
        String beanClassTime = null;
        String beanReBookingTextGet = null;
        ObservableInt beanReBookingIconColor = null;
        String beanTitle = null;
        int commentTeacherVisibility = 0;
        String beanStatus = null;
        boolean isFinish = false;
        boolean isAbsence = false;
        boolean beanRecord = false;
        double beanScore = 0;
        int beanTitleColor = 0;
        int beanSubTitleColor = 0;
        int bookingVisibility = 0;
        int finishOrAbsenceVisibility = 0;
        int notArrangeHiddenVisibility = 0;
        boolean beanPtResult = false;
        int recordColor = 0;
        int starVisibility = 0;
        ObservableField<String> beanReBookingText = null;
        boolean isNotArrange = false;
        ObservableInt beanReBookingTextColor = null;
        boolean isReady = false;
        int readyVisibility = 0;
        int beanReBookingTextColorGet = 0;
        String beanTeacherTitle = null;
        ClassBean bean = mBean;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Status, score and title fields are read only for a new bean (0x8) or a full
            // invalidation (0x10). Observable-only passes leave these locals at their defaults,
            // which is harmless because the view block that uses them is gated by the same 0x18
            // mask.
            if ((dirtyFlags & 0x18L) != 0) {
                // With a null bean every value keeps its default. The status is null so no status
                // matches, the score is 0 so the comment-teacher row shows, and each two-way color
                // choice falls back to its "false" resource.
                if (bean != null) {
                    beanCampTitle = bean.getCampTitle();
                    beanClassTime = bean.getClassTime();
                    beanTitle = bean.getTitle();
                    beanStatus = bean.getStatus();
                    beanRecord = bean.isRecord();
                    beanScore = bean.getScore();
                    // Both colors are resolved through the root view's Context.
                    beanTitleColor = bean.getTitleColor(getRoot().getContext());
                    beanSubTitleColor = bean.getSubTitleColor(getRoot().getContext());
                    beanPtResult = bean.isPtResult();
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(beanRecord) {
                            dirtyFlags |= 0x400000L;
                    } else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(beanPtResult) {
                            dirtyFlags |= 0x1000L;
                    } else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // The status matches are exact, case-sensitive string compares. A null status, or
                // any value other than these three, leaves all three flags false.
                if (beanStatus != null) {
                    isFinish = beanStatus.equals("finish");
                    isNotArrange = beanStatus.equals("not_arrange");
                    isReady = beanStatus.equals("ready");
                }
                // Bit 0x20 is set here only when the status is not "finish", and it gates the
                // later "absence" compare, so a "finish" status never reaches that compare.
                if((dirtyFlags & 0x18L) != 0) {
                    if(isFinish) {
                            dirtyFlags |= 0x40L;
                    } else {
                            // marks the "absence" status check below
                            dirtyFlags |= 0x20L;
                    }
                }
                // When the status is not "not_arrange", bit 0x200 lets the teacher title be read
                // later. For "not_arrange" the title is never fetched and a fixed literal is shown
                // instead.
                if((dirtyFlags & 0x18L) != 0) {
                    if(isNotArrange) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    } else {
                            // marks the teacher title read below
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(isReady) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000000L;
                    } else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000000L;
                    }
                }

                // For example, record true picks color_3 and later enables the video button, while
                // false picks color_6 and disables it. The ptResult pair works the same way for
                // the comment button.
                recordColor = getRoot().getContext().getResources().getColor(beanRecord ? R.color.color_3 : R.color.color_6);
                // The score is compared to exactly 0 as a double, so any nonzero value, including
                // 0.1 or a negative number, counts as scored.
                boolean scoreIsZero = beanScore == 0;
                boolean scoreIsNotZero = beanScore != 0;
                ptResultColor = getRoot().getContext().getResources().getColor(beanPtResult ? R.color.color_3 : R.color.color_6);
                if((dirtyFlags & 0x18L) != 0) {
                    if(scoreIsZero) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x18L) != 0) {
                    if(scoreIsNotZero) {
                            dirtyFlags |= 0x1000000L;
                    } else {
                            dirtyFlags |= 0x800000L;
                    }
                }

                // Worked case, status "ready" with score 4.5: the booking label is GONE, frame
                // mboundView1 is VISIBLE, the class time uses color_4, the rebooking row and the
                // wait-courseware label are VISIBLE, the star row is VISIBLE and the
                // comment-teacher row is GONE. Status "not_arrange" flips the first two, uses
                // color_5 and hides the ready views.
                bookingVisibility = isNotArrange ? View.VISIBLE : View.GONE;
                notArrangeHiddenVisibility = isNotArrange ? View.GONE : View.VISIBLE;
                classTimeColor = getRoot().getContext().getResources().getColor(isReady ? R.color.color_4 : R.color.color_5);
                readyVisibility = isReady ? View.VISIBLE : View.GONE;
                commentTeacherVisibility = scoreIsZero ? View.VISIBLE : View.GONE;
                starVisibility = scoreIsNotZero ? View.VISIBLE : View.GONE;
            }
            // Each observable block runs on its own bit or on 0x8/0x10. updateRegistration is
            // called even when the bean or the field is null, which drops the listener on the
            // previous observable; the read value then stays at 0 or null.
            if((dirtyFlags & 0x19L) != 0) {
                if (bean != null) {
                    beanReBookingIconColor = bean.reBookingIconColor;
                }
                // Registration id 0 ties this ObservableInt to onFieldChange case 0 and flag 0x1.
                // Ids 1 and 2 below pair the same way with 0x2 and 0x4.
                updateRegistration(0, beanReBookingIconColor);
                if(beanReBookingIconColor != null) {
                    beanReBookingIconColorGet = beanReBookingIconColor.get();
                }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if (bean != null) {
                    beanReBookingText = bean.reBookingText;
                }
                updateRegistration(1, beanReBookingText);
                if(beanReBookingText != null) {
                    beanReBookingTextGet = beanReBookingText.get();
                }
            }
            if((dirtyFlags & 0x1cL) != 0) {
                if (bean != null) {
                    beanReBookingTextColor = bean.reBookingTextColor;
                }
                updateRegistration(2, beanReBookingTextColor);
                if(beanReBookingTextColor != null) {
                    beanReBookingTextColorGet = beanReBookingTextColor.get();
                }
            }
        }

        // This is reached only through bit 0x20 set above, that is, in a bean or full pass whose
        // status is not "finish".
        if ((dirtyFlags & 0x20L) != 0 && beanStatus != null) {
            isAbsence = beanStatus.equals("absence");
        }
        // The teacher title is fetched only in a bean or full pass whose status is not
        // "not_arrange", and it stays null for a null bean.
        if ((dirtyFlags & 0x200L) != 0 && bean != null) {
            beanTeacherTitle = bean.getTeacherTitle();
        }

        if ((dirtyFlags & 0x18L) != 0) {
            // "finish" and "absence" share one visibility. For example, status "absence" makes
            // isFinish false, sets 0x20 and isAbsence true, so mboundView14 and mboundView6 become
            // VISIBLE, while "ready" leaves both GONE.
            boolean isFinishOrAbsence = isFinish ? true : isAbsence;
            // For "not_arrange" the title is the fixed literal. Any other status shows the teacher
            // title, which may be null.
            titleText = isNotArrange ? "未预约" : beanTeacherTitle;
            if((dirtyFlags & 0x18L) != 0) {
                if(isFinishOrAbsence) {
                        dirtyFlags |= 0x40000L;
                } else {
                        dirtyFlags |= 0x20000L;
                }
            }
            finishOrAbsenceVisibility = isFinishOrAbsence ? View.VISIBLE : View.GONE;
        }

        // mboundView14 and mboundView6 share one visibility, and llReBooking and tvWaitCourseWare
        // share readyVisibility, so changing one status rule moves both views of a pair. Each
        // button's enabled state and text color come from the same bean flag, so the two cannot
        // disagree.
        if ((dirtyFlags & 0x18L) != 0) {
            this.llCommentTeacher.setVisibility(commentTeacherVisibility);
            this.llReBooking.setVisibility(readyVisibility);
            this.llStar.setVisibility(starVisibility);
            this.mboundView1.setVisibility(notArrangeHiddenVisibility);
            TextViewBindingAdapter.setText(this.mboundView11, beanCampTitle);
            this.mboundView14.setVisibility(finishOrAbsenceVisibility);
            this.mboundView6.setVisibility(finishOrAbsenceVisibility);
            this.tvBooking.setVisibility(bookingVisibility);
            TextViewBindingAdapter.setText(this.tvClassTime, beanClassTime);
            this.tvClassTime.setTextColor(classTimeColor);
            this.tvFinishCourseComment.setEnabled(beanPtResult);
            this.tvFinishCourseComment.setTextColor(ptResultColor);
            this.tvFinishCourseVideo.setEnabled(beanRecord);
            this.tvFinishCourseVideo.setTextColor(recordColor);
            TextViewBindingAdapter.setText(this.tvSubTitle, beanTitle);
            this.tvSubTitle.setTextColor(beanSubTitleColor);
            TextViewBindingAdapter.setText(this.tvTitle, titleText);
            this.tvTitle.setTextColor(beanTitleColor);
            this.tvWaitCourseWare.setVisibility(readyVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // setImageTintList exists only from API 21. On older devices this binding leaves the
            // icon untinted, and rebooking icon color changes have no visible effect.
            if (getBuildSdkInt() >= 21) {
                this.mboundView5.setImageTintList(Converters.convertColorToColorStateList(beanReBookingIconColorGet));
            }
        }
        // This runs only on a full invalidation (bit 0x10), including the first bind scheduled by
        // the constructor. The five button-like views get their backgrounds from
        // Drawables.setViewBackground with one fixed color resource each: color_9 for tvBooking
        // and color_6 for the other four. setBean and observable changes never redraw these
        // backgrounds.
        if ((dirtyFlags & 0x10L) != 0) {
            Integer nullInteger = null;
            Float nullFloat = null;
            Drawable nullDrawable = null;
            Drawables.setViewBackground(this.tvBooking, 0, nullInteger, getRoot().getContext().getResources().getColor(R.color.color_9), 1, 0f, 0f, 13f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat,
                    nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable);
            Drawables.setViewBackground(this.tvFinishCourseComment, 0, nullInteger, getRoot().getContext().getResources().getColor(R.color.color_6), 1, 0f, 0f, 13f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat,
                    nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable);
            Drawables.setViewBackground(this.tvFinishCourseVideo, 0, nullInteger, getRoot().getContext().getResources().getColor(R.color.color_6), 1, 0f, 0f, 13f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat,
                    nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable);
            Drawables.setViewBackground(this.tvFinishCourseWare, 0, nullInteger, getRoot().getContext().getResources().getColor(R.color.color_6), 1, 0f, 0f, 13f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat,
                    nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable);
            Drawables.setViewBackground(this.tvWaitCourseWare, 0, nullInteger, getRoot().getContext().getResources().getColor(R.color.color_6), 1, 0f, 0f, 13f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat, 0, nullInteger, 0, nullInteger, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0f, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullFloat, nullInteger, nullFloat,
                    nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable, nullDrawable);
        }
        // Rebooking text and text color are refreshed separately on bits 0x2 and 0x4 (plus
        // 0x8/0x10), so an observable change to one leaves the other untouched.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.tvReBooking, beanReBookingTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.tvReBooking.setTextColor(beanReBookingTextColorGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
