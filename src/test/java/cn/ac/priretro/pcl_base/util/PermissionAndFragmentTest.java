/*
 * Covers runtime permission requests, the camera permission dialogs, the app language and tab
 * switching with fragments, all on one themed AppCompatActivity. setUp declares a fixed set of
 * permissions in the package info. PermissionUtils expands permission groups only to the declared
 * members of those groups. answer() replays the system's result callback by hand and idles the
 * main looper so follow-up work runs. The dialog tests press MaterialDialog buttons and check
 * which request or settings screen follows.
 */
package cn.ac.priretro.pcl_base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.ac.priretro.app_base.util.PermissionHelper;
import cn.ac.priretro.tws.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionAndFragmentTest {

    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Only these permissions count as declared. The group tests depend on this list, and
        // CAMERA is here for the camera tests.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because the activity's views and dialogs are created
        // during setup and need it.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    /** Answers the last request on the top activity as the user would (as the system dispatches it). */
    private void answer(boolean grant) {
        // Gives every permission in the last request the same result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granting also updates the app's permission state, so a later check finds the permission
        // already held.
        if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
        // The activity marks a request as pending, and delivering the result by hand does not
        // clear that mark. Without this reset, the next request would be ignored.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupsExpandToTheDeclaredPermissionsAndReportDeniedForever() {
        final List<String> events = new ArrayList<>();
        // Of these three groups, only the declared members are requested: storage read, both
        // location permissions and phone state.
        PermissionUtils utils = PermissionUtils.permission("android.permission-group.STORAGE",
                "android.permission-group.LOCATION", "android.permission-group.PHONE");
        utils.callback = new PermissionUtils.Callback() {
            @Override
            public void onGranted() {
                events.add("granted");
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever) {
                events.add("denied" + permissionsDeniedForever);
            }
        };
        utils.request();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Phone state now shows a rationale, so after the denial it is not counted as denied
        // forever. The three permissions without a rationale are counted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answer(false);
        // The second request is granted. The third finds everything already held and reports
        // granted again without a dialog, which is why "granted" appears twice.
        utils.request();
        answer(true);
        utils.request();
        assertEquals("[denied[android.permission.READ_EXTERNAL_STORAGE, android.permission.ACCESS_FINE_LOCATION, "
                + "android.permission.ACCESS_COARSE_LOCATION], granted, granted]", events.toString());
    }

    @Test
    public void cameraRequestAsksFirstWhenARationaleIsDue() {
        final boolean[] ran = {false};
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // A due rationale means an explanation dialog comes first, and no system request is made
        // yet.
        PermissionHelper.requestCameraPermission(activity, () -> ran[0] = true);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only the positive button starts the real camera request.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(true);
        assertTrue(ran[0]);
    }

    @Test
    public void cameraDeniedForeverOffersTheSettings() {
        // The runnable throws, so the test fails if the denied path ever runs it.
        PermissionHelper.requestCameraPermission(activity, () -> {
            throw new AssertionError("not granted");
        });
        // The denial comes with no rationale due, so it counts as denied forever, and a dialog
        // offers the settings screen instead.
        answer(false);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("相机权限被禁用，请在设置中开启后再使用。", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button opens this app's details page in the system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void chosenLanguageIsKeptForAppAndNewActivitiesUntilFollowSystem() {
        // With false, the chosen locale is applied to the application's resources, and activities
        // created afterwards get it too.
        LocaleUtils.applyLocale(Locale.SIMPLIFIED_CHINESE, "", false);
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
        AppCompatActivity later = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, later.getResources().getConfiguration().locale);

        // With true, the locale passed in is ignored and the app follows the system configuration
        // again.
        LocaleUtils.applyLocale(Locale.US, "", true);
        assertEquals(Resources.getSystem().getConfiguration().locale, app.getResources().getConfiguration().locale);
    }

    @Test
    public void addHidesByArgumentsAndShowHideSwitchesTabs() {
        Fragment[] tabs = {new Fragment(), new Fragment(), new Fragment()};
        for (int i = 0; i < tabs.length; i++) {
            Bundle args = new Bundle();
            // Every tab goes into the content container, and the args_is_hide flag hides all but
            // the first.
            args.putInt("args_id", android.R.id.content);
            args.putBoolean("args_is_hide", i != 0);
            tabs[i].setArguments(args);
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Operation 1 adds all three tabs at once, hiding each one according to its arguments.
        FragmentUtils.operate(manager, 1, null, tabs);
        manager.executePendingTransactions();
        assertTrue(tabs[0].isAdded() && tabs[1].isAdded() && tabs[2].isAdded());
        assertFalse(tabs[0].isHidden());
        assertTrue(tabs[1].isHidden() && tabs[2].isHidden());

        // Operation 8 shows tabs[2] and hides the other tabs.
        FragmentUtils.operate(manager, 8, tabs[2], tabs);
        manager.executePendingTransactions();
        assertTrue(tabs[0].isHidden() && tabs[1].isHidden());
        assertFalse(tabs[2].isHidden());
    }
}
