/*
 * Pins down the small helpers that the app's reads and writes depend on. Covered: JsonUtils
 * defaults for missing or null values, SpUtils values typed by the default passed in, DateUtil
 * returning null on unparsable text, CacheUtils entries that expire, ClickUtils throttling per
 * view, Utils background tasks answering on the main thread, and DeviceUtils rejecting placeholder
 * MAC addresses. Clock-based cases advance Robolectric's system clock, and the background case
 * idles the main looper until the callback has run.
 */
package cn.ac.priretro.pcl_base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

/**
 * Rules that the jobs' reads and writes rest on: defaults for missing values, typed storage,
 * date parse failure, expiring cache and click throttle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperRulesTest {

    @Before
    public void init() {
        // The helpers are given the test application before each test.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void jsonReadsDefaultToEmptyZeroOrNull() throws Exception {
        // LoginActivity reads getString(getJSONObject(result, "data"), "status").contains("1")
        JSONObject reply = new JSONObject("{\"code\":200,\"n\":\"7\",\"x\":null,\"files\":[\"a\"]}");
        // A missing key gives null, and the readers accept a null object. getString then returns
        // "" and getInt returns 0, so a chained read like LoginActivity's cannot throw.
        JSONObject data = JsonUtils.getJSONObject(reply, "data");
        assertNull(data);
        assertEquals("", JsonUtils.getString(data, "status"));
        // A JSON null reads as "". An array reads as its JSON text, and the numeric string "7"
        // reads as the int 7.
        assertEquals("", JsonUtils.getString(reply, "x"));
        assertEquals("[\"a\"]", JsonUtils.getString(reply, "files"));
        assertEquals(0, JsonUtils.getInt(data, "unReadCount"));
        assertEquals(7, JsonUtils.getInt(reply, "n"));
        assertNull(JsonUtils.getJSONArray(reply, "deleted"));
        assertTrue(JsonUtils.toJsonObjectList(null).isEmpty());
        try {
            // Text that is not a JSON object, such as an HTML error page, must raise
            // IllegalArgumentException rather than return an object.
            JsonUtils.parseObject("<html>");
            fail("a reply that is no JSON object must fail");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void spValuesAreTypedByTheirDefault() {
        SpUtils.put("version_new_code", 5);
        SpUtils.put("IsAllowUpload", false);
        SpUtils.put("blacklist_last_update_id", "12");
        // Each get returns the type of its default: an Integer for an int default, a boolean, a
        // String.
        assertEquals(Integer.valueOf(5), SpUtils.get("version_new_code", 0));
        assertFalse(SpUtils.get("IsAllowUpload", true));
        assertEquals("12", SpUtils.get("blacklist_last_update_id", "0"));
        assertEquals("0", SpUtils.get("missing", "0"));
        // This key was never written, so the default true comes back.
        assertTrue(SpUtils.get("is_agree_agreement", true));
    }

    @Test
    public void dateParseFailureGivesNull() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Empty text and a time with no date both give null, while a full value survives parse and
        // format unchanged.
        assertNull(DateUtil.parse("", format));
        assertNull(DateUtil.parse("12:30", format));
        assertEquals("2020-02-03 04:05", DateUtil.format(DateUtil.parse("2020-02-03 04:05", format), format));
    }

    @Test
    public void cacheExpiresAndClicksAreThrottledPerView() {
        // A 300-second lifetime. A key that was never put returns its default, false.
        CacheUtils.getInstance().put("warningA", true, 300);
        assertTrue(CacheUtils.getInstance().getBoolean("warningA", false));
        assertFalse(CacheUtils.getInstance().getBoolean("warningB", false));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(300));
        // Advancing exactly 300 s is enough to expire the entry.
        assertFalse(CacheUtils.getInstance().getBoolean("warningA", false));

        View a = new View(RuntimeEnvironment.getApplication());
        View b = new View(RuntimeEnvironment.getApplication());
        assertTrue(ClickUtils.isValidClick(a, 1000));
        // A second click on the same view within 1000 ms is refused. View b has its own timer, so
        // its first click passes.
        assertFalse(ClickUtils.isValidClick(a, 1000));
        assertTrue(ClickUtils.isValidClick(b, 1000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // Once exactly 1000 ms have passed, the same view is accepted again.
        assertTrue(ClickUtils.isValidClick(a, 1000));
    }

    @Test
    public void backgroundWorkRunsOffTheMainThreadAndAnswersOnIt() throws Exception {
        final Thread[] threads = new Thread[2];
        final Object[] result = {null};
        // The cast chooses the Boolean callback type for the lambda. The callback records its
        // thread to show that the answer arrives on the main thread.
        Utils.runInBackground(new Utils.BackgroundTask((Utils.Callback<Boolean>) r -> {
            result[0] = r;
            threads[1] = Thread.currentThread();
        }) {
            @Override
            public Object doInBackground() {
                threads[0] = Thread.currentThread();
                return true;
            }
        });
        // Up to 200 rounds of 10 ms. Each round idles the main looper, so the result posted from
        // the worker gets delivered.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, result[0]);
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void placeholderMacsAreNoDeviceId() {
        assertFalse(DeviceUtils.isValidId(""));
        // Both all-zero and 02:00:00:00:00:00 count as placeholders, like the empty string; a
        // real-looking address is accepted.
        assertFalse(DeviceUtils.isValidId("02:00:00:00:00:00"));
        assertFalse(DeviceUtils.isValidId("00:00:00:00:00:00"));
        assertTrue(DeviceUtils.isValidId("a4:5e:60:01:02:03"));
    }
}
