/*
 * Contract for a timer task: the broadcast action its alarm sends and its repeat period in
 * milliseconds.
 */
package cn.ac.priretro.pcl_base.timertask;

/**
 * 定时任务模板，规定了任务实现的内容
 */
public interface TimerTaskSpec {
    public String getAction();
    public long getPeriod();
}
