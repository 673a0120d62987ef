package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout's refresh listener (under its ProGuard name). */
public interface d {
    void onRefresh(RefreshLayout layout);
}
