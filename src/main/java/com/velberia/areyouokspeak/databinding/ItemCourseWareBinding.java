/*
 * Wraps the item_course_ware layout, whose single bound view is the ImageView ivCourseWare, and
 * offers static helpers to inflate or bind it. Calls without a component fall back to
 * DataBindingUtil's default and forward to the overloads that name R.layout.item_course_ware.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.R;

public abstract class ItemCourseWareBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivCourseWare;

    /**
     * Stores the one image view handed in by the subclass constructor in a final field, so it
     * never changes after construction.
     */
    protected ItemCourseWareBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivCourseWare
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCourseWare = ivCourseWare;
    }

    /**
     * attachToRoot true adds the inflated view to root; false leaves it unattached but sized with
     * root's layout parameters.
     */
    @NonNull
    public static ItemCourseWareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCourseWareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemCourseWareBinding>inflate(inflater, R.layout.item_course_ware, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCourseWareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A null parent and false give a detached view with no parent layout parameters.
     */
    @NonNull
    public static ItemCourseWareBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemCourseWareBinding>inflate(inflater, R.layout.item_course_ware, null, false, bindingComponent);
    }
    /**
     * Uses an already inflated item_course_ware view instead of inflating again.
     */
    public static ItemCourseWareBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCourseWareBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Casts what ViewDataBinding.bind returns for this layout id to this type.
        return (ItemCourseWareBinding)bind(bindingComponent, view, R.layout.item_course_ware);
    }
}
