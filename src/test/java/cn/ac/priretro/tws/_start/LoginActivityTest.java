package cn.ac.priretro.tws._start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.keepalive.service.LocalService;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The route guards lead here; SMS login and guest login go on to the requested page with its extras. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A mainland-style number with no area code chosen; BackendStub keeps the SMS code it issues
     * under this key.
     */
    private static final String PHONE = "13800003333";
    /** Guarded pages whose screens are not part of this test: their routes open a plain activity. */
    private static final String MAIN = "/Start/Main", RECORD = "/Report/ReportRecord";

    @Before
    public void setUp() throws Exception {
        // The stub is started and then reset, so codes and users from an earlier test cannot be
        // read back.
        BackendStub.start();
        BackendStub.reset();
        // An empty UserInfo makes the current user a guest without a token, which is what sends
        // both routes to login.
        HttpManager.saveUser(new UserInfo());
        for (String path : new String[]{MAIN, RECORD}) {
            // The group is the first path segment: "/Start/Main".split("/") gives "", "Start",
            // "Main", so the group is "Start".
            String group = path.split("/")[1];
            ARouter.getInstance().addRouteGroup(routes -> routes.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, group, null, -1, Integer.MIN_VALUE)));
        }
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper each
     * time so that posted callbacks run; the final assertTrue fails the test if the condition
     * never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    private static Intent nextStarted() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks first so the intent stays queued until it exists, then takes it off the queue, so
        // each call sees the next started activity only once.
        await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Opens the guarded route and the login screen that the guard sends the user to. */
    private static LoginActivity guardedLogin(String path) throws Exception {
        // The "from" extra travels with the request so that landed can prove extras survive the
        // detour through login.
        ARouter.getInstance().build(path).withString("from", "test").navigation();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(path, login.getStringExtra("path"));
        // The login screen is built from the captured intent itself, so it gets the same "path"
        // and other extras the guard added.
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the screen's posted work run, such as showing a dialog,
        // before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private static String dialogText() {
        // Reads the text of the most recent dialog; the refusal hints tested here are shown in
        // MaterialDialogs.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private static Intent landed(String path) throws Exception {
        Intent page = nextStarted();
        assertEquals(Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(path, page.getStringExtra("path"));
        assertEquals("test", page.getStringExtra("from"));
        return page;
    }

    @Test
    public void emptyPhoneOrUntickedBoxIsRefused() throws Exception {
        LoginActivity login = guardedLogin(MAIN);
        click(login, R.id.cdbtn_verifycode);
        assertEquals(login.getString(R.string.login_phone_number_hint), dialogText());
        click(login, R.id.btn_login_guest);
        assertEquals(login.getString(R.string.login_privacy_hint), dialogText());
        ((CheckBox) login.findViewById(R.id.checkbox_confirm)).setChecked(true);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_phone_code_hint), dialogText());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeLogsInAndLandsOnTheTokenGuardedPage() throws Exception {
        LoginActivity login = guardedLogin(RECORD);
        // The record route needs a token, so the screen hides guest login here, unlike the main
        // route.
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_guest).getVisibility());
        ((TextView) login.findViewById(R.id.edit_account)).setText(PHONE);
        click(login, R.id.cdbtn_verifycode);
        // Both conditions are awaited: the stub must have issued the code and the screen must have
        // shown its toast.
        await(() -> BackendStub.smsCode(PHONE) != null && ShadowToast.getLatestToast() != null);
        assertEquals("The verification code has been sent to " + PHONE, ShadowToast.getTextOfLatestToast());
        TextView countdown = login.findViewById(R.id.cdbtn_verifycode);
        shadowOf(login.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(countdown.isEnabled());
        // One second after sending, the button is disabled and counts down from 60, so it reads
        // "59s".
        assertEquals("59s", countdown.getText().toString());
        // Another 60 seconds ends the countdown, and the button becomes enabled with its normal
        // label again.
        shadowOf(login.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(countdown.isEnabled());
        assertEquals(login.getString(R.string.login_get_code), countdown.getText().toString());

        ((CheckBox) login.findViewById(R.id.checkbox_confirm)).setChecked(true);
        ((TextView) login.findViewById(R.id.edit_verifycode)).setText("x");
        // The toast from the code request is cleared so that the await below waits for the login
        // answer alone.
        ShadowToast.reset();
        click(login, R.id.btn_login);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // A wrong code must leave no token stored.
        assertFalse(HttpManager.hasAccessToken());

        ((TextView) login.findViewById(R.id.edit_verifycode)).setText(BackendStub.smsCode(PHONE));
        click(login, R.id.btn_login);
        landed(RECORD);
        assertTrue(login.isFinishing());
        assertTrue(HttpManager.hasAccessToken());
        assertEquals(PHONE, HttpManager.getUserInfo().getPhoneNumber());
        // A phone login turns the upload flag on; guest login is expected to leave it false.
        assertTrue(SpUtils.get("IsAllowUpload", false));
        // Logging in is expected to stop LocalService, so the next stopped service must be that
        // one.
        assertEquals(LocalService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** A Hong Kong number asks for its code and logs in with the area code before it; the push id goes along. */
    @Test
    public void hongKongNumberLogsInWithTheCodeSentForIt() throws Exception {
        LoginActivity login = guardedLogin(MAIN);
        click(login, R.id.txt_areaCode);
        MaterialDialog areas = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The second entry in the area-code list is picked; the number sent then becomes 852
        // followed by 91234567.
        areas.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        ((TextView) login.findViewById(R.id.edit_account)).setText("91234567");
        click(login, R.id.cdbtn_verifycode);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The verification code has been sent to 85291234567", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkbox_confirm)).setChecked(true);
        ((TextView) login.findViewById(R.id.edit_verifycode)).setText(BackendStub.smsCode("85291234567"));
        click(login, R.id.btn_login);
        landed(MAIN);
        assertEquals("85291234567", HttpManager.getUserInfo().getPhoneNumber());
        // The stub records the push id sent with the login, and it must equal the device id of the
        // cloud push service.
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), BackendStub.user("85291234567").get("pushId"));
    }

    @Test
    public void guestLoginLandsWithoutAToken() throws Exception {
        LoginActivity login = guardedLogin(MAIN);
        ((CheckBox) login.findViewById(R.id.checkbox_confirm)).setChecked(true);
        click(login, R.id.btn_login_guest);
        landed(MAIN);
        // Guest login counts as logged in but stores no token and leaves the upload flag off.
        assertFalse(HttpManager.hasAccessToken());
        assertTrue(HttpManager.isLoggedIn());
        assertFalse(SpUtils.get("IsAllowUpload", true));
    }
}
