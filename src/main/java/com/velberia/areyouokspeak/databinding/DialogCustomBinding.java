/*
 * Holds the dialog's cancel and confirm views, fixed at construction, and three @Bindable values
 * whose abstract setters a concrete binding implements.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

/**
 * Binding for dialog_custom: title and content come in through the setters, and type 1 shows the
 * cancel button beside the confirm button.
 */
public abstract class DialogCustomBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;

    @Bindable
    protected int mType;
    @Bindable
    protected String mTitle;
    @Bindable
    protected String mContent;

    protected DialogCustomBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView tvCancel
        , TextView tvConfirm
    ) {
        // The base class takes the component, the root and the observed field count; the two views
        // are then kept for callers.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    public abstract void setType(int type);

    public abstract void setTitle(@Nullable String title);

    public abstract void setContent(@Nullable String content);
}
