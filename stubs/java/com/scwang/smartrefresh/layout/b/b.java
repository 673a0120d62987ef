package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout's load-more listener (under its ProGuard name). */
public interface b {
    void onLoadMore(RefreshLayout layout);
}
