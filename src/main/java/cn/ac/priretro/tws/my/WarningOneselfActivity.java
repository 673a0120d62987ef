/*
 * A dialog-style window that shows the name of the device type matching the cached user status,
 * and refreshes it whenever a WarningOneselfEvent arrives while the window is open. The OK button
 * and the close icon both just finish it.
 */
package cn.ac.priretro.tws.my;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.event.WarningOneselfEvent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 自身状态变化弹窗，显示本机的新类别
 */
@Route(path = "/My/WarningOnesel")
public class WarningOneselfActivity extends BaseActivity {

    @BindView(R.id.txt_typeName)
    TextView txtTypeName;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.img_close)
    ImageView imgClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_warning_oneself);
        ButterKnife.bind(this);
        // Called after setContentView so the window takes the centered, full-width layout and
        // shows over the lock screen, turning the screen on.
        ViewUtils.initWindow(this);
        eventBusEnabled = true;
        showType();
    }

    private void showType() {
        // Reads the current cached status each time and shows the name of the DeviceType that
        // valueTo maps it to.
        txtTypeName.setText(DeviceType.valueTo(HttpManager.getUserInfo().getStatus()).getName());
    }

    /**
     * 弹窗已打开时状态再次变化，更新显示的类别
     */
    @Subscribe
    public void onEvent(WarningOneselfEvent event) {
        // Re-reads the cached status rather than using the event's contents.
        showType();
    }

    @OnClick(R.id.btn_ok)
    public void onBtnOkClicked() {
        finish();
    }

    @OnClick(R.id.img_close)
    public void onImgCloseClicked() {
        finish();
    }
}
