/*
 * Shows whether Bluetooth, location services and notifications are on, gives a button to turn on
 * each one that is off, and leaves once tracking is allowed. A CountDownTimer polls every second
 * while the app is in the foreground and refreshes the three buttons. When the tracking check
 * passes, the timer moves on to MainActivity if the user is logged in, or to LoginActivity with
 * /Start/Main as the path. Each button click opens the matching system screen, and the timer picks
 * up the change on a later tick. onDestroy cancels the timer.
 */
package cn.ac.priretro.tws._start;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.LocationServiceUtils;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.AppInfo;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.tws.R;

public class PermissionActivity extends BaseActivity {
    @BindView(R.id.btn_blue)
    Button btnBlue;
    @BindView(R.id.btn_location)
    Button btnLocation;
    @BindView(R.id.btn_notifications)
    Button btnNotifications;
    @BindView(R.id.fakeStatusBar)
    View fakeStatusBar;

    PermissionActivity activity = this;
    CountDownTimer countDownTimer;
    /**
     * Button labels for the on and off states, read once when the activity is constructed.
     */
    private String enabledText = StringUtils.getString(R.string.permission_state_enabled);
    private String enableText = StringUtils.getString(R.string.permission_state_enable);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission);
        ButterKnife.bind(this);

        // Status-bar styling runs 100 ms later through setupStatusBar instead of directly in
        // onCreate.
        Utils.postDelayed(activity::setupStatusBar, 100);

        ViewUtils.fitStatusBar(fakeStatusBar);

        // The timer runs for at most one hour (3600000 ms) and ticks every 1000 ms, giving about
        // 3600 checks; after that onFinish does nothing and polling stops.
        countDownTimer = new CountDownTimer(3600000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks while the app is in the background are skipped entirely, including the
                // tracking check.
                if (!AppInfo.isAppForeground())
                    return;

                // The tracking check comes before the button updates, so a tick that leaves the
                // screen never touches the buttons.
                if (PermissionChecker.isTrackingAllowed()) {
                    // The timer is cancelled before navigating, so no later tick can start a
                    // second navigation.
                    countDownTimer.cancel();
                    if (HttpManager.isLoggedIn()) {
                        // 如果已经登录，直接进入主页
                        ActivityNavigator.startActivity(MainActivity.class);
                    } else {
                        // 否则进入登录页
                        Intent intent = new Intent(PermissionActivity.this, LoginActivity.class);
                        // The login screen receives the main route as its path extra.
                        intent.putExtra("path", "/Start/Main");
                        startActivity(intent);
                    }
                    // The permission screen is finished in both branches.
                    finish();
                    return;
                }

                boolean isEnabled = com.clj.fastble.BleManager.getInstance().isBlueEnable();
                // While a setting is on, its button shows the enabled label and is disabled; while
                // it is off, the button shows the enable label and stays clickable; the same
                // pattern repeats for location and notifications.
                if (isEnabled) {
                    btnBlue.setText(enabledText);
                    btnBlue.setEnabled(false);
                } else {
                    btnBlue.setText(enableText);
                    btnBlue.setEnabled(true);
                }

                isEnabled = LocationServiceUtils.isLocationEnabled();
                if (isEnabled) {
                    btnLocation.setText(enabledText);
                    btnLocation.setEnabled(false);
                } else {
                    btnLocation.setText(enableText);
                    btnLocation.setEnabled(true);
                }

                isEnabled = PermissionChecker.isNotificationEnabled();
                if (isEnabled) {
                    btnNotifications.setText(enabledText);
                    btnNotifications.setEnabled(false);
                } else {
                    btnNotifications.setText(enableText);
                    btnNotifications.setEnabled(true);
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void setupStatusBar() {
        ViewUtils.applyStatusBarStyle(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @OnClick(R.id.btn_blue)
    public void onBtnBlueClicked() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 10010 tags this Bluetooth request; the timer shows the new Bluetooth state
        // on a later tick either way.
        startActivityForResult(intent, 10010);
    }

    @OnClick(R.id.btn_location)
    public void onBtnLocationClicked() {
        LocationServiceUtils.openLocationSettings();
    }

    @OnClick(R.id.btn_close)
    public void onBtnCloseClicked() {
        finish();
    }

    @OnClick(R.id.btn_notifications)
    public void onBtnNotificationsClicked() {
        // Opens this app's details screen in system settings, where notifications can be switched
        // on.
        Intent intent = new Intent()
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", AppInfo.getAppPackageName(), null));
        ActivityNavigator.startIntent(intent, Utils.getTopContext());
    }
}
