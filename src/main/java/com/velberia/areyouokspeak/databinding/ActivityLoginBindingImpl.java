/*
 * Concrete binding for the login layout. The constructor maps the view tree into a four-slot
 * array: slot 0 is the RelativeLayout root, slot 1 the tagged LinearLayout used as btnWxLogin, and
 * slots 2 and 3 the view pager and placeholder found by id. It then clears the tags it consumed
 * and invalidates. The layout has no variables, so its one dirty bit only drives the background
 * styling of btnWxLogin in executeBindings.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velberia.areyouokspeak.R;

import tech.ralvevan.android.drawable.Drawables;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by binding tag: view_pager goes to slot 2 and place_holder
        // to slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.place_holder, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the slot count: the root, the tagged button container and the two id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (View) bindings[3]
            , (ViewPager) bindings[2]
            );
        // Tags consumed by mapBindings are reset to null once the views are captured.
        this.btnWxLogin.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks bit 0x1 dirty and schedules executeBindings, so the background is applied on the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed in, because with no variables 0x1 is the
                // only meaningful bit.
                mDirtyFlags = 0x1L;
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
        // There are no layout variables, so every id is reported as set and its value ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change made during binding marks a fresh
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Set by invalidateAll and by the all-ones initial value, so the styling runs after
        // construction or a full invalidate.
        if ((dirtyFlags & 0x1L) != 0) {
                Integer nullInteger = null;
                Float nullFloat = null;
                Drawable nullDrawable = null;
                // Long positional call that repeats a group of parameters several times and ends
                // with seven drawables. Only the first group passes non-default values: 5.0f, the
                // two resource colours and 6. The colours are read from the root view's resources
                // each time this runs.
                Drawables.setViewBackground(this.btnWxLogin,
                0, nullInteger, 0, nullInteger, 0.0f, 0.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                getRoot().getContext().getResources().getColor(R.color.color_10), nullInteger,
                getRoot().getContext().getResources().getColor(R.color.color_11), 6, 0, nullFloat, nullFloat, 0.0f,
                nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger,
                nullFloat, nullInteger, nullFloat,
                0, nullInteger, 0, nullInteger, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0.0f,
                nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger,
                nullFloat, nullInteger, nullFloat,
                0, nullInteger, 0, nullInteger, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0.0f,
                nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger,
                nullFloat, nullInteger, nullFloat,
                0, nullInteger, 0, nullInteger, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0.0f,
                nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger,
                nullFloat, nullInteger, nullFloat,
                0, nullInteger, 0, nullInteger, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0.0f,
                nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger,
                nullFloat, nullInteger, nullFloat,
                0, nullInteger, 0, nullInteger, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0.0f,
                nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger,
                nullFloat, nullInteger, nullFloat,
                0, nullInteger, 0, nullInteger, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                nullInteger, nullInteger, nullInteger, 0, 0, nullFloat, nullFloat, 0.0f,
                nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger, nullInteger,
                nullFloat, nullInteger, nullFloat,
                nullDrawable,
                nullDrawable,
                nullDrawable,
                nullDrawable,
                nullDrawable,
                nullDrawable,
                nullDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
