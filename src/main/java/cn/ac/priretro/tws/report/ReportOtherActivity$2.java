package cn.ac.priretro.tws.report;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.ImgBean;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.UrlConfig;
import cn.ac.priretro.app_base.util.UnreadCountHelper;
import cn.ac.priretro.pcl_base.util.BeanSerializer;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads an existing report into the read-only form.
 */
final class ReportOtherActivity$2 extends HttpCallback {
          ReportOtherActivity$2(ReportOtherActivity reportActivity, BaseActivity baseActivity) {
            super(baseActivity);
            activity = reportActivity;
          }

          final ReportOtherActivity activity;

          @Override
          public void onSuccess(JSONObject response) {
            UnreadCountHelper.fetchUnreadCount();

            JSONObject jsonObject = JsonUtils.getJSONObject(response, "data");

            // Rebuilds the display text in the same unseparated format as onEvent, so fillFrom can
            // fill curAddressShow and contactAddressShow.
            String curAddressShow
              = JsonUtils.getString(jsonObject, "curProvince")
              + JsonUtils.getString(jsonObject, "curCity")
              + JsonUtils.getString(jsonObject, "curDistrict")
              + JsonUtils.getString(jsonObject, "curCommunity");
            JsonUtils.put(jsonObject, "curAddressShow", curAddressShow);

            String contactAddressShow
              = JsonUtils.getString(jsonObject, "contactProvince")
              + JsonUtils.getString(jsonObject, "contactCity")
              + JsonUtils.getString(jsonObject, "contactDistrict")
              + JsonUtils.getString(jsonObject, "contactCommunity");
            JsonUtils.put(jsonObject, "contactAddressShow", contactAddressShow);

            activity.autoForm.fillFrom(jsonObject);

            // diagnosticProof is parsed as a JSON list of file names. Each name becomes a download
            // URL, e.g. "a.jpg" gives base + "/tws/attachment/a.jpg/download". A value that fails
            // to parse is only logged, and the form stays filled without photos.
            String diagnosticProof = JsonUtils.getString(jsonObject, "diagnosticProof");
            if (!StringUtils.isEmpty((CharSequence) diagnosticProof)) {
              try {
                List<String> fileNames
                  = BeanSerializer.fromJson(
                  diagnosticProof,
                  BeanSerializer.getListType(String.class)
                );
                List<ImgBean> images = new ArrayList<>();
                for (String fileName : fileNames) {
                  ImgBean bean = new ImgBean();
                  bean.setPath(UrlConfig.getBaseUrl() + "/tws/attachment/" + fileName + "/download");
                  images.add(bean);
                }
                activity.photoAdapter.addImgs(images);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
