/*
 * Exercises the history tab on fixed rows for yesterday. setUp finds yesterday's midnight, stores
 * three contacts for that day and one for now, then adds HistoryMainFragment to a plain activity.
 * The tests pick yesterday in the date picker of the track or time segment and read lists, header
 * counts, the map and the chart. Background queries answer on other threads, so settle sleeps and
 * idles the main looper between steps. clearContacts runs before each test and after it, because
 * the database and the track service stay alive from one test to the next.
 */
package cn.ac.priretro.tws.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.track.util.TrackUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The history tab on yesterday's contacts and track: both segments, an hour tap, and a peer's sightings. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {
    private static final long HOUR = 3600_000L;
    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    private long day;
    private HistoryMainFragment main;

    @Before
    public void setUp() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Midnight at the start of yesterday; every stored time below is an offset from it.
        day = c.getTimeInMillis();
        // as ContactRecorder keeps them: one row per peer, its last contact time; type 8 counts as type 1
        clearContacts();
        MeetDeviceBeanDao dao = AppComponent.getInstance().daoSession.getMeetDeviceBeanDao();
        // Contact times: peer-a at 09:01 with type 2, peer-b at 14:30 with type 8, the MAC at
        // 14:45 with type 7. Newest first this gives MAC, peer-b, peer-a.
        dao.insert(meet("peer-a", 1, day + 9 * HOUR + 60_000, 2));
        dao.insert(meet("peer-b", 8, day + 14 * HOUR + 1_800_000, 8));
        dao.insert(meet(MAC, -1, day + 14 * HOUR + 2_700_000, 7));
        // This row is dated now, so it must not appear once yesterday is picked.
        dao.insert(meet("peer-today", 1, System.currentTimeMillis(), 6));

        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        main = HistoryMainFragment.newInstance();
        // The fragment is added hidden and then shown in a second commit, so it goes through a
        // hidden-to-shown change as well as creation.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).hide(main).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(main).commitNow();
        settle();
    }

    /** The database and the track service outlive a test here: no rows and no gathering are left to the next one. */
    @After
    public void clearContacts() {
        TrackUtils.stop();
        shadowOf(Looper.getMainLooper()).idle();
        AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().deleteAll();
        AppComponent.getInstance().daoSession.getBlueToothBeanDao().deleteAll();
    }

    @Test
    public void trackSegmentShowsTheDaysPeersNewestFirstAndTheDaysTrack() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before TrackUtils.start so that the track can receive the
        // simulated GPS fixes.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        TrackUtils.start();
        settle();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        double[][] fixes = {{39.90, 116.40}, {39.92, 116.43}, {39.95, 116.47}};
        for (int i = 0; i < fixes.length; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(fixes[i][0]);
            fix.setLongitude(fixes[i][1]);
            // The fixes are dated 10:00, 11:00 and 12:00 yesterday, so they fall inside the picked
            // day.
            fix.setTime(day + (10 + i) * HOUR);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            // Five seconds of looper time after each fix lets the track service take it in before
            // the next one arrives.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        }

        HistoryTrackFragment track = (HistoryTrackFragment) child();
        pickDay(track.afDateTime);

        assertEquals(Arrays.asList(MAC, "peer-b", "peer-a"), ids(track.recyclerView));
        HistoryMainHeaderViewHolder header = track.headerViewHolder;
        // Total 3; type 1 is 1 because peer-b's type 8 counts as type 1; type 2 is 1 from peer-a;
        // type 7 is 1 from the MAC row; types 3 to 6 are 0.
        assertEquals(Arrays.asList("3", "1", "1", "0", "0", "0", "0", "1"), texts(header.txtTotal, header.txtTypeNum1,
                header.txtTypeNum2, header.txtTypeNum3, header.txtTypeNum4, header.txtTypeNum5, header.txtTypeNum6, header.txtTypeNum7));

        AMap map = track.textureMapView.getMap();
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(3, line.size());
        assertEquals(116.47, line.get(2).longitude, 1e-9);
        LatLng camera = map.getCameraPosition().target;
        // The camera must sit strictly inside the box spanned by the first and last fixes.
        assertTrue(camera.latitude > 39.90 && camera.latitude < 39.95 && camera.longitude > 116.40 && camera.longitude < 116.47);
    }

    @Test
    public void timeSegmentChartsContactsPerHourAndAnHourTapNarrowsTheList() throws Exception {
        ((ViewGroup) main.tabLayout).getChildAt(1).performClick();
        settle();
        HistoryTimingFragment timing = (HistoryTimingFragment) child();
        pickDay(timing.afDateTime);
        assertEquals(Arrays.asList(MAC, "peer-b", "peer-a"), ids(timing.recyclerView));
        LineChart chart = timing.timeChart;
        // The chart holds seven line data sets.
        assertEquals(7, chart.getLineData().getDataSets().size());

        // tap hour 14:00-15:00, chart x 15 of 0..24
        float x = 48 + 15f / 24 * (chart.getWidth() - 96);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, chart.getHeight() / 2f, 0));
        settle();
        // Only the 14:30 and 14:45 contacts fall in that hour, so the list shrinks to MAC and
        // peer-b and the total reads 2.
        assertEquals(Arrays.asList(MAC, "peer-b"), ids(timing.recyclerView));
        assertEquals("2", timing.headerViewHolder.txtTotal.getText().toString());

        // The chart is drawn onto a bitmap because its marker view is filled in while drawing the
        // highlighted value.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // The marker has no public getter here, so it is read from Chart's private field by
        // reflection.
        Field field = Chart.class.getDeclaredField("marker");
        field.setAccessible(true);
        ViewGroup marker = (ViewGroup) field.get(chart);
        assertEquals(Arrays.asList("14:01 - 15:00", "Type 1 : 1", "Type 2 : 0", "Type 7 : 1"),
                texts(marker.findViewById(R.id.showTime), marker.findViewById(R.id.tv_type_1),
                        marker.findViewById(R.id.tv_type_2), marker.findViewById(R.id.tv_type_7)));
    }

    @Test
    public void aListTapOpensThePeersSightingsAndPagesThroughAllOfThem() {
        Set<Long> stored = new HashSet<>();
        for (int i = 0; i < 120; i++) {
            // 120 sightings of peer-a, 5 s apart from 09:00 to 09:09:55; their ids are kept to
            // compare with what the details list shows.
            stored.add(AppComponent.getInstance().daoSession.getBlueToothBeanDao().insert(sighting("peer-a", day + 9 * HOUR + i * 5000)));
        }
        AppComponent.getInstance().daoSession.getBlueToothBeanDao().insert(sighting("peer-b", day + 14 * HOUR));
        HistoryTrackFragment track = (HistoryTrackFragment) child();
        pickDay(track.afDateTime);
        track.recyclerView.scrollToPosition(3);
        settle();
        // The row at adapter position 3 belongs to peer-a, as the details check below confirms.
        track.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent opened = null;
        // The details screen opens after a background step, so the test settles and polls up to
        // 100 times for the started intent.
        for (int i = 0; i < 100 && opened == null; i++) {
            settle();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        HistoryDetailsActivity details = Robolectric.buildActivity(HistoryDetailsActivity.class, opened).setup().get();
        assertEquals("peer-a", details.txtUid.getText().toString());
        BaseQuickAdapter adapter = (BaseQuickAdapter) details.recyclerView.getAdapter();
        // Each of the four rounds scrolls to the end of the list, which asks for the next page,
        // then lets 1.6 s pass so that the load can finish.
        for (int page = 0; page < 4; page++) {
            details.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        }
        Set<Long> shown = new HashSet<>();
        for (Object bean : adapter.getData()) {
            shown.add(((BlueToothBean) bean).getId());
        }
        assertEquals(120, adapter.getData().size());
        // All 120 rows must be shown, with no id missing or repeated across pages.
        assertEquals(stored, shown);
    }

    private static MeetDeviceBean meet(String id, int idType, long time, int type) {
        // The contact starts one hour before its given time and ends at that time.
        return new MeetDeviceBean(id, idType, time - HOUR, time, 116.4, 39.9, 3, "", type);
    }

    private static BlueToothBean sighting(String peer, long time) {
        return new BlueToothBean(null, "me", 1, peer, 1, "11:22:33:44:55:66", -60, String.valueOf(time),
                116.4, 39.9, 0, 3, "", 0);
    }

    private Fragment child() {
        return main.getChildFragmentManager().findFragmentById(R.id.container);
    }

    /** Chooses yesterday in the date picker, as the user would. */
    private void pickDay(AfDate date) {
        date.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Lets background queries finish and their answers reach the main thread. */
    private static void settle() {
        // Thirty rounds of a 10 ms sleep and a main-looper idle, about 300 ms, so that work posted
        // from another thread still gets run.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed, since the idling could
                // then end too early.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            ids.add(((MeetDeviceBean) bean).getPeerDeviceId());
        }
        return ids;
    }

    private static List<String> texts(TextView... views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }
}
