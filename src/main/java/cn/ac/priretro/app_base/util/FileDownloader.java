/*
 * Holds the state for one download: the activity whose dialogs FileDownloadCallback drives, the
 * source URL, and the directory and file name the download is saved and cleaned up under.
 */
package cn.ac.priretro.app_base.util;

import android.os.Environment;

import cn.ac.priretro.app_base.base.BaseActivity;

import com.lzy.okgo.convert.FileConvert;

import java.io.File;

public final class FileDownloader {
    public BaseActivity activity;
    /**
     * The target directory is the external storage root with OkGo's FileConvert.DM_TARGET_FOLDER
     * appended.
     */
    public String downloadDir = Environment.getExternalStorageDirectory() + FileConvert.DM_TARGET_FOLDER;
    public String filePath;
    public String fileName;
    public String url;


    public FileDownloader(BaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        // The file name is everything after the last '/': ".../files/app.apk" gives "app.apk". A
        // URL ending in '/' gives an empty name, and FileDownloadCallback then skips the delete on
        // error.
        this.fileName = url.substring(url.lastIndexOf('/') + 1);
        filePath = null;
    }

    public interface SuccessCallback {
        void onSuccess(File file);
    }
}
