/*
 * Builds the Notification used by the keep-alive foreground service. Each call creates a new
 * NotificationHelper, so its channel and manager fields start null every time. On Android O and
 * later the channel is therefore created on every call; the platform allows creating a channel
 * again with the same id. The channel id and name are both the package name, and the click intent
 * is wrapped as a broadcast PendingIntent.
 */
package cn.ac.priretro.tws.keepalive.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ac.priretro.tws.R;

/**
 * desc : 通知管理
 */
public final class NotificationHelper extends ContextWrapper {
    /**
     * These fields live only for the single buildNotification call that created the instance.
     */
    private NotificationChannel channel;
    private NotificationManager notificationManager;
    private String channelId;
    private String channelName;
    private Context context;

    private NotificationHelper(Context base) {
        super(base);
        context = base;
        channelId = context.getPackageName();
        channelName = context.getPackageName();
    }

    /**
     * 获取一个用于保活服务的Notification
     */
    public static Notification buildNotification(@NonNull Context context, @NonNull String title, @NonNull String content, @NonNull int iconRes, @NonNull Intent clickIntent) {
        NotificationHelper that = new NotificationHelper(context);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This is always true, because the instance was just created.
            if (that.channel == null) {
                // The channel has high importance but no vibration, lights or sound, and its
                // vibration pattern is a single 0.
                that.channel = new NotificationChannel(that.channelId, that.channelName, NotificationManager.IMPORTANCE_HIGH);
                that.channel.enableVibration(false);
                that.channel.enableLights(false);
                that.channel.enableVibration(false);
                that.channel.setVibrationPattern(new long[]{0});
                that.channel.setSound(null, null);

                if (that.notificationManager == null) {
                    that.notificationManager = (NotificationManager) that.context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                that.notificationManager.createNotificationChannel(that.channel);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means matching click intents share one
            // PendingIntent, whose extras are replaced by the latest clickIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(that.context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // On this path an empty title or content falls back to the app's label, and an iconRes
            // of 0 falls back to the launcher icon.
            String notificationtitle = TextUtils.isEmpty(title) ? that.context.getApplicationInfo().loadLabel(that.context.getPackageManager()).toString() : title;
            String notificationtxt = TextUtils.isEmpty(content) ? that.context.getApplicationInfo().loadLabel(that.context.getPackageManager()).toString() : content;
            int notificationIcon = iconRes == 0 ? R.mipmap.ic_launcher : iconRes;

            Notification.Builder builder = new Notification.Builder(that.context, that.channelId)
                    .setContentTitle(notificationtitle)
                    .setContentText(notificationtxt)
                    .setSmallIcon(notificationIcon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(that.context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Before Android O the channel id has no effect, and title, content and iconRes are
            // used as given, with none of the fallbacks.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(that.context, that.channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(iconRes)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{0L})
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        }

        return notification;
    }
}
