/*
 * Shows the permission layout and then finishes in onCreate, so the activity closes as soon as it
 * is created.
 */
package cn.ac.priretro.tws._start;

import android.os.Bundle;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.tws.R;

public class ForegroundActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission);
        finish();
    }
}
