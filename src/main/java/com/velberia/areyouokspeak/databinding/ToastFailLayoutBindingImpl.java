/*
 * Binds toast_fail_layout, whose only dynamic work is painting a rounded, color_8-filled
 * background on flContent. The constructor collects the views, marks the binding dirty and
 * requests a rebind. executeBindings then reads and clears mDirtyFlags under a lock and draws the
 * background once per pass. There are no variables or observed fields, so only invalidateAll sets
 * the flag again.
 */
package com.velberia.areyouokspeak.databinding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velberia.areyouokspeak.R;

import tech.ralvevan.android.drawable.Drawables;

public class ToastFailLayoutBindingImpl extends ToastFailLayoutBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with plain ids go to fixed slots in the bindings array: rl_real_content to slot 2 and
     * tvContent to slot 3. Slot 0 is the root and slot 1 is flContent, which mapBindings finds
     * through its binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_real_content, 2);
        sViewsWithIds.put(R.id.tvContent, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Bit 0x1 is the only flag used. Starting at all ones means hasPendingBindings reports true
     * even before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ToastFailLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the bindings array, one slot for each view index 0 to 3. Resizing
        // the layout's bound views means changing this count and the slot numbers together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToastFailLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // This clears the marker tags that mapBindings used to locate these views, leaving the
        // tags free for app code.
        this.flContent.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This stores the binding on the root view, so later binding lookups on that view return
        // this instance.
        setRootTag(root);
        // Without this first invalidation the background would never be applied, because nothing
        // else sets the dirty bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the initial all-ones value with the single real flag before
                // requestRebind schedules executeBindings.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so there are no observed fields that could
        // mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means an invalidateAll that arrives during
            // the draw sets the bit again and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The color is resolved from the root view's context at bind time, so it follows the
            // resources in effect when the pass runs.
            Integer color8 = getRoot().getContext().getResources().getColor(R.color.color_8);
            Integer noColor = null;
            Float noFloat = null;
            Drawable noDrawable = null;
            // rounded background (radius 10) filled with color_8
            Drawables.setViewBackground(this.flContent, 0, color8, 0, noColor, 0.0f, 0.0f, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    noColor, noColor, noColor, 0, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
                    0, noColor, 0, noColor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    noColor, noColor, noColor, 0, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
                    0, noColor, 0, noColor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    noColor, noColor, noColor, 0, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
                    0, noColor, 0, noColor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    noColor, noColor, noColor, 0, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
                    0, noColor, 0, noColor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    noColor, noColor, noColor, 0, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
                    0, noColor, 0, noColor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    noColor, noColor, noColor, 0, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
                    0, noColor, 0, noColor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    noColor, noColor, noColor, 0, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
                    noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable, noDrawable);
        }
    }
}
