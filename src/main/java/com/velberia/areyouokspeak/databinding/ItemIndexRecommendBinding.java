/*
 * Holds the binding for the item_index_recommend layout and exposes its RoundImageViewV10 as
 * ivRecommend. Its static entry points either inflate that layout or attach to a view already
 * inflated from it. Each shorter overload fills in DataBindingUtil's default component and passes
 * down to an overload that calls DataBindingUtil with the layout id.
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

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.ui.RoundImageViewV10;

public abstract class ItemIndexRecommendBinding extends ViewDataBinding {
    @NonNull
    public final RoundImageViewV10 ivRecommend;

    /**
     * The subclass passes in the image view found in the layout, so callers can reach it directly,
     * together with its own count of observable slots.
     */
    protected ItemIndexRecommendBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RoundImageViewV10 ivRecommend
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRecommend = ivRecommend;
    }

    // Inflate, bind and general methods.
    @NonNull
    public static ItemIndexRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemIndexRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the inflated view is added to root; when it is false, root
        // only supplies layout parameters.
        return DataBindingUtil.<ItemIndexRecommendBinding>inflate(inflater, R.layout.item_index_recommend, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemIndexRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemIndexRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent given, the view is inflated unattached, with a null parent and
        // attachToRoot set to false.
        return DataBindingUtil.<ItemIndexRecommendBinding>inflate(inflater, R.layout.item_index_recommend, null, false, bindingComponent);
    }
    public static ItemIndexRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemIndexRecommendBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Looks up the binding for a view already inflated from item_index_recommend; the cast
        // expects the view to come from that layout.
        return (ItemIndexRecommendBinding)bind(bindingComponent, view, R.layout.item_index_recommend);
    }
}
