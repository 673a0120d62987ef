/*
 * Drives the My tab's screens in Robolectric against BackendStub, which answers the app's OkGo
 * requests. Each test starts from a reset BackendStub and an empty saved user, and logs in through
 * the same SMS endpoints the app uses whenever a screen needs a token. Screens are then opened by
 * ARouter path or built directly, and their views are tapped. Replies and ARouter starts come from
 * other threads, so the static helpers poll with await and run the main looper between checks.
 * MyTabTest reuses await, click, confirm, nextStarted and login.
 */
package cn.ac.priretro.tws.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.app_base.bean.event.WarningOneselfEvent;
import cn.ac.priretro.app_base.commpage.ScanActivity;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.WarningUtils;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.home.DecodeActivity;
import cn.ac.priretro.tws.home.HomeMainFragment;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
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

/** The My tab's screens against the backend stand-in, as the rows and routes open them. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    /**
     * Every test logs in with this phone, and the BackendStub records checked later (feedback,
     * user) are looked up by it.
     */
    private static final String PHONE = "13800003333";

    @Before
    public void setUp() {
        // Both calls run before every test, so each one starts against a running, freshly reset
        // BackendStub.
        BackendStub.start();
        BackendStub.reset();
        // A UserInfo with no fields set stands as the saved user, so screens read no phone or
        // token until login runs.
        HttpManager.saveUser(new UserInfo());
    }

    /**
     * Polls up to 200 rounds of a 25 ms sleep plus a main-looper idle, about five seconds in all.
     * The sleep gives the HTTP and ARouter threads time to post their work, and the idle runs what
     * they posted. The final call checks again, so a condition that turned true in the last round
     * still passes.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("nothing came", done.call());
    }

    /** The next activity that the app started (ARouter starts them from its interceptor thread). */
    static Intent nextStarted() throws Exception {
        Intent[] next = {null};
        // getNextStartedActivity removes the intent from the queue, so the one-element array keeps
        // it once taken; later polls and await's final check then see it held instead of asking
        // again and getting null.
        await(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A tap; ButterKnife's debounce takes the next tap only after the main looper has run again. */
    static void click(View view) {
        view.performClick();
        // Idling also runs what the click posted, such as a dialog or a request callback, before
        // the caller looks.
        ShadowLooper.idleMainLooper();
    }

    /** Logs PHONE in at the stand-in and saves the user as the login screen does. */
    static void login() throws Exception {
        // Asks BackendStub to issue a code for PHONE; only that side effect matters, so the
        // response is closed unread.
        OkGo.post(ApiUrls.smsUrl).upJson(new JSONObject().put("phoneNumber", PHONE)).execute().close();
        // The code is read back from BackendStub instead of arriving by SMS.
        JSONObject verify = new JSONObject().put("phoneNumber", PHONE).put("code", BackendStub.smsCode(PHONE))
                .put("deviceId", "dev-my");
        JSONObject reply = new JSONObject(OkGo.post(ApiUrls.smsVerifyUrl).upJson(verify).execute().body().string());
        // Only phone, deviceId and token are saved; certification, status and the rest keep their
        // defaults until a test saves them.
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE).put("deviceId", "dev-my")
                .put("access_token", reply.getString("access_token")));
    }

    /** Opens a route as the app does and builds the activity that ARouter started. */
    static <T extends Activity> T open(String path, Class<T> type) throws Exception {
        // navigation() is called without a context, and the start arrives from another thread, so
        // nextStarted waits for it.
        ARouter.getInstance().build(path).navigation();
        Intent intent = nextStarted();
        // Checks that the path resolved to the expected class before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes on whatever extras the route set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String dialogText() {
        // Reads the newest dialog's content text; a latest dialog that is not a MaterialDialog
        // throws ClassCastException here.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    static void confirm() {
        // Goes through click so the looper runs whatever the positive button starts.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    public void certificationRefusesAnIncompleteFormAndStoresAVerifiedIdentity() throws Exception {
        login();
        CertificationActivity activity = open("/My/Certification", CertificationActivity.class);
        // Only the ID number is filled in and the name is empty, so the form check stops the tap
        // before any request and shows the name label followed by the non-empty message.
        activity.autoForm.setValue("userIdNumber", "123");
        click(activity.certification);
        assertEquals(activity.getString(R.string.my_cert_name) + " " + activity.getString(R.string.pclbase_af_check_nonempty), dialogText());

        activity.autoForm.setValue("userName", "Zhang San");
        // With both fields filled in, the tap opens a confirmation dialog, and the request is sent
        // only after confirm.
        click(activity.certification);
        confirm();
        await(() -> ShadowToast.getLatestToast() != null);
        // BackendStub refuses the short number with this toast, and the saved certification stays
        // 0.
        assertEquals("Invalid ID card number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, HttpManager.getUserInfo().getCertification());

        activity.autoForm.setValue("userIdNumber", "11010519491231002X");
        click(activity.certification);
        confirm();
        // Success is seen in three places: the saved user, the success dialog and BackendStub's
        // own user record.
        await(() -> HttpManager.getUserInfo().getCertification() == 1);
        assertEquals(activity.getString(R.string.my_cert_success), dialogText());
        assertEquals(1, BackendStub.user(PHONE).get("certification"));

        // Built with no intent, so the name, type and number it shows come from what the
        // successful certification left stored.
        CertificationSuccessActivity record = Robolectric.buildActivity(CertificationSuccessActivity.class).setup().get();
        assertEquals("Zhang San", record.recordName.getText().toString());
        assertEquals(activity.getString(R.string.my_cert_china_idcard), record.recordType.getText().toString());
        assertEquals("11010519491231002X", record.recordNum.getText().toString());
    }

    @Test
    public void feedbackNeedsContentAndReachesTheBackend() throws Exception {
        login();
        FeedbackActivity activity = open("/My/Feedback", FeedbackActivity.class);
        // With empty content, the check shows a dialog that begins with the content label;
        // startsWith skips the message text that follows it.
        click(activity.findViewById(R.id.layout_send));
        assertTrue(dialogText().startsWith(activity.getString(R.string.my_feedback_content)));
        // Nothing reached BackendStub while the form was invalid.
        assertTrue(BackendStub.stored("feedback").isEmpty());

        activity.autoForm.setValue("content", "The map is slow");
        click(activity.findViewById(R.id.layout_send));
        // The screen finishes once the send succeeds; BackendStub also records the phone of the
        // logged-in user.
        await(activity::isFinishing);
        assertEquals("The map is slow", BackendStub.stored("feedback").get(0).get("content"));
        assertEquals(PHONE, BackendStub.stored("feedback").get(0).get("phoneNumber"));
    }

    @Test
    public void uploadSwitchPersistsAndTurningOnWithoutAPhoneOffersLogin() throws Exception {
        // No login in this test, so the saved user has no phone.
        UploadSettingsActivity activity = Robolectric.buildActivity(UploadSettingsActivity.class).setup().get();
        // The switch starts checked, matching the true default read below.
        assertTrue(activity.checktxtAllow.isChecked());
        // Turning it off is stored at once, without a dialog.
        click(activity.checktxtAllow);
        assertFalse(SpUtils.get("IsAllowUpload", true));

        // Turning it back on without a phone stores nothing and offers login instead.
        click(activity.checktxtAllow);
        assertFalse(SpUtils.get("IsAllowUpload", true));
        assertEquals(activity.getString(R.string.my_upload_settings_login_dialog_content), dialogText());

        // A saved user with only a phone is enough for the same tap to succeed.
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE));
        click(activity.checktxtAllow);
        // The default passed here is false, so true can only come from a stored value.
        assertTrue(SpUtils.get("IsAllowUpload", false));
    }

    @Test
    public void myQrCodeShowsACodeThatDecodesBackToThisDevice() throws Exception {
        login();
        MyQrcodeActivity activity = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
        // The code image is filled in asynchronously, so the test waits for it.
        await(() -> activity.imageView.getDrawable() != null);
        // scanned from the Home tab
        Bitmap bitmap = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();

        // Granting the camera lets the scan screen open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // HomeMainFragment is hosted in a bare BaseActivity, and its scan button starts
        // ScanActivity.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HomeMainFragment home = HomeMainFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        click(home.getView().findViewById(R.id.img_scan));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, nextStarted()).setup().get();
        // Lets 200 ms of main-looper time pass so the scanner is ready before a frame is fed to
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((QRCodeView) scan.findViewById(R.id.zxingview)).feedFrame(bitmap);
        // A decoded code starts DecodeActivity, which fills the uid after its lookup; the uid must
        // match the deviceId saved at login.
        Intent decoded = nextStarted();
        assertEquals(DecodeActivity.class.getName(), decoded.getComponent().getClassName());
        TextView uid = Robolectric.buildActivity(DecodeActivity.class, decoded).setup().get().findViewById(R.id.txt_uid);
        await(() -> uid.getText().length() > 0);
        assertEquals("dev-my", uid.getText().toString());
    }

    @Test
    public void eachJourneyTileOpensItsCarriersPage() throws Exception {
        JourneyActivity activity = Robolectric.buildActivity(JourneyActivity.class).setup().get();
        Set<String> urls = new HashSet<>();
        // Each carrier tile starts WebViewActivity, and its queued intent is taken before the next
        // tap.
        for (int id : new int[]{R.id.view_YiDong, R.id.view_LianTong, R.id.view_DianXin}) {
            click(activity.findViewById(id));
            Intent page = nextStarted();
            assertEquals("cn.ac.priretro.app_base.commpage.WebViewActivity", page.getComponent().getClassName());
            urls.add(page.getStringExtra("url"));
        }
        // The set collapses equal URLs, so a size of 3 means the three tiles gave three different
        // URLs.
        assertEquals(3, urls.size());
    }

    @Test
    public void ownStatusChangePopsUpTheNewType() throws Exception {
        // Status 3 is saved before showWarningPage, so the popup opens showing TYPE_3.
        UserInfo user = new UserInfo();
        user.setStatus(3);
        HttpManager.saveUser(user);
        WarningUtils.showWarningPage();
        WarningOneselfActivity popup = Robolectric.buildActivity(WarningOneselfActivity.class, nextStarted()).setup().get();
        assertEquals(DeviceType.TYPE_3.getName(), popup.txtTypeName.getText().toString());

        // The status is changed on the same object without saving it again, and the popup shows
        // TYPE_1 only after the event is posted.
        user.setStatus(1);
        EventBus.getDefault().post(new WarningOneselfEvent());
        assertEquals(DeviceType.TYPE_1.getName(), popup.txtTypeName.getText().toString());
        click(popup.btnOk);
        // The OK button finishes the popup.
        assertTrue(popup.isFinishing());
    }
}
