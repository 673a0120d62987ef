/*
 * Runs UpgradeChecker's version request against BackendStub and checks what the user sees. setUp
 * builds a themed BaseActivity to host dialogs and toasts. check sets the stub's latest and
 * minimum version codes, runs the request with a VersionCheckCallback, and waits until either an
 * update dialog with buttons or a toast appears. The tests cover the already-latest toast, a
 * forced update whose cancel kills the process, a declined update on the splash, and the download
 * and install of the package.
 */
package cn.ac.priretro.tws._start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.tws.R;

/** The version check as the My tab asks for it (the splash asks silently), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {
    private BaseActivity activity;

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        // The theme is set before setup because the activity is created during setup and the
        // MaterialDialogs it hosts need an app theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper so that
     * the callback's posted UI work runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private MaterialDialog check(int versionCode, int minimumVersionCode) throws InterruptedException {
        // The version name is the code followed by ".0", so check(3, 2) advertises "3.0"; that
        // name appears in the dialog title and the APK file name.
        BackendStub.setLatestVersion(versionCode, minimumVersionCode, versionCode + ".0");
        UpgradeChecker checker = new UpgradeChecker(activity);
        checker.buildRequest().execute(new UpgradeChecker.VersionCheckCallback(checker, activity));
        // The wait ends on either outcome, so a test expecting a toast is not held back waiting
        // for a dialog.
        await(() -> upgradeDialog() != null || ShadowToast.getLatestToast() != null);
        return upgradeDialog();
    }

    /** The update dialog once it shows (the running dialog before it has no buttons). */
    private static MaterialDialog upgradeDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A progress dialog may be the latest dialog while the request runs; only one whose
        // positive button is shown counts as the update dialog.
        return dialog != null && dialog.isShowing() && dialog.getActionButton(DialogAction.POSITIVE).isShown() ? dialog : null;
    }

    @Test
    public void theLatestVersionIsToldInAToast() throws Exception {
        // With latest and minimum both 1, no update dialog appears and the already-latest toast is
        // shown.
        assertEquals(null, check(1, 1));
        assertEquals(activity.getString(R.string.app_upgrade_helper_already_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForcedUpdateExitsTheAppOnCancel() throws Exception {
        // A minimum code of 2 makes the update forced: its negative button reads the plain cancel
        // text, and pressing it kills the process and finishes the activity.
        MaterialDialog dialog = check(3, 2);
        assertEquals(activity.getString(R.string.app_upgrade_helper_dialog_title) + "3.0", dialog.getTitleView().getText().toString());
        assertEquals(activity.getString(R.string.app_cancel), dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    /** On the splash, a declined update goes on as the splash does: with Bluetooth off, to the device settings. */
    @Test
    public void aDeclinedUpdateOnTheSplashGoesOnToTheDeviceSettings() throws Exception {
        BackendStub.setLatestVersion(2, 1, "2.0");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash first starts another activity for a result; answering RESULT_OK lets it carry
        // on to the silent version check.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> upgradeDialog() != null);
        upgradeDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With Bluetooth off, declining the update sends the splash on to PermissionActivity, and
        // the splash finishes.
        assertEquals(PermissionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDownloadsTheApkIntoTheDownloadFolderThenInstallsIt() throws Exception {
        // With minimum 1 the update is optional, so the negative button carries the decline label
        // instead of cancel.
        MaterialDialog dialog = check(2, 1);
        assertEquals(activity.getString(R.string.app_upgrade_helper_dialog_negative), dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The download is expected at download/tws-2.0.apk under external storage, named after the
        // version name "2.0".
        File apk = new File(Environment.getExternalStorageDirectory(), "download/tws-2.0.apk");
        // The install intent is started only after the download finishes, so its appearance marks
        // the end of the download.
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk.length() > 0);
    }
}
