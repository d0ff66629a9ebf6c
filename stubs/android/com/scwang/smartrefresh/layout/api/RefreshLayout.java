/*
 * Stand-in for the SmartRefreshLayout library's RefreshLayout: what the app's listeners are handed.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
