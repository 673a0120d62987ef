/*
 * Process-wide mutable static settings shared by KeepAliveManager and the keep-alive services,
 * with no synchronization. Each process that loads this class has its own copy.
 */
package cn.ac.priretro.tws.keepalive.config;

import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

/**
 * desc : 保活配置信息
 */
public final class KeepAliveConfig {
    /**
     * 是否停止了保活
     */
    public static boolean stopped;
    /**
     * 前台服务通知
     */
    public static ForegroundNotification foregroundNotification;
    /**
     * 点击通知事件
     */
    public static String notificationAction = "NOTIFICATION_ACTION";
    /**
     * 通知标题
     */
    public static String title = StringUtils.getString(R.string.keeplive_title);
    /**
     * 通知内容
     */
    public static String content = StringUtils.getString(R.string.keeplive_content);

    public static int iconRes = R.mipmap.ic_launcher;

    /**
     * Tag
     */
    public static String configTag = "KeepAliveConfig";
    /**
     * 保活回调
     */
    public static KeepAliveCallback callback;

    /**
     * KeepAliveManager.stop() overwrites this with RunMode.getMode().
     */
    public static int runMode = 0;
}
