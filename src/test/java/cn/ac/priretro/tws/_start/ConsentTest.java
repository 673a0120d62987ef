/*
 * Exercises the consent activity's three taps. Agree asks for permissions; the test feeds back a
 * granted answer by hand, then expects the stored agreement flag and an OK finish. Decline must
 * finish cancelled and leave the flag unset. The privacy link goes through the router to the
 * WebView page, which is then built to check its URL and title.
 */
package cn.ac.priretro.tws._start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import java.util.Arrays;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import cn.ac.priretro.app_base.commpage.WebViewActivity;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.tws.R;

/** The consent screen that the splash opens for a result. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Built anew for each test, since JUnit creates a new instance per test, so no tap or result
     * carries over.
     */
    private final PermissionHintActivity activity = Robolectric.setupActivity(PermissionHintActivity.class);

    /** A tap, then the main looper runs what it posted. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeRequestsThePermissionsThenStoresTheFlagAndReturnsOk() {
        click(R.id.txt_yes);
        // The tap must have produced a permission request covering at least storage, fine location
        // and phone state.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE")));
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Granting in the shadow application too makes later permission checks agree with the
        // result passed to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Clears the pending-request flag as the end of a real dialog would, before the result
        // arrives.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs what the result callback posted before the flag and the result are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SpUtils.get("is_agree_agreement", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineFinishesWithoutResultOrFlag() {
        click(R.id.txt_no);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(SpUtils.get("is_agree_agreement", false));
    }

    /** The route table that ARouter.init registered through the host's listing leads to the WebView page. */
    @Test
    public void privacyLinkOpensThePageInTheWebView() throws Exception {
        click(R.id.txt_privacy);
        Intent started = null;
        // Up to 100 rounds of 20 ms, about 2 s, idling each round so the start posted back to the
        // main thread gets run.
        for (int i = 0; i < 100 && started == null; i++) { // the router's interceptors run on its own thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the started intent so the extras the router put on it reach the
        // activity.
        AppCompatActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("http://app-host.example:9998/privacy", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.login_privacy), page.getSupportActionBar().getTitle());
    }
}
