/*
 * Schedules a JobScheduler job whose every run calls KeepAliveManager.startDualProcess to restart
 * the local and remote service pair. KeepAliveManager starts this class as a plain service, and
 * onStartCommand cancels any job with the same id before scheduling a new one. The JobScheduler is
 * kept in a static field that cancelJobs uses. On N and later the job runs once after 30 s and is
 * rescheduled through jobFinished(params, true); below N it is periodic every 30 s.
 */
package cn.ac.priretro.tws.keepalive.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.ac.priretro.tws.keepalive.KeepAliveManager;

/**
 * desc : 任务调度Service核心类
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class JobHandlerService extends JobService {
    /**
     * 唯一的标识
     */
    private int JOB_ID = 200629;
    private static String LOG_TAG = "保活日志";
    /**
     * Counts job runs since the process started; as a static field it resets to 0 when the process
     * restarts.
     */
    private static int runCount = 0;
    private static JobScheduler jobScheduler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(LOG_TAG, "JobHandlerService.onStartCommand");
        jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(JOB_ID);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(getPackageName(), JobHandlerService.class.getName()));
        // On N and later, setPeriodic cannot repeat more often than every 15 minutes. This branch
        // instead runs the job once with both the minimum latency and the deadline at 30 s, and
        // rescheduling follows the linear backoff from 30 s.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(30000L);// 执行的最小延迟时间
            builder.setOverrideDeadline(30000L);// 执行的最长延时时间
            builder.setBackoffCriteria(30000L, JobInfo.BACKOFF_POLICY_LINEAR);// 线性重试方案

        } else {
            builder.setPeriodic(30000L);
            builder.setRequiresDeviceIdle(false);
        }

        // NETWORK_TYPE_ANY means the job runs only while some network is connected.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);// 设置有网络的时候执行
        builder.setRequiresCharging(false);// 不要求充电状态
        builder.setPersisted(true);// 设置设备重启后，是否还执行，需要权限android.permission.RECEIVE_BOOT_COMPLETED
        jobScheduler.schedule(builder.build());

        // START_STICKY means the system may recreate this service after its process is killed,
        // which runs the scheduling above again.
        return START_STICKY;
    }

    /**
     * 取消周期性任务
     */
    public static void cancelJobs() {
        // cancelJobs cancels nothing unless onStartCommand has run in this process, because
        // jobScheduler stays null until then. cancelAll removes every job this app has scheduled,
        // not just JOB_ID.
        if (jobScheduler != null) {
            jobScheduler.cancelAll();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // The counter is used only for the log line.
            runCount = runCount + 1;
            Log.i(LOG_TAG, "JobHandlerService.onStartJob:" + runCount);
            KeepAliveManager.startDualProcess();
            jobFinished(params, true);// 任务结束并要求重新调度
        } catch (Exception e) {
            Log.e(LOG_TAG, "JobHandlerService.onStartJob", e);
            jobFinished(params, true);
        }

        return true;
    }

    /**
     * Returning false asks the system not to reschedule the stopped job, so the service pair is
     * restarted directly instead.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(LOG_TAG, "JobHandlerService.onStopJob");
        KeepAliveManager.startDualProcess();
        return false;
    }
}
