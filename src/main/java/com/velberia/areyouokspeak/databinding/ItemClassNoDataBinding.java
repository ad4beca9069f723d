/*
 * Lets callers inflate or bind the item_class_no_data layout as a binding that exposes no view
 * fields and no variables. The shorter inflate overloads and bind(View) supply DataBindingUtil's
 * default component and delegate to the fuller forms, which name R.layout.item_class_no_data.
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

public abstract class ItemClassNoDataBinding extends ViewDataBinding {

    /**
     * Takes only the component, the root and the local field count, since this type has no view
     * fields to fill.
     */
    protected ItemClassNoDataBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * attachToRoot true adds the new view to root; false uses root only for layout parameters.
     */
    @NonNull
    public static ItemClassNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemClassNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemClassNoDataBinding>inflate(inflater, R.layout.item_class_no_data, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemClassNoDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, which gives a detached view.
     */
    @NonNull
    public static ItemClassNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemClassNoDataBinding>inflate(inflater, R.layout.item_class_no_data, null, false, bindingComponent);
    }
    public static ItemClassNoDataBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts what ViewDataBinding.bind returns for this layout id to this type.
     */
    public static ItemClassNoDataBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemClassNoDataBinding)bind(bindingComponent, view, R.layout.item_class_no_data);
    }
}
