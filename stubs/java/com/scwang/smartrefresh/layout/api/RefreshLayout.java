// Replacement for SmartRefreshLayout 1.x's RefreshLayout (1.x not served by any registry here): own code, the 1.x name over the served 2.x kernel's interface.
package com.scwang.smartrefresh.layout.api;

/**
 * The 1.x refresh layout interface. All members (finishRefresh, finishLoadMore,
 * finishLoadMoreWithNoMoreData, setEnableRefresh, ...) come from the 2.x kernel's interface.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
