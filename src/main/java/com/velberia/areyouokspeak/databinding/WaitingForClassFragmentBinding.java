/*
 * Abstract binding for the waiting_for_class_fragment layout that exposes its RecyclerView and
 * SmartRefreshLayout as final fields. It declares no binding variables, so it has no observable
 * state or dirty tracking of its own. Static inflate and bind factories all resolve the layout
 * through R.layout.waiting_for_class_fragment. Overloads without a DataBindingComponent fall back
 * to DataBindingUtil's default component.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class WaitingForClassFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  protected WaitingForClassFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
    // The field count passed up tells ViewDataBinding how many observable slots to allocate for
    // the concrete subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static WaitingForClassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WaitingForClassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root and attachToRoot behave as in LayoutInflater.inflate, and the binding type returned
    // matches this layout.
    return DataBindingUtil.<WaitingForClassFragmentBinding>inflate(inflater, R.layout.waiting_for_class_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WaitingForClassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WaitingForClassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attaching, so the caller places the root view.
    return DataBindingUtil.<WaitingForClassFragmentBinding>inflate(inflater, R.layout.waiting_for_class_fragment, null, false, bindingComponent);
  }

  public static WaitingForClassFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static WaitingForClassFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view tree that is already inflated; the cast assumes it came from
    // waiting_for_class_fragment.
    return (WaitingForClassFragmentBinding)bind(bindingComponent, view, R.layout.waiting_for_class_fragment);
  }
}
