// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): refresh on pull-down, load more on pull-up.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener extends OnRefreshListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
