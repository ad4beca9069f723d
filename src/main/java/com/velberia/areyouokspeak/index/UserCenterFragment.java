/*
 * Backs the user-center tab by inflating a data-bound layout and, once the host activity exists,
 * binding a login flag and wiring the view's click handlers. The login flag drives the header: a
 * property callback swaps the avatar, nickname and header tap action whenever the flag is
 * notified, and loadData seeds it from stored state. A hidden rapid-tap gesture on the stat view
 * switches the application into stat mode and copies a link built from a device ID to the
 * clipboard. Logout goes through a confirmation dialog that clears the session and returns to the
 * login screen. onCreateView must run before onActivityCreated, because every later step reads
 * mBinding.
 */
package com.velberia.areyouokspeak.index;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velberia.areyouokspeak.InnerWebViewActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.ahbottomnavigation.BaseNavigationFragment;
import com.velberia.areyouokspeak.application.Kapp;
import com.velberia.areyouokspeak.databinding.UserCenterFragmentBinding;
import com.velberia.areyouokspeak.dialog.CustomDialogFragment;
import com.velberia.areyouokspeak.index.viewmodel.UserCenterViewModel;
import com.velberia.areyouokspeak.login.LoginActivity;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.Utils;

public class UserCenterFragment extends BaseNavigationFragment {

    private UserCenterViewModel mViewModel;

    /**
     * 是否登录
     */
    ObservableBoolean mIsLogin = new ObservableBoolean();

    /**
     * Assigned in onCreateView and dereferenced throughout onActivityCreated and the login
     * callback, so it must not be read before the view is inflated.
     */
    UserCenterFragmentBinding mBinding;

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.user_center_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes while the fragment lives.
        mViewModel = ViewModelProviders.of(this).get(UserCenterViewModel.class);
        // Hands the observable flag to the layout so its binding expressions follow the login
        // state.
        mBinding.setIsLogin(mIsLogin);
        // Counts taps that arrive within one second of each other. Trace: taps 1 to 7 spaced under
        // 1000 ms raise mClicked from 1 to 7, and the eighth tap finds 7 and triggers.
        mBinding.viewStat.setOnClickListener(v -> {
            // The threshold is checked before the time gap, so once the count reaches 7, the next
            // tap triggers however long after it comes.
            if (mClicked >= 7) {
                Kapp.getApplication().mIsStatMode = true;
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText("http://192.168.37.73/test/stat/" + Utils.getUUID());
                Toast.makeText(mContext, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();

                // Both counters reset so a new sequence must start again from one tap.
                mClicked = 0;
                mClickTime = 0;
                return;
            }
            long time = System.currentTimeMillis();
            // A gap over 1000 ms restarts the count at 1. Because mClickTime starts at 0, the very
            // first tap always takes this branch.
            if ((time - mClickTime) > 1000) {
                mClicked = 1;
            } else {
                mClicked++;
                Log.e("wwwww", "mClicked=" + mClicked);
            }
            mClickTime = time;
        });
        mBinding.rlQa.setOnClickListener(view -> {//文档url
            String qaUrl = "https://mp.weixin.qq.com/s/2Ko_XPdZLGh7p9zr7z6bSQ";
            InnerWebViewActivity.startToLoadWebUrl(mContext, qaUrl, "常见Q&A");
        });
        // Returning true consumes the long press even when copying fails, since any exception is
        // only printed.
        mBinding.rlAbout.setOnLongClickListener(view -> {
            try {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(Utils.getUid());
                CustomToast.show(mContext, "已复制uid到剪贴板", CustomToast.TYPE_SUCCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        mBinding.rlFeedback.setOnClickListener(view -> {
            Utils.toFeedback(mContext);
        });
        // Registered before loadData so the value loadData sets is applied to the header right
        // away.
        mIsLogin.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mIsLogin.get()) {
                    ImageLoaderUtils.loadImage(mBinding.ivAvatar, Utils.getUserAvatar(), true);
                    mBinding.tvNickName.setText(Utils.getUserNickName());
                    // When logged in, the header gets no click listener.
                    mBinding.llUserInfo.setOnClickListener(null);
                } else {
                    mBinding.ivAvatar.setImageResource(R.mipmap.ic_launcher);
                    mBinding.tvNickName.setText("点击登录");
                    // When logged out, tapping the header opens the login screen.
                    mBinding.llUserInfo.setOnClickListener(view -> {
                        LoginActivity.startActivity(mContext);
                    });
                }
            }
        });
        mBinding.tvLogout.setOnClickListener(view -> {
            showLogoutDialog();
        });

        // The version name is inserted into a formatted string resource.
        mBinding.tvVersion.setText(getString(R.string.str_version_name, Utils.getVersionName()));

        loadData();
    }

    private void showLogoutDialog() {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(
                1,
                "退出登录",
                "退出后不会删除任何历史记录 下次登录依然可以使用本账号",
                "确认退出",
                "取消");
        dialogFragment.setOnDialogButtonClickListener(new CustomDialogFragment.OnDialogButtonClickListener() {
            @Override
            public void onConfirm() {
                // The session is cleared before the host activity finishes and the login screen
                // opens, so login starts without stored credentials.
                Utils.clearLoginState();
                getActivity().finish();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onCancel() {
            }
        });
        dialogFragment.show(getChildFragmentManager(), "");
    }

    private void loadData() {
        // Reads the stored login state. set notifies only on a change, and the flag starts false,
        // so notifyChange makes sure the callback above runs for a logged-out user too.
        mIsLogin.set(Utils.isLogin());
        mIsLogin.notifyChange();
    }

    /**
     * Tap count and last tap time, shared across calls of the stat view's click handler.
     */
    private int mClicked = 0;
    private long mClickTime = 0;

    @Override
    public void onVisible() {
        super.onVisible();
    }

}
