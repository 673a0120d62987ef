package cn.ac.priretro.tws._start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.tws.R;

/** The device-settings screen that the splash opens while Bluetooth, location or notifications are off. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsGateTest {

    @Test
    public void movesOnByItselfOnceBluetoothLocationAndNotificationsAreOn() {
        HttpManager.saveUser(new UserInfo());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(notifications).setNotificationsEnabled(false);
        PermissionActivity activity = Robolectric.setupActivity(PermissionActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button blue = activity.findViewById(R.id.btn_blue);
        assertTrue(blue.isEnabled());
        assertEquals(activity.getString(R.string.permission_state_enable), blue.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_location).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_notifications).isEnabled());
        assertFalse(activity.isFinishing());

        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(notifications).setNotificationsEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/Start/Main", next.getStringExtra("path"));
    }
}
