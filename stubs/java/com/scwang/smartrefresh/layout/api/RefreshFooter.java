package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** Stand-in for SmartRefreshLayout's footer: the view shown below the content while loading more. */
public interface RefreshFooter {
    View getView();

    /** Shows whether all data has been loaded. */
    void setNoMoreData(boolean noMoreData);
}
