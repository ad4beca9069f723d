/*
 * Base RecyclerView holder that keeps a data-binding object: the constructor gives the binding's
 * root view to the holder and stores the binding, so subclasses can write a BaseBean subtype into
 * it in onBind.
 */
package com.velberia.areyouokspeak.viewholder;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.velberia.areyouokspeak.bean.BaseBean;

/**
 * 用于ViewHolder上显示分开Bean的数据
 * Bean必须继承{@link BaseBean}
 * ViewDataBinding可以为DataBinding自动生成
 **/
public abstract class BaseDataBindingViewHolder<B extends BaseBean, D extends ViewDataBinding> extends RecyclerView.ViewHolder {

    protected D binding;

    public BaseDataBindingViewHolder(@NonNull D binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * The root view is already attached, so implementations only need to set the bean's values on
     * binding.
     */
    public abstract void onBind(B bean);
}
