/*
 * Abstract data-binding class for the activity_identity layout, exposing its back TextView and
 * IdentityViewPager. Component-less overloads substitute the default DataBindingComponent and
 * forward to the fuller overloads. These hand the activity_identity layout id to DataBindingUtil,
 * which constructs the concrete binding. bind attaches a binding to an already inflated view
 * instead.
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
import com.velberia.areyouokspeak.ui.IdentityViewPager;

public abstract class ActivityIdentityBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBack;

  @NonNull
  public final IdentityViewPager viewPager;

  /**
   * A subclass passes both located views; the fields are final, so they are fixed for the
   * binding's lifetime.
   */
  protected ActivityIdentityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView tvBack, IdentityViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBack = tvBack;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityIdentityBinding>inflate(inflater, R.layout.activity_identity, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes no parent and attachToRoot false, so the inflated root is not attached anywhere.
    return DataBindingUtil.<ActivityIdentityBinding>inflate(inflater, R.layout.activity_identity, null, false, component);
  }

  public static ActivityIdentityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityIdentityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Looks up the binding for this view with the activity_identity layout id and casts the result
    // to this type.
    return (ActivityIdentityBinding)bind(component, view, R.layout.activity_identity);
  }
}
