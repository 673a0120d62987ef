/*
 * Opens warning screens through ARouter. showWarningPage posts a WarningOneselfEvent and opens the
 * self-warning route. warnIfDanger opens the early-warning route for a met device unless one of
 * these applies: its type is in the quiet set, it was warned about in the last five minutes, the
 * splash activity is on top, or its distance is over 50.
 */
package cn.ac.priretro.app_base.util;

import android.util.Log;

import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.event.WarningOneselfEvent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.CacheUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

public class WarningUtils {

    private static String TAG = WarningUtils.class.getSimpleName();

    public static void showWarningPage() {
        EventBus.getDefault().post(new WarningOneselfEvent());
        ARouter.getInstance().build("/My/WarningOnesel").navigation();
    }

    public static void warnIfDanger(MeetDeviceBean meetDeviceBean) {
        Log.i(TAG, "warningDanger：" + meetDeviceBean.toString());
        // The types are wrapped in commas so the contains check matches whole values only: ",1,"
        // cannot match inside ",11,".
        String quietTypes = "," + DeviceType.TYPE_5.value + "," + DeviceType.TYPE_6.value + "," + DeviceType.TYPE_7.value + ",9,";
        if (quietTypes.contains("," + meetDeviceBean.getType() + ",")) {
            return;
        }

        // The key "warning" plus the peer device id is cached for 300 seconds below; while that
        // key is present, the device is not warned about again.
        if (CacheUtils.getInstance().getBoolean("warning" + meetDeviceBean.getPeerDeviceId(), false)) {
            Log.i(TAG, "该设备5分钟内已经预警过：" + meetDeviceBean.getPeerDeviceId());
            return;
        }

        boolean isSplashPage = false;
        // The top activity's class name is checked for "SplashActivity", and no warning is shown
        // while it is on top.
        if (ActivityNavigator.getTopActivity() != null && ActivityNavigator.getTopActivity().getLocalClassName().contains("SplashActivity")) {
            isSplashPage = true;
            Log.i(TAG, "当前处于启动页");
        }
        if (isSplashPage) {
            // 启动页不提示
            return;
        }

        // 距离超过50则不提醒
        if (meetDeviceBean.getDistance() > 50) {
            return;
        }
        // The cache entry is written only after every skip check has passed, so a device that was
        // skipped can still be warned about on its next encounter.
        CacheUtils.getInstance().put("warning" + meetDeviceBean.getPeerDeviceId(), true, 60 * 5);

        // The distance is rounded up to a bucket: 5 or less gives 5, up to 10 gives 10, up to 20
        // gives 20, and up to 50 gives 50. For example, 12 gives 20.
        int distance = 5;
        if (meetDeviceBean.getDistance() > 5) {
            distance = 10;
        }
        if (meetDeviceBean.getDistance() > 10) {
            distance = 20;
        }
        if (meetDeviceBean.getDistance() > 20) {
            distance = 50;
        }
        Log.i(TAG, "distance：" + distance);
        ARouter.getInstance().build("/Now/EarlyWarning")
                .withInt("status", meetDeviceBean.getType())
                .withInt("distance", distance)
                .navigation();
    }

}
