/*
 * Sums the recorded WorkTimeBean periods and returns the total as an "HH:MM" string. Begin and end
 * times are stored as millisecond strings, and an empty or "0" end time marks a period that is
 * still open. Only the newest row by Id is extended to the current time.
 */
package cn.ac.priretro.tws.home.worktime;

import cn.ac.priretro.app_base.bean.db.WorkTimeBean;
import cn.ac.priretro.app_base.bean.db.WorkTimeBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.pcl_base.util.StringUtils;

import java.util.List;

/**
 * 工作时间工具类
 */
public final class WorkTimeUtils {
    /**
     * 计算累计工作时长，格式为 时:分
     */
    public static String totalWorkTime() {
        // Element 0 of this query result is the latest period; below it counts up to now if it has not ended.
        List<WorkTimeBean> beanList =
        AppComponent.getInstance().daoSession.getWorkTimeBeanDao().queryBuilder()
                .orderDesc(WorkTimeBeanDao.Properties.Id).build().list();
        // With no rows at all, the else branch returns "00:00".
        if (beanList.size() > 0) {
            long totalTime = 0L;
            // 只统计结束了的时间段
            for (WorkTimeBean time : beanList) {
                // Open periods are skipped here, and a closed period whose end is not after its
                // begin adds nothing. A non-numeric time string makes Long.parseLong throw
                // NumberFormatException.
                if (!StringUtils.isEmpty(time.getEndTime()) && !"0".equals(time.getEndTime())) {
                    long tempTime =
                    Long.parseLong(time.getEndTime()) - Long.parseLong(time.getBeginTime());
                    if (tempTime > 0) {
                        totalTime += tempTime;
                    }
                }
            }
            // 统计当前未结束的时间段
            String lastEnd = beanList.get(0).getEndTime();
            // Only element 0 is checked, so an older row that was never closed adds nothing to the
            // total.
            if (StringUtils.isEmpty(lastEnd) || "0".equals(lastEnd)) {
                totalTime += System.currentTimeMillis() - Long.parseLong(beanList.get(0).getBeginTime());
            }
            // Integer division truncates to whole minutes. For example, 5,430,000 ms gives 90
            // minutes, which is hour 1 and minute 30, so the result is "01:30".
            totalTime = totalTime / (1000 * 60);
            StringBuffer timeStringBuffer = new StringBuffer();
            long hour = totalTime / 60;
            // Hours are padded to two digits but never capped, so 125 hours gives "125:00".
            if (hour < 10) {
                timeStringBuffer.append(0);
            }
            timeStringBuffer.append(hour);
            timeStringBuffer.append(":");
            long minute = totalTime % 60;
            if (minute < 10) {
                timeStringBuffer.append(0);
            }
            timeStringBuffer.append(minute % 60);
            return timeStringBuffer.toString();
        } else {
            return "00:00";
        }
    }
}
