/*
 * Connects an OkGo file download to the owning FileDownloader's activity. onStart shows the
 * activity's running dialog, progress rewrites that dialog's title, and onFinish dismisses it.
 * Success hands the saved File to the SuccessCallback; an error shows a toast and deletes
 * downloadDir plus the downloader's fileName. The name passed to the constructor is the one
 * FileCallback saves under.
 */
package cn.ac.priretro.app_base.util;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.pcl_base.util.FileUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public final class FileDownloadCallback extends FileCallback {
    final FileDownloader.SuccessCallback callback;
    final FileDownloader downloader;

    public FileDownloadCallback(FileDownloader downloader, String fileName, FileDownloader.SuccessCallback callback) {
        super(fileName);
        this.downloader = downloader;
        this.callback = callback;
    }

    @Override
    public final void downloadProgress(Progress progress) {
        // 下载进度回调
        String title = StringUtils.getString(R.string.down_file_helper_progress_hint) + (int) (progress.fraction * 100) + "%";
        // When the fraction is 0 or below, the size downloaded so far is shown instead. For
        // example, 5,767,168 bytes divided by 1024 gives 5632 (whole KB), and 5632 divided by
        // 1024.0 shows as "5.50MB".
        if (progress.fraction <= 0) {
            // 无法计算百分比时显示已下载的大小
            title = StringUtils.getString(R.string.down_file_helper_progress_hint) + String.format("%.2f", progress.currentSize / 1024 / 1024.0) + "MB";
        }
        downloader.activity.setDialogTitle(title);
    }

    @Override
    public final void onSuccess(Response<File> response) {
        // 下载成功
        callback.onSuccess(response.body());
    }

    @Override
    public final void onError(Response<File> response) {
        // 下载失败
        String error = response.message();
        if (StringUtils.isEmpty(error)) {
            if (response.getException() != null) {
                error = response.getException().getMessage();
            }
        }
        ToastUtils.showWarningToast(StringUtils.getString(R.string.down_file_helper_progress_error_toast) + error);
        // The partial file is deleted only when the downloader has a non-empty file name.
        if (!StringUtils.isEmpty(downloader.fileName)) {
            FileUtils.deleteFile(downloader.downloadDir + downloader.fileName);
        }
    }

    @Override
    public final void onFinish() {
        downloader.activity.dismissRunningDialog();
    }

    @Override
    public final void onStart(Request<File, ? extends Request> request) {
        downloader.activity.showRunningDialog();
    }
}
