/*
 * Window and view helpers for activities: a spacer sized to the status bar, a transparent status
 * bar with content laid out beneath it, and a centered, full-width, dialog-style window.
 */
package cn.ac.priretro.pcl_base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * 把占位View的高度设为状态栏高度
     */
    public static void fitStatusBar(View view) {
        // The platform dimension is looked up by name, and id 0 means it was not found, so the
        // spacer then collapses to height 0.
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The view must already have layout params, from a parent or from inflation, because they
        // are changed in place and set back.
        lp.height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(lp);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下面
     */
    public static void applyStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the window draws its own bar background, made transparent, and the
        // layout flags extend content under the bar while keeping insets stable. Older versions
        // get only a translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 弹窗式Activity：居中、宽度铺满，锁屏时也显示并点亮屏幕
     */
    public static void initWindow(Activity activity) {
        Window window = activity.getWindow();
        // Width fills the screen while height wraps the content, and the gravity then centers the
        // window vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
