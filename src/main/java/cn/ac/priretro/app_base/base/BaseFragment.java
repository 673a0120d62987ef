/*
 * Base fragment that, when logEnabled is true, logs each lifecycle step under the subclass's name.
 * After the host activity is created it runs the optional initViews hook and then initData. When
 * its view is destroyed it cancels OkGo requests tagged with this fragment.
 */
package cn.ac.priretro.app_base.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.OkGo;

/**
 * fragment基类
 */

public class BaseFragment extends Fragment {
    public String tag = getClass().getSimpleName();

    /** logEnabled用于打开Fragment生命周期log */
    protected boolean logEnabled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logEnabled must already be true here, for example from a subclass field initializer or
        // constructor, for this first line to be logged.
        if (logEnabled) Log.i(tag, "onCreate");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (logEnabled) Log.i(tag, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (logEnabled) Log.i(tag, "onActivityCreated");
        // Views are set up before data so that initData can fill them. Both hooks run once per
        // onActivityCreated call.
        initViews(savedInstanceState);
        initData();
    }

    //子类可选实现的方法
    public void initData(){}
    public void initViews(Bundle savedInstanceState){}

    @Override
    public void onResume() {
        super.onResume();
        if (logEnabled) Log.i(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (logEnabled) Log.i(tag, "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //取消网络请求
        OkGo.getInstance().cancelTag(this);
        if (logEnabled) Log.i(tag, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logEnabled) Log.i(tag, "onDestroy");
    }
}
