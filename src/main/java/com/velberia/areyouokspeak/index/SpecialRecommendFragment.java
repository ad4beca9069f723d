/*
 * Shows a web page in a lifecycle-bound web view, loading a course list route with the current
 * user token appended as a query parameter.
 */
package com.velberia.areyouokspeak.index;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.ahbottomnavigation.BaseNavigationFragment;
import com.velberia.areyouokspeak.databinding.SpecialRecommendFragmentBinding;
import com.velberia.areyouokspeak.index.viewmodel.SpecialRecommendViewModel;
import com.velberia.areyouokspeak.util.Utils;

public class SpecialRecommendFragment extends BaseNavigationFragment {


    /**
     * No arguments are needed, because the page is fixed in onActivityCreated.
     */
    public static SpecialRecommendFragment newInstance() {
        return new SpecialRecommendFragment();
    }

    private SpecialRecommendViewModel mViewModel;
    private SpecialRecommendFragmentBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.special_recommend_fragment, container, false);

        return mBinding.getRoot();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The web view is tied to this fragment's lifecycle before any page is loaded.
        mBinding.webView.initLifeCycle(this);
        // The token is read when the activity is created, so a later token change shows only after
        // the view is made again.
        String url = "https://app.example/index.html#/course-list?token=" + Utils.getUserToken();
        mBinding.webView.loadUrl(url);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onVisible() {
        super.onVisible();
    }

}
