package cn.ac.priretro.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/** The backend stand-in reached by the app's host name (jdk.net.hosts.file): login by SMS code, then the token. */
public class BackendStubTest {
    private static final String BASE = "http://api-server.example:9998";

    @Test
    public void smsLoginGivesATokenThatAuthorisedCallsNeed() throws Exception {
        BackendStub.start();
        String phone = "13800001111";
        assertEquals(200, code(call("POST", "/tws/sms", "{\"phoneNumber\":\"" + phone + "\"}", null)));
        String wrong = "{\"phoneNumber\":\"" + phone + "\",\"code\":\"x\"}";
        // The refusal comes as code 400 inside a reply whose HTTP status is still 200, because
        // call() asserts 200.
        assertEquals(400, code(call("POST", "/tws/sms/verify", wrong, null)));

        String right = "{\"phoneNumber\":\"" + phone + "\",\"code\":\"" + BackendStub.smsCode(phone) + "\",\"deviceId\":\"d1\"}";
        Map<?, ?> login = call("POST", "/tws/sms/verify", right, null);
        String token = (String) login.get("access_token");
        assertNotNull(token);

        Map<?, ?> unread = call("GET", "/tws/reportAudit/unReadCount?phoneNumber=" + phone, null, token);
        assertEquals(0, ((Number) ((Map<?, ?>) unread.get("data")).get("unReadCount")).intValue());
        HttpURLConnection anonymous = (HttpURLConnection) new URL(BASE + "/tws/reportAudit/unReadCount").openConnection();
        // A request with no token gets HTTP status 401 itself, so the body is never read.
        assertEquals(401, anonymous.getResponseCode());
    }

    private static int code(Map<?, ?> reply) {
        return ((Number) reply.get("code")).intValue();
    }

    /**
     * Sends the request, adding a Bearer header only when a token is given and a JSON body only
     * when json is non-null. It asserts HTTP 200, so application errors must come back in the
     * body's code field. The body is read in 4096-byte chunks until read() returns -1. Gson then
     * parses it into a Map, where numbers arrive as Double, which is why callers go through
     * Number.
     */
    private static Map<?, ?> call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return new Gson().fromJson(body.toString("UTF-8"), Map.class);
    }
}
