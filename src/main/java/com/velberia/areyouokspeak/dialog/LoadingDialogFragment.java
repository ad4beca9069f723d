/*
 * Shows a full-screen loading dialog from the dialog_loading layout, with no binding variables
 * set. onAttach stores the Context that onCreateDialog later uses to inflate the layout and build
 * a Dialog with the BaseDialog style. The window is passed to
 * Utils.setTranslucentStatusBarUseWindow, then stretched to match the screen and centred.
 * newInstance takes no arguments, so nothing has to be restored on recreation.
 */
package com.velberia.areyouokspeak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.databinding.DialogLoadingBinding;
import com.velberia.areyouokspeak.util.Utils;

public class LoadingDialogFragment extends DialogFragment {
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must be set before onCreateDialog, which the fragment lifecycle ensures by attaching
        // first.
        mContext = context;
    }

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogLoadingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_loading, null, false);
        Dialog dialog = new Dialog(mContext, R.style.BaseDialog);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        // Called before the layout parameters are read, so the width, height and gravity below are
        // applied last.
        Utils.setTranslucentStatusBarUseWindow(window, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        return dialog;
    }
}
