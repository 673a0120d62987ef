/*
 * Tests the My tab fragment hosted in a bare BaseActivity, with BackendStub running and the user
 * logged in through MyScreensTest.login. Each test sets up stored state first (preferences, the
 * saved user, database rows, running services) and calls showTab after that, so the tab's first
 * render reads it. Rows are tapped through MyScreensTest.click, and the tests check the results in
 * started intents, dialogs, toasts, preferences and the database.
 */
package cn.ac.priretro.tws.my;

import static cn.ac.priretro.tws.my.MyScreensTest.await;
import static cn.ac.priretro.tws.my.MyScreensTest.click;
import static cn.ac.priretro.tws.my.MyScreensTest.confirm;
import static cn.ac.priretro.tws.my.MyScreensTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.db.DaoSession;
import cn.ac.priretro.app_base.bean.db.LocationBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.database.AppComponent;

import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.pcl_base.util.SettingsStore;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws._start.SplashActivity;
import cn.ac.priretro.tws.keepalive.KeepAliveManager;
import cn.ac.priretro.tws.keepalive.service.LocalService;
import cn.ac.priretro.tws.keepalive.service.RemoteService;
import cn.ac.priretro.tws.keepalive.config.ForegroundNotification;

import cc.shinichi.library.view.ImagePreviewActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import q.rorbin.badgeview.QBadgeView;

/** The My tab as MainActivity shows it, each row tapped against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    /**
     * host and tab are set by showTab and stay null until it runs.
     */
    private BaseActivity host;
    private MyMainFragment tab;

    @Before
    public void setUp() throws Exception {
        // After this, the saved user has the phone, device id "dev-my" and a token.
        BackendStub.start();
        BackendStub.reset();
        MyScreensTest.login();
    }

    private void showTab() {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        tab = MyMainFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists when the next line
        // runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab is added directly and never shown after being hidden, so onHiddenChanged(false)
        // is called by hand to run its on-show refresh. The idle then runs the work that refresh
        // posts.
        tab.onHiddenChanged(false);
        ShadowLooper.idleMainLooper();
    }

    private void tapRow(int id) {
        // Looks the id up inside the tab's own view.
        click(tab.getView().findViewById(id));
    }

    @Test
    public void profileShowsTheUserAndANewVersionBadge() throws Exception {
        // A stored version_new_code of 2 is what the version row's badge is expected to reflect.
        SpUtils.put("version_new_code", 2);
        // Starts from the saved app_user JSON so login's token and device id stay, and adds
        // certification and status on top.
        JSONObject user = new JSONObject(SpUtils.get("app_user", "")).put("certification", 1).put("status", 2);
        HttpManager.saveUser(user);
        showTab();
        assertEquals("dev-my", tab.txtDeviceId.getText().toString());
        assertEquals(host.getString(R.string.app_device_type_2_name), tab.txtTypeName.getText().toString());
        assertEquals(host.getString(R.string.my_main_cert_success), tab.txtCertStatus.getText().toString());
        // The badge is found as the second child of the version text's parent.
        ViewGroup badged = (ViewGroup) tab.txtVersionTxt1.getParent();
        assertEquals("New", ((QBadgeView) badged.getChildAt(1)).getText().toString());
    }

    @Test
    public void versionRowAnswersLatestOrOffersTheUpdate() throws Exception {
        // BackendStub offers no newer version at first, so the row answers with the already-latest
        // toast.
        showTab();
        tapRow(R.id.layout_version);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(host.getString(R.string.app_upgrade_helper_already_latest), ShadowToast.getTextOfLatestToast());

        // Once BackendStub offers version code 3 named "3.0", the same tap produces an update
        // dialog.
        BackendStub.setLatestVersion(3, 1, "3.0");
        tapRow(R.id.layout_version);
        // the running dialog shows first; the update dialog follows the reply
        await(() -> ShadowDialog.getLatestDialog() != null && ((MaterialDialog) ShadowDialog.getLatestDialog())
                .getTitleView().getText().toString().endsWith("3.0"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.app_upgrade_helper_dialog_title) + "3.0", dialog.getTitleView().getText().toString());
        // The offered code is stored under version_new_code, the key the badge test seeds.
        assertEquals(3, (int) SpUtils.get("version_new_code", 0));
    }

    @Test
    public void languageRowRelaunchesInTheChosenLanguage() throws Exception {
        showTab();
        Application app = RuntimeEnvironment.getApplication();
        String[] names = {"en", "zh"}, tabs = {"My", "我的"};
        // Option 2 runs first and option 1 second, so index 2 - option maps 2 to "en"/"My" and 1
        // to "zh"/"我的".
        for (int option = 2; option >= 1; option--) {
            tapRow(R.id.linear_language);
            MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The chosen list row is clicked by adapter position, and the position is also the
            // value stored under "language".
            click(list.getRecyclerView().findViewHolderForAdapterPosition(option).itemView);
            Intent relaunch = nextStarted();
            assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
            // The relaunch clears the task, so the app restarts from SplashActivity in the new
            // locale.
            assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals(names[2 - option], app.getResources().getConfiguration().locale.getLanguage());
            assertEquals(tabs[2 - option], app.getString(R.string.main_tab_my));
            assertEquals(option, SettingsStore.getInstance().getInt("language"));
        }
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        showTab();
        // rows and screens pair up by index; nextStarted takes each intent, so every tap is
        // checked against its own start.
        int[] rows = {R.id.linear_idcard_auth, R.id.linear_journey, R.id.linear_feedback, R.id.img_qrcode,
                R.id.layout_uploadSettings, R.id.linear_privacy, R.id.linear_protection, R.id.txt_login};
        String[] screens = {CertificationActivity.class.getName(), JourneyActivity.class.getName(),
                FeedbackActivity.class.getName(), MyQrcodeActivity.class.getName(),
                UploadSettingsActivity.class.getName(), "cn.ac.priretro.app_base.commpage.WebViewActivity",
                ImagePreviewActivity.class.getName(), "cn.ac.priretro.tws._start.LoginActivity"};
        for (int i = 0; i < rows.length; i++) {
            tapRow(rows[i]);
            assertEquals(screens[i], nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logoutEmptiesTheLocalTablesStopsTheServicesAndClearsTheUser() throws Exception {
        // One row in each table gives logout something to empty.
        DaoSession dao = AppComponent.getInstance().daoSession;
        dao.getLocationBeanDao().insert(new LocationBean(null, "dev-my", 1L, 22.5, 114.1, 0, 0));
        dao.getMeetDeviceBeanDao().insert(new MeetDeviceBean("peer", 1, 1L, 2L, 114.1, 22.5, 3, "", 1));
        // Starts the keep-alive services with a notification whose callback does nothing, so
        // logout has services to stop.
        KeepAliveManager.start(new ForegroundNotification((context, intent) -> { }));
        showTab();
        tapRow(R.id.txt_exit);
        confirm();
        // The host finishes once logout goes through; the extra 300 ms lets the cleanup that
        // follows run.
        await(host::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(0, dao.getLocationBeanDao().count());
        assertEquals(0, dao.getMeetDeviceBeanDao().count());
        assertNull(HttpManager.getUserInfo().getPhoneNumber());
        Set<String> stopped = new HashSet<>();
        // Drains every service stop that was recorded.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            stopped.add(s.getComponent().getClassName());
        }
        // Only checks that both keep-alive services were among the stopped ones; other stops do
        // not fail the test.
        assertTrue(stopped.contains(LocalService.class.getName()) && stopped.contains(RemoteService.class.getName()));
    }
}
