/*
 * Fills WebViewActivity's title and url fields from its launching intent's "title" and "url"
 * string extras. ARouter.inject passes the activity in as target, and getStringExtra leaves a
 * field null when that extra is absent.
 */
package cn.ac.priretro.app_base.commpage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance()
            .navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
