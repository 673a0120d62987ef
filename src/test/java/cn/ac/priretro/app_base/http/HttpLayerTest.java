package cn.ac.priretro.app_base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import cn.ac.priretro.app_base.R;
import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.pcl_base.util.StringUtils;

import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLException;

import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Requests through OkGo on the client that AppMy builds with HttpManager.createOkHttpClient(), to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    /**
     * The same phone number is used for the SMS login, the saved user and the unread-count query.
     */
    private static final String PHONE = "13800002222";

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    /**
     * Polls at most 200 times, 25 ms apart, which is about 5 s. Each round idles the main looper,
     * so callbacks posted to it get a chance to run. The final assertion fails the test if the
     * condition is still false.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer from the backend stand-in", done.call());
    }

    /** Posts through an HttpCallback bound to the activity, waits for the answer, returns what onSuccess got (or null). */
    private static JSONObject post(BaseActivity activity, String url, JSONObject body) throws Exception {
        // The reference carries the result out of the anonymous callback, which can only capture
        // effectively final locals.
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        // Clearing toasts first keeps a toast left from an earlier post from ending the wait at
        // once.
        ShadowToast.reset();
        OkGo.<String>post(url).upJson(body).execute(new HttpCallback(activity) {
            @Override
            public void onSuccess(JSONObject data) {
                reply.set(data);
            }
        });
        // The wait ends on either outcome: onSuccess stored a reply, or the error path showed a
        // toast.
        await(() -> reply.get() != null || ShadowToast.getLatestToast() != null);
        return reply.get();
    }

    @Test
    public void successGivesTheReplyAndAnotherCodeShowsTheServersMessage() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals(200, post(activity, ApiUrls.smsUrl, new JSONObject().put("phoneNumber", PHONE)).getInt("code"));

        JSONObject wrong = new JSONObject().put("phoneNumber", PHONE).put("code", "000000x");
        assertNull(post(activity, ApiUrls.smsVerifyUrl, wrong));
        // The toast shows the message from the server's reply, not a generic error text.
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
    }

    /** Logs a phone user in at the stand-in with sync requests and saves the user as the app does. */
    private static void login() throws Exception {
        // The synchronous execute() returns the okhttp3 response; closing it releases the
        // connection, since its body is not needed.
        OkGo.post(ApiUrls.smsUrl).upJson(new JSONObject().put("phoneNumber", PHONE)).execute().close();
        JSONObject verify = new JSONObject().put("phoneNumber", PHONE).put("code", BackendStub.smsCode(PHONE));
        JSONObject reply = new JSONObject(OkGo.post(ApiUrls.smsVerifyUrl).upJson(verify).execute().body().string());
        // Saving the user with the token is what lets addAuthHeader send it on the following
        // calls.
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE).put("deviceId", "d1")
                .put("access_token", reply.getString("access_token")));
    }

    @Test
    public void gzipMarkedUploadArrivesUnzipped() throws Exception {
        login();
        okhttp3.Response response = HttpManager.addAuthHeader(OkGo.post(ApiUrls.locationUploadUrl))
                .headers("uploadZip", "true")
                .upJson("[{\"latitude\":22.5,\"longitude\":114.1}]")
                .execute();
        HttpManager.checkResponse(new JSONObject(response.body().string()));
        assertTrue(BackendStub.gzipped("location"));
        // A delta of 0 requires the exact latitude to survive compression and decompression.
        assertEquals(22.5, ((Number) BackendStub.stored("location").get(0).get("latitude")).doubleValue(), 0);
    }

    @Test
    public void unauthorizedLogsThePhoneUserOut() throws Exception {
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE).put("deviceId", "d1").put("access_token", "stale"));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        boolean[] succeeded = {false};
        OkGo.<String>get(ApiUrls.unReadCountUrl).params("phoneNumber", PHONE).execute(new HttpCallback(activity) {
            @Override
            public void onSuccess(JSONObject data) {
                succeeded[0] = true;
            }
        });
        // The wait ends once the 401 handling has cleared the saved token.
        await(() -> !HttpManager.hasAccessToken());
        assertFalse(succeeded[0]);
        // On a 401, onSuccess never runs and the bound activity is finished. The user record is
        // kept, only without its token.
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, HttpManager.getUserInfo().getPhoneNumber());
    }

    @Test
    public void exceptionsMapToCodesAndMessages() {
        okhttp3.Request request = new okhttp3.Request.Builder().url(ApiUrls.smsUrl).build();
        // Each row holds an exception, the code it must map to, and the string resource its
        // message must equal.
        Object[][] cases = {
                {http(request, 401), 1003, R.string.http_401}, {http(request, 404), 1003, R.string.http_404},
                {http(request, 500), 1003, R.string.http_500}, {http(request, 502), 1003, R.string.http_service_error},
                {new JSONException("x"), 1001, R.string.http_data_analysis_error},
                {new JsonParseException("x"), 1001, R.string.http_data_analysis_error},
                {new ConnectException(), 1002, R.string.http_connection_service_failed},
                {new SSLException("x"), 1005, R.string.http_certificate_verification_failed},
                {new SocketTimeoutException(), 1006, R.string.http_408},
                {new UnknownHostException(), 1006, R.string.http_connection_service_failed},
                {new IOException(), 1002, R.string.http_service_unresponsive},
                {new IllegalStateException(), 1000, R.string.http_service_error}};
        for (Object[] c : cases) {
            ResponseThrowable converted = ExceptionHandler.convert((Throwable) c[0]);
            assertEquals(c[0].toString(), c[1], converted.code);
            assertEquals(c[0].toString(), StringUtils.getString((Integer) c[2]), converted.message);
        }
        // A ResponseThrowable that already carries a server code must come back from convert
        // unchanged.
        ResponseThrowable server = new ResponseThrowable(null, 400, "from server");
        assertEquals(server, ExceptionHandler.convert(server));
    }

    /**
     * Builds the HttpException that OkGo would raise for a given status code. The raw okhttp
     * response is placed in field d of the OkGo response.
     */
    private static HttpException http(okhttp3.Request request, int code) {
        Response<String> response = new Response<>();
        response.d = new okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("m").build();
        return new HttpException(response);
    }
}
