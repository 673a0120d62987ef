/*
 * Fills NowDetailsActivity's peer id, peer Bluetooth MAC and user type from its intent extras when
 * ARouter injects it.
 */
package cn.ac.priretro.tws.now;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NowDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NowDetailsActivity substitute = (NowDetailsActivity)target;
    // The string extras have no default, so an absent key yields null and overwrites the field;
    // UserType keeps its current value when absent.
    substitute.peerDeviceId = substitute.getIntent().getStringExtra("PeerDeviceId");
    substitute.peerBluetoothMac = substitute.getIntent().getStringExtra("PeerBluetoothMac");
    substitute.userType = substitute.getIntent().getIntExtra("UserType", substitute.userType);
  }
}
