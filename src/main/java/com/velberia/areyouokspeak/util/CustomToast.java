/*
 * Shows a short toast centered on screen, using a data-binding layout picked by type. The
 * resource-id overload resolves the string and passes it to the String overload, which inflates
 * the layout, sets the text and shows it at once.
 */
package com.velberia.areyouokspeak.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.velberia.areyouokspeak.databinding.ToastFailLayoutBinding;
import com.velberia.areyouokspeak.databinding.ToastSuccessLayoutBinding;

/**
 * 自定义toast: TYPE_SUCCESS shows the success layout, any other type (TYPE_FAIL) the fail layout.
 */
public class CustomToast {
    public static final int TYPE_FAIL = 1;
    public static final int TYPE_SUCCESS = 2;

    public static void show(Context context, int resId, int type) {
        show(context, context.getString(resId), type);
    }

    public static void show(Context context, String text, int type) {
        // The inflater and the Toast are both built from the application context rather than from
        // the passed context, which may be an activity.
        Context appContext = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(appContext);
        View view;
        // Only TYPE_SUCCESS picks the success layout; TYPE_FAIL and any other int fall through to
        // the fail layout.
        if (type == TYPE_SUCCESS) {
            ToastSuccessLayoutBinding binding = ToastSuccessLayoutBinding.inflate(inflater);
            binding.tvContent.setText(text);
            // Flushes any pending binding work so the root view is complete before the toast takes
            // it.
            binding.executePendingBindings();
            view = binding.getRoot();
        } else {
            ToastFailLayoutBinding binding = ToastFailLayoutBinding.inflate(inflater);
            binding.tvContent.setText(text);
            binding.executePendingBindings();
            view = binding.getRoot();
        }
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
