/*
 * Screen that resolves a scanned code to a device. launch puts the code into the intent. onCreate
 * posts it, along with the user's device id and phone number, to the decode endpoint, then fills
 * the uid text and the type image from the response's data object. The scan button asks for camera
 * permission and opens the scan route. The ScanFinishEvent that follows relaunches this screen
 * with the new code and finishes the current one.
 */
package cn.ac.priretro.tws.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.event.ScanFinishEvent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.BundleBuilder;
import cn.ac.priretro.app_base.util.PermissionHelper;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.ClickUtils;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DecodeActivity extends BaseActivity {


    @BindView(R.id.img_device_type)
    ImageView imgDeviceType;
    @BindView(R.id.txt_uid)
    TextView txtUid;

    private String code;

    /**
     * The "arg_code" key must match the extra that onCreate reads back.
     */
    public static void launch(String code) {
        BundleBuilder builder = new BundleBuilder();
        builder.bundle.putString("arg_code", code);
        ActivityNavigator.startActivity(builder.bundle, DecodeActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_decode);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.home_qrcode_decode_title));
        eventBusEnabled = true;

        code = getIntent().getStringExtra("arg_code");
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "secureCode", code);
        JsonUtils.put(object, "reqDeviceId", HttpManager.getUserInfo().getDeviceId());
        JsonUtils.put(object, "reqPhoneNumber", HttpManager.getUserInfo().getPhoneNumber());

        // Tagging the request with this activity lets OkGo cancel it by tag.
        OkGo.post(ApiUrls.qrDecodeUrl)
                .tag(this)
                .upJson(object).execute(new HttpCallback(this) {
            @Override
            public void onSuccess(JSONObject object) {
                // The response is expected to carry a data object whose deviceId fills the text
                // and whose status selects the DeviceType image.
                object = JsonUtils.getJSONObject(object, "data");
                txtUid.setText(JsonUtils.getString(object, "deviceId"));
                int type = JsonUtils.getInt(object, "status");
                imgDeviceType.setImageResource(DeviceType.valueTo(type).imageResB);
            }
        });
    }

    @OnClick(R.id.btn_scan)
    public void onBtnScanClicked(View view) {
        // Clicks on the same view less than 1000 ms apart are ignored.
        if (!ClickUtils.isValidClick(view, 1000)) return;
        // openScanner is handed to the permission helper as the action to run for the camera
        // permission.
        PermissionHelper.requestCameraPermission(this,
                DecodeActivity::openScanner);
    }

    private static void openScanner() {
        ARouter.getInstance().build("/commpage/Scan").navigation();
    }

    @Subscribe
    public void onEvent(ScanFinishEvent event) {
        // A fresh instance shows the new code, and finishing this one keeps the stale result off
        // the back stack.
        launch(event.getCode());
        finish();
    }
}
