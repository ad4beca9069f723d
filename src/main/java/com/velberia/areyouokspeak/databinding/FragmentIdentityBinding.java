/*
 * Typed binding for the fragment_identity layout. It exposes a finish container, a RecyclerView
 * and three text views, and holds two bindable values: a page string and a flag for showing the
 * finish view. The concrete subclass implements setPage and setIsShowFinish, and the getters here
 * only return what those setters stored. Instances come from the inflate overloads or from bind.
 * All of them pass the fragment_identity layout id and fall back to the default binding component.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.R;

public abstract class FragmentIdentityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llFinish;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  /**
   * Null until setPage is called, and getPage returns it as is.
   */
  @Bindable
  protected String mPage;

  /**
   * As a boolean field it reads false until setIsShowFinish runs.
   */
  @Bindable
  protected boolean mIsShowFinish;

  /**
   * View references arrive from the subclass after it looks them up in the inflated tree, and they
   * are final from then on.
   */
  protected FragmentIdentityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llFinish, RecyclerView recyclerView,
      TextView tvCurrentPage, TextView tvFirst, TextView tvSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llFinish = llFinish;
    this.recyclerView = recyclerView;
    this.tvCurrentPage = tvCurrentPage;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
  }

  /**
   * The subclass must store the value in mPage, since getPage reads only that field.
   */
  public abstract void setPage(@Nullable String page);

  @Nullable
  public String getPage() {
    return mPage;
  }

  /**
   * The subclass must also store the value in mIsShowFinish, since getIsShowFinish reads only this
   * field.
   */
  public abstract void setIsShowFinish(boolean isShowFinish);

  public boolean getIsShowFinish() {
    return mIsShowFinish;
  }

  @NonNull
  public static FragmentIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentIdentityBinding>inflate(inflater, R.layout.fragment_identity, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root itself.
    return DataBindingUtil.<FragmentIdentityBinding>inflate(inflater, R.layout.fragment_identity, null, false, component);
  }

  public static FragmentIdentityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentIdentityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from the fragment_identity layout.
    return (FragmentIdentityBinding)bind(component, view, R.layout.fragment_identity);
  }
}
