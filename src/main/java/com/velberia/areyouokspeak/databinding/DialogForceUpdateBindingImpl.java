/*
 * Puts the bean and progress values into the dialog_force_update views. The setters store a value,
 * set a bit in mDirtyFlags under a lock and request a rebind. executeBindings then takes and
 * clears those bits and refreshes only the views that depend on them. Bit 0x1 belongs to progress,
 * 0x2 to the bean and 0x4 to a full refresh. Each view block is guarded by a mask that combines
 * 0x4 with its own bit, so invalidateAll refreshes everything. The bean's force flag switches the
 * visibility of two views, and two buttons get fixed backgrounds only on a full refresh.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.bean.AppUpdateBean;

import tech.ralvevan.android.drawable.Drawables;

public class DialogForceUpdateBindingImpl extends DialogForceUpdateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of the two container views to slots 8 and 9 of the ten-slot array that
        // mapBindings fills; the constructor reads them back from those slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_update_button_bar, 8);
        sViewsWithIds.put(R.id.ll_progress_view, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 0x4
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public DialogForceUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, and 9 (the progress container) is the highest index
        // used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogForceUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // The root and the TextView in slot 2 have no public field, so they are kept here; the
        // slot-2 view's visibility follows the bean's force flag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.pbDownload.setTag(null);
        this.tvBackgroundDownload.setTag(null);
        this.tvCancel.setTag(null);
        this.tvContent.setTag(null);
        this.tvProgress.setTag(null);
        this.tvUpdate.setTag(null);
        // Links the root view to this binding, so a later lookup from that view finds it.
        setRootTag(root);
        // Schedules the first pass with every view block enabled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops bits 0x1 and 0x2. This does no harm, because
                // 0x4 alone passes both the 0x5 and 0x6 masks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a setter or invalidateAll has run since executeBindings last cleared
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.progress == variableId) {
            // The value is unboxed here, so the progress id needs a non-null Integer.
            setProgress((Integer) variable);
        }
        else if (BR.bean == variableId) {
            setBean((com.velberia.areyouokspeak.bean.AppUpdateBean) variable);
        }
        else {
            // An unknown id returns false, which tells the caller that the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting progress to 42 sets bit 0x1, so the next pass rewrites only the progress bar and the
     * "42%" label.
     */
    public void setProgress(int Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding first, then schedules the view update instead of
        // running it right away.
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }
    /**
     * Bit 0x2 makes the next pass recompute the cancel text, the description and both visibility
     * values from the new bean; null is accepted.
     */
    public void setBean(@Nullable com.velberia.areyouokspeak.bean.AppUpdateBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count given to super is 0, so nothing is observed and there is never a
        // field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs while the views are
        // updating marks fresh bits for another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanGetCancelText = null;
        int beanForceViewGONEViewVISIBLE = 0;
        // Reading progress and bean into locals once gives the whole pass one consistent snapshot.
        int progress = mProgress;
        java.lang.String beanDescription = null;
        com.velberia.areyouokspeak.bean.AppUpdateBean bean = mBean;
        java.lang.String progressJavaLangString = null;
        int beanForceViewVISIBLEViewGONE = 0;
        boolean beanForce = false;

        if ((dirtyFlags & 0x5L) != 0) {
                // For progress 42 the label becomes "42%"; values below 0 or above 100 are shown
                // unchanged.
                progressJavaLangString = progress + "%";
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null bean both texts stay null and beanForce stays false, so the slot-2
                // view is hidden and the background download text is shown.
                if (bean != null) {
                    // read bean.cancelText
                    beanGetCancelText = bean.getCancelText();
                    // read bean.description
                    beanDescription = bean.getDescription();
                    // read bean.force
                    beanForce = bean.getForce();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(beanForce) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                // read bean.force ? View.GONE : View.VISIBLE
                beanForceViewGONEViewVISIBLE = ((beanForce) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read bean.force ? View.VISIBLE : View.GONE
                beanForceViewVISIBLEViewGONE = ((beanForce) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView2.setVisibility(beanForceViewVISIBLEViewGONE);
            this.tvBackgroundDownload.setVisibility(beanForceViewGONEViewVISIBLE);
            // Goes through the binding adapter, which skips reassigning text that has not changed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCancel, beanGetCancelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, beanDescription);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Runs on bit 0x1 or 0x4, keeping the bar and its percentage label in step.
            this.pbDownload.setProgress(progress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvProgress, progressJavaLangString);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // static button backgrounds, applied only on a full rebind
            Integer cancelColor = -3223858;
            // These typed null locals fill the Integer, Float and Drawable parameters left unset
            // in the two calls below.
            Integer noColor = null;
            Float noDimen = null;
            Drawable noDrawable = null;
        tech.ralvevan.android.drawable.Drawables.setViewBackground(this.tvCancel,
                0, cancelColor, 0, noColor, 0.0F, 0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable);
        // Like the tvCancel call, this takes only literal values, none of which depends on the
        // bean or on progress.
        tech.ralvevan.android.drawable.Drawables.setViewBackground(this.tvUpdate,
                0, noColor, 0, noColor, 0.0F, 0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                -19200, noColor, -749824, 7, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                0, noColor, 0, noColor, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                noColor, noColor, noColor, 0, 0, noDimen, noDimen, 0.0F,
                noColor, noColor, noColor, noColor, noColor, noColor, noColor, noDimen, noColor, noDimen,
                noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable);
        }
    }
}
