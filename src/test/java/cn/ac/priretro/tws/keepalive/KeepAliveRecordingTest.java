/*
 * Runs the keep-alive services and the Bluetooth scanner on Robolectric's shadowed Bluetooth
 * stack. Each test saves its own user id, enables the shadow adapter and feeds scan results
 * straight into the scanner's registered callbacks. It then checks what landed in the shared DAO
 * session, or which activities and services were started and stopped. The remote service's binder
 * is registered so the local one can bind, and WorkManager's work is removed after each test
 * because WorkManager keeps its state.
 */
package cn.ac.priretro.tws.keepalive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import cn.ac.priretro.app_base.bean.db.BlacklistDeviceBean;
import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.DaoSession;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.WarningUtils;
import cn.ac.priretro.tws.bluetooth.scan.BleScanner;
import cn.ac.priretro.tws.bluetooth.util.BluetoothUtils;
import cn.ac.priretro.tws.keepalive.config.ForegroundNotification;
import cn.ac.priretro.tws.keepalive.service.JobHandlerService;
import cn.ac.priretro.tws.keepalive.service.LocalService;
import cn.ac.priretro.tws.keepalive.service.RemoteService;
import cn.ac.priretro.tws.now.EarlyWarningActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Keep-alive services, Bluetooth contact recording and the danger warning, as MainActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveRecordingTest {
    /**
     * Robolectric's application for the running test; every shadow call here acts on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DaoSession db;
    /**
     * The shadow adapter from BluetoothManager; the scanner and advertiser come from it, so its
     * settings must be in place before a service starts.
     */
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Reading the own id needs READ_PHONE_STATE; one test denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Own id type 1 with this id; the advertised bytes are expected to be the type digit
        // followed by the id.
        HttpManager.saveUser(new JSONObject("{\"deviceIdType\":1,\"deviceId\":\"864000000000001\"}"));
        adapter = ((BluetoothManager) app.getSystemService(BluetoothManager.class)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Without multiple-advertisement support, Android hands out no LE advertiser, and nothing
        // would be advertised.
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        db = AppComponent.getInstance().daoSession;
        // Emptied before each test, so sizes and loadAll().get(0) see only this test's rows.
        clear(db);
        // The peer service's binder, as the system hands it to bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                Robolectric.buildService(RemoteService.class).create().get().onBind(null));
    }

    /** WorkManager outlives a test too: leave no upload work behind for the next one. */
    @After
    public void tearDown() throws Exception {
        // cancelAllWork and then pruneWork, each awaited through getResult().get(), so the work is
        // gone before the next test starts.
        WorkManager.getInstance(app).cancelAllWork().getResult().get();
        WorkManager.getInstance(app).pruneWork().getResult().get();
    }

    /** The database outlives a test here (AppComponent is a static). */
    public static void clear(DaoSession db) {
        db.getBlueToothBeanDao().deleteAll();
        db.getMeetDeviceBeanDao().deleteAll();
        db.getBlacklistDeviceBeanDao().deleteAll();
    }

    /** A scan record as a peer running this app advertises its id (type digit first). */
    private static byte[] peerRecord(String typeAndId) {
        // Converted by the app's own helpers, so the record holds the bytes the app itself would
        // advertise for this id.
        byte[] payload = BluetoothUtils.hexToBytes(BluetoothUtils.prefixHexString(typeAndId));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One Bluetooth AD structure: its length byte counts the type byte, the two UUID bytes and
        // the payload, hence payload.length + 3.
        out.write(payload.length + 3);
        // 0x16 is the standard AD type for service data with a 16-bit UUID; the next two bytes are
        // that UUID, low byte first.
        out.write(0x16);
        out.write(0xf0);
        out.write(0xff);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private void deliver(String mac, String typeAndId, int rssi) {
        // Builds a scan result from the peer's MAC, the record above and the rssi, with timestamp
        // 0.
        deliver(new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(peerRecord(typeAndId)), rssi, 0));
    }

    /** Hands a scan result to the app's scanner, as a nearby phone's advertisement reaches it. */
    private void deliver(ScanResult result) {
        // Every callback the scanner registered gets the result, with callback type all-matches.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // Idles the main looper, so whatever the callback posted to the main thread has run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity a route opened; ARouter runs its interceptors off the main thread first. */
    public static Intent nextActivity(Application app, int tries) throws Exception {
        // Each try waits 20 ms of real time, so 500 tries are about ten seconds and 50 about one
        // second; each intent found is consumed.
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void startRunsServicesTapReachesListenerAndStopEndsThem() throws Exception {
        Intent[] clicked = {null};
        // A tap on the notification reaches this listener, which writes the intent into the
        // one-element array so the lambda can store it.
        KeepAliveManager.start(new ForegroundNotification((context, intent) -> clicked[0] = intent));
        // The local and then the remote service start at once; the job service follows only after
        // 3 s of looper time.
        Intent local = shadowOf(app).getNextStartedService();
        assertEquals(LocalService.class.getName(), local.getComponent().getClassName());
        assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(JobHandlerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Building the local service from the started intent and running onStartCommand puts it in
        // the foreground with the notification read below.
        ServiceController<LocalService> service = Robolectric.buildService(LocalService.class, local).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Sending the content intent stands in for a tap; after the looper runs, the listener is
        // expected to hold a non-null intent.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0] != null);

        // Stop ends the job and remote services at once, and the local one only after a 200 ms
        // delay.
        KeepAliveManager.stop();
        assertEquals(JobHandlerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(RemoteService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the local service is expected to unregister every scan callback.
        service.destroy();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    /** Under a locale that writes a decimal comma. */
    @Test
    @Config(qualifiers = "de")
    public void scanResultOfPeerBecomesSightingAndMeetingAndCloseFlaggedPeerIsWarned() throws Exception {
        // Starting the local service is expected to start exactly one advertising set.
        LocalService service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1).get();
        // The own id goes out in the form a peer's recorder reads.
        assertEquals(1, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisingSetRequestCount());
        // The scanner's advertiseData holds one service-data entry, whose bytes are the own type 1
        // followed by the saved id.
        byte[] advertised = ReflectionHelpers.<BleScanner>getField(service, "scanner").advertiseData
                .getServiceData().values().iterator().next();
        assertArrayEquals(BluetoothUtils.hexToBytes(BluetoothUtils.prefixHexString("1864000000000001")), advertised);

        // "286999" is type digit 2 followed by id 86999, seen at rssi -59.
        deliver("AA:BB:CC:DD:EE:01", "286999", -59);
        List<BlueToothBean> sightings = db.getBlueToothBeanDao().loadAll();
        assertEquals(1, sightings.size());
        // The leading digit is split off as the type and the rest is kept as the id.
        assertEquals("86999", sightings.get(0).getPeerDeviceId());
        assertEquals(2, sightings.get(0).getPeerDeviceIdType());
        MeetDeviceBean met = db.getMeetDeviceBeanDao().loadAll().get(0);
        assertEquals("86999", met.getPeerDeviceId());
        assertEquals(6, met.getType());

        // A flagged peer met before comes within 1 m: the early-warning popup opens.
        db.getBlacklistDeviceBeanDao().insert(new BlacklistDeviceBean("77001", 1));
        db.getMeetDeviceBeanDao().insert(new MeetDeviceBean("77001", 3, 0, 0, 0, 0, 30, "", 6));
        // At rssi -59, the popup's extras are expected to be status 1 and distance 5.
        deliver("AA:BB:CC:DD:EE:02", "377001", -59);
        // Waits up to about ten seconds, since the route runs its interceptors on other threads.
        Intent popup = nextActivity(app, 500);
        assertEquals(EarlyWarningActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(1, popup.getIntExtra("status", 0));
        assertEquals(5, popup.getIntExtra("distance", 0));
    }

    /** Without READ_PHONE_STATE there is no own id, yet a scan that is started records what it sees. */
    @Test
    public void scanWithoutThePhoneStatePermissionRecords() {
        // Overrides setUp's grant for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Built directly rather than through a service, so the shadow adapter is set by hand
        // before startScan.
        BleScanner scanner = new BleScanner();
        scanner.bluetoothAdapter = adapter;
        scanner.startScan();
        deliver("AA:BB:CC:DD:EE:04", "286999", -59);
        assertEquals(1, db.getBlueToothBeanDao().loadAll().size());
        // Stopping unregisters the scanner's callback.
        scanner.stop();
    }

    /** A phone without an IMEI gets a MAC id: it goes out as the device name in the scan response, and a peer reads it back. */
    @Test
    public void macIdIsAdvertisedAsTheNameThatAPeerRecords() throws Exception {
        // Overrides setUp's user with id type 4 and an id in MAC form.
        HttpManager.saveUser(new JSONObject("{\"deviceIdType\":4,\"deviceId\":\"02:fc:00:00:00:01\"}"));
        LocalService service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1).get();
        BleScanner scanner = ReflectionHelpers.getField(service, "scanner");
        // The scan response carries the device name; the test expects a MAC id to go out this way.
        assertTrue(scanner.scanResponseData.getIncludeDeviceName());
        assertEquals(1, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisingSetRequestCount());

        // what a second phone's scanner gets: the name from the scan response
        byte[] name = adapter.getName().getBytes("UTF-8");
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        // The length counts the type byte plus the name; 0x09 is the standard AD type for the
        // complete local name.
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        BluetoothDevice phone = adapter.getRemoteDevice("AA:BB:CC:DD:EE:03");
        // The remote device reports the same name, as the peer's device would.
        shadowOf(phone).setName(adapter.getName());
        deliver(new ScanResult(phone, ScanRecord.parseFromBytes(record.toByteArray()), -59, 0));
        MeetDeviceBean met = db.getMeetDeviceBeanDao().loadAll().get(0);
        // The recorded id equals the saved MAC id, so the adapter's name is expected to be that id
        // once the service has started.
        assertEquals("02:fc:00:00:00:01", met.getPeerDeviceId());
        assertEquals(4, met.getPeerDeviceIdType());
        assertEquals(6, met.getType());
    }

    @Test
    public void farSightingOfFlaggedPeerDoesNotSilenceTheCloseOne() throws Exception {
        // Sightings at 80, 15 and 3 go into the same field. The far one at 80 must neither open a
        // popup nor use up the warning, so the first popup found is expected to come from the 15
        // sighting.
        WarningUtils.warnIfDanger(new MeetDeviceBean("77002", 3, 0, 0, 0, 0, 80, "", 2));
        WarningUtils.warnIfDanger(new MeetDeviceBean("77002", 3, 0, 0, 0, 0, 15, "", 2));
        assertEquals(20, nextActivity(app, 500).getIntExtra("distance", 0));
        // Warned once: the next sighting within five minutes stays quiet; safe types never warn.
        WarningUtils.warnIfDanger(new MeetDeviceBean("77002", 3, 0, 0, 0, 0, 3, "", 2));
        WarningUtils.warnIfDanger(new MeetDeviceBean("77003", 3, 0, 0, 0, 0, 3, "", 6));
        // Fifty tries, about one second, show that no further popup started.
        assertNull(nextActivity(app, 50));
    }
}
