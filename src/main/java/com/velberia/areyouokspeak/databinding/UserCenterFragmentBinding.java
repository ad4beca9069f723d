/*
 * Abstract data-binding class for the user_center_fragment layout. It holds final references to
 * the layout's views and an observable login flag, and offers static inflate and bind factories
 * that all resolve the layout through R.layout.user_center_fragment. A concrete subclass supplies
 * setIsLogin and the actual binding work; this constructor only stores the views that the subclass
 * hands up. Overloads without a DataBindingComponent fall back to DataBindingUtil's default
 * component.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.R;

public abstract class UserCenterFragmentBinding extends ViewDataBinding {
  @Bindable
  protected ObservableBoolean mIsLogin;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlMyBuy;

  @NonNull
  public final RelativeLayout rlQa;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View viewStat;

  protected UserCenterFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, LinearLayout llUserInfo, RelativeLayout rlAbout,
      RelativeLayout rlFeedback, RelativeLayout rlMyBuy, RelativeLayout rlQa, TextView tvLogout,
      TextView tvNickName, TextView tvVersion, View viewStat) {
    // The local field count tells ViewDataBinding how many observable slots it can register; the
    // subclass passes 1, the single slot used by isLogin.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.llUserInfo = llUserInfo;
    this.rlAbout = rlAbout;
    this.rlFeedback = rlFeedback;
    this.rlMyBuy = rlMyBuy;
    this.rlQa = rlQa;
    this.tvLogout = tvLogout;
    this.tvNickName = tvNickName;
    this.tvVersion = tvVersion;
    this.viewStat = viewStat;
  }

  /**
   * Abstract so the subclass can register a change listener on the ObservableBoolean and mark
   * itself dirty, not just store the field.
   */
  public abstract void setIsLogin(@Nullable ObservableBoolean isLogin);

  @Nullable
  public ObservableBoolean getIsLogin() {
    return mIsLogin;
  }

  @NonNull
  public static UserCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static UserCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout and returns the binding that matches it; root and
    // attachToRoot behave as they do in LayoutInflater.inflate.
    return DataBindingUtil.<UserCenterFragmentBinding>inflate(inflater, R.layout.user_center_fragment, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static UserCenterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static UserCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller decides where the root view
    // goes.
    return DataBindingUtil.<UserCenterFragmentBinding>inflate(inflater, R.layout.user_center_fragment, null, false, bindingComponent);
  }
  public static UserCenterFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static UserCenterFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Builds a binding for a view tree that is already inflated; the cast assumes the view came
    // from user_center_fragment.
    return (UserCenterFragmentBinding)bind(bindingComponent, view, R.layout.user_center_fragment);
  }
}
