/*
 * Checks, deletes and creates paths with java.io.File, treating null or empty paths as absent.
 */
package cn.ac.priretro.pcl_base.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return isFileExists(path) && new File(path).delete();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True if the directory already exists or mkdirs creates it along with any missing
        // parents; false if a plain file is at that path.
        return dir.isDirectory() || dir.mkdirs();
    }
}
