/*
 * Checks two things the application class sets up when Robolectric creates it: a high-importance
 * notification channel, and a crash handler that opens the default error screen and finishes the
 * activity that crashed.
 */
package cn.ac.priretro.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import cn.ac.priretro.tws._start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application, as Robolectric starts it for every test. */
@RunWith(RobolectricTestRunner.class)
public class AppMyTest {

    @Test
    public void createsTheHighImportanceNotificationChannelThatPostsUse() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppMy);
        // The channel is looked up by its id "1". getNotificationChannel returns null for an id
        // that was never created, so a missing channel fails here with a NullPointerException
        // rather than at an assertion.
        NotificationChannel channel = ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("1");
        assertEquals("Tws Tunnel", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    /** The crash screen that AppMy configures: an activity's crash opens it and ends the activity. */
    @Test
    public void crashInAnActivityOpensTheCrashScreen() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drops the activity starts queued while the splash was set up, so the next started
        // activity can only be the one the crash handler launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The installed default handler is called directly on the test thread instead of throwing,
        // so the exception never leaves the test method.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultErrorActivity.class.getName(), next.getComponent().getClassName());
        // Besides opening the crash screen, the handler must have called finish on the running
        // activity.
        assertTrue(activity.isFinishing());
    }
}
