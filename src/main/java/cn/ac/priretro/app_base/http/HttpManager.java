/*
 * Keeps the signed-in user in a static cache backed by the app_user preference. Alongside it are
 * the shared request helpers: adding the bearer token, judging success in server replies, reacting
 * to HTTP 401 by clearing the token, and building the OkHttpClient. HttpCallback calls
 * addAuthHeader in onStart, then handleUnauthorized and checkResponse on each reply.
 */
package cn.ac.priretro.app_base.http;

import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.BeanSerializer;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public final class HttpManager {
    /**
     * Loaded lazily by getUserInfo and replaced by either saveUser method; the cache and the
     * preference stay in step only through those methods.
     */
    private static UserInfo userInfo;
    private static String emptyValue = "";

    /**
     * A phone number without an access token means not logged in; otherwise only a non-empty
     * device id matters. For example, no phone, no token and a device id present gives true.
     */
    public static boolean isLoggedIn() {
        if (!StringUtils.isEmpty(getUserInfo().getPhoneNumber())
                && !hasAccessToken()) {
            return false;
        }
        return !StringUtils.isEmpty(getUserInfo().getDeviceId());
    }

    public static boolean hasAccessToken() {
        return !StringUtils.isEmpty(getUserInfo().getAccess_token());
    }

    public static boolean isPhoneEmpty() {
        if (StringUtils.isEmpty(getUserInfo().getPhoneNumber())) {
            return true;
        }
        return false;
    }

    public static void saveUser(JSONObject result) {
        userInfo = BeanSerializer.fromJson(result.toString(), UserInfo.class);
        SpUtils.put("app_user", result.toString());
    }

    public static void saveUser(UserInfo userInfo) {
        HttpManager.userInfo = userInfo;
        SpUtils.put("app_user", BeanSerializer.serialize(userInfo));
    }

    /**
     * When nothing is stored, a fresh empty UserInfo is returned on each call and not cached, so
     * changes to it are lost unless it is passed to saveUser.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            String userData = SpUtils.get("app_user", emptyValue);
            if (!StringUtils.isEmpty(userData)) {
                userInfo = BeanSerializer.fromJson(userData, UserInfo.class);
            }
        }
        if (userInfo == null) {
            return new UserInfo();
        } else {
            return userInfo;
        }
    }

    /**
     * A reply passes if its message is SUCCESS or its code is 200. Otherwise its code and message
     * are thrown; for example, code 500 with no message throws code 500 with 服务处理失败.
     */
    public static void checkResponse(JSONObject result) throws ResponseThrowable {
        String message = JsonUtils.getString(result, "message");
        if ("SUCCESS".equals(message)) {
            return;
        }
        int code = JsonUtils.getInt(result, "code");
        if (200 == code) {
            return;
        }
        message = JsonUtils.getString(result, "message");
        if (StringUtils.isEmpty(message)) {
            message = "服务处理失败";
        }
        throw new ResponseThrowable(new Exception(message), code, message);
    }

    public static <T> T addAuthHeader(T request) {
        if (request instanceof Request) {
            Request okGoRequest = (Request) request;
            // Version-check and SMS endpoints are sent without a token, matched by exact string
            // equality with the ApiUrls constants.
            if (okGoRequest.getUrl().equals(ApiUrls.latestVersionUrl)) {
                return request;
            }
            if (okGoRequest.getUrl().equals(ApiUrls.smsUrl)) {
                return request;
            }
            if (okGoRequest.getUrl().equals(ApiUrls.smsVerifyUrl)) {
                return request;
            }
            if (HttpManager.hasAccessToken()) {
                okGoRequest.headers("Authorization", "Bearer " + HttpManager.getUserInfo().getAccess_token());
            }
        }
        return request;
    }

    /**
     * Returns true when the caller should go on handling the reply and false on a 401. On a 401
     * the token is also cleared, on the UI thread, but only if a phone number is stored.
     */
    public static boolean handleUnauthorized(Response<String> response) {
        int responseCode;
        try {
            responseCode = response.d.code();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        if (401 != responseCode) {
            return true;
        }
        if (HttpManager.isPhoneEmpty()) {
            return false;
        }
        Utils.runOnUiThread(() -> logout());
        return false;
    }

    /**
     * Clears only the access token and keeps the other fields, so isLoggedIn turns false while the
     * phone number stays. It then closes every activity and navigates to /Start/Main.
     */
    private static void logout() {
        UserInfo userInfo = HttpManager.getUserInfo();
        userInfo.setAccess_token("");
        HttpManager.saveUser(userInfo);
        ActivityNavigator.finishAllActivities();
        // 回到首页
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/Start/Main").navigation();
    }

    public static OkHttpClient createOkHttpClient() {
        // 自己的OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        loggingInterceptor.colorLevel = Level.INFO;
        // The logging interceptor is added before the gzip one, so it runs first in the chain.
        builder.addInterceptor(loggingInterceptor);
        // Gzip压缩拦截器
        builder.addInterceptor(new GzipRequestInterceptor());
        // 超时
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        // 持久化Cookie
        com.lzy.okgo.cookie.a.b cookieStore = new com.lzy.okgo.cookie.a.b(Utils.getApp());
        builder.cookieJar(new CookieJarImpl(cookieStore));
        return builder.build();
    }
}
