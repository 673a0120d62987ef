/*
 * Asks the server for the latest version and, when it is newer than the installed one, offers an
 * update in a dialog that cannot be dismissed. buildRequest makes the request, and
 * onVersionChecked, called by whichever HttpCallback runs it, reads the answer. It then marks the
 * splash as waiting and picks a forced dialog, where cancel exits the app, or an optional one,
 * where later resumes the splash. The update button opens a browser for non-apk links, or
 * downloads and installs the package, reusing a file already on disk.
 */
package cn.ac.priretro.tws._start;

import android.content.Intent;
import android.net.Uri;

import cn.ac.priretro.app_base.ServiceConfig;
import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.enum_.ServiceAddress;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.util.EnvConfigUtils;
import cn.ac.priretro.app_base.util.FileDownloader;
import cn.ac.priretro.app_base.util.FileDownloadCallback;
import cn.ac.priretro.app_base.util.ToastUtils;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.AppInfo;
import cn.ac.priretro.pcl_base.util.FileUtils;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public final class UpgradeChecker {
    /**
     * When true, nothing is shown if the app is already current.
     */
    public boolean silent = false;

    public BaseActivity activity;

    public UpgradeChecker(BaseActivity activity) {
        this.activity = activity;
    }

    public Request buildRequest() {
        // The request is tagged with the activity, the key OkGo uses to cancel requests in bulk.
        // language is 2 only when the locale equals Locale.US exactly, so en_US gives 2 while
        // en_GB or zh_CN give 1. isFormal is 1 only against the release address.
        return OkGo.get(ApiUrls.latestVersionUrl).tag(activity)
                .params("os", 1)
                .params("isFormal", ServiceConfig.serviceAddress == ServiceAddress.RELEASE ? 1 : 0)
                .params("language", Locale.US.equals(activity.getResources().getConfiguration().locale) ? 2 : 1);
    }

    private static void onCancelClicked(MaterialDialog dialog, DialogAction which) {
        // Reached only from a forced update dialog, where declining leaves the app.
        AppInfo.exitApp();
    }

    private void onLaterClicked(MaterialDialog dialog, DialogAction which) {
        // On the splash the update is declined: it goes on as its countdown does.
        if ((activity instanceof SplashActivity)) {
            ((SplashActivity) activity).updateRequired = false;
            ((SplashActivity) activity).onTxtSkipClicked();
        }
    }

    private void onUpdateClicked(final MaterialDialog.Builder builder, final String downloadUrl, MaterialDialog dialog, DialogAction which) {
        // A fresh dialog is shown from the same builder before any branch, so the prompt is back
        // on screen even when the URL is empty and nothing else happens.
        builder.show();

        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }

        // Links not ending in .apk go to whatever app handles ACTION_VIEW; a failure to start it
        // is only printed.
        if (!downloadUrl.endsWith(".apk")) {
            try {
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        FileDownloader downloader = new FileDownloader(activity, downloadUrl);
        FileDownloader.SuccessCallback listener = file -> UpgradeChecker.installApk(file);
        // 安装包已下载过时直接安装
        if (!StringUtils.isEmpty(downloader.fileName)) {
            // The path is plain concatenation of downloadDir and fileName, with no separator
            // added. If that file exists it is installed without downloading again. Otherwise a
            // GET tagged with the downloader's activity lets FileDownloadCallback hand the saved
            // file to the same install listener.
            String filePath = downloader.downloadDir + downloader.fileName;
            if (FileUtils.isFileExists(filePath)) {
                listener.onSuccess(new File(filePath));
                return;
            }
        }
        ((GetRequest) OkGo.get(downloader.url).tag(downloader.activity))
                .execute(new FileDownloadCallback(downloader, downloader.fileName, listener));
    }

    private static void installApk(File file) {
        AppInfo.installApp(file);
    }

    /**
     * Called with the server's JSON answer both from SplashActivity's inline callback and from
     * VersionCheckCallback. All fields come from its data object, and the link is read under the
     * key dowloadUrl as spelled.
     */
    static void onVersionChecked(UpgradeChecker checker, JSONObject response) {
        final JSONObject data = JsonUtils.getJSONObject(response, "data");
        final int newVersionCode = JsonUtils.getInt(data, "versionCode");
        final int minimumVersionCode = JsonUtils.getInt(data, "minimumVersionCode");
        final String newVersionName = JsonUtils.getString(data, "versionName");
        final String updateMessage = JsonUtils.getString(data, "updateMessage");
        final String downloadUrl = JsonUtils.getString(data, "dowloadUrl");

        int versionCode = EnvConfigUtils.getVersionCode();
        // Equal codes count as current: installed 12 against server 12 offers nothing.
        if (versionCode >= newVersionCode) {
            if (!checker.silent) {
                ToastUtils.showWarningToast(StringUtils.getString(R.string.app_upgrade_helper_already_latest));
            }
        } else {
            boolean showDialog = true;
            // On the splash, updateRequired is set even when no dialog follows, which holds the
            // countdown. The dialog is skipped when SplashActivity is no longer in the navigator's
            // stack.
            if (checker.activity instanceof SplashActivity) {
                ((SplashActivity) checker.activity).updateRequired = true;
                if (!ActivityNavigator.isActivityExistsInStack(SplashActivity.class)) {
                    showDialog = false;
                }
            }

            if (showDialog) {
                // The update is forced when the installed code is below the minimum. With minimum
                // 6 and newest 8, installed 5 is forced, while installed 7 may wait.
                boolean forceUpdate = versionCode < minimumVersionCode;

                final MaterialDialog.Builder builder = new MaterialDialog.Builder(checker.activity)
                        .title(StringUtils.getString(R.string.app_upgrade_helper_dialog_title) + newVersionName)
                        .content(updateMessage)
                        .positiveText(R.string.app_upgrade_helper_dialog_positive)
                        .negativeColorRes(R.color.app_text_2);
                // Neither back nor an outside tap closes the dialog, so one of its two buttons
                // must decide.
                builder.cancelable(false);
                builder.canceledOnTouchOutside(false);

                if (forceUpdate) {
                    builder.negativeText(R.string.app_cancel);
                    builder.onNegative((dialog, which) -> onCancelClicked(dialog, which));
                } else {
                    builder.negativeText(R.string.app_upgrade_helper_dialog_negative);
                    builder.onNegative((dialog, which) -> checker.onLaterClicked(dialog, which));
                }
                // The builder is passed along so the update handler can show the dialog again.
                builder.onPositive((dialog, which) -> checker.onUpdateClicked(builder, downloadUrl, dialog, which));
                builder.show();
            }
        }

        // This runs whether or not a dialog was shown. Release stores under version_new_code, DEV
        // and TEST under version_new_test_code, and other addresses store nothing.
        switch (ServiceConfig.serviceAddress) {
            case RELEASE:
                SpUtils.put("version_new_code", newVersionCode);
                break;
            case DEV:
            case TEST:
                SpUtils.put("version_new_test_code", newVersionCode);
                break;
            default:
                break;
        }
    }

    /**
     * An activity-bound HttpCallback that hands its JSON answer to onVersionChecked, just as
     * SplashActivity's inline callback does.
     */
    public static final class VersionCheckCallback extends HttpCallback {
        final UpgradeChecker checker;

        public VersionCheckCallback(UpgradeChecker checker, BaseActivity activity) {
            super(activity);
            this.checker = checker;
        }

        @Override
        public final void onSuccess(JSONObject response) throws Exception {
            UpgradeChecker.onVersionChecked(checker, response);
        }
    }
}
