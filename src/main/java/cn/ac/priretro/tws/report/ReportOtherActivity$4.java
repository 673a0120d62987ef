package cn.ac.priretro.tws.report;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.callback.Action;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import org.json.JSONObject;

/**
 * Upload result: hands the "files" string unchanged to the submit callback.
 */
final class ReportOtherActivity$4 extends HttpCallback {
          ReportOtherActivity$4(ReportOtherActivity reportActivity, BaseActivity baseActivity, Action action) {
            super(baseActivity);
            activity = reportActivity;
            this.action = action;
          }

          final ReportOtherActivity activity;

          final Action action;

          @Override
          public void onSuccess(JSONObject response) {

            final String fileNames = JsonUtils.getString(response, "files");

            // Submission starts only after a 300 ms delay, not directly in onSuccess.
            Utils.postDelayed(
              () -> invokeCallback(action, fileNames),
              300L
            );
          }

          private static void invokeCallback(Action action, String fileNames) {
            action.call(fileNames);
          }
        }
