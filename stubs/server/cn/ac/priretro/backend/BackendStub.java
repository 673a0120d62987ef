/*
 * Each /tws/ request goes through handle, which holds the state map's lock while a Req decodes it
 * (gunzipping if marked, then query, form, JSON or multipart fields, mapping the bearer token to a
 * phone number) and route picks the endpoint by path. An endpoint returns a map, sent as JSON with
 * HTTP 200 whatever its code field says, or a Raw with its own status, type and bytes; an
 * IOException or RuntimeException becomes a reply with code 400. Collections and counters in the
 * state are made on first use, and the test accessors read them under the same lock.
 */
package cn.ac.priretro.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend (ApiUrls / UrlConfig, http://api-server.example:9998), which cannot be had:
 * a small HTTP server on api-server.example:9998 (the hosts file maps it to 127.0.0.1; the JDK's com.sun.net.httpserver) serving every /tws/ endpoint the
 * app calls, plus attachment downloads, the .apk that the version info points at and a plain page for each of the
 * app's web pages (/privacy, /journey/<carrier> on app.example and app-host.example, mapped to the same address). It keeps its state
 * while it runs and computes each answer from the requests. Replies follow what the app's callers read:
 * {"code":200,"message":"SUCCESS","data":...} plus top-level fields where they read them; a failure has
 * another code and the message to show. A Bearer token from /tws/sms/verify is required wherever
 * HttpManager.addAuthHeader sends one (401 otherwise). The SMS code it makes is written to its log.
 * Its state is one map kept under a system property, so every class loader in the JVM (Robolectric
 * sandboxes, plain JUnit) sees the same server.
 */
public final class BackendStub {
    public static final int PORT = 9998;
    /** Minutes between uploads, as the upload replies ask. */
    public static final int UPLOAD_FREQUENCY = 15;
    /** Status of a device that is not on the blacklist (DeviceType TYPE_7). */
    public static final int STATUS_NONE = 7;
    /** Status that a lifted entry carries: an unflagged peer with an id (DeviceType TYPE_6, as ContactRecorder types it). */
    public static final int STATUS_LIFTED = 6;

    private static final String STATE = "cn.ac.priretro.backend.state";
    private static final String JSON = "application/json;charset=utf-8";
    private static final Logger LOG = Logger.getLogger("BackendStub");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Random RANDOM = new Random();
    private static final List<String> DATE_KEYS = Arrays.asList("onsetTime", "diagnosticTime", "contactTime", "cureTime");

    private BackendStub() {
    }

    /** Starts the server unless it runs already. */
    public static void start() {
        synchronized (state()) {
            if (state().get("server") != null) {
                return;
            }
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api-server.example"), PORT), 0);
                server.createContext("/tws/", BackendStub::handle);
                server.createContext("/privacy", BackendStub::page);
                server.createContext("/journey/", BackendStub::page);
                // its dispatcher thread takes the daemon flag of the thread that starts it: it keeps no JVM alive
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                state().put("server", server);
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend stand-in cannot listen on api-server.example:" + PORT, e);
            }
        }
        LOG.info("backend stand-in listening on api-server.example:" + PORT);
    }

    public static void stop() {
        HttpServer server;
        synchronized (state()) {
            server = (HttpServer) state().remove("server");
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /** Forgets all users, codes, tokens, reports, uploads and the blacklist; a running server keeps running. */
    public static void reset() {
        synchronized (state()) {
            state().keySet().retainAll(Collections.singleton("server"));
        }
    }

    // ---- accessors for tests

    /** The last SMS code made for this phone number and not used yet. */
    public static String smsCode(String phone) {
        synchronized (state()) {
            return BackendStub.<String>map("smsCodes").get(phone);
        }
    }

    public static Map<String, Object> user(String phone) {
        synchronized (state()) {
            Map<String, Object> user = BackendStub.<Map<String, Object>>map("users").get(phone);
            return user == null ? null : new LinkedHashMap<>(user);
        }
    }

    public static List<Map<String, Object>> reports(String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (state()) {
            for (Map<String, Object> report : list("reports")) {
                if (phone.equals(report.get("phoneNumber"))) out.add(new LinkedHashMap<>(report));
            }
        }
        return out;
    }

    public static byte[] attachment(String id) {
        synchronized (state()) {
            Map<String, Object> file = BackendStub.<Map<String, Object>>map("attachments").get(id);
            return file == null ? null : (byte[]) file.get("bytes");
        }
    }

    /** Rows received by kind: "contact", "location" (the upload arrays), "area", "feedback". */
    public static List<Map<String, Object>> stored(String kind) {
        synchronized (state()) {
            return new ArrayList<>(list(kind));
        }
    }

    /** Whether the last body of this kind ("contact", "location") came gzip-encoded. */
    public static boolean gzipped(String kind) {
        synchronized (state()) {
            return Boolean.TRUE.equals(state().get("gzip:" + kind));
        }
    }

    /** Puts a device on the blacklist or changes its status. */
    public static void putBlacklist(String deviceId, int status) {
        synchronized (state()) {
            Map<String, Object> entry = BackendStub.<Map<String, Object>>map("blacklist").get(deviceId);
            long seq = next("blacklistSeq");
            if (entry == null || Boolean.TRUE.equals(entry.get("deleted"))) {
                entry = new HashMap<>();
                entry.put("deviceId", deviceId);
                entry.put("created", seq);
                map("blacklist").put(deviceId, entry);
            }
            entry.put("status", status);
            entry.put("deleted", false);
            entry.put("changed", seq);
            state().put("blacklistTime", now());
        }
    }

    public static void removeBlacklist(String deviceId) {
        synchronized (state()) {
            Map<String, Object> entry = BackendStub.<Map<String, Object>>map("blacklist").get(deviceId);
            if (entry != null && !Boolean.TRUE.equals(entry.get("deleted"))) {
                entry.put("deleted", true);
                entry.put("changed", next("blacklistSeq"));
                state().put("blacklistTime", now());
            }
        }
    }

    /** The version that the version info offers (at first 1 / 1 / "1.0", the app's own). */
    public static void setLatestVersion(int versionCode, int minimumVersionCode, String versionName) {
        synchronized (state()) {
            state().put("versionCode", versionCode);
            state().put("minimumVersionCode", minimumVersionCode);
            state().put("versionName", versionName);
        }
    }

    // ---- the endpoints

    private static Object route(Req r) throws IOException {
        String p = r.path;
        if (p.equals("/tws/appVersion/getLastestVersionInfo")) return version(r);
        if (p.startsWith("/tws/appVersion/download/") && p.endsWith(".apk")) return apk();
        if (p.matches("/tws/attachment/[^/]+/download")) return download(p.split("/")[3]);
        if (p.equals("/tws/sms")) return sms(r);
        if (p.equals("/tws/sms/verify")) return verify(r);
        if (r.phone == null) return new Raw(401, JSON, GSON.toJson(reply(401, "Unauthorized", null)));
        switch (p) {
            case "/tws/device/blacklist": return blacklist(r);
            case "/tws/device/updatePushId": return pushId(r);
            case "/tws/qr/encode": return qrEncode(r);
            case "/tws/qr/decode": return qrDecode(r);
            case "/tws/contact/uploadData": return upload(r, "contact");
            case "/tws/location/uploadData": return upload(r, "location");
            case "/tws/area/uploadData": return keep(r, "area", "deviceId");
            case "/tws/feedback": return keep(r, "feedback", null);
            case "/tws/idcard/verify": return idCard(r);
            case "/tws/reportAudit/add": return reportAdd(r);
            case "/tws/reportAudit/page": return reportPage(r);
            case "/tws/reportAudit/queryDetail": return reportDetail(r);
            case "/tws/reportAudit/unReadCount": return unread(r);
            case "/tws/attachment/upload": return attachmentUpload(r);
            default: return new Raw(404, JSON, GSON.toJson(reply(404, "Not found: " + p, null)));
        }
    }

    private static Object version(Req r) {
        String name = (String) state().getOrDefault("versionName", "1.0");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versionCode", state().getOrDefault("versionCode", 1));
        data.put("minimumVersionCode", state().getOrDefault("minimumVersionCode", 1));
        data.put("versionName", name);
        data.put("updateMessage", "2".equals(r.str("language")) ? "Version " + name + " is available." : "新版本 " + name + " 已发布。");
        data.put("dowloadUrl", "http://" + r.host + "/tws/appVersion/download/tws-" + name + ".apk");
        return ok(data);
    }

    private static Object apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionCode=" + state().getOrDefault("versionCode", 1) + "\nversionName="
                    + state().getOrDefault("versionName", "1.0") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private static Object download(String id) {
        Map<String, Object> file = BackendStub.<Map<String, Object>>map("attachments").get(id);
        if (file == null) return new Raw(404, JSON, GSON.toJson(reply(404, "No attachment " + id, null)));
        return new Raw(200, (String) file.get("type"), (byte[]) file.get("bytes"));
    }

    private static Object sms(Req r) {
        String phone = r.str("phoneNumber");
        if (!phone.matches("\\d{5,15}")) return fail("Invalid phone number");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        map("smsCodes").put(phone, code);
        LOG.info("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private static Object verify(Req r) {
        String phone = r.str("phoneNumber");
        String code = r.str("code");
        if (code.isEmpty() || !code.equals(map("smsCodes").get(phone))) return fail("Wrong verification code");
        map("smsCodes").remove(phone);
        Map<String, Object> user = BackendStub.<Map<String, Object>>map("users").get(phone);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("user_id", String.valueOf(next("userSeq")));
            user.put("phoneNumber", phone);
            user.put("certification", 0);
            map("users").put(phone, user);
        }
        for (String key : Arrays.asList("deviceId", "deviceIdType", "pushId")) {
            if (!r.str(key).isEmpty()) user.put(key, r.str(key));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        map("tokens").put(token, phone);
        Map<String, Object> reply = ok(certification(user));
        reply.put("access_token", token);
        reply.put("token_type", "bearer");
        reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        reply.put("expires_in", 7200);
        reply.put("user_id", user.get("user_id"));
        return reply;
    }

    private static Map<String, Object> certification(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        boolean certified = Integer.valueOf(1).equals(user.get("certification"));
        data.put("status", certified ? "1" : "0");
        if (certified) {
            for (String key : Arrays.asList("name", "cardType", "cardDesc", "idCard")) data.put(key, user.get(key));
        }
        return data;
    }

    private static Object idCard(Req r) {
        String type = r.str("cardType");
        String id = r.str("idCard").trim().toUpperCase();
        String name = r.str("name").trim();
        String error = name.isEmpty() ? "Name is required"
                : id.isEmpty() ? "ID number is required"
                : "1".equals(type) ? (chinaIdValid(id) ? null : "Invalid ID card number")
                : "2".equals(type) ? (r.str("cardDesc").trim().isEmpty() ? "Card name is required" : null)
                : "Unknown card type";
        if (error != null) return fail(error);
        Map<String, Object> user = BackendStub.<Map<String, Object>>map("users").get(r.phone);
        user.put("certification", 1);
        user.put("name", name);
        user.put("idCard", id);
        user.put("cardType", type);
        user.put("cardDesc", r.str("cardDesc"));
        return ok(certification(user));
    }

    /** 18 characters, a real birth date at 7..14 and the ISO 7064 MOD 11-2 check character. */
    static boolean chinaIdValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.getYear() < 1900 || birth.isAfter(LocalDate.now())) return false;
        } catch (RuntimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static Object blacklist(Req r) {
        long since = r.num("lastUpdateId", 0);
        List<Map<String, Object>> added = new ArrayList<>(), updated = new ArrayList<>(), deleted = new ArrayList<>();
        for (Map<String, Object> entry : BackendStub.<Map<String, Object>>map("blacklist").values()) {
            if ((Long) entry.get("changed") <= since) continue;
            boolean known = (Long) entry.get("created") <= since;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("deviceId", entry.get("deviceId"));
            if (Boolean.TRUE.equals(entry.get("deleted"))) {
                bean.put("status", STATUS_LIFTED);
                if (known) deleted.add(bean);
            } else {
                bean.put("status", entry.get("status"));
                (known ? updated : added).add(bean);
            }
        }
        Map<String, Object> reply = ok(null);
        reply.put("added", added);
        reply.put("updated", updated);
        reply.put("deleted", deleted);
        reply.put("lastUpdateId", String.valueOf(state().getOrDefault("blacklistSeq", 0L)));
        reply.put("lastUpdateTime", state().getOrDefault("blacklistTime", ""));
        return reply;
    }

    private static int status(String deviceId) {
        Map<String, Object> entry = BackendStub.<Map<String, Object>>map("blacklist").get(deviceId);
        return entry == null || Boolean.TRUE.equals(entry.get("deleted")) ? STATUS_NONE : (Integer) entry.get("status");
    }

    private static Object pushId(Req r) {
        if (r.str("pushId").isEmpty()) return fail("pushId is required");
        BackendStub.<Map<String, Object>>map("users").get(r.phone).put("pushId", r.str("pushId"));
        return ok(null);
    }

    private static Object qrEncode(Req r) {
        Map<String, Object> owner = new HashMap<>();
        String deviceId = r.str("deviceId");
        owner.put("deviceId", deviceId.isEmpty() ? BackendStub.<Map<String, Object>>map("users").get(r.phone).get("deviceId") : deviceId);
        owner.put("phoneNumber", r.phone);
        String code = "TWS" + UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
        map("qrCodes").put(code, owner);
        return ok(Collections.singletonMap("secureCode", code));
    }

    private static Object qrDecode(Req r) {
        Map<String, Object> owner = BackendStub.<Map<String, Object>>map("qrCodes").get(r.str("secureCode"));
        if (owner == null) return fail("Unknown QR code");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("deviceId", owner.get("deviceId"));
        data.put("status", status((String) owner.get("deviceId")));
        return ok(data);
    }

    @SuppressWarnings("unchecked")
    private static Object upload(Req r, String kind) {
        if (!(r.body instanceof List)) return fail("A JSON array of rows is expected");
        for (Object row : (List<Object>) r.body) {
            if (row instanceof Map) list(kind).add((Map<String, Object>) row);
        }
        state().put("gzip:" + kind, r.gzip);
        return ok(Collections.singletonMap("frequency", UPLOAD_FREQUENCY));
    }

    /** Keeps a JSON object that holds more than the sender's identity (and the required field, if any). */
    private static Object keep(Req r, String kind, String required) {
        boolean filled = false;
        for (Map.Entry<String, Object> e : r.in.entrySet()) {
            if (!e.getKey().equals("deviceId") && !e.getKey().equals("phoneNumber") && !str(e.getValue()).trim().isEmpty()) filled = true;
        }
        if (!filled || (required != null && r.str(required).isEmpty())) return fail("Nothing to save");
        Map<String, Object> row = new LinkedHashMap<>(r.in);
        row.putIfAbsent("phoneNumber", r.phone);
        row.put("receivedTime", now());
        list(kind).add(row);
        return ok(null);
    }

    private static Object reportAdd(Req r) {
        String type = r.str("reportType");
        if (!type.equals("1") && !type.equals("2")) return fail("Unknown report type");
        if (r.str("reportStatus").isEmpty()) return fail("Report status is required");
        Map<String, Object> report = new LinkedHashMap<>(r.in);
        if (r.str("phoneNumber").isEmpty()) report.put("phoneNumber", r.phone);
        for (String key : DATE_KEYS) {
            String millis = r.str(key);
            if (millis.matches("\\d{10,}")) report.put(key, format(new Date(Long.parseLong(millis))));
        }
        long id = next("reportSeq");
        report.put("id", id);
        report.put("reportTime", now());
        report.put("auditStatus", 0);
        report.put("auditReason", "");
        report.put("isRead", 2);
        list("reports").add(report);
        return ok(Collections.singletonMap("id", id));
    }

    private static Object reportPage(Req r) {
        String phone = r.str("phoneNumber").isEmpty() ? r.phone : r.str("phoneNumber");
        String type = r.str("reportType");
        int size = (int) Math.max(1, r.num("pageSize", 10));
        int page = (int) Math.max(1, r.num("pageNo", 1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> report : list("reports")) {
            if (phone.equals(report.get("phoneNumber")) && type.equals(str(report.get("reportType")))) rows.add(0, report);
        }
        int from = Math.min((page - 1) * size, rows.size());
        Map<String, Object> reply = ok(new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))));
        reply.put("currentPage", page);
        reply.put("totalPage", (rows.size() + size - 1) / size);
        return reply;
    }

    private static Object reportDetail(Req r) {
        for (Map<String, Object> report : list("reports")) {
            if (report.get("id").equals(r.num("reportId", -1))) {
                report.put("isRead", 1);
                return ok(new LinkedHashMap<>(report));
            }
        }
        return fail("No report " + r.str("reportId"));
    }

    private static Object unread(Req r) {
        String phone = r.str("phoneNumber").isEmpty() ? r.phone : r.str("phoneNumber");
        int count = 0;
        for (Map<String, Object> report : list("reports")) {
            if (phone.equals(report.get("phoneNumber")) && Integer.valueOf(2).equals(report.get("isRead"))) count++;
        }
        return ok(Collections.singletonMap("unReadCount", count));
    }

    private static Object attachmentUpload(Req r) {
        if (r.files.isEmpty()) return fail("No files");
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> file : r.files) {
            String id = String.valueOf(next("attachmentSeq"));
            map("attachments").put(id, file);
            ids.add(id);
        }
        Map<String, Object> reply = ok(null);
        reply.put("files", GSON.toJson(ids));
        return reply;
    }

    // ---- plumbing

    private static void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            synchronized (state()) {
                out = route(new Req(ex));
            }
        } catch (IOException | RuntimeException e) {
            LOG.log(Level.WARNING, "bad request " + ex.getRequestURI(), e);
            out = fail("Bad request: " + e);
        }
        send(ex, out instanceof Raw ? (Raw) out : new Raw(200, JSON, GSON.toJson(out)));
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        LOG.info(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + raw.status);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(raw.bytes);
        }
    }

    /** The app's web pages (app.example, app-host.example): a plain page for each path that the app opens. */
    private static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String title = path.equals("/privacy") ? "Privacy policy" : path.matches("/journey/[a-z]+") ? "Journey record: " + path.substring(9) : null;
        send(ex, title == null ? new Raw(404, "text/html;charset=utf-8", "<html><body>Not found</body></html>")
                : new Raw(200, "text/html;charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>This page stands in for the app's web page at " + ex.getRequestHeaders().getFirst("Host") + path + ".</p></body></html>"));
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        if (data != null) reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> ok(Object data) {
        return reply(200, "SUCCESS", data);
    }

    private static Map<String, Object> fail(String message) {
        return reply(400, message, null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        Properties properties = System.getProperties();
        synchronized (properties) {
            Object state = properties.get(STATE);
            if (state == null) properties.put(STATE, state = new HashMap<String, Object>());
            return (Map<String, Object>) state;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T part(String name, Supplier<T> make) {
        return (T) state().computeIfAbsent(name, k -> make.get());
    }

    private static <V> Map<String, V> map(String name) {
        return part(name, HashMap::new);
    }

    private static List<Map<String, Object>> list(String name) {
        return part(name, ArrayList::new);
    }

    private static long next(String counter) {
        long value = (Long) state().getOrDefault(counter, 0L) + 1;
        state().put(counter, value);
        return value;
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** Numbers without their ".0", null as "". */
    private static String str(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return value == null ? "" : String.valueOf(value);
    }

    private static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        Raw(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: query, form, JSON or multipart fields in {@link #in}, files, and the token's phone number. */
    private static final class Req {
        final String path;
        final String host;
        final Map<String, Object> in = new LinkedHashMap<>();
        final List<Map<String, Object>> files = new ArrayList<>();
        final boolean gzip;
        Object body;
        String phone;

        @SuppressWarnings("unchecked")
        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            host = ex.getRequestHeaders().getFirst("Host");
            form(ex.getRequestURI().getRawQuery());
            // GzipRequestInterceptor marks the bodies it compresses with Content-Encoding: gzip
            gzip = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
            byte[] bytes = readAll(gzip ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                multipart(bytes, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("x-www-form-urlencoded")) {
                form(new String(bytes, StandardCharsets.UTF_8));
            } else if (bytes.length > 0) {
                body = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), Object.class);
                if (body instanceof Map) in.putAll((Map<String, Object>) body);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) phone = BackendStub.<String>map("tokens").get(auth.substring(7));
        }

        String str(String key) {
            return BackendStub.str(in.get(key));
        }

        long num(String key, long otherwise) {
            try {
                return Long.parseLong(str(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        private void form(String text) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                in.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] bytes, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(bytes, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2; // past the delimiter and its CRLF ("--" after the last one)
                int next = indexOf(bytes, delimiter, start);
                int headEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(bytes, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(bytes, headEnd + 4, next - 2);
                String fileName = attribute(head, "filename");
                if (fileName == null) {
                    in.put(attribute(head, "name"), new String(content, StandardCharsets.UTF_8));
                } else {
                    Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                    Map<String, Object> file = new HashMap<>();
                    file.put("name", fileName);
                    file.put("type", type.find() ? type.group(1) : "application/octet-stream");
                    file.put("bytes", content);
                    files.add(file);
                }
                at = next;
            }
        }

        private static String attribute(String head, String name) {
            Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream stream) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
