/*
 * Exposes the item_class_place_holder layout as a binding that holds no views and no variables,
 * reached through static inflate and bind helpers. Overloads without a component use
 * DataBindingUtil's default one and forward to the fuller forms. Those forms pass
 * R.layout.item_class_place_holder so the result matches this type.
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

public abstract class ItemClassPlaceHolderBinding extends ViewDataBinding {

    /**
     * Nothing beyond the base state is stored, since this type declares no fields.
     */
    protected ItemClassPlaceHolderBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * When attachToRoot is true the view joins root. When it is false, root is used only to size
     * the view's layout parameters.
     */
    @NonNull
    public static ItemClassPlaceHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemClassPlaceHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemClassPlaceHolderBinding>inflate(inflater, R.layout.item_class_place_holder, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemClassPlaceHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses a null parent and no attaching, so the caller must add the view itself.
     */
    @NonNull
    public static ItemClassPlaceHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemClassPlaceHolderBinding>inflate(inflater, R.layout.item_class_place_holder, null, false, bindingComponent);
    }
    public static ItemClassPlaceHolderBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds to an existing view of this layout and casts ViewDataBinding.bind's result to this
     * type.
     */
    public static ItemClassPlaceHolderBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemClassPlaceHolderBinding)bind(bindingComponent, view, R.layout.item_class_place_holder);
    }
}
