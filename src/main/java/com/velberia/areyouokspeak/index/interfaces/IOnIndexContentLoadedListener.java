package com.velberia.areyouokspeak.index.interfaces;

import com.velberia.areyouokspeak.index.bean.ClassBean;

/**
 * 首页Fragment内容加载回调
 */

public interface IOnIndexContentLoadedListener {
    /**
     * 数据加载监听
     *
     * @param fragmentType 是第几页的数据
     * @param firstItem  该页第一条数据
     */
    void onContentLoaded(int fragmentType, ClassBean firstItem);
}
