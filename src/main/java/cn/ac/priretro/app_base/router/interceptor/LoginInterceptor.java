/*
 * Routing interceptor that stops navigation to any path listed by init when the user is not logged
 * in, and reroutes to "/Login/Login" with the original extras plus the requested path; all other
 * routes, and logged-in users, continue unchanged.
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
 * 对需要用户登录才能访问的页面进行拦截跳转
 */
@Interceptor(priority = 6)
public class LoginInterceptor implements IInterceptor {

    /**
     * Matched by exact string equality against the postcard path; stays empty until init runs, and
     * while empty every route continues.
     */
    private List<String> loginPaths = new ArrayList<>();

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        if (loginPaths.contains(path)) {
            if (!HttpManager.isLoggedIn()) {
                // The interrupt ends the original navigation first; the path is then written into
                // the postcard's extras, so the login route receives it along with the original
                // arguments.
                callback.onInterrupt(null);
                postcard.withString("path", path);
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
        Log.i("LoginInterceptor", LoginInterceptor.class.getName() + " has init.");
        loginPaths.add("/Start/Main");
    }
}
