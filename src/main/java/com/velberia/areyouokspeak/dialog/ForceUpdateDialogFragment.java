/*
 * Shows an app-update dialog for an AppUpdateBean passed as JSON under the "bean" argument, then
 * downloads the package and hands it to the system installer. onCreate parses the bean, and
 * onCreateDialog derives a file name from the MD5 of the download URL, binds the bean and wires
 * the buttons. Update reuses an existing file or downloads to a ".tmp" name, shows progress in the
 * binding, renames the file on success and calls startInstall. For a forced update, startInstall
 * keeps the dialog open with the buttons restored. Back and outside touches cannot cancel the
 * dialog.
 */
package com.velberia.areyouokspeak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.bean.AppUpdateBean;
import com.velberia.areyouokspeak.databinding.DialogForceUpdateBinding;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.MD5Calculator;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileResumeCallBack;

import java.io.File;

import okhttp3.Call;

public class ForceUpdateDialogFragment extends DialogFragment {
    /**
     * Set in onAttach and used for inflation, the Dialog, toasts and the FileProvider URI.
     */
    Context mContext;
    /**
     * Kept as a field because the download callbacks and startInstall switch its views after
     * onCreateDialog returns.
     */
    DialogForceUpdateBinding mBinding;
    private AppUpdateBean mAppUpdateBean;
    private OnCancelClickListener mOnCancelClickListener;
    private OnDownloadClickListener mOnDownloadClickListener;

    public interface OnCancelClickListener {
        void onDismiss();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
    }

    public interface OnDownloadClickListener {
        void onUpdateClick();
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        mOnDownloadClickListener = onDownloadClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The "bean" argument is required, since onCreateDialog calls mAppUpdateBean.getUrl()
        // without a null check.
        if (bundle != null) {
            Gson gson = new Gson();
            mAppUpdateBean = gson.fromJson(bundle.getString("bean"), AppUpdateBean.class);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_force_update, null, false);
        Dialog dialog = new Dialog(mContext, R.style.BaseDialog);
        dialog.setContentView(mBinding.getRoot());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Fixed width of 265dp converted to pixels; height is left to the window's default.
        layoutParams.width = Utils.dp2px(265.0F);
        window.setAttributes(layoutParams);
        // The same URL always yields the same name, so a finished download is found by exists()
        // and reused on the next tap.
        String destFileName = MD5Calculator.calculateMD5(mAppUpdateBean.getUrl()) + ".apk";
        File fileRename = new File(Const.DOWNLOAD_PATH, destFileName);
        mBinding.setBean(mAppUpdateBean);
        mBinding.tvCancel.setOnClickListener(v -> {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onDismiss();
            }
        });
        mBinding.tvUpdate.setOnClickListener(v -> {
            // Swaps the button bar for the progress view up front; failure and forced installs
            // swap them back.
            mBinding.llProgressView.setVisibility(View.VISIBLE);
            mBinding.llUpdateButtonBar.setVisibility(View.GONE);
            if (fileRename.exists()) {
                startInstall(fileRename);
            } else {
                // Both connect and read timeouts are 60000 ms, or 60 seconds.
                OkHttpUtils
                        .get()
                        .url(mAppUpdateBean.getUrl())
                        .build()
                        .connTimeOut(60000)
                        .readTimeOut(60000)
                        .execute(new FileResumeCallBack(Const.DOWNLOAD_PATH, destFileName + ".tmp") {
                            @Override
                            public void inProgress(float progress, long total) {
                                // Skips view updates once the fragment is no longer added.
                                if (isAdded()) {
                                    // Progress is a fraction scaled to a percent and truncated by
                                    // the cast: 0.427 gives 42.
                                    mBinding.setProgress((int) (100 * progress));
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (isAdded()) {
                                    downloadFail();
                                }
                            }

                            @Override
                            public void onResponse(File file) {
                                // Only a successful rename to the final name leads to install; a
                                // failed rename is handled like a download error.
                                boolean renamed = file.renameTo(fileRename);
                                if (renamed) {
                                    startInstall(fileRename);
                                } else {
                                    downloadFail();
                                }
                            }

                            private void downloadFail() {
                                // Shows a short toast whose text is the Chinese for "download
                                // failed", then restores the button bar so the user can retry.
                                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                                mBinding.llProgressView.setVisibility(View.GONE);
                                mBinding.llUpdateButtonBar.setVisibility(View.VISIBLE);
                            }
                        });
            }

            // Fires right after the download starts or the install is launched, not when either
            // finishes.
            if (mOnDownloadClickListener != null) {
                mOnDownloadClickListener.onUpdateClick();
            }
        });
        // Only dismisses; nothing here cancels the request, and the progress and error callbacks
        // then skip view updates through isAdded.
        mBinding.tvBackgroundDownload.setOnClickListener(v -> dismiss());
        // Back presses and outside touches do not close the dialog, so only the buttons decide
        // when it goes.
        setCancelable(false);
        return dialog;
    }

    final void startInstall(final File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(mContext, "com.velberia.areyouokspeak.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Needed because the activity is started from the application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Kapp.getApplication().startActivity(intent);
        // A non-forced update closes the dialog, while a forced one stays open with the update
        // button back so the install can be started again.
        if (mAppUpdateBean.getForce() == false) {
            dismiss();
        } else {
            mBinding.llProgressView.setVisibility(View.GONE);
            mBinding.llUpdateButtonBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
