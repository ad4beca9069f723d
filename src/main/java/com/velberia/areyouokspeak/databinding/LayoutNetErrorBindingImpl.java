/*
 * Styles the retry text view of the layout_net_error layout, whose root FrameLayout and text view
 * have no data variables. invalidateAll, called from the constructor, sets the single dirty bit
 * 0x1 and schedules a rebind. executeBindings then consumes that bit and applies a text color and
 * a background to tvRetry, and any later pass with no bit set does nothing.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.R;

import tech.ralvevan.android.drawable.Drawables;

public class LayoutNetErrorBindingImpl extends LayoutNetErrorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public LayoutNetErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps two views by index: 0 is the root FrameLayout, and 1 is the text view handed to the
        // base class as tvRetry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutNetErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero local observable slots, because nothing here is observed.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags used to locate the views are cleared, and setRootTag links this binding to root
        // so that bind() can find it again.
        this.tvRetry.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x1, so the first pass still styles tvRetry.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class reads, so a later call repeats the whole styling.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered here, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means that an invalidateAll racing
            // with this pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The color resources are resolved through the root's context each time the bit is
            // set, so a repeated invalidateAll reads them again.
            this.tvRetry.setTextColor(getRoot().getContext().getResources().getColor(R.color.color_4));
            // Runs in the same pass as the text color, so both styles appear together once the
            // first bind runs; color_6 is resolved through the same context.
            Drawables.setViewBackground(this.tvRetry, 0, null, getRoot().getContext().getResources().getColor(R.color.color_6), 1, 0f, 0f, 13f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)),
                    ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
