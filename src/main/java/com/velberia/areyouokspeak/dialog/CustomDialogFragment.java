/*
 * Builds a full-screen dialog with a title, content and two buttons from values kept in the
 * fragment arguments. newInstance packs the type and the four strings into a Bundle, and onCreate
 * reads them back into fields. onAttach stores the Context, and onCreateDialog inflates the
 * layout, binds the values and wires both buttons. Each button calls the optional listener and
 * then dismisses. The listener lives only in a field, not in the arguments, so it has to be set
 * again on any new instance.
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
import com.velberia.areyouokspeak.databinding.DialogCustomBinding;
import com.velberia.areyouokspeak.util.Utils;

public class CustomDialogFragment extends DialogFragment {
    /**
     * Passed unchanged to the binding through setType; this class does not branch on it.
     */
    public static final int DIALOG_TYPE_ONE = 0;
    public static final int DIALOG_TYPE_TWO = 1;

    private static final String PARAM_TYPE = "param_type";
    private static final String PARAM_TITLE = "param_title";
    private static final String PARAM_CONTENT = "param_content";
    private static final String PARAM_CONFIRM_TEXT = "param_confirm_text";
    private static final String PARAM_CANCEL_TEXT = "param_cancel_text";
    private int mType;
    private String mTitle;
    private String mContent;
    private String mConfirmText;
    private String mCancelText;
    private Context mContext;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnDialogButtonClickListener mOnDialogButtonClickListener;

    public interface OnDialogButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        mOnDialogButtonClickListener = onDialogButtonClickListener;
    }

    public static CustomDialogFragment newInstance(int type, String title, String content, String confirmText, String cancelText) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE, type);
        bundle.putString(PARAM_TITLE, title);
        bundle.putString(PARAM_CONTENT, content);
        bundle.putString(PARAM_CONFIRM_TEXT, confirmText);
        bundle.putString(PARAM_CANCEL_TEXT, cancelText);
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        // Arguments are stored with the fragment, so the values are available again when onCreate
        // runs on a recreated instance.
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: type 0 (DIALOG_TYPE_ONE) and null
        // strings.
        if (getArguments() != null) {
            mType = getArguments().getInt(PARAM_TYPE);
            mTitle = getArguments().getString(PARAM_TITLE);
            mContent = getArguments().getString(PARAM_CONTENT);
            mConfirmText = getArguments().getString(PARAM_CONFIRM_TEXT);
            mCancelText = getArguments().getString(PARAM_CANCEL_TEXT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateDialog, so mContext is set by the time the dialog is built.
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated without a parent; setContentView on the Dialog supplies the container.
        DialogCustomBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_custom, null, false);
        binding.setType(mType);
        binding.setTitle(mTitle);
        binding.setContent(mContent);
        // The button texts go straight onto the views, while type, title and content go through
        // binding variables.
        binding.tvCancel.setText(mCancelText);
        binding.tvCancel.setOnClickListener(v -> {
            if (mOnDialogButtonClickListener != null) {
                mOnDialogButtonClickListener.onCancel();
            }
            // Dismisses after the callback whether or not a listener is set.
            dismiss();
        });
        binding.tvConfirm.setText(mConfirmText);
        binding.tvConfirm.setOnClickListener(v -> {
            if (mOnDialogButtonClickListener != null) {
                mOnDialogButtonClickListener.onConfirm();
            }
            dismiss();
        });
        Dialog dialog = new Dialog(mContext, R.style.BaseDialog);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        Utils.setTranslucentStatusBarUseWindow(window, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Stretches the window to the full screen in both directions and centres it.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        return dialog;
    }
}
