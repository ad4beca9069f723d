package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Binding for activity_login: the WeChat login button, the status bar place holder and the
 * background carousel. It declares no bindable variables.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout btnWxLogin;
    @NonNull
    public final View placeHolder;
    @NonNull
    public final ViewPager viewPager;

    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout btnWxLogin
        , View placeHolder
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnWxLogin = btnWxLogin;
        this.placeHolder = placeHolder;
        this.viewPager = viewPager;
    }
}
