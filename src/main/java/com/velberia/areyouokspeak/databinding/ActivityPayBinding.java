package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding for activity_pay, the blank screen the payment runs behind. It exposes no views or
 * variables, only the root through getRoot().
 */
public abstract class ActivityPayBinding extends ViewDataBinding {

    protected ActivityPayBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
