/*
 * ARouter injector that fills LocationMapActivity's @Autowired requestCode from the launching
 * intent's "requestCode" int extra.
 */
package cn.ac.priretro.tws.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LocationMapActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LocationMapActivity substitute = (LocationMapActivity)target;
    // The field's current value is the default, so with no extra, requestCode keeps its value,
    // which is 0 unless it was set earlier.
    substitute.requestCode = substitute.getIntent().getIntExtra("requestCode", substitute.requestCode);
  }
}
