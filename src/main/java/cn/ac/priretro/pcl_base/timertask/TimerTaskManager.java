/*
 * Restores timer tasks from stored preferences and registers a repeating alarm for each. loadTasks
 * fills a shared static list once by instantiating each class name saved under the cache key.
 * scheduleAll reads that list and, for each task, replaces any earlier alarm for the task's
 * broadcast action with a new one. TimerTaskReceiver calls both methods, so every caller in the
 * process sees the same task list.
 */
package cn.ac.priretro.pcl_base.timertask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 定时任务管理器
 * </pre>
 */

public final class TimerTaskManager {

    /**
     * Preference key whose value holds task class names joined by "&".
     */
    private static String cacheKey = "TimerTaskCache";
    /**
     * Shared cache that loadTasks returns directly; storage is read only while the list is empty,
     * so an empty or failed restore is tried again on the next call.
     */
    private static List<TimerTaskSpec> tasks = new ArrayList<TimerTaskSpec>();

    //从本地资源读取定时任务列表
    public static List<TimerTaskSpec> loadTasks(){
        //读取定时任务列表
        if(tasks.size() == 0){
            try {
                //恢复数据
                String data = SpUtils.get(cacheKey,"");
                if(!StringUtils.isEmpty(data)){
                    // For example, "a.B&c.D" yields two names, and each is loaded as a class.
                    String[] taskNames = data.split("&");
                    // A name that cannot be loaded is skipped; the other tasks are still restored.
                    for(String taskName:taskNames){
                        try {
                            // Each class needs an accessible no-argument constructor and must
                            // implement TimerTaskSpec, or the cast throws.
                            TimerTaskSpec task =  (TimerTaskSpec)Class.forName(taskName).newInstance();
                            tasks.add(task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("pcl_base","从文件恢复缓存成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tasks;
    }

    //执行定时任务
    public static void scheduleAll(Context context){
        List<TimerTaskSpec> tasks = loadTasks();
        for(int i=0;i<tasks.size();i++){
            TimerTaskSpec task = tasks.get(i);
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // The intent carries only the action, so a task gets a matching PendingIntent each
            // time, which lets cancel remove its old alarm.
            PendingIntent op = PendingIntent.getBroadcast(context,0,new Intent(task.getAction()),PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(op);
            // Fires once right away, then every getPeriod() milliseconds, waking the device.
            am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),task.getPeriod(),op);
            Log.i("pcl_base","执行定时任务："+task.getAction());
        }
    }
}
