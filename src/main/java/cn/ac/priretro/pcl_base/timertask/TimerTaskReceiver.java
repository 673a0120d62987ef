/*
 * Receives broadcasts and logs each action. On a boot-completed broadcast it re-registers every
 * stored task's alarm through TimerTaskManager, because AlarmManager alarms do not survive a
 * reboot. It then loads the tasks and compares each task's action with the received one.
 */
package cn.ac.priretro.pcl_base.timertask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * <pre>
 *     desc   : 广播接收器，用于接收定时任务的广播并加以处理
 * </pre>
 */
public class TimerTaskReceiver extends BroadcastReceiver{

    private static String bootAction = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        // A missing action becomes an empty string, so the equals calls below cannot throw.
        if(action == null) action = "";
        Log.i("pcl_base","定时任务Action："+action);
        if(bootAction.equals(action)){
            //执行所有定时任务
            TimerTaskManager.scheduleAll(context);
        }
        List<TimerTaskSpec> tasks = TimerTaskManager.loadTasks();
        for(int i=0;i<tasks.size();i++){
            TimerTaskSpec task = tasks.get(i);
            if(action.equals(task.getAction())){
            }
        }

    }
}
