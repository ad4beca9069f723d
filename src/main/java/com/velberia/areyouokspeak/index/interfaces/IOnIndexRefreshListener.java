/*
 * Callback with no arguments and no result, invoked through onIndexRefresh.
 */
package com.velberia.areyouokspeak.index.interfaces;

/**
 * 首页刷新监听接口
 */

public interface IOnIndexRefreshListener {
    void onIndexRefresh();
}
