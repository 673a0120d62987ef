/*
 * Runs an identity verification form in which the user picks one of two card types and submits
 * their details to the server. Picking a type only writes "1" or "2" into idCardType. The text
 * watcher on that field then syncs the two check marks, the visibility of the extra card-name
 * input and the check flag of the idCardName form item. Submitting validates through autoForm,
 * asks for confirmation, then posts to idcardVerifyUrl. On success the cached UserInfo is updated
 * and saved and CertIdEvent(true) is posted; on error a toast and a failure dialog leave the form
 * open.
 */
package cn.ac.priretro.tws.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.app_base.bean.event.CertIdEvent;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.ToastUtils;
import cn.ac.priretro.pcl_base.auto_form.AutoFormHelper;
import cn.ac.priretro.pcl_base.auto_form.view.AfTextView;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registers this screen with ARouter under /My/Certification so it can be opened by path as well
 * as by class.
 */
@Route(path = "/My/Certification")
public class CertificationActivity extends BaseActivity {

    /**
     * Holds the selected card type as "1" or "2"; every change to its text runs
     * OnTextChanged_txt_idCardType, so the check marks and input row always follow this value.
     */
    @BindView(R.id.txt_idCardType)
    AfTextView idCardType;
    /**
     * The toolbar's right button, relabelled in onCreate and used as the submit action handled by
     * clickCertification.
     */
    @BindView(R.id.btn_toolbar_right)
    Button certification;
    @BindView(R.id.check_idCardType_1)
    CheckedTextView idCardTypeOne;
    @BindView(R.id.check_idCardType_2)
    CheckedTextView idCardTypeTwo;
    /**
     * Row for entering the name of another kind of card; the type watcher shows it only while type
     * "2" is selected.
     */
    @BindView(R.id.input_idCardType)
    LinearLayout inputIdCardType;

    /**
     * Wraps the views under formRootView. validate() checks the form, toJson() yields the values
     * later read under keys such as idCardType, userIdNumber, userName and idCardName, and
     * findItem lets the type watcher change an item's check flag.
     */
    AutoFormHelper autoForm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // Binding must follow setContentView so the views exist, and it installs the idCardType
        // text watcher that reads autoForm.
        ButterKnife.bind(this);

        // 初始化界面
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.my_cert_title));
        certification.setText(R.string.my_cert_id_title);
        // Created before the default type is chosen, because the type watcher that a value change
        // triggers calls autoForm.findItem.
        autoForm = new AutoFormHelper(findViewById(R.id.formRootView));
        // Opens the screen with card type "1" selected.
        clickCheckTypeOne();

    }


    /**
     *  选择证件类别1
     */
    @OnClick({R.id.item_idCardType_1})
    public void clickCheckTypeOne(){
        idCardType.setAfValue("1");//1: 身份证号 2: 其他证件
    }


    /**
     *  选择证件类别2
     */
    @OnClick({R.id.item_idCardType_2})
    public void clickCheckTypeTwo(){
        // The watcher responds to "2" by showing the card-name input and setting idCardName's
        // check flag to 1.
        idCardType.setAfValue("2");
    }

    /**
     *  监听证件类别
     */
    @OnTextChanged(value = R.id.txt_idCardType,callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void OnTextChanged_txt_idCardType(){
        // First resets both check marks, hides the card-name input and sets idCardName's check
        // flag to 0, then enables only what the current value needs, so switching from "2" back to
        // "1" leaves no stale state. Any other value, such as an empty string, falls to the
        // default branch: option one is marked, but the stored value stays unchanged.
        String type = idCardType.getAfValue();
        idCardTypeOne.setChecked(false);
        idCardTypeTwo.setChecked(false);
        inputIdCardType.setVisibility(View.GONE);

        autoForm.findItem("idCardName").setAfCheck(0);

        switch (type){
            case "1":

                idCardTypeOne.setChecked(true);
                break;
            case "2":
                idCardTypeTwo.setChecked(true);

                autoForm.findItem("idCardName").setAfCheck(1);
                inputIdCardType.setVisibility(View.VISIBLE);
                break;
            default:

                idCardTypeOne.setChecked(true);
        }


    }

    /**
     *  提交验证事件
     */
    @OnClick({R.id.btn_toolbar_right})
    public void clickCertification(){
        // An empty result means the form passed; otherwise the returned text is shown in a confirm
        // dialog and nothing is submitted.
        String error = autoForm.validate();
        if (!StringUtils.isEmpty(error)) {
            DialogUtils.showConfirmDialog(CertificationActivity.this, error);
            return;
        }

        // Nothing is sent until the user confirms: the positive button runs submitCertification
        // and the negative one runs a no-op handler.
        new MaterialDialog.Builder(this)
                .content(R.string.my_cert_submit_hint)
                .positiveText(R.string.my_cert_positive_button)
                .negativeText(R.string.my_cert_negative_button)
                .onNegative(CertificationActivity::onNegativeClick)
                .onPositive(this::submitCertification)
                .show();

    }

    /**
     * Declining changes nothing, so the form keeps whatever the user entered.
     */
    private static void onNegativeClick(MaterialDialog dialog, DialogAction which) {
        // 留空
    }



    /**
     *  提交验证
     */
    private void submitCertification(MaterialDialog dialog, DialogAction which) {
        // Snapshot of the form taken once at confirmation; both branches and their callbacks read
        // from it, so edits made while the request is in flight do not change what is saved.
        JSONObject jsonObject=autoForm.toJson();

        String certType=JsonUtils.getString(jsonObject, "idCardType");

        // A type other than "1" or "2" matches neither branch, so no request is made and no dialog
        // appears.
        if ("1".equals(certType)){
            //向服务器发送验证请求
            JSONObject request = new JSONObject();
            JsonUtils.put(request, "idCard", JsonUtils.getString(jsonObject, "userIdNumber"));
            JsonUtils.put(request,"name",JsonUtils.getString(jsonObject,"userName"));
            // deviceId and phoneNumber come from the cached user rather than the form, so this
            // relies on HttpManager.getUserInfo() returning a cached user.
            JsonUtils.put(request, "deviceId", HttpManager.getUserInfo().getDeviceId());
            JsonUtils.put(request, "phoneNumber", HttpManager.getUserInfo().getPhoneNumber());
            JsonUtils.put(request, "cardType", certType);
            // Type 1 always sends the fixed ID card description string; this is the only request
            // field that differs from the type 2 branch apart from cardType.
            JsonUtils.put(request, "cardDesc", StringUtils.getString(R.string.my_cert_china_idcard));

            // Tagging the request with this activity lets OkGo cancel it by tag, and upJson sends
            // the request object as the JSON body.
            OkGo.post(ApiUrls.idcardVerifyUrl)
                    .tag(CertificationActivity.this)
                    .upJson(request)
                    .execute(new HttpCallback(CertificationActivity.this) {
                        @Override
                        public final void onSuccess(JSONObject body) throws Exception {
                            // The cached user receives the idCard and name returned in the
                            // response's data object, not the values typed into the form.
                            JSONObject data = JsonUtils.getJSONObject(body, "data");
                            String idCard = JsonUtils.getString(data, "idCard");
                            String name = JsonUtils.getString(data, "name");

                            //更新缓存信息
                            UserInfo userInfo= HttpManager.getUserInfo();
                            userInfo.setIdCardType("1");
                            userInfo.setCardDesc(StringUtils.getString(R.string.my_cert_china_idcard));
                            userInfo.setIdCardNumber(idCard);
                            userInfo.setName(name);
                            userInfo.setCertification(1);

                            // The user is saved before the success dialog and the CertIdEvent
                            // post, so the updated user is stored before any subscriber receives
                            // the event. The event is posted right after show(), without waiting
                            // for the user to press the dialog button.
                            HttpManager.saveUser(userInfo);

                            // 验证成功
                            new MaterialDialog.Builder(CertificationActivity.this)
                                    .content(R.string.my_cert_success)
                                    .positiveText(R.string.my_cert_positive_button)
                                    .onPositive(CertificationActivity.this::closeSuccessDialog)
                                    .show();
                            // 发送事件提醒需要更新ID信息
                            EventBus.getDefault().post(new CertIdEvent(true));
                        }

                        @Override
                        public final boolean consumeError(String msg) {
                            Log.e(CertificationActivity.this.tag, msg);
                            ToastUtils.showInfoToast(msg);

                            new MaterialDialog.Builder(CertificationActivity.this)
                                    .content(R.string.my_cert_fail)
                                    .positiveText(R.string.my_cert_positive_button)
                                    .show();
                            // Returns true after the error has been handled here with a log entry,
                            // a toast and a failure dialog; the activity stays open so the user
                            // can edit and retry.
                            return true;
                        }
                    });
        }else if ("2".equals(certType)){
            //向服务器发送验证请求
            JSONObject request = new JSONObject();
            JsonUtils.put(request, "idCard", JsonUtils.getString(jsonObject, "userIdNumber"));
            JsonUtils.put(request,"name",JsonUtils.getString(jsonObject,"userName"));
            JsonUtils.put(request, "deviceId", HttpManager.getUserInfo().getDeviceId());
            JsonUtils.put(request, "phoneNumber", HttpManager.getUserInfo().getPhoneNumber());
            JsonUtils.put(request, "cardType", certType);
            // For type 2 the description is the card name the user typed, read from the same form
            // snapshot that the success callback later stores.
            JsonUtils.put(request, "cardDesc", JsonUtils.getString(jsonObject,"idCardName"));

            // Same endpoint and tagging as type 1; in the body only cardType and cardDesc differ.
            OkGo.post(ApiUrls.idcardVerifyUrl)
                    .tag(CertificationActivity.this)
                    .upJson(request)
                    .execute(new HttpCallback(CertificationActivity.this) {
                        @Override
                        public final void onSuccess(JSONObject body) throws Exception {

                            //获取缓存的用户信息
                            UserInfo userInfo= HttpManager.getUserInfo();

                            // Same response fields as the type 1 branch; only the stored type and
                            // description differ.
                            JSONObject data = JsonUtils.getJSONObject(body, "data");
                            String idCard = JsonUtils.getString(data, "idCard");
                            String name = JsonUtils.getString(data, "name");

                            // Type 2 keeps the user-entered card name as its description.
                            userInfo.setIdCardType("2");
                            userInfo.setCardDesc(JsonUtils.getString(jsonObject,"idCardName"));
                            userInfo.setIdCardNumber(idCard);
                            userInfo.setName(name);
                            userInfo.setCertification(1);

                            // Saved before the success dialog and the event, as in the type 1
                            // branch.
                            HttpManager.saveUser(userInfo);

                            // 验证成功
                            new MaterialDialog.Builder(CertificationActivity.this)
                                    .content(R.string.my_cert_success)
                                    .positiveText(R.string.my_cert_positive_button)
                                    .onPositive(CertificationActivity.this::closeSuccessDialog)
                                    .show();
                            // 发送事件提醒需要更新ID信息
                            EventBus.getDefault().post(new CertIdEvent(true));

                        }

                        @Override
                        public final boolean consumeError(String msg) {
                            Log.e(CertificationActivity.this.tag, msg);
                            ToastUtils.showInfoToast(msg);

                            new MaterialDialog.Builder(CertificationActivity.this)
                                    .content(R.string.my_cert_fail)
                                    .positiveText(R.string.my_cert_positive_button)
                                    .show();
                            // Returns true once the error has been shown to the user; the form
                            // stays open for another attempt.
                            return true;
                        }
                    });
        }

    }

    /**
     *  关闭窗口
     */
    private void closeSuccessDialog(MaterialDialog dialog, DialogAction which) {
        // Runs only from the success dialog's button, so the screen closes only after a verified
        // submission has been acknowledged.
        finish();
    }



}
