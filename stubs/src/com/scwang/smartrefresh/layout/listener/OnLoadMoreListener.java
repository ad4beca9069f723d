// Stand-in for SmartRefreshLayout 1.x (listener.OnLoadMoreListener): called when the child list is
// scrolled to its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
