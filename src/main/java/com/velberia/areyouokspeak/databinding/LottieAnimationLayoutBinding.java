/*
 * Holds the binding for the lottie_animation_layout layout and exposes its LottieAnimationView as
 * animationView, so callers can reach it without searching the view tree. The static inflate and
 * bind overloads that take no component substitute DataBindingUtil's default one. They then
 * forward to the overloads that call DataBindingUtil with that layout id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.velberia.areyouokspeak.R;

public abstract class LottieAnimationLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;

    /**
     * The concrete subclass supplies the mapped animation view and its own count of observable
     * slots.
     */
    protected LottieAnimationLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView animationView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
    }

    // Inflate, bind and general methods.
    @NonNull
    public static LottieAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LottieAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Returns the binding for a freshly inflated layout; attachToRoot decides whether the new
        // view is added to root.
        return DataBindingUtil.<LottieAnimationLayoutBinding>inflate(inflater, R.layout.lottie_animation_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LottieAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LottieAnimationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the result is attached nowhere and gets no layout
        // parameters from a parent.
        return DataBindingUtil.<LottieAnimationLayoutBinding>inflate(inflater, R.layout.lottie_animation_layout, null, false, bindingComponent);
    }
    public static LottieAnimationLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LottieAnimationLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Works on a view already inflated from this layout; the cast expects the view to come
        // from lottie_animation_layout.
        return (LottieAnimationLayoutBinding)bind(bindingComponent, view, R.layout.lottie_animation_layout);
    }
}
