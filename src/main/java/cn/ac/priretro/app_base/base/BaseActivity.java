/*
 * Base activity that keeps the screen on for the activity's lifetime, reports resume and pause to
 * MobclickAgent, optionally registers with the default EventBus, and manages one shared progress
 * dialog. Setup and teardown are paired: the keep-screen-on flag added in onCreate is cleared in
 * onDestroy, and the EventBus registration made in onPostCreate is undone in onDestroy. onDestroy
 * also dismisses the dialog and cancels OkGo requests tagged with this activity.
 */
package cn.ac.priretro.app_base.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;

import cn.ac.priretro.app_base.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类Activity
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    public String tag = getClass().getSimpleName();

    /**
     * Created by showRunningDialog and reused while the reference exists; it is set back to null
     * only when dismissed while showing.
     */
    protected MaterialDialog runningDialog;
    //标志EventBus是否启用
    protected boolean eventBusEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 常亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //注册EventBus
        if (eventBusEnabled) EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消常亮屏幕设置
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dismissRunningDialog();

        //取消网络请求
        OkGo.getInstance().cancelTag(this);

        //反注册EventBus
        if (eventBusEnabled) EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化工具栏
     */
    public final void initToolbar(@IdRes int toolbarId, CharSequence title){
        // The id must resolve to a support Toolbar. getSupportActionBar is only non-null after
        // this call, so the next two lines depend on this order.
        setSupportActionBar(findViewById(toolbarId));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * 显示运行对话框，已存在时重置标题后再显示
     */
    public final void showRunningDialog() {
        // A dialog that is still open, or that was not showing when dismissRunningDialog ran, is
        // reused here. Its title is reset because setDialogTitle may have changed it.
        if (runningDialog != null) {
            runningDialog.setTitle(R.string.app_running_hint);
            runningDialog.show();
        } else {
            // The indeterminate progress cannot be cancelled by back or by an outside touch, so it
            // stays up until it is dismissed in code.
            runningDialog = new MaterialDialog.Builder(this)
                    .title(R.string.app_running_hint)
                    .progress(true, 0)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    /**
     * 隐藏运行对话框
     */
    public final void dismissRunningDialog() {
        // If the dialog exists but is not showing, the reference is kept, and showRunningDialog
        // later reuses it.
        if (null != runningDialog && runningDialog.isShowing()) {
            runningDialog.dismiss();
            runningDialog = null;
        }
    }

    /**
     * 更新对话框标题
     * @param message   更新后的标题文字
     */
    public final void setDialogTitle(String message) {
        // Does nothing until showRunningDialog has created a dialog.
        if (runningDialog == null) {
            return;
        }
        runningDialog.setTitle(message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //自动返回上一界面
        if (item.getItemId() == android.R.id.home) finish();
        // finish() does not stop the normal superclass handling, so the home item still returns
        // what the superclass reports.
        return super.onOptionsItemSelected(item);
    }
}
