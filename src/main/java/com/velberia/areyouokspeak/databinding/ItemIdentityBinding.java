/*
 * Describes the item_identity layout as a binding with no view fields and one bindable
 * IdentityFragment.IdentityBean variable. Subclasses supply setBean, and getBean reads the stored
 * field back. Static inflate and bind helpers default to DataBindingUtil's component and delegate
 * to the overloads that pass R.layout.item_identity.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.identity.IdentityFragment;

public abstract class ItemIdentityBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected IdentityFragment.IdentityBean mBean;

    protected ItemIdentityBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * How a bean reaches the views is left to subclasses.
     */
    public abstract void setBean(@Nullable IdentityFragment.IdentityBean Bean);
    /**
     * Returns the field as it stands, which is null before any bean has been stored.
     */
    @Nullable
    public IdentityFragment.IdentityBean getBean() {
        return mBean;
    }

    /**
     * attachToRoot true adds the view to root; false uses root only for layout parameters.
     */
    @NonNull
    public static ItemIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemIdentityBinding>inflate(inflater, R.layout.item_identity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemIdentityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With no parent given, the returned view is detached.
     */
    @NonNull
    public static ItemIdentityBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemIdentityBinding>inflate(inflater, R.layout.item_identity, null, false, bindingComponent);
    }
    public static ItemIdentityBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Casts what ViewDataBinding.bind returns for the item_identity layout id to this type.
     */
    public static ItemIdentityBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemIdentityBinding)bind(bindingComponent, view, R.layout.item_identity);
    }
}
