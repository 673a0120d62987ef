/*
 * Runs the launch screen. It first opens PermissionHintActivity for a result; only RESULT_OK
 * starts a silent version check and a two-second countdown, and any other result closes the
 * screen. When the countdown ends, or skip or start is tapped, onFinish initialises the analytics
 * SDK and opens the main route or PermissionActivity, as PermissionChecker decides. UpgradeChecker
 * shares the updateRequired flag with this screen: while an update is offered the countdown holds,
 * and choosing to update later resumes it through onTxtSkipClicked.
 */
package cn.ac.priretro.tws._start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private final int permissionRequestCode = 1;
    /**
     * Set by UpgradeChecker when the server offers a newer version, and cleared by the dialog's
     * later button.
     */
    public boolean updateRequired = false;

    SplashActivity activity = this;

    CountDownTimer countdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        ButterKnife.bind(this);

        // Request code 1 ties the reply to onActivityResult, and the version check and countdown
        // wait for that reply.
        startActivityForResult(new Intent(this, PermissionHintActivity.class), permissionRequestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == permissionRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Marking the checker silent keeps launch free of an already-latest toast.
                UpgradeChecker checker = new UpgradeChecker(this);
                checker.silent = true;
                checker.buildRequest()
                        .execute(new HttpCallback() {
                            @Override
                            public void onSuccess(JSONObject response) throws Exception {
                                UpgradeChecker.onVersionChecked(checker, response);
                            }
                        });
                // The countdown runs 2000 ms with 1000 ms ticks; the ticks do nothing, and only
                // onFinish acts.
                countdown = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Returning before countdown is cleared keeps it set, so a later skip,
                        // including the one from the update dialog's later button, can still run
                        // onFinish.
                        if (updateRequired) {
                            return;
                        }
                        // Goes on once only: a later skip or start tap finds no countdown.
                        activity.countdown = null;

                        UMConfigure.init(Utils.getApp(), UMConfigure.DEVICE_TYPE_PHONE, "");
                        // The check is made only after the analytics SDK starts, and it decides
                        // where launch goes next.
                        if (PermissionChecker.isTrackingAllowed()) {
                            ARouter.getInstance()
                                    .build("/Start/Main").navigation();
                        } else {
                            ActivityNavigator.startActivity(PermissionActivity.class);
                        }
                        activity.finish();
                    }
                };
                countdown.start();
            } else {
                // Any result other than RESULT_OK, such as backing out of the hint screen, closes
                // the splash.
                finish();
            }
        }
    }

    @OnClick(R.id.txt_skip)
    public void onTxtSkipClicked() {
        if (countdown == null) {
            return;
        }
        // Cancelling first keeps the timer from calling onFinish a second time after this direct
        // call.
        countdown.cancel();
        countdown.onFinish();
    }

    @OnClick(R.id.btn_start)
    public void onBtnStartClicked() {
        // Uses skip's path, so both buttons behave the same.
        onTxtSkipClicked();
    }
}
