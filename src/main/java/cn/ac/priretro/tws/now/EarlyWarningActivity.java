/*
 * Shows a warning popup that names a device type and a distance, both delivered as ARouter extras.
 * onCreate inflates and binds the views, injects the extras, fills the two texts and reports.
 * onNewIntent repeats the injection, filling and reporting for a later warning. The close button
 * finishes the popup. The device area opens NowMainActivity and then finishes.
 */
package cn.ac.priretro.tws.now;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.ReportUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Description: 警示弹窗
 */
@Route(path = "/Now/EarlyWarning")
public class EarlyWarningActivity extends BaseActivity {

    @BindView(R.id.txt_typeName)
    TextView txtTypeName;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.txt_distance)
    TextView txtDistance;
    @Autowired
    int status;
    @Autowired
    int distance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.now_early_warning);
        ButterKnife.bind(this);
        // Injection must run before the texts below are built, because it copies status and
        // distance out of the intent; without it both stay 0.
        ARouter.getInstance().inject(this);
        ViewUtils.initWindow(this);

        txtTypeName.setText(DeviceType.valueTo(status).getName() + " " + StringUtils.getString(R.string.now_warn_user_title));
        // The distance is printed as a bare integer followed by the unit string, so a distance of
        // 12 shows as 12 followed by that unit.
        txtDistance.setText(distance + StringUtils.getString(R.string.now_warn_dis_unit));

        ReportUtils.report();
    }

    /**
     * A later warning to the open popup: its status and distance replace the shown ones, and it
     * reports again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The injector reads getIntent(), so the new intent has to be set first; otherwise the old
        // status and distance would be shown again.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        txtTypeName.setText(DeviceType.valueTo(status).getName() + " " + StringUtils.getString(R.string.now_warn_user_title));
        txtDistance.setText(distance + StringUtils.getString(R.string.now_warn_dis_unit));

        ReportUtils.report();
    }

    @OnClick(R.id.img_close)
    public void onImgCloseClicked() {
        finish();
    }

    @OnClick(R.id.view_device)
    public void onViewDeviceClicked() {
        ActivityNavigator.startActivity(NowMainActivity.class);
        finish();
    }

}
