/*
 * Defers loading until the fragment becomes visible through a hide/show change. Every change to
 * shown calls onFragmentShown; the first one also calls loadData and sets dataLoaded, so later
 * shows skip loading.
 */
package cn.ac.priretro.app_base.base;

import android.util.Log;

/**
 * 懒加载fragment，首次显示时才加载数据
 */

public abstract class BaseLazyFragment extends BaseFragment {
    //记录数据是否已加载，默认为false（未加载）
    private boolean dataLoaded = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (logEnabled) Log.i(tag,  "onHiddenChanged: " + hidden);
        //当前页面是否可见
        if (!hidden){
            onFragmentShown();
        }
        //Fragment不隐藏（可见）的时候，数据未加载，则进行数据加载
        if ( !hidden && !dataLoaded){
            //进行数据的加载
            loadData();
            dataLoaded = true;//标记数据已经加载
        }
    }

    //重写方法声明数据如何加载
    public abstract void loadData();

    public void onFragmentShown(){}
}
