/*
 * Stand-in for the SmartRefreshLayout library's listener: a pull asks for a refresh, a scroll to
 * the end of the list for the next page.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
