/*
 * Shared steps for the report tests: log in with a chosen certification, set a last location fix,
 * and act on the form's date pickers, the map address picker, the photo grid and submit.
 * Everything runs on Robolectric's paused main looper, so the helpers idle it around taps, and
 * await polls while requests to BackendStub finish on other threads. Each locate call needs a
 * matching forgetFix, because the fix lives in a static field that outlives a single test.
 */
package cn.ac.priretro.tws.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.pcl_base.auto_form.AutoFormHelper;
import cn.ac.priretro.tws.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What a user does on the report screens, played against the backend stand-in. */
final class ReportFlow {
    /**
     * The report tests log in with this phone.
     */
    static final String PHONE = "13800004444";

    /**
     * Only static helpers; never instantiated.
     */
    private ReportFlow() {
    }

    /** Logs PHONE in at the stand-in and saves the user as the app does, with its certification. */
    static void login(int certification) throws Exception {
        // login resets BackendStub itself, so each test that calls it starts with no earlier users
        // or reports.
        BackendStub.start();
        BackendStub.reset();
        OkGo.post(ApiUrls.smsUrl).upJson(new JSONObject().put("phoneNumber", PHONE)).execute().close();
        JSONObject verify = new JSONObject().put("phoneNumber", PHONE).put("code", BackendStub.smsCode(PHONE));
        JSONObject reply = new JSONObject(OkGo.post(ApiUrls.smsVerifyUrl).upJson(verify).execute().body().string());
        // Saves the identity fields a certified user carries, so report forms that read the saved
        // user find a name and an ID card.
        HttpManager.saveUser(new JSONObject().put("phoneNumber", PHONE).put("deviceId", "d1").put("user_id", "1")
                .put("access_token", reply.getString("access_token")).put("certification", certification)
                .put("name", "Li Lei").put("idCardType", "2").put("cardDesc", "Passport").put("idCardNumber", "E1"));
    }

    /** The device's last fix, as the location job leaves it for the map picker: near the stand-in's first places. */
    static void locate() {
        // Keeps the previous value so forgetFix can put it back.
        before = ReflectionHelpers.getStaticField(LocationUtils.class, "lastLocation");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9090);
        fix.setLongitude(116.3980);
        // The field is set by reflection, and the plain GPS Location is wrapped in an
        // AMapLocation.
        ReflectionHelpers.setStaticField(LocationUtils.class, "lastLocation", new AMapLocation(fix));
    }

    /**
     * Holds whatever locate found; forgetFix without an earlier locate writes null.
     */
    private static Object before;

    /** Puts back the fix the app held before (it keeps the last one in a static). */
    static void forgetFix() {
        ReflectionHelpers.setStaticField(LocationUtils.class, "lastLocation", before);
    }

    static void await(Callable<Boolean> done) throws Exception {
        // 200 rounds of a 20 ms sleep plus 50 ms of looper time: about 4 s of real time and up to
        // 10 s of looper time before the assertion fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.call());
    }

    /** A tap as the user makes it: ButterKnife's click debouncing lets one click through per main-looper turn. */
    static void tap(View view) {
        // Idling first runs whatever is still queued before the click; assertTrue fails if the
        // view has no click listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started (from any context), once it has started one. */
    static Intent nextStarted() throws Exception {
        // peek leaves the queue alone, so the intent is removed only once it exists.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns null when no dialog has been shown, and throws ClassCastException if the latest
     * dialog is of another kind.
     */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the day `daysAgo` days back in the date field of this key. */
    static void pickDate(AutoFormHelper form, String key, int daysAgo) {
        ((View) form.findItem(key)).performClick();
        // The date field opens a DatePickerDialog, which becomes the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // add with a negative count rolls back across month and year boundaries, so any daysAgo
        // gives a valid day.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Calendar.MONTH is zero-based, as updateDate expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the address row and returns the map picker it opens once its list holds `rows` POIs. */
    static LocationMapActivity openPicker(Activity form, int selectRow, int rows) throws Exception {
        // Clearing the queue makes nextStarted return the picker rather than an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(form.findViewById(selectRow));
        LocationMapActivity map = Robolectric.buildActivity(LocationMapActivity.class, nextStarted()).setup().get();
        // The picker loads its POIs asynchronously; waiting for rows entries lets a caller pick
        // any row below that count.
        await(() -> map.addressAdapter.getData().size() >= rows);
        return map;
    }

    /** Types into the picker's search box and picks the first tip it offers. */
    static void pickTip(LocationMapActivity map, String typed) throws Exception {
        // Typing triggers the tip lookup that fills the box's adapter.
        map.inputLocation.setText(typed);
        await(() -> map.inputLocation.getAdapter() != null && map.inputLocation.getAdapter().getCount() > 0);
        // A throwaway ListView serves as the parent passed to the listener, and position 0 selects
        // the first tip.
        ListView tips = new ListView(map);
        tips.setAdapter(map.inputLocation.getAdapter());
        map.inputLocation.getOnItemClickListener().onItemClick(tips, null, 0, 0);
    }

    /** Taps the address row, then in the map picker the POI at row `row`, then its submit button. */
    static LocationMapActivity pickAddress(Activity form, int selectRow, int row) throws Exception {
        // Row row exists only once the list holds row + 1 entries, so openPicker is asked for that
        // many.
        LocationMapActivity map = openPicker(form, selectRow, row + 1);
        // The data can arrive before the row is bound, so the test waits for its view holder.
        await(() -> map.recyclerView.findViewHolderForAdapterPosition(row) != null);
        RecyclerView.ViewHolder holder = map.recyclerView.findViewHolderForAdapterPosition(row);
        holder.itemView.performClick();
        // Lets the selection take effect before submitting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(map.findViewById(R.id.btn_toolbar_right));
        // The toolbar button closes the picker, which carries the chosen address back to the form.
        assertTrue(map.isFinishing());
        return map;
    }

    /** The image of the photo grid's tile at this position, once the grid is laid out. */
    static View tile(RecyclerView grid, int position) {
        // Idling first binds the grid's rows; a position not yet laid out gives a null holder and
        // a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img);
    }

    /** Taps the add tile, chooses the source (0 camera, 1 gallery) and hands back photo files as the camera or gallery would. */
    static void addPhotos(Activity form, RecyclerView grid, int source, String... contents) throws Exception {
        // Both permissions are granted up front so neither source stops at a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add tile is the grid's last position.
        tile(grid, grid.getAdapter().getItemCount() - 1).performClick();
        MaterialDialog chooser = dialog();
        // Calls the list callback directly, as though the user picked the source row.
        chooser.onItemSelected(chooser, new View(form), source, chooser.getItems().get(source), false);
        // The form's request for the camera or the gallery is captured so a result can be answered
        // to it.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Intent result = new Intent();
        if (source == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Only contents[0] is used for the camera: it is written under the cache's pcl_imgs
            // folder, named by the last segment of the output URI the form gave the camera.
            write(new File(form.getCacheDir(), "pcl_imgs/" + out.getLastPathSegment()), contents[0]);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
            // Each content becomes a file gallery<i>.jpg; the first builds the ClipData and the
            // rest are added to it, so with no contents the clip stays null.
            ClipData clip = null;
            for (int i = 0; i < contents.length; i++) {
                File file = new File(form.getCacheDir(), "gallery" + i + ".jpg");
                write(file, contents[i]);
                ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
                if (clip == null) {
                    clip = new ClipData("photos", new String[]{"image/jpeg"}, item);
                } else {
                    clip.addItem(item);
                }
            }
            result.setClipData(clip);
        }
        // Delivers RESULT_OK to the form's pending request, as the camera or gallery would on
        // return.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    private static void write(File file, String content) throws Exception {
        // The parent folder may not exist yet, for example pcl_imgs on the first camera photo.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    /** Submits the form and confirms the success message; returns that message. */
    static String submit(Activity form) throws Exception {
        tap(form.findViewById(R.id.btn_toolbar_right));
        String success = form.getString(R.string.report_self_commit_success);
        // The submit goes through BackendStub first, so the test waits until the latest dialog
        // shows the success text; contentEquals compares it with the CharSequence directly.
        await(() -> dialog() != null && success.contentEquals(dialog().getContentView().getText()));
        // Pressing the positive button dismisses the success dialog.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        return success;
    }
}
