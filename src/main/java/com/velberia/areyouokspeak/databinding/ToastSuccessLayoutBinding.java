/*
 * Gives typed access to the views of toast_success_layout. flContent here is a LinearLayout rather
 * than a FrameLayout, while rlRealContent and tvContent match the fail toast. The inflate and bind
 * overloads resolve everything through that one layout id and fall back to DataBindingUtil's
 * default component. A concrete subclass holds the binding logic.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.R;

public abstract class ToastSuccessLayoutBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the mapped views. Code written against the fail toast's
   * FrameLayout field cannot take this one without a cast.
   */
  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final RelativeLayout rlRealContent;

  @NonNull
  public final TextView tvContent;

  protected ToastSuccessLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout flContent, RelativeLayout rlRealContent,
      TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.rlRealContent = rlRealContent;
    this.tvContent = tvContent;
  }

  @NonNull
  public static ToastSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToastSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The result is of this type only because the layout id is fixed to toast_success_layout.
    return DataBindingUtil.<ToastSuccessLayoutBinding>inflate(inflater, R.layout.toast_success_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ToastSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToastSuccessLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // The view is inflated without a parent, so its root layout parameters are dropped and the
    // caller must attach it.
    return DataBindingUtil.<ToastSuccessLayoutBinding>inflate(inflater, R.layout.toast_success_layout, null, false, component);
  }

  public static ToastSuccessLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ToastSuccessLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast is only valid when the view's root came from toast_success_layout.
    return (ToastSuccessLayoutBinding)bind(component, view, R.layout.toast_success_layout);
  }
}
