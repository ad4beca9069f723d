/*
 * Keeps two views in step with one boolean. With no id table, mapBindings collects the root, the
 * web view and the error text into three slots by their layout tags. setIsNetError, or setVariable
 * with BR.isNetError, stores the value, sets bit 0x1, notifies observers and requests a rebind;
 * executeBindings then reads and clears mDirtyFlags under the lock and sets both visibilities from
 * the stored value.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.ui.BaseWebView;

/**
 * Binds special_recommend_fragment: isNetError hides the web view and shows the network error
 * text instead. Dirty bits: 0x1 is isNetError and 0x2 is a full rebind.
 */
public class SpecialRecommendFragmentBindingImpl extends SpecialRecommendFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public SpecialRecommendFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SpecialRecommendFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BaseWebView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // The web view, declared in the base class, also has its tag cleared.
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone, so the first pass applies whatever mIsNetError holds even if the
                // setter was never called.
                mDirtyFlags = 0x2L;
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
        if (BR.isNetError == variableId) {
            // The value must be a non-null Boolean, since it is unboxed into the setter's boolean
            // parameter.
            setIsNetError((Boolean) variable);
        }
        else {
            // Unknown ids return false so the caller can see nothing was set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsNetError(boolean IsNetError) {
        this.mIsNetError = IsNetError;
        synchronized(this) {
            // ORed in, so a pending full rebind (0x2) is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isNetError);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isNetError = mIsNetError;

        // 0x3 means isNetError changed (0x1) or a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: setIsNetError(true) leaves flags at 0x1; 0x1 & 0x3 is nonzero, so the text
            // turns VISIBLE and the web view GONE, and false reverses both.
            this.mboundView2.setVisibility(isNetError ? View.VISIBLE : View.GONE);
            this.webView.setVisibility(isNetError ? View.GONE : View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isNetError
        flag 1 (0x2L): null
    flag mapping end*/
}
