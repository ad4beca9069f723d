/*
 * A pager page showing one full-screen background image: newInstance stores the drawable id in the
 * arguments bundle, and onCreateView reads it back into an ImageView built in code.
 */
package com.velberia.areyouokspeak.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velberia.areyouokspeak.BaseFragment;

/**
 * 登录页背景轮播的一页：铺满的一张背景图
 */
public class LoginFragment extends BaseFragment {

    /**
     * Key shared by newInstance and onCreateView.
     */
    private static final String ARG_BG_RES = "bg_res";

    /**
     * @param bgRes  背景图片资源
     * @param param2 附加参数，页面不使用
     */
    public static LoginFragment newInstance(int bgRes, String param2) {
        // Only bgRes is put into the arguments bundle.
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BG_RES, bgRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout file; the view is created directly with the inflater's context.
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the page, cropping the overflow while keeping the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The resource travels in the arguments, so a page recreated by the pager shows the same image.
        imageView.setImageResource(getArguments().getInt(ARG_BG_RES));
        return imageView;
    }
}
