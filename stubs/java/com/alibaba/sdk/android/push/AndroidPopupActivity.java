package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * Stand-in for the Alibaba push SDK (not served): the screen a tapped vendor-channel notification
 * opens. It hands the intent's extras title, summary and extraMap (a JSON object of strings) to
 * {@link #onSysNoticeOpened} and closes.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"),
                MessageReceiver.toMap(intent.getStringExtra("extraMap")));
        finish();
    }

    public abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
