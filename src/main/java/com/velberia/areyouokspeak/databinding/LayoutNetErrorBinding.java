/*
 * Holds the binding for the layout_net_error layout and exposes its retry TextView as tvRetry,
 * with static methods that inflate that layout or bind an existing view of it. The overloads
 * without a component use DataBindingUtil's default one and delegate to the overloads that pass
 * R.layout.layout_net_error to DataBindingUtil.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberia.areyouokspeak.R;

public abstract class LayoutNetErrorBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvRetry;

    /**
     * _localFieldCount is the number of observable slots the concrete binding needs, and tvRetry
     * is supplied from the views it mapped.
     */
    protected LayoutNetErrorBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView tvRetry
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvRetry = tvRetry;
    }

    // Inflate, bind and general methods.
    @NonNull
    public static LayoutNetErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutNetErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root; when it is false, root
        // only supplies layout parameters.
        return DataBindingUtil.<LayoutNetErrorBinding>inflate(inflater, R.layout.layout_net_error, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutNetErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutNetErrorBinding>inflate(inflater, R.layout.layout_net_error, null, false, bindingComponent);
    }
    public static LayoutNetErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutNetErrorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding tied to a view of this layout, with the layout id used to choose the
        // concrete binding class.
        return (LayoutNetErrorBinding)bind(bindingComponent, view, R.layout.layout_net_error);
    }
}
