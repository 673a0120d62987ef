/*
 * Starts and stops keep-alive for the app: a LocalService and RemoteService pair started together,
 * plus JobHandlerService, whose scheduled job calls startDualProcess again. start() runs only in
 * the main process and fills the shared static KeepAliveConfig fields before starting any service,
 * so services that read the config see the new values. stop() sets the stopped flag, clears the
 * notification and callback, cancels the jobs and stops the services. startDualProcess is also
 * called from every job run, so it returns early when both services are already running.
 */
package cn.ac.priretro.tws.keepalive;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import cn.ac.priretro.pcl_base.util.ServiceUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.keepalive.config.ForegroundNotification;
import cn.ac.priretro.tws.keepalive.config.KeepAliveConfig;
import cn.ac.priretro.tws.keepalive.config.RunMode;
import cn.ac.priretro.tws.keepalive.service.JobHandlerService;
import cn.ac.priretro.tws.keepalive.service.LocalService;
import cn.ac.priretro.tws.keepalive.service.RemoteService;

import java.util.List;

/**
 * 启动保活
 */
public final class KeepAliveManager {
    private static final String LOG_TAG = "保活日志";

    /**
     * 启动保活
     */
    public static void start(ForegroundNotification notification) {
        // Finds this process's name by matching its pid against the running app processes.
        Application application = Utils.getApp();
        int pId = android.os.Process.myPid();
        String processName = "";
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rappinfo : runningAppList) {
            if (rappinfo.pid == pId) {
                processName = rappinfo.processName;
                break;
            }
        }
        String packageName = application.getPackageName();
        // Any process whose name differs from the package name returns here, so setup happens only
        // in the main process. If no entry matches, processName stays "" and the method also
        // returns.
        if (!processName.equals(packageName)) {
            return;
        }

        // These fields must be set before the services start, because HideForegroundService
        // decides from foregroundNotification whether to show its notification.
        KeepAliveConfig.foregroundNotification = notification;
        KeepAliveConfig.stopped = false;
        KeepAliveConfig.title = StringUtils.getString(R.string.keeplive_title);
        KeepAliveConfig.content = StringUtils.getString(R.string.keeplive_content);

        startDualProcess();

        // The job service exists only on API 21 and later, and it is started 3 s after the service
        // pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utils.postDelayed(KeepAliveManager::startJobService,3000L);
        }
    }

    /**
     * 启动JobService
     */
    private static void startJobService() {
        // The job service is started as a plain service; its onStartCommand schedules the
        // recurring job.
        Intent jobIntent = new Intent(Utils.getApp(), JobHandlerService.class);
        Utils.getApp().startService(jobIntent);
    }

    /**
     * Stops keep-alive. Any exception is logged and skips the remaining steps.
     */
    public static void stop() {
        try {
            KeepAliveConfig.stopped = true;
            KeepAliveConfig.foregroundNotification = null;
            KeepAliveConfig.callback = null;
            KeepAliveConfig.runMode = RunMode.getMode();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Jobs are cancelled before the services are stopped, so a later job run does not
                // call startDualProcess again.
                JobHandlerService.cancelJobs();
                Utils.getApp().stopService(new Intent(Utils.getApp(), JobHandlerService.class));
            }

            Intent remoteIntent = new Intent(Utils.getApp(), RemoteService.class);
            Intent localIntent = new Intent(Utils.getApp(), LocalService.class);

            Utils.getApp().stopService(remoteIntent);
            // The local service is stopped 200 ms after the remote one.
            Utils.postDelayed(() -> stopServiceIntent(localIntent), 200L);

            ((NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(8933);
        } catch (Exception exp) {
            Log.e(LOG_TAG, "stopWork-->" + exp.getMessage());
        }
    }

    private static void stopServiceIntent(Intent localIntent) {
        Utils.getApp().stopService(localIntent);
    }

    /**
     * 启动双进程保活服务
     */
    public static void startDualProcess() {
        try {
            // The early return needs both services running. If only one is running, both are
            // started again, and starting a service that is already running delivers another
            // onStartCommand rather than creating a second instance.
            if (ServiceUtils.isServiceRunning(LocalService.class) && ServiceUtils.isServiceRunning(RemoteService.class)) {
                return;
            }

            Log.i(LOG_TAG, "启动双进程保活服务");
            Intent localIntent = new Intent(Utils.getApp(), LocalService.class);
            Intent remoteIntent = new Intent(Utils.getApp(), RemoteService.class);
            // On Android O and later, a service started this way must call startForeground shortly
            // after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.getApp().startForegroundService(localIntent);
                Utils.getApp().startForegroundService(remoteIntent);
            } else {
                Utils.getApp().startService(localIntent);
                Utils.getApp().startService(remoteIntent);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }


}
