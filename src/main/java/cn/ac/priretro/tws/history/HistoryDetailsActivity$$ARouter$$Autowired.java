/*
 * Copies HistoryDetailsActivity's route parameters from its launching intent into the activity's
 * fields; ARouter's inject call in the activity's onCreate reaches this class. The fields are
 * assigned directly, so the target fields must not be private.
 */
package cn.ac.priretro.tws.history;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class HistoryDetailsActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance()
                .navigation(SerializationService.class);
        HistoryDetailsActivity substitute = (HistoryDetailsActivity) target;
        // String extras missing from the intent become null. The int and long fields keep their
        // current value as the default, which is 0 on a new activity.
        substitute.peerDeviceId = substitute.getIntent().getStringExtra("PeerDeviceId");
        substitute.peerBluetoothMac = substitute.getIntent().getStringExtra("PeerBluetoothMac");
        substitute.userType = substitute.getIntent().getIntExtra("UserType", substitute.userType);
        substitute.clickType = substitute.getIntent().getIntExtra("ClickType", substitute.clickType);
        substitute.startTime = substitute.getIntent().getLongExtra("StartTime", substitute.startTime);
        substitute.endTime = substitute.getIntent().getLongExtra("EndTime", substitute.endTime);
    }
}
