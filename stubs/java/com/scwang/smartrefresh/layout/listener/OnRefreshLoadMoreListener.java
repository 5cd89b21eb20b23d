// Replacement for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (1.x not served by any registry here): own code written from this app's callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Pull-down refresh and pull-up load-more callbacks, handed the 1.x layout. */
public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
