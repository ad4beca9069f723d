package com.velberia.areyouokspeak.ahbottomnavigation;

import com.velberia.areyouokspeak.BaseFragment;
import com.velberia.areyouokspeak.interfaces.OnNewIntentListener;

/**
 * 底部导航各个tab页的基类
 * onVisible runs each time the page becomes the pager's visible page; onNewIntent runs when the
 * host activity gets a new intent.
 */
public class BaseNavigationFragment extends BaseFragment implements OnNewIntentListener {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // The pager adapter sets the hint on the primary page, so this fires once per page switch.
        if (isVisibleToUser && !wasVisible && isAdded()) {
            onVisible();
        }
    }

    /**
     * 页面切换到可见时回调，子类按需刷新
     */
    public void onVisible() {
    }

    /**
     * 宿主Activity收到新的意图时回调
     */
    @Override
    public void onNewIntent() {
    }
}
