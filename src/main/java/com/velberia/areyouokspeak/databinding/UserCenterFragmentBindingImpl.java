/*
 * Concrete binding for user_center_fragment that shows or hides the logout text from an observable
 * login flag. The constructor collects 11 views into an array. Slots 2 to 10 come from the id
 * table in sViewsWithIds, slot 0 is the root layout and slot 1 is the logout text. It passes them
 * to the base class and calls invalidateAll to schedule the first bind. mDirtyFlags, always
 * touched under synchronized(this), records pending work: 0x1 for an isLogin change and 0x2 for a
 * full invalidate. setIsLogin and the observable's callbacks set bits and request a rebind, and
 * executeBindings consumes them.
 */
package com.velberia.areyouokspeak.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.R;

public class UserCenterFragmentBindingImpl extends UserCenterFragmentBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The value put for each id is its index in the bindings array that mapBindings fills, and
        // it must match the index read in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_user_info, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.tv_nick_name, 4);
        sViewsWithIds.put(R.id.rl_my_buy, 5);
        sViewsWithIds.put(R.id.rl_qa, 6);
        sViewsWithIds.put(R.id.rl_feedback, 7);
        sViewsWithIds.put(R.id.rl_about, 8);
        sViewsWithIds.put(R.id.tv_version, 9);
        sViewsWithIds.put(R.id.view_stat, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public UserCenterFragmentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an array of 11 slots, one per bound
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private UserCenterFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, only isLogin. Indices line up with the id
        // table: iv_avatar was put at 3 and is read from bindings[3], and rl_about at 8 becomes
        // rlAbout.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that let mapBindings find these views, which have no entry in the id
        // table.
        this.mboundView0.setTag(null);
        this.tvLogout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets the logout visibility even if
        // setIsLogin is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 already means "rebind everything" and
                // executeBindings treats it like 0x1 through the 0x3 mask.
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
        // 1 is the id of the isLogin variable
        if (BR.isLogin == variableId) {
            // A non-null variable that is not an ObservableBoolean throws ClassCastException here.
            setIsLogin((android.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLogin(@Nullable android.databinding.ObservableBoolean IsLogin) {
        // Slot 0 holds the listener on the ObservableBoolean, so later set() calls reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, IsLogin);
        this.mIsLogin = IsLogin;
        synchronized(this) {
            // Marks the isLogin bit so the next executeBindings reads the new flag.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLogin);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLogin((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLogin(android.databinding.ObservableBoolean IsLogin, int fieldId) {
        // 0 means any property changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives while binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoginGet = false;
        android.databinding.ObservableBoolean isLogin = mIsLogin;
        int isLoginGetViewVISIBLEViewGONE = 0;

        // 0x3 covers both an isLogin change (0x1) and a full invalidate (0x2); with neither set,
        // the visibility keeps its zero default and is not applied.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null flag leaves isLoginGet false, so it is treated as logged out.
                if (isLogin != null) {
                    // read isLogin.get()
                    isLoginGet = isLogin.get();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(isLoginGet) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read isLogin.get() ? View.VISIBLE : View.GONE
                isLoginGetViewVISIBLEViewGONE = ((isLoginGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvLogout.setVisibility(isLoginGetViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
