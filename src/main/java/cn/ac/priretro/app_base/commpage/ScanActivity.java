/*
 * Full-screen QR scanning page at route /commpage/Scan. onCreate binds the scan layout and gives
 * its QRCodeView a delegate: the string callback vibrates, posts the string on the default
 * EventBus as a ScanFinishEvent and closes the page, while the no-argument callback shows an error
 * toast. The activity drives the view through its lifecycle, running startScan shortly after every
 * resume, calling d() on pause and f() on destroy.
 */
package cn.ac.priretro.app_base.commpage;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.event.ScanFinishEvent;
import cn.ac.priretro.app_base.databinding.AbstractScanBinding;
import cn.ac.priretro.app_base.util.ToastUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.pcl_base.util.VibrateUtils;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/commpage/Scan")
public class ScanActivity extends BaseActivity {
    AbstractScanBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.scan);

        initToolbar(R.id.toolbar, StringUtils.getString(R.string.scan_title));

        // Both overrides are named a: the one taking a String hands that string to event
        // subscribers, and the one without arguments only shows the opening-error toast.
        binding.zxingView.setDelegate(new QRCodeView.a() {
            @Override
            public void a(String result) {
                VibrateUtils.vibrate();

                ScanFinishEvent event = new ScanFinishEvent(result);
                // The event is posted before finish(), while this activity is still running.
                EventBus.getDefault().post(event);

                finish();
            }

            @Override
            public void a() {
                ToastUtils.showLongToast(StringUtils.getString(R.string.scan_opening_error));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Hands startScan to Utils.postDelayed with a delay of 100 on every resume, including the
        // first, so each return to the page runs the whole scan sequence again.
        Utils.postDelayed(this::startScan, 100);
    }

    private void startScan() {
        binding.zxingView.c();

        // 启动相机的预览并开始扫码    ----------------
        QRCodeView zxingView = binding.zxingView;
        zxingView.e();
        zxingView.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.zxingView.d();
    }

    @Override
    public void onDestroy() {
        // f() runs before super.onDestroy, while the binding and its view are still in place.
        binding.zxingView.f();
        super.onDestroy();
    }

}
