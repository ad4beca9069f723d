/*
 * Gives typed access to the views of the dialog_force_update layout and to two bindable values, an
 * update bean and a download progress number. Every inflate and bind path passes the
 * dialog_force_update layout id to DataBindingUtil or the superclass, which returns the concrete
 * subclass that implements the abstract setters. The getters only read back the protected fields
 * that those setters write.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.bean.AppUpdateBean;

public abstract class DialogForceUpdateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llProgressView;

  @NonNull
  public final LinearLayout llUpdateButtonBar;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvBackgroundDownload;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvUpdate;

  /**
   * Holds the last bean passed to setBean; it stays null until one is set, and getBean returns it
   * unchanged.
   */
  @Bindable
  protected AppUpdateBean mBean;

  /**
   * Last value passed to setProgress; as an int field it reads 0 before any call.
   */
  @Bindable
  protected int mProgress;

  /**
   * The subclass looks up each view in the inflated tree and hands it in here; the fields are
   * final, so they stay fixed for the life of the binding.
   */
  protected DialogForceUpdateBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llProgressView, LinearLayout llUpdateButtonBar,
      ProgressBar pbDownload, TextView tvBackgroundDownload, TextView tvCancel,
      TextView tvContent, TextView tvProgress, TextView tvUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llProgressView = llProgressView;
    this.llUpdateButtonBar = llUpdateButtonBar;
    this.pbDownload = pbDownload;
    this.tvBackgroundDownload = tvBackgroundDownload;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvProgress = tvProgress;
    this.tvUpdate = tvUpdate;
  }

  /**
   * Left abstract so the subclass both stores the value and schedules the views to refresh.
   */
  public abstract void setBean(@Nullable AppUpdateBean bean);

  @Nullable
  public AppUpdateBean getBean() {
    return mBean;
  }

  public abstract void setProgress(int progress);

  public int getProgress() {
    return mProgress;
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<DialogForceUpdateBinding>inflate(inflater, R.layout.dialog_force_update, root, attachToRoot, component);
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogForceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false returns a root that has no parent yet, so the caller
    // must add it.
    return DataBindingUtil.<DialogForceUpdateBinding>inflate(inflater, R.layout.dialog_force_update, null, false, component);
  }

  public static DialogForceUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogForceUpdateBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Binds a view that is already inflated; the cast holds only if the view comes from the
    // dialog_force_update layout.
    return (DialogForceUpdateBinding)bind(component, view, R.layout.dialog_force_update);
  }
}
