/*
 * Explains why the app needs Bluetooth, precise location, storage and phone state, then requests
 * the storage, location and phone permission groups when the user agrees. If the
 * is_agree_agreement flag is already stored, the request starts at once without waiting for the
 * button. While denials are not permanent the request keeps repeating. A permanent denial offers
 * the app settings screen or exit, and a full grant saves the flag, sets RESULT_OK and finishes.
 */
package cn.ac.priretro.tws._start;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.pcl_base.util.PermissionUtils;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws._start.adapter.PermissionHintAdapter;
import cn.ac.priretro.tws._start.model.PermissionHintItem;

import java.util.ArrayList;
import java.util.List;

public class PermissionHintActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    PermissionHintActivity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_hint);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PermissionHintAdapter(
                new ArrayList<PermissionHintItem>() {{
                    add(new PermissionHintItem("蓝牙", "感知周围环境信息、预警周边风险"));
                    add(new PermissionHintItem("精准定位", "记录行动轨迹，准确定位密切接触者"));
                    add(new PermissionHintItem("存储", "健康申报时图片读取、运行日志等读写"));
                    add(new PermissionHintItem("手机状态", "用于获取设备唯一识别码，追踪接触记录"));
                }}
        ));

        // When agreement was stored earlier, permissions are requested right away instead of
        // waiting for the yes button.
        if (SpUtils.get("is_agree_agreement", false))
            requestAgreedPermissions();
    }

    @OnClick(R.id.txt_privacy)
    public void onTxtPrivacyClicked() {
        // Opens the in-app web view route with the privacy title and the privacy page address.
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/commpage/WebView").withString("title", StringUtils.getString(R.string.login_privacy)).withString("url", "http://app-host.example:9998/privacy").navigation();
    }

    @OnClick(R.id.txt_no)
    public void onTxtNoClicked() {
        finish();
    }

    @OnClick(R.id.txt_yes)
    public void onTxtYesClicked() {
        requestAgreedPermissions();
    }

    private void requestAgreedPermissions() {
        PermissionUtils permissionUtils = PermissionUtils.permission(
                "android.permission-group.STORAGE",
                "android.permission-group.LOCATION",
                "android.permission-group.PHONE");
        // When the permission helper decides a rationale is needed, showPermissionHint asks the
        // user before the request continues.
        permissionUtils.rationaleListener = activity::showPermissionHint;
        permissionUtils.callback = new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        // Agreement is stored only when every requested group is granted, so any
                        // later opening of this screen requests again at once.
                        SpUtils.put("is_agree_agreement", true);
                        setResult(RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever) {
                        Log.e(tag, "请求权限被拒绝");
                        // Permanently denied groups cannot be asked for again, so the dialog
                        // offers settings or exit; otherwise the request repeats, looping until a
                        // grant or a permanent denial.
                        if (!permissionsDeniedForever.isEmpty()) {
                            // 自定义对话框
                            DialogUtils.showConfirmDialog(activity,
                                    getString(R.string.splash_permission_denied_hint),
                                    this::openAppSettings,
                                    this::exitOnDenied);
                        } else {
                            // 再次请求
                            requestAgreedPermissions();
                        }
                    }

                    private void openAppSettings() {
                        PermissionUtils.openAppSettings();
                        activity.finish();
                    }

                    private void exitOnDenied() {
                        activity.finish();
                    }
                };
        permissionUtils.request();
    }

    /**
     * Confirming lets the pending request proceed; declining finishes the activity without setting
     * a result.
     */
    private void showPermissionHint(final PermissionUtils.RationaleListener.ShouldRequest action) {
        // 自定义对话框
        DialogUtils.showConfirmDialog(activity,
                getString(R.string.splash_permission_hint),
                () -> invokeAction(action),
                this::finishActivity);
    }

    private static void invokeAction(PermissionUtils.RationaleListener.ShouldRequest action) {
        action.proceed();
    }

    private void finishActivity() {
        activity.finish();
    }
}
