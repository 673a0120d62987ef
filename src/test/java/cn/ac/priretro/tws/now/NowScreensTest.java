/*
 * Checks the Now list, a contact's detail and the early-warning popup against rows written
 * straight into the app's GreenDAO tables. KeepAliveRecordingTest supplies the table clearing and
 * the wait for a started activity. Timestamps are set relative to the current time, so each record
 * falls inside or outside the recent window the screens count.
 */
package cn.ac.priretro.tws.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.DaoSession;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.keepalive.KeepAliveRecordingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The Now screen, a contact's detail and the early-warning popup. */
@RunWith(RobolectricTestRunner.class)
public class NowScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a meeting whose first and last times are both ago ms before now, with the given
     * distance and type; the other fields are fixed.
     */
    private static MeetDeviceBean met(String id, long ago, double distance, int type) {
        long time = System.currentTimeMillis() - ago;
        return new MeetDeviceBean(id, 1, time, time, 0, 0, distance, "", type);
    }

    /**
     * Builds one sighting of peer whose timestamp is stored as a string of milliseconds, ago ms
     * before now.
     */
    private static BlueToothBean seen(String peer, long ago) {
        return new BlueToothBean(null, "me", 1, peer, 1, "AA:BB:CC:DD:EE:01", -60,
                String.valueOf(System.currentTimeMillis() - ago), 0, 0, 0, 1, "", 0);
    }

    @Test
    public void listsLastFiveMinutesUpdatesAndOpensDetail() throws Exception {
        DaoSession db = AppComponent.getInstance().daoSession;
        KeepAliveRecordingTest.clear(db);
        // 10001 was met 1 minute ago as type 1, and 10002 10 minutes ago as type 2. The expected
        // counts (total 1, type 2 zero) show that only the recent meeting is counted.
        db.getMeetDeviceBeanDao().insert(met("10001", 60_000, 3, 1));
        db.getMeetDeviceBeanDao().insert(met("10002", 600_000, 1, 2));
        // 10001 is seen 30 s and 400 s ago; the detail screen later lists one entry, so the older
        // sighting falls outside its window.
        db.getBlueToothBeanDao().insert(seen("10001", 30_000));
        db.getBlueToothBeanDao().insert(seen("10001", 400_000));

        ActivityController<NowMainActivity> controller = Robolectric.buildActivity(NowMainActivity.class).setup();
        NowMainActivity now = controller.get();
        // idle runs the first load posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(now, R.id.txt_total));
        assertEquals("1", text(now, R.id.txt_typeNum1));
        assertEquals("0", text(now, R.id.txt_typeNum2));

        // A type 3 meeting timed now is added after the screen opened; 3 s of looper time lets the
        // screen's own refresh pick it up, bringing the total to 2.
        db.getMeetDeviceBeanDao().insert(met("10003", 0, 8, 3));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("2", text(now, R.id.txt_total));
        assertEquals("1", text(now, R.id.txt_typeNum3));

        RecyclerView list = now.findViewById(R.id.recyclerView);
        // A RecyclerView has no child views until it is measured and laid out, so it is given a
        // 480 by 800 box before a child is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // The first row is expected to be 10001, and its id travels to the detail screen as the
        // PeerDeviceId extra.
        Intent detail = KeepAliveRecordingTest.nextActivity(app, 500);
        assertEquals("10001", detail.getStringExtra("PeerDeviceId"));

        NowDetailsActivity details = Robolectric.buildActivity(NowDetailsActivity.class, detail).setup().get();
        assertEquals("10001", text(details, R.id.txt_uid));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Destroying the controller tears the screen down at the end.
        controller.destroy();
    }

    @Test
    public void warningPopupShowsTypeAndDistanceAndLeadsToTheList() {
        // Status 1 and distance 10 give the type 1 name followed by the warning title, and "10"
        // followed by the unit.
        Intent intent = new Intent(app, EarlyWarningActivity.class).putExtra("status", 1).putExtra("distance", 10);
        ActivityController<EarlyWarningActivity> controller = Robolectric.buildActivity(EarlyWarningActivity.class, intent).setup();
        EarlyWarningActivity popup = controller.get();
        assertEquals(app.getString(R.string.app_device_type_1_name) + " " + app.getString(R.string.now_warn_user_title),
                text(popup, R.id.txt_typeName));
        assertEquals("10" + app.getString(R.string.now_warn_dis_unit), text(popup, R.id.txt_distance));
        // A later warning reaches the open popup (singleTop) and replaces what it shows.
        controller.newIntent(new Intent(app, EarlyWarningActivity.class).putExtra("status", 2).putExtra("distance", 5));
        assertEquals(app.getString(R.string.app_device_type_2_name) + " " + app.getString(R.string.now_warn_user_title),
                text(popup, R.id.txt_typeName));
        assertEquals("5" + app.getString(R.string.now_warn_dis_unit), text(popup, R.id.txt_distance));

        // Tapping the device area opens the Now list and finishes the popup.
        popup.findViewById(R.id.view_device).performClick();
        assertEquals(NowMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }
}
