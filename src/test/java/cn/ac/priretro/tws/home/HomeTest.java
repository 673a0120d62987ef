/*
 * Drives the app's main screen under Robolectric against a backend stub reached over HTTP. Each
 * test signs in through the SMS endpoints, seeds server or database state, builds MainActivity and
 * follows the activities it starts. Robolectric records started activities without launching them,
 * so helpers poll for the next started Intent and the test builds the target activity from it by
 * hand. State lives in static places (the stub, the DAO session, the saved user), which is why
 * setup resets the stub and empties contacts before and after each test. Lists are read only after
 * a helper forces a layout.
 */
package cn.ac.priretro.tws.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.internal.BottomNavigationItemView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;

import cn.ac.priretro.app_base.commpage.ScanActivity;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.pcl_base.view.BottomNavigationViewEx;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws._start.MainActivity;
import cn.ac.priretro.tws.history.HistoryDetailsActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import q.rorbin.badgeview.QBadgeView;

/** The main screen and its home tab as the app joins them: tabs and badge, counts, device list, scan and decode. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Phone number the stub's SMS flow signs in; the same value is saved as the app's user, so
     * server and app agree on who is signed in.
     */
    private static final String PHONE = "13900002222";
    /**
     * Bearer token from the verify call, set fresh by signIn for every test and sent by call() on
     * authenticated requests.
     */
    private String token;

    /**
     * Order matters: the stub must be running and reset before the SMS request, and the code for
     * verify is read back from the stub rather than received. Saving the user with the token lets
     * the app's own requests authenticate as this phone. Contacts are emptied because the DAO
     * session is a static shared by every test.
     */
    @Before
    public void signIn() throws Exception {
        BackendStub.start();
        BackendStub.reset();
        call("/tws/sms", "{\"phoneNumber\":\"" + PHONE + "\"}", null);
        Map<?, ?> login = call("/tws/sms/verify", "{\"phoneNumber\":\"" + PHONE + "\",\"code\":\""
                + BackendStub.smsCode(PHONE) + "\",\"deviceId\":\"own1\"}", null);
        token = (String) login.get("access_token");
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE).put("deviceId", "own1").put("access_token", token));
        AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().deleteAll();
    }

    /**
     * Leaves no meetings for the next test, which may build a screen that counts them.
     */
    @After
    public void clearContacts() {
        AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().deleteAll();
    }

    /** The main screen as the route /Start/Main opens it; its first tab is home. */
    private MainActivity showMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives delayed posts from start-up 300 ms of looper time to run before the test looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the battery-optimisation prompt
        return main;
    }

    /**
     * Assumes the fragment manager lists the home tab first, as showMain opens it; the cast fails
     * if another fragment comes first.
     */
    private HomeMainFragment showHome() {
        return (HomeMainFragment) showMain().getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Runs everything already due on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts (ARouter's interceptors run on its own threads first). */
    private static Intent nextStarted() throws InterruptedException {
        // Polls up to 500 times with a 20 ms real sleep, about ten seconds, because routing
        // finishes on other threads; returns null if nothing starts in that time. Each poll
        // consumes the intent it returns, so a second call sees the next one.
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }

    /**
     * Reads a text view in the given row of the screen's recyclerView. A measure and layout at
     * 720×1280 must come first, because RecyclerView creates its children only during layout. Row
     * is the index among laid-out children, so it reaches only rows that fit in that height.
     */
    private static String text(View root, int row, int id) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void theMainScreenSwitchesTabsAndBadgesTheUnreadReports() throws Exception {
        // Adds one report in status 3 before the screen exists, so the unread count fetched at
        // start includes it; the badge is expected to read 1.
        call("/tws/reportAudit/add", "{\"reportType\":\"1\",\"reportStatus\":\"3\"}", token);
        MainActivity main = showMain();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // Four tab fragments exist up front and are hidden or shown, not replaced.
        assertEquals(4, tabs.size());
        BottomNavigationItemView[] items = ((BottomNavigationViewEx) main.findViewById(R.id.navigation)).getBottomNavigationItemViews();
        // Visits tabs 1, 2, 3 and then 0, so each click changes the selection and the loop ends
        // back on home; after each click exactly the clicked tab is visible.
        for (int tab : new int[]{1, 2, 3, 0}) {
            items[tab].performClick();
            idle();
            for (int i = 0; i < 4; i++) {
                assertEquals(i != tab, tabs.get(i).isHidden());
            }
            assertTrue(tabs.get(tab).getView().isShown());
        }
        // Finds the badge view attached inside the second tab's item view.
        QBadgeView badge = null;
        for (int i = 0; i < items[1].getChildCount(); i++) {
            if (items[1].getChildAt(i) instanceof QBadgeView) badge = (QBadgeView) items[1].getChildAt(i);
        }
        // The count arrives asynchronously; polls up to 250 times at 20 ms, about five seconds,
        // for the badge to show.
        for (int i = 0; i < 250 && badge.getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("1", badge.getText().toString());
    }

    /**
     * Seeds seven meetings, checks the totals on home, checks that a later insert is picked up,
     * and follows a row to the device list and from there to a history detail.
     */
    @Test
    public void homeCountsDevicesPerTypeAndARowOpensItsList() throws Exception {
        MeetDeviceBeanDao meets = AppComponent.getInstance().daoSession.getMeetDeviceBeanDao();
        long now = System.currentTimeMillis();
        // One type code per bean; the expected counts below (3, 1, 2 and 0 in rows 0, 2, 5 and 6)
        // are what home is expected to show for this mix.
        int[] types = {1, 1, 8, 3, 6, 9, 0};
        for (int i = 0; i < types.length; i++) {
            // Each peer's times are now minus i ms, so peer0 is the newest.
            meets.insert(new MeetDeviceBean("peer" + i, 1, now - i, now - i, 116.4, 39.9, 3.5, "", types[i]));
        }
        View root = showHome().getView();
        assertEquals("7", ((TextView) root.findViewById(R.id.txt_total)).getText().toString());
        assertEquals("3", text(root, 0, R.id.txt_num));
        assertEquals("1", text(root, 2, R.id.txt_num));
        assertEquals("2", text(root, 5, R.id.txt_num));
        assertEquals("0", text(root, 6, R.id.txt_num));

        // An eighth meeting, of type 7, arrives while home is showing; it is expected to raise the
        // total to 8 and row 6 from 0 to 1.
        meets.insert(new MeetDeviceBean("peer9", -1, now, now, 116.4, 39.9, 12, "", 7));
        // Advancing ten seconds of looper time lets any delayed refresh run; a plain idle would
        // not move the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("8", ((TextView) root.findViewById(R.id.txt_total)).getText().toString());
        assertEquals("1", text(root, 6, R.id.txt_num));

        ((RecyclerView) root.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Home's row 0 routes to DeviceListActivity; the activity is built from that intent so it
        // gets the same extras.
        Intent list = nextStarted();
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, list).setup().get();
        assertEquals(DeviceType.TYPE_1.getName(), devices.getSupportActionBar().getTitle());
        // The list shows both type-1 peers, peer0 before peer1.
        assertEquals("1-peer0", text(devices.getWindow().getDecorView(), 0, R.id.tv_uniqueId));
        assertEquals("1-peer1", text(devices.getWindow().getDecorView(), 1, R.id.tv_uniqueId));

        ((RecyclerView) devices.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // The detail intent names the peer through the PeerDeviceId extra.
        Intent detail = nextStarted();
        assertEquals(HistoryDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("peer1", detail.getStringExtra("PeerDeviceId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedCodeDecodesThroughTheServerIntoTheDecodedScreen() throws Exception {
        // The stub holds peer9 on its blacklist with 3, which the decoded screen is expected to
        // show as TYPE_3's image.
        BackendStub.putBlacklist("peer9", 3);
        // The server issues the code to scan; the frame built below carries that exact string.
        Map<?, ?> encoded = call("/tws/qr/encode", "{\"deviceId\":\"peer9\"}", token);
        String code = (String) ((Map<?, ?>) encoded.get("data")).get("secureCode");
        // Granted before the scan screen starts, since it uses the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        showHome().getView().findViewById(R.id.img_scan).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, nextStarted()).setup().get();
        // Lets the scanner finish its start-up posts before a frame is fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Renders the code as a real 300×300 QR image, one pixel per matrix cell; NATIVE graphics
        // mode makes setPixel keep real pixel values for the decoder.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        ((QRCodeView) scan.findViewById(R.id.zxingview)).feedFrame(frame);
        idle();

        // Decoding goes through the server, so the next started activity is awaited by polling.
        Intent started = nextStarted();
        assertEquals(DecodeActivity.class.getName(), started.getComponent().getClassName());
        Activity decode = Robolectric.buildActivity(DecodeActivity.class, started).setup().get();
        TextView uid = decode.findViewById(R.id.txt_uid);
        // The uid is filled in after a server round trip; polls about five seconds for any text.
        for (int i = 0; i < 250 && uid.getText().length() == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("peer9", uid.getText().toString());
        assertEquals(DeviceType.TYPE_3.imageResB,
                shadowOf(((ImageView) decode.findViewById(R.id.img_device_type)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Posts JSON to a path on the fixed test host and parses the reply into a Map, in which Gson
     * turns JSON numbers into Double. A Bearer header is added only when token is non-null.
     * getInputStream throws on an error status, so a failing call fails the test instead of
     * returning a body.
     */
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
            // read returns -1 at the end of the stream, which ends the loop; all bytes are
            // gathered before decoding, so multi-byte UTF-8 characters are never split.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return new Gson().fromJson(body.toString("UTF-8"), Map.class);
    }
}
