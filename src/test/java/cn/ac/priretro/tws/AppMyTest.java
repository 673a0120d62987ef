package cn.ac.priretro.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application, as Robolectric starts it for every test. */
@RunWith(RobolectricTestRunner.class)
public class AppMyTest {

    @Test
    public void createsTheHighImportanceNotificationChannelThatPostsUse() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppMy);
        NotificationChannel channel = ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("1");
        assertEquals("Tws Tunnel", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }
}
