/*
 * Extends ListView for paging: reports from each response whether more pages exist, supplies the
 * refresh layout, and clears its rows before a reload.
 */
package cn.ac.priretro.app_base.mvp.view;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;

public interface RefreshListView extends ListView{
    /**
     * 是否有更多数据
     */
    boolean hasMoreData(JSONObject msg);

    /**
     * 下拉刷新控件
     *
     * @return SmartRefreshLayout
     */
    SmartRefreshLayout getRefreshLayout();

    /**
     * 清除数据
     */
    void clearData();
}
