/*
 * Signs a user in with a phone number and SMS code, or as a guest, then saves the resulting user
 * record and optionally opens a route the caller named. The area-code dialog sets a prefix label,
 * and both the code request and the login request read it the same way, so the code is checked
 * against the number it was sent to. buildDeviceInfo creates the JSON that becomes the saved user
 * record. Phone login adds the code, the number and the server's tokens to that JSON. Guest login
 * adds a status and overrides the id type. Both paths end in onLoginSuccess, which saves the
 * record, sets the upload flag, forwards the launch extras to the requested path and finishes.
 */
package cn.ac.priretro.tws._start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.JsonBuilder;
import cn.ac.priretro.app_base.util.ToastUtils;
import cn.ac.priretro.pcl_base.auto_form.view.AfEditText;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.DeviceIdUtils;
import cn.ac.priretro.pcl_base.util.DeviceUtils;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.ShellUtils;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.pcl_base.view.CountDownButton;
import cn.ac.priretro.pcl_base.view.CountDownButtonTimer;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.bluetooth.util.BluetoothUtils;
import cn.ac.priretro.tws.keepalive.service.LocalService;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so it is opened by route; callers can pass path,
 * isGetToken and any other extras in the intent.
 */
@Route(path = "/Login/Login")
public class LoginActivity extends BaseActivity {
    /**
     * Self reference used as the Context for the lambdas, the dialogs and the anonymous
     * HttpCallbacks below.
     */
    LoginActivity context = this;
    @BindView(R.id.fakeStatusBar)
    View fakeStatusBar;
    @BindView(R.id.edit_account)
    AfEditText editAccount;
    @BindView(R.id.edit_verifycode)
    AfEditText editVerifycode;
    @BindView(R.id.cdbtn_verifycode)
    CountDownButton cdbtnVerifycode;
    @BindView(R.id.txt_areaCode)
    TextView txtAreaCode;
    @BindView(R.id.line_account)
    View lineAccount;
    @BindView(R.id.line_verifycode)
    View lineVerifycode;
    @BindView(R.id.checkbox_confirm)
    CheckBox checkboxConfirm;
    @BindView(R.id.btn_login_guest)
    Button btnLoginGuest;
    /**
     * When true, the guest button is hidden, so only phone login can complete.
     */
    private boolean isGetToken;
    /**
     * The whole launch bundle together with the route to open after login; onLoginSuccess opens
     * path with these extras, or only finishes when path is empty.
     */
    private Bundle extras;
    private String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Binding has to follow setContentView so the @BindView fields exist before the listeners
        // below use them.
        ButterKnife.bind(this);

        // applyStatusBar runs 100 ms later rather than right away, while fitStatusBar on the next
        // line runs immediately.
        Utils.postDelayed(context::applyStatusBar, 100);

        ViewUtils.fitStatusBar(fakeStatusBar);

        path = getIntent().getStringExtra("path");
        isGetToken = getIntent().getBooleanExtra("isGetToken", false);
        extras = getIntent().getExtras();

        //line获得焦点
        editAccount.setOnXFocusChangeListener(hasFocus -> {
            // Each field's underline takes the focus colour while the field is focused and goes
            // back to the divider colour when focus leaves.
            if (hasFocus){
                lineAccount.setBackgroundResource(R.color.app_focus);
            }else {
                lineAccount.setBackgroundResource(R.color.app_divider);
            }
        });
        editVerifycode.setOnXFocusChangeListener(hasFocus -> {
            if (hasFocus){
                lineVerifycode.setBackgroundResource(R.color.app_focus);
            }else {
                lineVerifycode.setBackgroundResource(R.color.app_divider);
            }
        });

        if (isGetToken) {
            btnLoginGuest.setVisibility(View.GONE);
        }
    }

    private void applyStatusBar() {
        ViewUtils.applyStatusBarStyle(context);
    }

    @OnClick(R.id.txt_areaCode)
    public void onTxtAreaCodeClicked() {
        String[] areaNames = new String[]{StringUtils.getString(R.string.login_phone_china), StringUtils.getString(R.string.login_phone_hk), StringUtils.getString(R.string.login_phone_aomen)};
        String[] areaCodes = new String[]{"+86", "+852", "+853"};
        // The dialog is built on ActivityNavigator's top activity rather than on this activity
        // directly.
        new MaterialDialog.Builder(ActivityNavigator.getTopActivity())
                .items(areaNames)
                .itemsCallback((dialog, itemView, position, text) -> onAreaCodeSelected(areaCodes, dialog, itemView, position, text))
                .show();
    }

    /**
     * position indexes areaCodes, which must stay in the same order as areaNames shown in the dialog.
     */
    private void onAreaCodeSelected(String[] areaCodes, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Example: picking the second item sets the label to +852, which both request handlers
        // later read back as the prefix.
        txtAreaCode.setText(areaCodes[position]);
    }

    @OnClick(R.id.cdbtn_verifycode)
    public void onCdbtnVerifycodeClicked() {
        String phone = editAccount.getAfValue();
        // An empty number only shows a hint dialog; no request is sent.
        if (StringUtils.isEmpty(phone)) {
            DialogUtils.showConfirmDialog(context, StringUtils.getString(R.string.login_phone_number_hint));
            return;
        }
        String area = txtAreaCode.getText().toString();
        // Any code other than +86 is prefixed without its plus sign, e.g. area +852 and number
        // 12345678 give 85212345678; a +86 number is sent unchanged.
        if (!"+86".equals(area)) {
            phone = area.replace("+", "") + phone;
        }
        // A final copy is needed because phone may be reassigned above and the anonymous callback
        // captures it for the toast.
        final String finalPhone = phone;
        PostRequest request = OkGo.post(ApiUrls.smsUrl).tag(this);
        JSONObject json = new JsonBuilder("phoneNumber", phone).json;
        request.upJson(json).execute(new HttpCallback(context) {
            @Override
            public void onSuccess(JSONObject result) {
                //开始倒计时
                if (!cdbtnVerifycode.isCounting) {
                    // The countdown starts only when none is running, so a repeat success doesn't
                    // restart it; any leftover timer is cancelled before a new one is created.
                    if (cdbtnVerifycode.countDownTimer != null) {
                        cdbtnVerifycode.countDownTimer.cancel();
                    }
                    cdbtnVerifycode.setEnabled(false);
                    // The current label is saved in originalText before the timer starts changing
                    // the button text.
                    cdbtnVerifycode.originalText = cdbtnVerifycode.getText().toString();
                    // The duration is secondInFuture seconds plus 500 ms, e.g. 60 gives 60500 ms.
                    cdbtnVerifycode.countDownTimer = new CountDownButtonTimer(cdbtnVerifycode, cdbtnVerifycode.secondInFuture * 1000L + 500L).start();
                    cdbtnVerifycode.isCounting = true;
                }
                // The toast shows the number exactly as it was sent, including any area prefix.
                ToastUtils.showWarningToast(StringUtils.getString(R.string.login_code_success_send) + finalPhone);
            }
        });
    }

    @SuppressLint("MissingPermission")
    @OnClick(R.id.btn_login)
    public void onBtnLoginClicked() {
        // The privacy checkbox must be ticked before either login path runs; otherwise a hint
        // dialog is shown and nothing is sent.
        if (!checkboxConfirm.isChecked()) {
            DialogUtils.showConfirmDialog(this, StringUtils.getString(R.string.login_privacy_hint));
            return;
        }
        String phone = editAccount.getAfValue();
        String code = editVerifycode.getAfValue();
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
            DialogUtils.showConfirmDialog(context, StringUtils.getString(R.string.login_phone_code_hint));
            return;
        }
        // The number is sent as for the code request, so the code is checked for the number it went to.
        String area = txtAreaCode.getText().toString();
        if (!"+86".equals(area)) {
            phone = area.replace("+", "") + phone;
        }
        // params begins as the device record and is extended again after the response, so the
        // saved user holds the device info, code, number and tokens together.
        JSONObject params = buildDeviceInfo();
        JsonUtils.put(params, "code", code);
        JsonUtils.put(params, "phoneNumber", phone);

        PostRequest request = OkGo.post(ApiUrls.smsVerifyUrl).tag(this);
        request.upJson(params).execute(new HttpCallback(context) {
            @Override
            public void onSuccess(JSONObject result) {
                //用户信息
                JsonUtils.put(params, "access_token", JsonUtils.getString(result, "access_token"));
                JsonUtils.put(params, "token_type", JsonUtils.getString(result, "token_type"));
                JsonUtils.put(params, "refresh_token", JsonUtils.getString(result, "refresh_token"));
                JsonUtils.put(params, "expires_in", JsonUtils.getInt(result, "expires_in"));
                JsonUtils.put(params, "user_id", JsonUtils.getString(result, "user_id"));
                //实名认证
                JSONObject data = JsonUtils.getJSONObject(result, "data");
                // The user counts as certified when status contains the character 1 anywhere, e.g.
                // "1" or "10"; otherwise no certification or identity fields are added.
                if (JsonUtils.getString(data, "status").contains("1")) {
                    JsonUtils.put(params, "certification", 1);
                    JsonUtils.put(params, "name", JsonUtils.getString(data, "name"));
                    JsonUtils.put(params, "idCardType", JsonUtils.getString(data, "cardType"));
                    JsonUtils.put(params, "cardDesc", JsonUtils.getString(data, "cardDesc"));
                    JsonUtils.put(params, "idCardNumber", JsonUtils.getString(data, "idCard"));
                }

                onLoginSuccess(params);
            }
        });
    }

    @OnClick(R.id.btn_login_guest)
    public void onBtnLoginGuestClicked() {
        if (!checkboxConfirm.isChecked()) {
            DialogUtils.showConfirmDialog(this, StringUtils.getString(R.string.login_privacy_hint));
            return;
        }
        JSONObject params = buildDeviceInfo();
        // deviceIdType 8 replaces whatever type buildDeviceInfo chose, while the deviceId it found
        // is kept.
        JsonUtils.put(params, "status", DeviceType.TYPE_7.value);
        JsonUtils.put(params, "deviceIdType", 8);

        // No server request is made: guest login goes straight to saving the device record.
        onLoginSuccess(params);
    }

    /**
     * Picks one device id by a fallback order and tags it with deviceIdType. The order is IMEI
     * (type 1), then serial number (type 5), then a MAC address from Wi-Fi, Ethernet, the mobile
     * network or a shell lookup (type 4), and otherwise the model name plus the current time (type
     * 6). Every id is lowercased.
     */
    @SuppressLint("MissingPermission")
    private static JSONObject buildDeviceInfo() {
        JSONObject params = new JSONObject();
        //设备ID
        String deviceId = DeviceIdUtils.getImei();
        if (!StringUtils.isEmpty(deviceId)) {
            JsonUtils.put(params, "deviceIdType", 1);
            JsonUtils.put(params, "deviceId", deviceId.toLowerCase());
        } else {
            deviceId = DeviceUtils.getSerialNumber();
            if (!StringUtils.isEmpty(deviceId)) {
                JsonUtils.put(params, "deviceIdType", 5);
                JsonUtils.put(params, "deviceId", deviceId.toLowerCase());
            } else {
                deviceId = DeviceUtils.getWifiMac();
                //网络连接MAC不可用
                if (!DeviceUtils.isValidId(deviceId)) {
                    //获取以太网连接MAC信息
                    deviceId = DeviceUtils.getEthernetMac();
                    //以太网连接MAC信息不可用
                    if (!DeviceUtils.isValidId(deviceId)) {
                        //获取移动网络MAC信息
                        deviceId = DeviceUtils.getNetworkMac();
                        //移动网络MAC信息不可用
                        if (!DeviceUtils.isValidId(deviceId)) {
                            //获取接口名称
                            ShellUtils.CommandResult result = ShellUtils.execCommand("getprop wifi.interface");
                            // This default is kept unless the shell lookup yields a non-empty
                            // address; either way the result is then checked with isValidId like
                            // the other MACs.
                            deviceId = "02:00:00:00:00:00";
                            if (result.exitCode == 0 && result.output != null) {
                                // The first command's output is used directly as the interface
                                // directory name in the second command.
                                String wifiInterface = result.output;
                                //根据接口名称查询MAC信息
                                result = ShellUtils.execCommand("cat /sys/class/net/" + wifiInterface + "/address");
                                if (result.exitCode == 0 && result.output != null) {
                                    String mac = result.output;
                                    if (mac.length() > 0) {
                                        deviceId = mac;
                                    }
                                }
                            }
                            // An invalid result becomes empty, so the check below falls through to
                            // the model-name id.
                            if (!DeviceUtils.isValidId(deviceId)) {
                                deviceId = "";
                            }
                        }
                    }
                }
                // Reached with a valid MAC from any of the four sources, or with an empty string.
                if (!StringUtils.isEmpty(deviceId)) {
                    JsonUtils.put(params, "deviceIdType", 4);
                    JsonUtils.put(params, "deviceId", deviceId.toLowerCase());
                } else {
                    // This id differs on every call because it includes the current milliseconds.
                    deviceId = DeviceUtils.getModelName() + System.currentTimeMillis();
                    JsonUtils.put(params, "deviceIdType", 6);
                    JsonUtils.put(params, "deviceId", deviceId.toLowerCase());
                }
            }
        }

        //设备类型
        JsonUtils.put(params, "deviceType", 1);
        //设备厂商
        JsonUtils.put(params, "deviceVendor", android.os.Build.MANUFACTURER);
        //设备品牌
        JsonUtils.put(params, "deviceBrand", android.os.Build.BRAND);
        //设备型号
        JsonUtils.put(params, "deviceModel", DeviceUtils.getModelName());

        // An exception here skips the remaining puts in this block, e.g. a failure at pushId also
        // drops bluetoothMac and both SIM fields. params is still returned with the id and model
        // fields.
        try {
            //阿里推送
            JsonUtils.put(params, "pushId", PushServiceFactory.getCloudPushService().getDeviceId());
            //蓝牙MAC
            JsonUtils.put(params, "bluetoothMac", StringUtils.nullToEmpty(BluetoothUtils.getBluetoothMac()));
            //SIM卡
            TelephonyManager teleManage = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            JsonUtils.put(params, "sim1Sn", teleManage.getSimSerialNumber());
            // The second SIM serial is always an empty string.
            JsonUtils.put(params, "sim2Sn", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Shared end of both login paths; params is the complete user record to persist.
     */
    private void onLoginSuccess(JSONObject params) {
        // A failure to stop LocalService is only logged, so saving and navigation still happen.
        try {
            //停止服务
            Utils.getApp().stopService(new Intent(Utils.getApp(), LocalService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //保存用户信息
        HttpManager.saveUser(params);
        // IsAllowUpload is set to the opposite of HttpManager.isPhoneEmpty(), checked right after
        // saving, so it reflects the record just stored.
        if (HttpManager.isPhoneEmpty()) {
            SpUtils.put("IsAllowUpload", false);
        } else {
            SpUtils.put("IsAllowUpload", true);
        }
        //返回
        if (!StringUtils.isEmpty(path)) {
            // The whole launch bundle is forwarded, including the path and isGetToken entries
            // themselves.
            ARouter.getInstance().build(path).with(extras).navigation();
        }
        // finish runs whether or not a route was opened.
        finish();
    }

    @OnClick(R.id.txt_privacy)
    public void onTxtPrivacyClicked() {
        // Opens the web page route with the privacy title and the privacy page address.
        ARouter.getInstance().build("/commpage/WebView")
                .withString("title", StringUtils.getString(R.string.login_privacy))
                .withString("url", "http://app.example:9998/privacy")
                .navigation();
    }
}
