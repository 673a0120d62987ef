package cn.ac.priretro.app_base.util;

import android.Manifest;
import android.app.Activity;

import cn.ac.priretro.pcl_base.util.PermissionUtils;

import java.util.List;

public final class PermissionHelper {

    public static void requestPermissionWithMessages(final Activity activity, final Runnable runnable, final String contentToConfirm, final String contentIfRefused, final String... permissions) {
        PermissionUtils permissionUtils = PermissionUtils.permission(permissions);
        permissionUtils.rationaleListener = result -> DialogUtils.showConfirmDialog(activity, contentToConfirm, () -> invokeResult(result), PermissionHelper::noOp);
        permissionUtils.callback = new PermissionUtils.Callback() { // 被拒绝--》跳转设置
            @Override
            public void onGranted() {
                if (runnable != null) runnable.run();
            }

            @Override
            public void onDenied(List<String> permissionsDenied) {
                if (!permissionsDenied.isEmpty()) {
                    DialogUtils.showConfirmDialog(activity, contentIfRefused, PermissionUtils::openAppSettings);
                } else { // 首次拒绝-->弹出提示再申请
                    requestPermissionWithMessages(activity, runnable, contentToConfirm, contentIfRefused, permissions);
                }
            }
        };
        permissionUtils.request();
    }

    private static void invokeResult(PermissionUtils.RationaleListener.ShouldRequest result) {
        result.proceed();
    }

    private static void noOp() {

    }

    public static void requestCameraPermission(final Activity activity, final Runnable runnable) {
        requestPermissionWithMessages(activity, runnable,
                "使用该功能需要打开相机权限，请您允许。",
                "相机权限被禁用，请在设置中开启后再使用。",
                Manifest.permission_group.CAMERA);
    }
}
