/*
 * Gives typed access to the special_recommend_fragment layout: its webView and an isNetError flag
 * that layout expressions can observe. Every inflate and bind overload passes that one layout id
 * to DataBindingUtil or ViewDataBinding, and uses the default binding component when none is
 * given.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.ui.BaseWebView;

public abstract class SpecialRecommendFragmentBinding extends ViewDataBinding {
  @NonNull
  public final BaseWebView webView;

  @Bindable
  protected boolean mIsNetError;

  protected SpecialRecommendFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, BaseWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  /**
   * Left abstract so the concrete binding decides how a new value reaches the layout.
   * getIsNetError only reads back the stored field.
   */
  public abstract void setIsNetError(boolean isNetError);

  public boolean getIsNetError() {
    return mIsNetError;
  }

  @NonNull
  public static SpecialRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SpecialRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The result is of this type because the layout id is fixed to special_recommend_fragment.
    return DataBindingUtil.<SpecialRecommendFragmentBinding>inflate(inflater, R.layout.special_recommend_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SpecialRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SpecialRecommendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent the view stays detached, and LayoutInflater does not apply the layout
    // parameters declared on the root element.
    return DataBindingUtil.<SpecialRecommendFragmentBinding>inflate(inflater, R.layout.special_recommend_fragment, null, false, component);
  }

  public static SpecialRecommendFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SpecialRecommendFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only if the view's root was inflated from special_recommend_fragment.
    return (SpecialRecommendFragmentBinding)bind(component, view, R.layout.special_recommend_fragment);
  }
}
