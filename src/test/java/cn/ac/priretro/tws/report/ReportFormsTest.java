/*
 * Builds the self-report and report-about-another activities under Robolectric, fills them through
 * ReportFlow helpers, submits, and reads back what BackendStub stored for ReportFlow.PHONE to
 * check fields and attachments. Every test starts after ReportFlow.login(1) and
 * ReportFlow.locate() and ends by idling the main looper and calling ReportFlow.forgetFix, so each
 * case begins from the same setup. The other cases cover the refusal messages, the back-key
 * dialog, and the map picker: the EventBus event it posts and the address text it writes into the
 * form.
 */
package cn.ac.priretro.tws.report;

import static cn.ac.priretro.tws.report.ReportFlow.PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cc.shinichi.library.view.ImagePreviewActivity;

import cn.ac.priretro.app_base.bean.event.AddressSelectEvent;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.backend.BackendStub;
import cn.ac.priretro.tws.R;

import com.afollestad.materialdialogs.DialogAction;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The two report forms with the map picker and photos, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportFormsTest {

    @Before
    public void setUp() throws Exception {
        ReportFlow.login(1);
        ReportFlow.locate();
    }

    @After
    public void tearDown() {
        // Runs the tasks a test left queued on the main looper before ReportFlow.forgetFix is
        // called, so queued work does not outlive the test's own state.
        shadowOf(Looper.getMainLooper()).idle();
        ReportFlow.forgetFix();
    }

    /**
     * The condition holds only with exactly one stored report, so every test that calls this must
     * submit exactly once; zero or two reports never satisfy it.
     */
    private static Map<String, Object> onlyReport() throws Exception {
        ReportFlow.await(() -> BackendStub.reports(PHONE).size() == 1);
        return BackendStub.reports(PHONE).get(0);
    }

    /**
     * diagnosticProof holds a JSON array string of attachment ids. Its length must match, and each
     * id's stored bytes must equal the UTF-8 bytes of the expected text in the same order.
     * Example: "photo-a", "photo-b" need two ids, the first holding exactly the bytes of
     * "photo-a".
     */
    private static void assertAttachments(Map<String, Object> report, String... contents) throws Exception {
        JSONArray ids = new JSONArray((String) report.get("diagnosticProof"));
        assertEquals(contents.length, ids.length());
        for (int i = 0; i < contents.length; i++) {
            assertArrayEquals(contents[i].getBytes("UTF-8"), BackendStub.attachment(ids.getString(i)));
        }
    }

    @Test
    public void selfReportWithDatesMapAddressAndGalleryPhotosIsStored() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before any field is filled.
        ReportOneselfActivity form = Robolectric.buildActivity(ReportOneselfActivity.class).setup().get();
        ReportFlow.pickDate(form.formManager, "onsetTime", 5);
        ReportFlow.pickDate(form.formManager, "diagnosticTime", 2);
        ReportFlow.pickAddress(form, R.id.txt_curAddressSelect, 1);
        ReportFlow.addPhotos(form, form.recyclerViewAeger, 1, "photo-a", "photo-b");
        assertEquals(2, form.imageGrid.getRealImgs().size());
        // Tapping tile 1 must start ImagePreviewActivity; the check reads the component of the
        // Intent that ReportFlow.nextStarted returns.
        ReportFlow.tile(form.recyclerViewAeger, 1).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), ReportFlow.nextStarted().getComponent().getClassName());
        // Without this tick, submit stops at the commit-hint dialog and stores nothing, as the
        // refusal test below shows.
        form.checkboxConfirm.setChecked(true);
        ReportFlow.submit(form);

        Map<String, Object> report = onlyReport();
        // String.valueOf accepts reportType as either a number or a string, while reportStatus
        // must be the string "1".
        assertEquals("1", String.valueOf(report.get("reportType")));
        assertEquals("1", report.get("reportStatus"));
        // Only the first 10 characters of the stored onsetTime are compared. A form value such as
        // 2020-01-02 therefore matches a stored value that starts with those characters and
        // carries more after them.
        assertEquals(form.formManager.findItem("onsetTime").getAfValue(), ((String) report.get("onsetTime")).substring(0, 10));
        assertEquals("北京市", report.get("curProvince"));
        // The shown address must equal province, city, district and community joined with no
        // separator. The leading "" makes this string concatenation, so a missing part would show
        // up as the text null.
        assertEquals(form.formManager.findItem("curAddressShow").getAfValue(),
                "" + report.get("curProvince") + report.get("curCity") + report.get("curDistrict") + report.get("curCommunity"));
        // userName is never typed in this test, so it comes from what setUp established.
        assertEquals("Li Lei", report.get("userName"));
        assertAttachments(report, "photo-a", "photo-b");
        // A successful submit must also close the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void reportAboutAnotherWithContactAddressAndCameraPhotosIsStored() throws Exception {
        ReportOtherActivity form = Robolectric.buildActivity(ReportOtherActivity.class).setup().get();
        form.autoForm.setValue("reportedUserName", "Han Meimei");
        // Status 3 must show the contact-address block and hide onset time, and it is stored later
        // as reportStatus "3".
        ReportFlow.tap(form.findViewById(R.id.item_reportStatus_3));
        assertEquals(View.VISIBLE, form.layoutContactAddress.getVisibility());
        assertEquals(View.GONE, form.layoutOnsetTime.getVisibility());
        ReportFlow.pickDate(form.autoForm, "contactTime", 3);
        ReportFlow.pickAddress(form, R.id.txt_contactAddressSelect, 0);
        ReportFlow.pickAddress(form, R.id.txt_curAddressSelect, 1);
        // Two separate addPhotos calls on tile 0 must both be kept, in call order, because the
        // stored ids are checked as camera-1 and then camera-2.
        ReportFlow.addPhotos(form, form.recyclerViewAeger, 0, "camera-1");
        ReportFlow.addPhotos(form, form.recyclerViewAeger, 0, "camera-2");
        form.checkboxConfirm.setChecked(true);
        ReportFlow.submit(form);

        Map<String, Object> report = onlyReport();
        assertEquals("2", String.valueOf(report.get("reportType")));
        assertEquals("3", report.get("reportStatus"));
        assertEquals("Han Meimei", report.get("reportedUserName"));
        // reportedCardType is never set here, so "1" is the value the form submits by default.
        assertEquals("1", report.get("reportedCardType"));
        assertEquals("北京市", report.get("contactProvince"));
        // contactTime is only checked as non-empty, not against a particular date.
        assertFalse(String.valueOf(report.get("contactTime")).isEmpty());
        assertAttachments(report, "camera-1", "camera-2");
    }

    @Test
    public void emptyRequiredFieldsOrUntickedBoxAreRefusedAndBackAsksFirst() throws Exception {
        ReportOtherActivity form = Robolectric.buildActivity(ReportOtherActivity.class).setup().get();
        // The idle lets any selection callback the spinner posts run before status 4 is tapped.
        // The refusal message below then requires the card description as well.
        form.spReportedCardType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ReportFlow.tap(form.findViewById(R.id.item_reportStatus_4));
        ReportFlow.tap(form.btn_toolbar_right);
        String message = ReportFlow.dialog().getContentView().getText().toString();
        // Each missing field appears as its label, a space, and the non-empty check text. With
        // status 4, cure time and current address are required and onset time is not.
        for (int label : new int[]{R.string.report_other_name, R.string.report_other_card_desc, R.string.report_cure_time, R.string.report_cur_address}) {
            assertTrue(message, message.contains(form.getString(label) + " " + form.getString(R.string.pclbase_af_check_nonempty)));
        }
        assertFalse(message, message.contains(form.getString(R.string.report_onset_time)));

        // All required fields now have values but the box is still unticked, so the tap shows the
        // commit hint and no report reaches BackendStub.
        form.autoForm.setValue("reportedUserName", "Han Meimei");
        form.autoForm.setValue("reportedCardDesc", "Passport");
        form.autoForm.setValue("cureTime", "2020-01-02");
        form.autoForm.setValue("curAddressShow", "somewhere");
        ReportFlow.tap(form.btn_toolbar_right);
        assertEquals(form.getString(R.string.report_self_commit_hint), ReportFlow.dialog().getContentView().getText().toString());
        ReportFlow.await(() -> true);
        assertTrue(BackendStub.reports(PHONE).isEmpty());

        // The back key does not close the form directly. It shows the close-hint dialog, and the
        // form finishes only after the dialog's positive button.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(form.getString(R.string.report_other_close_hint), ReportFlow.dialog().getContentView().getText().toString());
        assertFalse(form.isFinishing());
        ReportFlow.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(form.isFinishing());
    }

    public static class Events {
        final List<AddressSelectEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(AddressSelectEvent event) {
            events.add(event);
        }
    }

    @Test
    public void mapPickerPostsTheChosenTipWithItsRequestCode() throws Exception {
        Events subscriber = new Events();
        List<AddressSelectEvent> events = subscriber.events;
        // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
        // process-wide default bus.
        EventBus.getDefault().register(subscriber);
        try {
            ReportOneselfActivity form = Robolectric.buildActivity(ReportOneselfActivity.class).setup().get();
            ReportFlow.tap(form.findViewById(R.id.item_reportStatus_3));
            ReportFlow.pickAddress(form, R.id.txt_contactAddressSelect, 0);
            assertEquals(1, events.size());
            AddressSelectEvent event = events.get(0);
            // The contact picker's event carries request code 2, and the current address stays
            // empty, so the event fills only the field whose picker was opened.
            assertEquals(2, event.getRequestCode());
            assertEquals("东城区", event.getDistrict());
            assertEquals(event.getProvince() + event.getCity() + event.getDistrict() + event.getCommunity(),
                    form.formManager.findItem("contactAddressShow").getAfValue());
            assertEquals("", form.formManager.findItem("curAddressShow").getAfValue());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Before any fix (the start delivers none) nothing is near: the picker stays empty, and a typed tip still moves it and fills the form. */
    @Test
    public void mapPickerWithNothingNearStillTakesATypedTip() throws Exception {
        // Clearing the field before the form is built means neither the form nor the picker sees
        // the location stored by setUp.
        ReflectionHelpers.setStaticField(LocationUtils.class, "lastLocation", null);
        ReportOneselfActivity form = Robolectric.buildActivity(ReportOneselfActivity.class).setup().get();
        LocationMapActivity map = ReportFlow.openPicker(form, R.id.txt_curAddressSelect, 0);
        ReportFlow.await(() -> true);
        assertTrue(map.addressAdapter.getData().isEmpty());

        ReportFlow.pickTip(map, "天安");
        // Waits until the map camera's target latitude exceeds 39 before confirming, so the
        // confirm reads the moved camera and not its start.
        ReportFlow.await(() -> map.mapView.getMap().getCameraPosition().target.latitude > 39);
        ReportFlow.await(() -> true);
        ReportFlow.tap(map.findViewById(R.id.btn_toolbar_right));
        String address = form.formManager.findItem("curAddressShow").getAfValue();
        // Only the prefix and the suffix are checked, so any text between the district and the tip
        // name may vary.
        assertTrue(address, address.startsWith("北京市北京市东城区") && address.endsWith("天安门"));
    }

    /** Once the picker has settled, a picked tip names the address itself, and a drag to where nothing is near names the spot by its street. */
    @Test
    public void mapPickerKeepsAPickedTipAndNamesADraggedSpot() throws Exception {
        ReportOneselfActivity form = Robolectric.buildActivity(ReportOneselfActivity.class).setup().get();
        LocationMapActivity map = ReportFlow.openPicker(form, R.id.txt_curAddressSelect, 1);
        ReportFlow.pickTip(map, "外滩");
        ReportFlow.tap(map.findViewById(R.id.btn_toolbar_right));
        assertEquals("上海市上海市黄浦区中山东一路外滩", form.formManager.findItem("curAddressShow").getAfValue());

        // A fresh picker is opened for the drag so nothing from the first pick carries over.
        // moveCamera sets the target directly, where a drag would end.
        LocationMapActivity dragged = ReportFlow.openPicker(form, R.id.txt_curAddressSelect, 1);
        dragged.mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.93, 116.43), 18));
        ReportFlow.tap(dragged.findViewById(R.id.btn_toolbar_right));
        assertEquals("北京市北京市东城区帅府园胡同", form.formManager.findItem("curAddressShow").getAfValue());
    }
}
