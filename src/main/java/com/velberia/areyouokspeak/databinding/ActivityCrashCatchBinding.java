/*
 * Abstract data-binding class for the activity_crash_catch layout, holding its single TextView.
 * Overloads that take no component pass the default DataBindingComponent on. All inflate paths end
 * in DataBindingUtil with this layout id, which creates the concrete binding. The bind pair wraps
 * a view tree that has already been inflated instead.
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

public abstract class ActivityCrashCatchBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv;

  /**
   * A subclass supplies the located TextView; it is final and assigned only here.
   */
  protected ActivityCrashCatchBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  @NonNull
  public static ActivityCrashCatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCrashCatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the root view is added to the given parent as part of inflation.
    return DataBindingUtil.<ActivityCrashCatchBinding>inflate(inflater, R.layout.activity_crash_catch, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCrashCatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCrashCatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityCrashCatchBinding>inflate(inflater, R.layout.activity_crash_catch, null, false, component);
  }

  public static ActivityCrashCatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCrashCatchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Casts the generic result of the base bind call to this layout's type.
    return (ActivityCrashCatchBinding)bind(component, view, R.layout.activity_crash_catch);
  }
}
