/*
 * Binds a page string into tvCurrentPage and a boolean into the visibility of llFinish, and gives
 * llFinish a two-color background. The setters and invalidateAll record pending work as bits in
 * mDirtyFlags under the object's lock and then request a rebind. executeBindings later snapshots
 * and clears those bits and touches only the views whose bits are set. Bit 0x1 stands for the
 * page, 0x2 for the flag and 0x4 for a full refresh.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.R;

public class FragmentIdentityBindingImpl extends FragmentIdentityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts three id-only views into slots 3 to 5 of the array that mapBindings builds, so the
        // superclass receives them even though no binding here updates them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_first, 3);
        sViewsWithIds.put(R.id.tv_second, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentIdentityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The six-slot array holds the root at 0, tvCurrentPage at 1, llFinish at 2 and the
        // id-mapped views at 3 to 5; no included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentIdentityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tags on the captured views are cleared, and setRootTag then attaches this binding to
        // the root.
        this.llFinish.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCurrentPage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a full refresh replaces any separate bits. 0x4 alone
                // already passes all three checks in executeBindings, since 0x4 & 0x6, 0x4 & 0x4
                // and 0x4 & 0x5 are each nonzero.
                mDirtyFlags = 0x4L;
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
        // Returns false for ids this layout does not use. A value of the wrong type fails the
        // cast, and a null for isShowFinish fails when it is unboxed to boolean.
        boolean variableSet = true;
        if (BR.page == variableId) {
            setPage((String) variable);
        }
        else if (BR.isShowFinish == variableId) {
            setIsShowFinish((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPage(@Nullable String Page) {
        this.mPage = Page;
        synchronized(this) {
            // Only the text update tests bit 0x1, so a page change never redraws the visibility or
            // the background.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.page);
        super.requestRebind();
    }
    @Override
    public void setIsShowFinish(boolean IsShowFinish) {
        this.mIsShowFinish = IsShowFinish;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isShowFinish);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so bits set by setters during the update
        // are kept for the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String page = mPage;
        boolean isShowFinish = mIsShowFinish;
        int isShowFinishViewVISIBLEViewGONE = 0;

        // Runs when the flag changed or on a full refresh: true gives View.VISIBLE and false gives
        // View.GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                if (isShowFinish) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
                isShowFinishViewVISIBLEViewGONE = isShowFinish ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.llFinish.setVisibility(isShowFinishViewVISIBLEViewGONE);
        }
        // Only a full refresh, such as the one the constructor requests, paints the background
        // from color_10 and color_11. Later setter calls therefore never repaint it.
        if ((dirtyFlags & 0x4L) != 0) {
            tech.ralvevan.android.drawable.Drawables.setViewBackground(this.llFinish, 0, null, 0, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, getRoot().getContext().getResources().getColor(R.color.color_10), null, getRoot().getContext().getResources().getColor(R.color.color_11), 6, 0, null, null, 0.0F, null, null, null, null, null, null, null, null, null, null, 0, null, 0, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, null, null, null, null, null, null, null, null, null, null, 0, null, 0, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, null, null, null, null, null, null, null, null, null, null, 0, null, 0, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, null, null, null, null, null, null, null, null, null, null, 0, null, 0, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, null, null, null, null, null, null, null, null, null, null, 0, null, 0, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, null, null, null, null, null, null, null, null, null, null, 0, null, 0, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        }
        // After only setPage the snapshot is 0x1. 0x1 & 0x6 and 0x1 & 0x4 are 0 while 0x1 & 0x5 is
        // 1, so only the text changes.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvCurrentPage, page);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
