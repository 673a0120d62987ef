/*
 * Reads this package's version data through the PackageManager, reports foreground state from the
 * activity lifecycle counter, exits the process, and hands an APK to the system installer.
 */
package cn.ac.priretro.pcl_base.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 本应用的包信息、前后台状态、退出与安装
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this checked exception is rethrown
            // unchecked and callers need not catch it.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static boolean isAppForeground() {
        // Foreground means at least one tracked activity is started; a count of 0 means all are
        // stopped.
        return Utils.getActivityLifecycle().startedCount > 0;
    }

    public static void exitApp() {
        // Finishes every tracked activity before this process is killed by its own pid.
        ActivityNavigator.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 打开系统安装界面（N及以上经 ${applicationId}.fileprovider 提供文件）
     */
    public static void installApp(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(Utils.getApp(), getAppPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }
}
