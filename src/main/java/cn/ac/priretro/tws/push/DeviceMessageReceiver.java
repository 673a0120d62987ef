/*
 * Receives push callbacks from the push SDK and logs each one; only notifications that carry an
 * extras map lead to further action. onNotification hands the map to handleWarning through
 * Utils.runOnUiThread. handleWarning acts only when busType is "warning" and a non-empty status is
 * present. It parses the status to an int, sets it on the user info held by HttpManager, saves
 * that user and shows the warning page. Every other callback only writes a log line.
 */
package cn.ac.priretro.tws.push;

import android.content.Context;
import android.util.Log;

import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.WarningUtils;
import cn.ac.priretro.pcl_base.util.BeanSerializer;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 自定义接收android通道的消息与通知的广播接收器。
 */
public class DeviceMessageReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // 处理推送通知
        Log.i("DeviceMessageReceiver", "onNotification  title:" + title + ", summary:" + summary+",extraMap:"+ BeanSerializer.serialize(extraMap));

        // Without extras there is nothing to inspect, so only a log line is written.
        if (extraMap != null) {
            Utils.runOnUiThread(() -> handleWarning(extraMap));
        } else {
            Log.i("DeviceMessageReceiver", "@收到通知 && 自定义消息为空");
        }
    }

    /**
     * The raw Map comes from onNotification's Map<String, String>, so the String cast on status
     * holds. Example: busType "warning" with status "2" sets the user status to 2, saves the user
     * and opens the warning page. Any other busType, or an empty or missing status, does nothing.
     */
    private static void handleWarning(Map extraMap) {
        if("warning".equals(extraMap.get("busType"))){
            String status = (String) extraMap.get("status");
            if(!StringUtils.isEmpty(status)){
                // status must be a decimal integer string; otherwise Integer.parseInt throws
                // NumberFormatException before anything is saved.
                HttpManager.getUserInfo().setStatus(Integer.parseInt(status));
                // The same object returned by getUserInfo is handed back to saveUser, so the
                // updated status is what gets saved.
                HttpManager.saveUser(HttpManager.getUserInfo());
                WarningUtils.showWarningPage();
            }
        }
    }

    /**
     * Custom messages, unlike notifications, are only logged here.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i("DeviceMessageReceiver", "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * This and the remaining callbacks only log their arguments; note that here the extras arrive
     * as a single String rather than a map.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i("DeviceMessageReceiver", "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i("DeviceMessageReceiver", "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i("DeviceMessageReceiver", "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }


    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i("DeviceMessageReceiver", "onNotificationRemoved ： " + messageId);
    }
}
