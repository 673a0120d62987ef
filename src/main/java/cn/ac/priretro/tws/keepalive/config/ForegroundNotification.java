/*
 * Holds the click listener for the keep-alive foreground notification. KeepAliveManager.start
 * stores an instance in KeepAliveConfig.foregroundNotification, where HideForegroundService checks
 * only whether it is null. The notification's text and icon come from KeepAliveConfig, not from
 * this object's title, description and iconRes fields.
 */
package cn.ac.priretro.tws.keepalive.config;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * desc : 前台通知
 */
public class ForegroundNotification implements Serializable {
    /**
     * 点击事件
     */
    private ForegroundNotificationClickListener foregroundNotificationClickListener;

    /**
     * title
     */
    private String title;
    /**
     * description
     */
    private String description;
    /**
     * 图标资源
     */
    private int iconRes;

    private  ForegroundNotification(){}

    public ForegroundNotification(ForegroundNotificationClickListener mForegroundNotificationClickListener) {
        foregroundNotificationClickListener = mForegroundNotificationClickListener;
    }

    /**
     * Returns an instance with no listener. Set one through foregroundNotificationClickListener(),
     * which returns this so calls can be chained.
     */
    public static ForegroundNotification ini() {
        return new ForegroundNotification();
    }

    public ForegroundNotification foregroundNotificationClickListener(@NonNull ForegroundNotificationClickListener mForegroundNotificationClickListener) {
        foregroundNotificationClickListener = mForegroundNotificationClickListener;
        return this;
    }

    public ForegroundNotificationClickListener getForegroundNotificationClickListener() {
        return foregroundNotificationClickListener;
    }
}
