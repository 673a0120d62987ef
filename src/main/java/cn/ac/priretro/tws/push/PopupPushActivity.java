/*
 * Activity the push SDK opens when a system-channel notification is tapped; it adds nothing to
 * creation and only logs the title, summary and extras passed to onSysNoticeOpened.
 */
package cn.ac.priretro.tws.push;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

/**
 * 消息通道开启Push通知后，处理点击Push通知展示Activity的类。
 */
public class PopupPushActivity extends AndroidPopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        Log.d("PopupPushActivity", "OnMiPushSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extMap);

    }
}
