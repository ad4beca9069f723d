/*
 * Binds toast_success_layout and paints two backgrounds when its single dirty bit is set.
 * flContent gets a color_8 fill, and the unnamed ImageView at slot 2 gets a rounded shape built
 * from color_10, color_11 and a width of 6. The constructor maps five views, clears their marker
 * tags, registers the binding on the root and calls invalidateAll. That call sets bit 0x1 and
 * schedules executeBindings. executeBindings takes and clears the flags under a lock and then
 * issues both Drawables calls, in order. No variables or observable fields exist, so only
 * invalidateAll causes a repaint.
 */
package com.velberia.areyouokspeak.databinding;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velberia.areyouokspeak.R;

import tech.ralvevan.android.drawable.Drawables;

public class ToastSuccessLayoutBindingImpl extends ToastSuccessLayoutBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * rl_real_content maps to slot 3 and tvContent to slot 4. Slots 0 to 2 are the root, flContent
     * and the ImageView, which mapBindings finds through their binding tags rather than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_real_content, 3);
        sViewsWithIds.put(R.id.tvContent, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Kept private because only executeBindings touches it. It has no public field on the base
     * class, so callers cannot reach it through the binding.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * All ones until the constructor's invalidateAll narrows it to 0x1. hasPendingBindings
     * therefore reports pending work from the moment the object exists.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ToastSuccessLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover view indexes 0 to 4. The count, the two id mappings and the casts below
        // must agree, or a cast reads the wrong view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ToastSuccessLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // flContent, the root and the ImageView each had a marker tag for mapBindings. Those tags
        // are cleared here so the views' tags are free afterwards.
        this.flContent.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        // Clearing the tag happens only after the field is set, because the field is final and
        // must be assigned from the bindings array first.
        this.mboundView2.setTag(null);
        // This lets binding lookups on the root view return this instance instead of creating a
        // second binding.
        setRootTag(root);
        // This first pass is the only automatic trigger, because neither setVariable nor
        // onFieldChange ever marks the binding dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any earlier bit pattern is replaced by the one real flag, and requestRebind then
                // schedules the drawing pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings clears the flags.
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
        // No observable fields are registered (the local field count is 0), so field changes never
        // request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen in one locked step, so an invalidateAll arriving
            // mid-pass is caught by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With only bit 0x1 in use, both backgrounds are always redrawn together. There is no way
        // to refresh one without the other.
        if ((dirtyFlags & 0x1L) != 0) {
            // Resolved at bind time from the root view's context, so the fill uses whatever
            // resources are active during that pass.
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
            // rounded icon background (radius 24) with color_10 / color_11 and width 6
            Drawables.setViewBackground(this.mboundView2, 0, noColor, 0, noColor, 0.0f, 0.0f, 24.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                    getRoot().getContext().getResources().getColor(R.color.color_10), noColor, getRoot().getContext().getResources().getColor(R.color.color_11), 6, 0, noFloat, noFloat, 0.0f, noColor, noColor, noColor, noColor, noColor, noColor, noColor, noFloat, noColor, noFloat,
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
