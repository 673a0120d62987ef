/*
 * Records in hintShown whether setUserVisibleHint has ever reported the fragment as visible. Once
 * true, it stays true for the life of the instance.
 */
package cn.ac.priretro.app_base.base;

import android.util.Log;

/**
 * 懒加载fragment，根据setUserVisibleHint记录可见状态
 */

public abstract class BaseLazyFragment2 extends BaseFragment {

    //记录是否已对用户可见过，默认为false
    private boolean hintShown = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (logEnabled) Log.i(tag, "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser && !hintShown){
            hintShown = true;
        }
    }
}
