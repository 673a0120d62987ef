/*
 * Three load kinds, each described on its own constant.
 */
package cn.ac.priretro.app_base.enum_;

public enum LoadType {
    /**
     * 首次加载
     */
    FIRST,
    /**
     * 下拉刷新
     */
    PULL_REFRESH,
    /**
     * 加载更多
     */
    PULL_LOAD
}
