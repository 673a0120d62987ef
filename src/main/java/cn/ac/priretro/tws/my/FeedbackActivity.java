/*
 * Collects feedback through an AutoFormHelper built over the form root view and posts it as JSON.
 * On send the form is validated first; a non-empty message is shown in a confirm dialog and
 * nothing is sent. Otherwise the cached device id and phone number are added to the form JSON, the
 * result is posted to the feedback URL, and on success a toast is shown and the screen closes.
 */
package cn.ac.priretro.tws.my;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.ToastUtils;
import cn.ac.priretro.pcl_base.auto_form.AutoFormHelper;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;

/**
 * Description: 意见反馈，表单内容连同设备号和手机号提交到服务器
 */
@Route(path = "/My/Feedback")
public class FeedbackActivity extends BaseActivity {

    AutoFormHelper autoForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_feedback);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.my_feedback_title));
        // Created after setContentView so the form root exists; the send handler depends on this
        // field being set.
        autoForm = new AutoFormHelper(findViewById(R.id.formRootView));
    }

    /**
     *  提交反馈
     */
    @OnClick(R.id.layout_send)
    public void onLayoutSendClicked() {
        String error = autoForm.validate();
        // A null or empty result from validate means the form passed.
        if (!StringUtils.isEmpty(error)) {
            DialogUtils.showConfirmDialog(this, error);
            return;
        }
        JSONObject body = autoForm.toJson();
        JsonUtils.put(body, "deviceId", HttpManager.getUserInfo().getDeviceId());
        JsonUtils.put(body, "phoneNumber", HttpManager.getUserInfo().getPhoneNumber());

        // The request is tagged with the activity so it can be cancelled by that tag. Only success
        // is handled here, and every other outcome is left to HttpCallback.
        OkGo.post(ApiUrls.feedbackUrl)
                .tag(this)
                .upJson(body)
                .execute(new HttpCallback(this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        ToastUtils.showInfoToast(StringUtils.getString(R.string.my_feedback_success));
                        finish();
                    }
                });
    }
}
