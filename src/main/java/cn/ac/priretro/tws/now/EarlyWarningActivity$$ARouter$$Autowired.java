/*
 * Fills an EarlyWarningActivity's status and distance from its current intent's int extras of the
 * same names when ARouter injects it. An absent extra leaves the field's existing value in place,
 * because that value is passed as the default.
 */
package cn.ac.priretro.tws.now;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EarlyWarningActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EarlyWarningActivity substitute = (EarlyWarningActivity)target;
    substitute.status = substitute.getIntent().getIntExtra("status", substitute.status);
    substitute.distance = substitute.getIntent().getIntExtra("distance", substitute.distance);
  }
}
