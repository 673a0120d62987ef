/*
 * Returns the path of the app's own files directory.
 */
package cn.ac.priretro.pcl_base.util;

import java.io.File;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 应用的文件目录（外部存储可用时用外部的）
     */
    public static String getAppDir() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = Utils.getApp().getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
