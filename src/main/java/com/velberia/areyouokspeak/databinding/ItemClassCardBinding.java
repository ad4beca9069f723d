/*
 * Holds references to the fourteen views of the item_class_card layout and a bindable ClassBean,
 * and offers static ways to get a binding for that layout. The shorter inflate overloads and
 * bind(View) fill in DataBindingUtil's default component and pass through to the fuller forms.
 * Those forms hand R.layout.item_class_card to DataBindingUtil and return the result as this type.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.index.bean.ClassBean;

public abstract class ItemClassCardBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivTeacherAvatar;
    @NonNull
    public final android.widget.LinearLayout llCommentTeacher;
    @NonNull
    public final android.widget.LinearLayout llReBooking;
    @NonNull
    public final android.widget.LinearLayout llStar;
    @NonNull
    public final android.widget.TextView tvBooking;
    @NonNull
    public final android.widget.TextView tvClassTime;
    @NonNull
    public final android.widget.TextView tvCommentTeacher;
    @NonNull
    public final android.widget.TextView tvFinishCourseComment;
    @NonNull
    public final android.widget.TextView tvFinishCourseVideo;
    @NonNull
    public final android.widget.TextView tvFinishCourseWare;
    @NonNull
    public final android.widget.TextView tvReBooking;
    @NonNull
    public final android.widget.TextView tvSubTitle;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvWaitCourseWare;
    // variables
    @Bindable
    protected ClassBean mBean;

    /**
     * The views must arrive in parameter order, and each is stored in a final field, so a binding
     * keeps referring to the same views for its whole life.
     */
    protected ItemClassCardBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivTeacherAvatar
        , android.widget.LinearLayout llCommentTeacher
        , android.widget.LinearLayout llReBooking
        , android.widget.LinearLayout llStar
        , android.widget.TextView tvBooking
        , android.widget.TextView tvClassTime
        , android.widget.TextView tvCommentTeacher
        , android.widget.TextView tvFinishCourseComment
        , android.widget.TextView tvFinishCourseVideo
        , android.widget.TextView tvFinishCourseWare
        , android.widget.TextView tvReBooking
        , android.widget.TextView tvSubTitle
        , android.widget.TextView tvTitle
        , android.widget.TextView tvWaitCourseWare
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTeacherAvatar = ivTeacherAvatar;
        this.llCommentTeacher = llCommentTeacher;
        this.llReBooking = llReBooking;
        this.llStar = llStar;
        this.tvBooking = tvBooking;
        this.tvClassTime = tvClassTime;
        this.tvCommentTeacher = tvCommentTeacher;
        this.tvFinishCourseComment = tvFinishCourseComment;
        this.tvFinishCourseVideo = tvFinishCourseVideo;
        this.tvFinishCourseWare = tvFinishCourseWare;
        this.tvReBooking = tvReBooking;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.tvWaitCourseWare = tvWaitCourseWare;
    }
    /**
     * Subclasses implement this. getBean below returns mBean as it currently stands, which is null
     * until something assigns it.
     */
    public abstract void setBean(@Nullable ClassBean Bean);
    @Nullable
    public ClassBean getBean() {
        return mBean;
    }

    /**
     * With attachToRoot true the new view is added to root. With false, root only supplies layout
     * parameters, and a null root supplies neither.
     */
    @NonNull
    public static ItemClassCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemClassCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemClassCardBinding>inflate(inflater, R.layout.item_class_card, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the view stays detached and has no parent layout parameters
     * until it is added somewhere.
     */
    @NonNull
    public static ItemClassCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemClassCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemClassCardBinding>inflate(inflater, R.layout.item_class_card, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from item_class_card instead of inflating a new one.
     */
    public static ItemClassCardBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemClassCardBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Casts what ViewDataBinding.bind returns for the item_class_card layout id to this type.
        return (ItemClassCardBinding)bind(bindingComponent, view, R.layout.item_class_card);
    }
}
