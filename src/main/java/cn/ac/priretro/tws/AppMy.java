/*
 * Sets up app-wide libraries when the app process starts. The static block registers
 * SmartRefreshLayout's default header and footer factories on class load. onCreate first creates a
 * notification channel on Android 8.0 and up. It then starts the push SDK, registering for push
 * only once the stored agreement flag is true. These steps run in every process of the app. After
 * the process-name check, only the main process goes on to configure routing, screen sizing,
 * analytics pre-init, the crash handler, the OkGo HTTP client and the BLE manager.
 */
package cn.ac.priretro.tws;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.clj.fastble.BleManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.utils.HttpUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.OkHttpClient;

/**
 * Application
 */
public class AppMy extends Application {
    // 设置全局的Header构建器
    static {
        // Runs when the class loads, so the factories are in place before any SmartRefreshLayout
        // is inflated.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createHeader(context, layout));
        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createFooter(context, layout));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, ahead of every later Utils and SpUtils call in this method.
        Utils.init(this);
        // 创建通知通道

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26. Creating a channel that already exists with the
            // same values does nothing, so this can run on every start.
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 通知渠道的id
            String id = "1";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "Tws Tunnel";
            // 用户可以看到的通知渠道的描述
            String description = "push info";
            // High importance lets notifications on this channel make sound and appear as
            // heads-up.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            // ARGB value: opaque red.
            mChannel.setLightColor(0xffff0000);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // The values alternate in milliseconds, starting with a delay: wait 100, vibrate 200,
            // pause 300, vibrate 400, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel);

        }
        // 配置云推送SDK 在Application中进行初始化
        PushServiceFactory.init(this);
        // The flag defaults to false, so before the user agrees, PushServiceFactory.init still
        // runs but registration is skipped.
        if(SpUtils.get("is_agree_agreement",false)) {

            final CloudPushService pushService = PushServiceFactory.getCloudPushService();
            // The result is only logged. A failed registration does not stop startup.
            pushService.register(this, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.d("AppMy", "init cloudchannel success");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.d("AppMy", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                }
            });

        }
        // onCreate runs in each process the app starts, so the process name decides how much setup
        // follows.
        String processName = Utils.getCurrentProcessName();
        Log.i("AppMy", "AppMy.onCreate  processName:" + processName);

        // A null or empty name, or any name other than the package name, counts as a secondary
        // process and ends setup here.
        if (TextUtils.isEmpty(processName) || !processName.equals(getPackageName())) {
            return;
        }
        ARouter.init(this);

        // AutoSize ignores the system font scale when it sizes text.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        // UMeng SDK init
        UMConfigure.preInit(this,
                "YOUR_UMENG_APPKEY", "official");

        // Builds a new CaocConfig whose every listed property is read from the current one, then
        // installs it. The handler keeps its existing settings for each of these fields.
        CaocConfig lastConf = CustomActivityOnCrash.getConfig();
        CaocConfig newConf = new CaocConfig();
        newConf.setBackgroundMode(lastConf.getBackgroundMode());
        newConf.setEnabled(lastConf.isEnabled());
        newConf.setShowErrorDetails(lastConf.isShowErrorDetails());
        newConf.setShowRestartButton(lastConf.isShowRestartButton());
        newConf.setLogErrorOnRestart(lastConf.isLogErrorOnRestart());
        newConf.setTrackActivities(lastConf.isTrackActivities());
        newConf.setMinTimeBetweenCrashesMs(lastConf.getMinTimeBetweenCrashesMs());
        newConf.setErrorDrawable(lastConf.getErrorDrawable());
        newConf.setErrorActivityClass(lastConf.getErrorActivityClass());
        newConf.setRestartActivityClass(lastConf.getRestartActivityClass());
        newConf.setEventListener(lastConf.getEventListener());
        CustomActivityOnCrash.setConfig(newConf);

        // OkGo
        {
            // OkGo's fields are assigned directly: the application context, and the client built
            // by HttpManager.
            OkGo okGo = OkGo.getInstance();
            okGo.context = this;
            OkHttpClient client = HttpManager.createOkHttpClient();
            // Throws if HttpManager returns null, which aborts onCreate before the BLE setup.
            HttpUtils.checkNotNull(client, "okHttpClient == null");
            okGo.okHttpClient = client;
            // On API 28 and up, sets ActivityThread's mHiddenApiWarningShown to true through
            // reflection. If any step throws, the exception is swallowed and startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // hacking disable call private api method
                try {
                    Class<?> clazz = Class.forName("android.app.ActivityThread");
                    Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                    currentActivityThread.setAccessible(true);
                    Object activityThread = currentActivityThread.invoke(null);
                    Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
                    field.setAccessible(true);
                    field.setBoolean(activityThread, true);
                } catch (Exception e) {
                }
            }
        }

        // OkGo init end
        // BluetoothGatt init
        {
            // The last step, reached only in the main process.
            BleManager.getInstance().init(Utils.getApp());
        }


    }

    /**
     * Called by SmartRefreshLayout for each layout, so each one gets its own MaterialHeader.
     */
    private static RefreshHeader createHeader(Context context, RefreshLayout layout) {
        return new MaterialHeader(context);
    }

    /**
     * Likewise a fresh ClassicsFooter per layout.
     */
    private static RefreshFooter createFooter(Context context, RefreshLayout layout) {
        return new ClassicsFooter(context);//指定为经典Footer
    }
}
