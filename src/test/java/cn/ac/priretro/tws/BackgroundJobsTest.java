/*
 * Runs the app's background work in the test process against BackendStub. setUp logs a user in
 * through the SMS code endpoints and stores the session, grants fine location, enables GPS and
 * subscribes to warning events. Tests then feed simulated GPS fixes, move the main looper clock,
 * send broadcasts or call the sync, upload and track entry points. They check the database rows,
 * preferences, alarms and what BackendStub stored. Work also runs on HTTP, database and worker
 * threads, so results are awaited by polling with waitFor instead of being read right after the
 * trigger.
 */
package cn.ac.priretro.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;


import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.BlueToothBeanDao;
import cn.ac.priretro.app_base.bean.db.DaoSession;
import cn.ac.priretro.app_base.bean.db.LocationBean;
import cn.ac.priretro.app_base.bean.db.LocationBeanDao;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.event.WarningOneselfEvent;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.upload.UploadScheduler;
import cn.ac.priretro.app_base.util.BlacklistSync;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.pcl_base.timertask.TimerTaskSpec;
import cn.ac.priretro.pcl_base.util.SettingsStore;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.tws.track.DeviceInfo;
import cn.ac.priretro.tws.track.callback.TrackCallback;
import cn.ac.priretro.tws.track.util.TrackUtils;

import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The background jobs that LocalService starts, driven as the device would: fixes, time, pushes, the backend. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static final String PHONE = "13800007777";
    private static final String OWN_ID = "860000000000077";

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Warning events received during one test. JUnit builds a new instance for each test, so the
     * list always starts empty.
     */
    private final List<WarningOneselfEvent> warnings = new ArrayList<>();
    private DaoSession db;

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        OkHttpClient http = new OkHttpClient();
        // The code that the first request produced is read back from BackendStub and sent with the
        // device id.
        post(http, "/tws/sms", "{\"phoneNumber\":\"" + PHONE + "\"}");
        JSONObject login = post(http, "/tws/sms/verify", "{\"phoneNumber\":\"" + PHONE + "\",\"code\":\""
                + BackendStub.smsCode(PHONE) + "\",\"deviceId\":\"" + OWN_ID + "\"}");
        // The access_token from the verify answer is saved with status 7 as the logged-in user;
        // the warning tests later expect this status to change.
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE).put("deviceId", OWN_ID).put("status", 7)
                .put("access_token", login.getString("access_token")));
        db = AppComponent.getInstance().daoSession;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered after every test so an old instance keeps no subscription and collects no
        // events from later tests.
        EventBus.getDefault().unregister(this);
        // Location and track work started by one test is stopped here so it does not carry on into
        // the next test.
        LocationUtils.stopLocation();
        TrackUtils.stop();
    }

    @Subscribe
    public void onWarning(WarningOneselfEvent event) {
        warnings.add(event);
    }

    @Test
    public void fixesSaveRowsOfTheNewFixAndUploadTheAreaOnAChange() throws Exception {
        LocationUtils.startLocation();
        fix(39.908823, 116.397470);
        // Waits until BackendStub holds an area upload for the first fix's city before time moves
        // on.
        waitFor(() -> cityUploaded("北京市"));
        // Moves the main looper clock five seconds between the two fixes.
        advance(5);
        fix(31.240500, 121.490700);
        waitFor(() -> cityUploaded("上海市"));
        // 31.240500 and 31.2405 are the same double, so exact equality holds once the second fix's
        // row is written.
        waitFor(() -> lastRows().get(0).getLatitude() == 31.2405);

        // lastRows is newest first: index 0 is the second fix and index 1 is the first.
        List<LocationBean> rows = lastRows();
        assertEquals(121.4907, rows.get(0).getLongitude(), 0);
        assertEquals(39.908823, rows.get(1).getLatitude(), 0);
        assertEquals(OWN_ID, rows.get(0).getDeviceId());
        assertEquals(31.2405, LocationUtils.getLastLocation().getLatitude(), 0);
        // The last stored area comes from the second fix.
        Map<String, Object> area = BackendStub.stored("area").get(BackendStub.stored("area").size() - 1);
        assertEquals(OWN_ID, area.get("deviceId"));
        assertEquals("黄浦区", area.get("district"));
    }

    @Test
    public void aFixIsSavedAtItsOwnPositionBeforeItsAddressArrives() throws Exception {
        LocationUtils.startLocation();
        // Idled before the fix so the startup of location updates has run, leaving only the fix
        // for runOneTask.
        ShadowLooper.idleMainLooper();
        long before = db.getLocationBeanDao().count();
        simulate(22.609700, 114.029100);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the fix only, not the address lookup it posts
        // Polls the row count for up to 400 × 25 ms = 10 s without idling the main looper, so the
        // address lookup posted by the fix stays unrun while the row appears.
        for (int i = 0; i < 400 && db.getLocationBeanDao().count() == before; i++) Thread.sleep(25);
        assertEquals(22.6097, lastRows().get(0).getLatitude(), 0);
    }

    @Test
    public void uploadWorkSendsUnsentRowsMarksThemSentAndPurgesOldOnes() throws Exception {
        long now = System.currentTimeMillis();
        LocationBeanDao locations = db.getLocationBeanDao();
        BlueToothBeanDao contacts = db.getBlueToothBeanDao();
        // Three rows, none uploaded yet (last argument 0): a current fix, a fix 16 days old, and a
        // contact row with a current timestamp.
        long fresh = locations.insert(new LocationBean(null, OWN_ID, now, 22.6097, 114.0291, 12, 0));
        long old = locations.insert(new LocationBean(null, OWN_ID, now - Duration.ofDays(16).toMillis(), 1, 1, 0, 0));
        long contact = contacts.insert(new BlueToothBean(null, OWN_ID, 1, "peer-up", 1, "AA:BB:CC:DD:EE:FF", -60,
                String.valueOf(now), 114.0291, 22.6097, 12, 1.0, "深圳北站", 0));

        UploadScheduler.schedule(app);
        // Waits until both current rows have IsUpload set to 1.
        waitFor(() -> locations.queryBuilder().where(LocationBeanDao.Properties.Id.eq(fresh),
                LocationBeanDao.Properties.IsUpload.eq(1)).count() == 1
                && contacts.queryBuilder().where(BlueToothBeanDao.Properties.Id.eq(contact),
                BlueToothBeanDao.Properties.IsUpload.eq(1)).count() == 1);

        // The 16-day-old row is deleted rather than uploaded.
        assertEquals(0, locations.queryBuilder().where(LocationBeanDao.Properties.Id.eq(old)).count());
        Map<String, Object> sent = BackendStub.stored("location").get(0);
        assertEquals(22.6097, ((Number) sent.get("latitude")).doubleValue(), 0);
        // The row sent to the backend carries no local database id.
        assertFalse(sent.containsKey("id"));
        assertTrue(BackendStub.gzipped("location"));
        Map<String, Object> contactSent = BackendStub.stored("contact").get(0);
        assertEquals("peer-up", contactSent.get("peerDeviceId"));
        // The contact's place text is not sent as an address field.
        assertFalse(contactSent.containsKey("address"));
        // The location frequency that BackendStub returns is stored in preferences.
        assertEquals(BackendStub.UPLOAD_FREQUENCY, (int) SpUtils.get("frequency_location", 0));
    }

    @Test
    public void trackGathersTheFixesIntoATrackThatCanBeQueried() throws Exception {
        // a first start: no terminal at the track service and no stored track yet
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AMapTrackClient.class, "terminals")).clear();
        // commit writes synchronously, so the stored track id is gone before TrackUtils.start
        // reads the settings.
        SettingsStore.getInstance().prefs.edit().remove("trackId").commit();
        TrackUtils.start();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        fix(30.2428, 120.1489);
        advance(3);
        fix(30.2438, 120.1499);

        AMapTrackClient client = new AMapTrackClient(app);
        // One-element array, because the anonymous callback can only write through an effectively
        // final local; 0 means no answer has come yet.
        long[] tid = {0};
        client.queryTerminal(new QueryTerminalRequest(113812, DeviceInfo.deviceId), new TrackCallback() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse response) {
                tid[0] = response.getTid();
            }
        });
        waitFor(() -> tid[0] != 0);
        List<Point> points = new ArrayList<>();
        // Asks for the track id that start stored (-1 if none) over the time range 0 to
        // Long.MAX_VALUE, which covers every point.
        client.queryTerminalTrack(new QueryTrackRequest(113812, tid[0], SettingsStore.getInstance().prefs.getLong("trackId", -1), 0, Long.MAX_VALUE, 0, 0, 0, 0, 0, 0, 1, 1, 50),
                new TrackCallback() {
                    @Override
                    public void onQueryTrackCallback(QueryTrackResponse response) {
                        for (Track track : response.getTracks()) points.addAll(track.getPoints());
                    }
                });
        // At least two points, one for each fix; the newest is the second fix.
        waitFor(() -> points.size() >= 2);
        assertEquals(30.2438, points.get(points.size() - 1).getLat(), 0);
    }

    @Test
    public void blacklistChangeRetypesMetPeersAndWarnsForTheOwnId() throws Exception {
        long now = System.currentTimeMillis();
        // Both met peers start with type 6.
        db.getMeetDeviceBeanDao().insertOrReplace(new MeetDeviceBean("peer-black", 1, now, now, 0, 0, 2, "", 6));
        db.getMeetDeviceBeanDao().insertOrReplace(new MeetDeviceBean("peer-clean", 1, now, now, 0, 0, 2, "", 6));
        BackendStub.putBlacklist("peer-black", 2);
        BackendStub.putBlacklist(OWN_ID, 3);

        sync();
        // Only the blacklisted peer takes its blacklist type; the other keeps 6.
        assertEquals(2, db.getMeetDeviceBeanDao().load("peer-black").getType());
        assertEquals(6, db.getMeetDeviceBeanDao().load("peer-clean").getType());
        // The own id's blacklist entry becomes the user's status and raises one warning.
        assertEquals(3, HttpManager.getUserInfo().getStatus());
        assertEquals(1, warnings.size());

        // the cursors ask only for what changed since: an update of a peer, the own status unchanged
        BackendStub.putBlacklist("peer-black", 1);
        sync();
        assertEquals(1, db.getMeetDeviceBeanDao().load("peer-black").getType());
        assertEquals(1, warnings.size());

        // a lifted peer is an unflagged one with an id again
        BackendStub.removeBlacklist("peer-black");
        sync();
        assertEquals(6, db.getMeetDeviceBeanDao().load("peer-black").getType());
    }

    @Test
    public void pushWarningUpdatesTheOwnStatusAndOpensTheWarning() {
        // The package is set so the broadcast reaches the app's own receiver. The status arrives
        // as the string "2" and is read back as the int 2.
        app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
                .putExtra("type", "notification").putExtra("title", "warning")
                .putExtra("extraMap", "{\"busType\":\"warning\",\"status\":\"2\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, HttpManager.getUserInfo().getStatus());
        // The change is also written into the stored user JSON, not only held in memory.
        assertTrue(SpUtils.get("app_user", "").contains("\"status\":2"));
        assertEquals(1, warnings.size());
    }

    @Test
    public void bootReArmsTheCachedTimerTasks() {
        // Caches the Tick class name so the boot broadcast has a timer task to re-arm.
        SpUtils.put("TimerTaskCache", Tick.class.getName());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        List<String> armed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            // Counts only alarms that repeat every 60 s at RTC_WAKEUP and reads their actions from
            // the saved intents; exactly one, Tick's, is expected.
            if (alarm.getIntervalMs() == Tick.PERIOD && alarm.getType() == AlarmManager.RTC_WAKEUP) {
                armed.add(shadowOf(alarm.operation).getSavedIntent().getAction());
            }
        }
        assertEquals(Collections.singletonList(new Tick().getAction()), armed);
    }

    /**
     * Timer task used by the boot test: a fixed action and a 60 s period, which identify its
     * alarm.
     */
    public static class Tick implements TimerTaskSpec {
        static final long PERIOD = 60_000;

        @Override
        public String getAction() {
            return "cn.ac.priretro.tws.test.TICK";
        }

        @Override
        public long getPeriod() {
            return PERIOD;
        }
    }

    private void sync() throws Exception {
        // Reads the cursor, runs a sync and waits until the cursor differs. A sync that leaves the
        // cursor unchanged fails waitFor after about 10 s.
        String cursor = SpUtils.get("blacklist_last_update_id", "0");
        BlacklistSync.syncBlacklist();
        waitFor(() -> !cursor.equals(SpUtils.get("blacklist_last_update_id", "0")));
    }

    private void fix(double latitude, double longitude) {
        simulate(latitude, longitude);
        // Idling delivers the simulated fix and runs whatever the app posts for it.
        ShadowLooper.idleMainLooper();
    }

    private void simulate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy is 5 m. The wall-clock time and the elapsed-realtime stamp are both taken now,
        // so the fix is current on both clocks.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
    }

    private static void advance(int seconds) {
        // Moves the main looper clock by that many seconds and runs every task that falls due in
        // between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<LocationBean> lastRows() {
        // Newest two rows by descending id.
        return db.getLocationBeanDao().queryBuilder().orderDesc(LocationBeanDao.Properties.Id).limit(2).list();
    }

    private static boolean cityUploaded(String city) {
        for (Map<String, Object> area : BackendStub.stored("area")) {
            if (city.equals(area.get("city"))) return true;
        }
        return false;
    }

    /** Idles the main looper while the app's background threads (HTTP, database, workers) finish. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static JSONObject post(OkHttpClient http, String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://api-server.example:9998" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Blocking call; the response body must be JSON or the JSONObject constructor throws.
        return new JSONObject(http.newCall(request).execute().body().string());
    }
}
