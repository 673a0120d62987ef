/*
 * Routing interceptor that guards the paths registered in init by the presence of an access token.
 * Without a token it interrupts the navigation and opens "/Login/Login" carrying the original
 * extras, the requested path and an "isGetToken" flag set to true. Other routes, and requests made
 * while a token exists, continue unchanged.
 */
package cn.ac.priretro.app_base.router.interceptor;

import android.content.Context;
import android.util.Log;

import cn.ac.priretro.app_base.http.HttpManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对需要用户Token才能访问的页面进行拦截跳转
 */
@Interceptor(priority = 7)
public class TokenInterceptor implements IInterceptor {

    /**
     * Filled only by init; contains() compares whole paths exactly.
     */
    private List<String> tokenPaths = new ArrayList<>();

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        if (tokenPaths.contains(path)) {
            if (!HttpManager.hasAccessToken()) {
                callback.onInterrupt(null);
                postcard.withString("path", path);
                // This flag is what sets this redirect apart from the login check's redirect,
                // which carries only the path.
                postcard.withBoolean("isGetToken", true);
                ARouter.getInstance().build("/Login/Login")
                        .with(postcard.getExtras())
                        .navigation();
                return;
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        Log.i("TokenInterceptor", TokenInterceptor.class.getName() + " has init.");
        tokenPaths.add("/My/Feedback");
        tokenPaths.add("/My/MyQrcode");
        tokenPaths.add("/My/Certification");
        tokenPaths.add("/Report/ReportRecord");
    }
}
