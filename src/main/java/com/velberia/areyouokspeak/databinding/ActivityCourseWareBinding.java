/*
 * Abstract data-binding class for the activity_course_ware layout, exposing its RecyclerView. The
 * inflate overloads without a component fall back to the default DataBindingComponent. Every
 * overload delegates to DataBindingUtil with this layout id, and DataBindingUtil builds the
 * concrete binding. bind does the same for a view that is already inflated.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.R;

public abstract class ActivityCourseWareBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A concrete subclass calls this with the view it located; the field is final, so it is set once
   * here.
   */
  protected ActivityCourseWareBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityCourseWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityCourseWareBinding>inflate(inflater, R.layout.activity_course_ware, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseWareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates detached, with no parent and attachToRoot false, so the caller must add the root
    // view itself.
    return DataBindingUtil.<ActivityCourseWareBinding>inflate(inflater, R.layout.activity_course_ware, null, false, component);
  }

  public static ActivityCourseWareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCourseWareBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast relies on the view's layout mapping to this binding type.
    return (ActivityCourseWareBinding)bind(component, view, R.layout.activity_course_ware);
  }
}
