package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's layout type, as listeners and creators are handed it. */
public interface RefreshLayout {
}
