/*
 * Enqueues one unique periodic WorkManager job for the Bluetooth upload task and one for the
 * location upload task, each named by its preference key. Each period is read from SpUtils in
 * minutes and raised to the WorkManager minimum. The period is also recorded in a tag, so a later
 * schedule call can tell whether it changed.
 */
package cn.ac.priretro.app_base.upload;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import cn.ac.priretro.app_base.upload.task.BluetoothTask;
import cn.ac.priretro.app_base.upload.task.LocationTask;
import cn.ac.priretro.pcl_base.util.SpUtils;

import java.util.concurrent.TimeUnit;

/**
 * 定时上传：按后端设置的上传周期（分钟，frequency_bluetooth / frequency_location）排定上传任务，
 * 周期不低于WorkManager的最小周期；周期改变后重新排定
 */
public final class UploadScheduler {

    private UploadScheduler() {
    }

    public static void schedule(Context context) {
        WorkManager manager = WorkManager.getInstance(context);
        schedule(manager, BluetoothTask.class, "frequency_bluetooth");
        schedule(manager, LocationTask.class, "frequency_location");
    }

    private static void schedule(WorkManager manager, Class<? extends ListenableWorker> task, String frequencyKey) {
        int frequency = SpUtils.get(frequencyKey, 0);
        // Example: a stored 5 with the 15-minute minimum gives 15, and a stored 30 gives 30; a
        // missing key reads 0 and also gives the minimum.
        long minutes = Math.max(TimeUnit.MILLISECONDS.toMinutes(PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS), frequency);
        String periodTag = frequencyKey + "=" + minutes;
        // KEEP leaves a running schedule untouched when its tag already matches, so repeated calls
        // don't reset its timing.
        ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.KEEP;
        try {
            // Any existing job under this unique name whose tags lack the current period switches
            // the policy to REPLACE; with no existing job the list is empty and KEEP stays.
            for (WorkInfo info : manager.getWorkInfosForUniqueWork(frequencyKey).get()) {
                if (!info.getTags().contains(periodTag)) {
                    policy = ExistingPeriodicWorkPolicy.REPLACE;
                }
            }
        } catch (Exception e) {
            // If the lookup fails, KEEP is used, so a changed period takes effect only on a later
            // successful call.
            e.printStackTrace();
        }
        manager.enqueueUniquePeriodicWork(frequencyKey, policy,
                new PeriodicWorkRequest.Builder(task, minutes, TimeUnit.MINUTES).addTag(periodTag).build());
    }
}
