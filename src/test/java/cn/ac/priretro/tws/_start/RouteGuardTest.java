/*
 * Runs the interceptors that ARouter registered at start-up directly through InterceptorService,
 * without opening any screen. intercept turns the asynchronous callback into a blocking result:
 * null when the route may go on, otherwise the extras the interceptor put on the postcard for
 * login. The single test switches the saved user from an empty guest to a phone user with a token
 * and checks the same routes under both.
 */
package cn.ac.priretro.tws._start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.app_base.http.HttpManager;

/** The interceptors that ARouter.init registered (through the host's class listing) guard their routes. */
@RunWith(RobolectricTestRunner.class)
public class RouteGuardTest {

    /** Runs the registered interceptors on a postcard: null when it may go on, else its extras for login. */
    private static Bundle intercept(String path) throws Exception {
        Postcard postcard = ARouter.getInstance().build(path);
        CompletableFuture<Bundle> result = new CompletableFuture<>();
        // onContinue and onInterrupt may run on another thread, so their answer goes into a future
        // that the test thread blocks on.
        ARouter.getInstance().navigation(InterceptorService.class).doInterceptions(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard card) {
                result.complete(null);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                // The postcard's own extras are returned, since those carry the target path and
                // flags meant for login.
                result.complete(postcard.getExtras());
            }
        });
        // A ten-second limit turns an interceptor that never calls back into a test failure
        // instead of a hang.
        Bundle extras = result.get(10, TimeUnit.SECONDS);
        Thread.sleep(100); // the interceptor adds the extras for login right after interrupting
        return extras;
    }

    @Test
    public void tokenAndLoginRoutesSendAGuestToLoginAndLetAPhoneUserWithATokenThrough() throws Exception {
        HttpManager.saveUser(new UserInfo());
        Bundle token = intercept("/Report/ReportRecord");
        // As a guest, the record route is interrupted with its own path and isGetToken set.
        assertEquals("/Report/ReportRecord", token.getString("path"));
        assertTrue(token.getBoolean("isGetToken"));
        assertEquals("/Start/Main", intercept("/Start/Main").getString("path"));
        // The WebView route is not guarded, so even a guest passes.
        assertEquals(null, intercept("/commpage/WebView"));

        // A user with a device id, a phone number and an access token passes both guarded routes.
        HttpManager.saveUser(new JSONObject().put("deviceId", "d1").put("phoneNumber", "13800000000").put("access_token", "t"));
        assertEquals(null, intercept("/Report/ReportRecord"));
        assertEquals(null, intercept("/Start/Main"));
    }
}
