/*
 * ARouter injector for DeviceListActivity. inject reads the "typeValue" int extra into the type
 * field, and keeps the field's current value when the extra is absent.
 */
package cn.ac.priretro.tws.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceListActivity substitute = (DeviceListActivity)target;
    // The field's current value is the fallback, so a launch without the extra leaves type at 0.
    substitute.type = substitute.getIntent().getIntExtra("typeValue", substitute.type);
  }
}
