package cn.ac.priretro.tws.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.ac.priretro.app_base.bean.db.WorkTimeBean;
import cn.ac.priretro.app_base.bean.db.WorkTimeBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.home.worktime.WorkTimeUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's jobs as the app joins them: counts, device list, scan and decode, work time. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PHONE = "13900002222";
    private String token;

    @Before
    public void signIn() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        call("/tws/sms", "{\"phoneNumber\":\"" + PHONE + "\"}", null);
        Map<?, ?> login = call("/tws/sms/verify", "{\"phoneNumber\":\"" + PHONE + "\",\"code\":\""
                + BackendStub.smsCode(PHONE) + "\",\"deviceId\":\"own1\"}", null);
        token = (String) login.get("access_token");
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE).put("deviceId", "own1").put("access_token", token));
        AppComponent.getInstance().daoSession.getWorkTimeBeanDao().deleteAll();
        AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().deleteAll();
    }

    @Test
    public void scannedCodeDecodesThroughTheServer() throws Exception {
        BackendStub.putBlacklist("peer9", 3);
        Map<?, ?> encoded = call("/tws/qr/encode", "{\"deviceId\":\"peer9\"}", token);
        String code = (String) ((Map<?, ?>) encoded.get("data")).get("secureCode");

        DecodeActivity.launch(code);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity decode = Robolectric.buildActivity(DecodeActivity.class, started).setup().get();
        TextView uid = decode.findViewById(R.id.txt_uid);
        for (int i = 0; i < 100 && uid.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("peer9", uid.getText().toString());
        assertEquals(DeviceType.TYPE_3.imageResB,
                shadowOf(((android.widget.ImageView) decode.findViewById(R.id.img_device_type)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void totalWorkTimeCountsEachSessionOnce() {
        WorkTimeBeanDao dao = AppComponent.getInstance().daoSession.getWorkTimeBeanDao();
        long now = System.currentTimeMillis();
        dao.insert(new WorkTimeBean(null, String.valueOf(now - 5 * 3600_000L), String.valueOf(now - 4 * 3600_000L), "own1"));
        dao.insert(new WorkTimeBean(null, String.valueOf(now - 3 * 3600_000L), String.valueOf(now - 2 * 3600_000L + 30 * 60_000L), "own1"));
        assertEquals("02:30", WorkTimeUtils.totalWorkTime());
        dao.insert(new WorkTimeBean(null, String.valueOf(now - 45 * 60_000L), "", "own1"));
        assertEquals("03:15", WorkTimeUtils.totalWorkTime());
    }

    private static Map<?, ?> call(String path, String json, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api-server.example:9998" + path).openConnection();
        connection.setRequestMethod("POST");
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return new Gson().fromJson(body.toString("UTF-8"), Map.class);
    }
}
