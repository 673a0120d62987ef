/*
 * Checks the report tab: ReportMainFragment hosted in a bare BaseActivity, its certification
 * dialog, the unread badge, the paged records list in ReportRecordActivity, and a record reopened
 * read-only in ReportOtherActivity. Reports are posted straight to the backend over OkGo, so the
 * list and badge have data without driving the forms. Each test logs in through ReportFlow first,
 * and tearDown drains the main looper.
 */
package cn.ac.priretro.tws.report;

import static cn.ac.priretro.tws.report.ReportFlow.await;
import static cn.ac.priretro.tws.report.ReportFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.ImgBean;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.http.UrlConfig;
import cn.ac.priretro.app_base.util.UnreadCountHelper;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.my.CertificationActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The report tab, its certification gate, the records list and the read-only report. */
@RunWith(RobolectricTestRunner.class)
public class ReportRecordsTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ReportMainFragment showTab() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ReportMainFragment tab = ReportMainFragment.newInstance();
        // The fragment is added hidden and then shown in a second transaction, so it sees a
        // hidden-to-shown change; commitNow applies each transaction at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        return tab;
    }

    /** Files a report at the stand-in as the forms do (optionally with two uploaded photos). */
    private static void file(int type, String name, boolean photos) throws Exception {
        JSONObject report = new JSONObject().put("reportType", type).put("reportStatus", "1").put("reportedUserName", name)
                .put("phoneNumber", ReportFlow.PHONE).put("curProvince", "P").put("curCity", "C");
        if (photos) {
            // One file of one byte is uploaded twice under "files". The reply's files value is
            // stored as diagnosticProof, so the report later shows two photos.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(1);
            }
            JSONObject uploaded = new JSONObject(HttpManager.addAuthHeader(OkGo.post(ApiUrls.attachmentUploadUrl))
                    .addFileParams("files", Arrays.asList(photo, photo)).execute().body().string());
            report.put("diagnosticProof", uploaded.getString("files"));
        }
        // execute() runs synchronously, and closing the response releases its connection.
        HttpManager.addAuthHeader(OkGo.post(ApiUrls.reportAuditAddUrl)).upJson(report).execute().close();
    }

    @Test
    public void gateSendsAnUncertifiedUserToCertificationAndACertifiedOneToTheForm() throws Exception {
        ReportFlow.login(0);
        ReportMainFragment tab = showTab();
        // After login(0), the card tap shows the certification hint, and its positive button
        // starts CertificationActivity.
        tap(tab.getView().findViewById(R.id.card_other));
        assertEquals(tab.getString(R.string.report_main_cert_hint), ReportFlow.dialog().getContentView().getText().toString());
        ReportFlow.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(CertificationActivity.class.getName(), ReportFlow.nextStarted().getComponent().getClassName());

        // The same fragment instance then goes straight to the form after login(1), so the gate is
        // checked on each tap, not once at creation.
        ReportFlow.login(1);
        tap(tab.getView().findViewById(R.id.card_oneself));
        assertEquals(ReportOneselfActivity.class.getName(), ReportFlow.nextStarted().getComponent().getClassName());
    }

    @Test
    public void recordsPageByTabAndReadingOneLocksItsFormAndDropsTheBadge() throws Exception {
        ReportFlow.login(1);
        // Eleven own reports and one about another give 12 unread in the badge, 10 own rows on the
        // first page, and 11 after one loadMore.
        for (int i = 0; i < 11; i++) {
            file(1, "", false);
        }
        file(2, "Han Meimei", true);
        ReportMainFragment tab = showTab();
        UnreadCountHelper.fetchUnreadCount();
        // contentEquals compares the badge's CharSequence without converting it to String.
        await(() -> "12".contentEquals(tab.badge.getText()));
        int[] label = new int[2], badge = new int[2];
        tab.viewRecord.getChildAt(0).getLocationInWindow(label);
        tab.badge.getLocationInWindow(badge);
        // The badge's left edge must lie at or beyond the first record child's right edge.
        // Example: a label at x=100 with width 80 needs the badge at x of 180 or more.
        assertTrue("the badge covers no text", badge[0] >= label[0] + tab.viewRecord.getChildAt(0).getWidth());

        tap(tab.getView().findViewById(R.id.card_record));
        // Robolectric records started intents instead of launching them, so the intent from the
        // tap is used to build the records screen.
        ReportRecordActivity records = Robolectric.buildActivity(ReportRecordActivity.class, ReportFlow.nextStarted()).setup().get();
        ReportRecordOneselfFragment own = (ReportRecordOneselfFragment) records.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> own.adapter.getData().size() == 10);
        own.presenter.loadMore();
        await(() -> own.adapter.getData().size() == 11);
        // No more data when currentPage equals totalPage, here page 2 of 2.
        assertFalse(own.hasMoreData(new JSONObject().put("currentPage", 2).put("totalPage", 2)));

        tap(((android.view.ViewGroup) records.tabLayout).getChildAt(1));
        // The idle runs the fragment swap, so the container holds the other-person list before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ReportRecordOtherFragment other = (ReportRecordOtherFragment) records.getSupportFragmentManager().findFragmentById(R.id.container);
        // The row must be both in the adapter and laid out, because
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        await(() -> other.adapter.getData().size() == 1 && other.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View row = other.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Han Meimei", ((TextView) row.findViewById(R.id.txt_reportedUserName)).getText().toString());
        // The dot shows that the record is still unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_dot).getVisibility());
        row.performClick();

        Intent open = ReportFlow.nextStarted();
        ReportOtherActivity report = Robolectric.buildActivity(ReportOtherActivity.class, open).setup().get();
        // The record loads asynchronously into the reused report form, so the name is awaited
        // before the locked-field checks.
        await(() -> "Han Meimei".equals(report.autoForm.findItem("reportedUserName").getAfValue()));
        assertFalse(((View) report.autoForm.findItem("reportedUserName")).isEnabled());
        for (String key : new String[]{"reportedUserName", "curAddressShow"}) {
            assertEquals("locked yet readable", report.getColor(R.color.app_text), ((TextView) report.autoForm.findItem(key)).getCurrentTextColor());
        }
        // The shown address is rebuilt from the filed curProvince "P" and curCity "C" as "PC".
        assertEquals("PC", report.autoForm.findItem("curAddressShow").getAfValue());
        assertEquals(View.GONE, report.btn_toolbar_right.getVisibility());
        List<ImgBean> photos = report.photoHelper.getRealImgs();
        assertEquals(2, photos.size());
        // Stored attachment ids are turned into download URLs under the base URL for display; id 1
        // becomes .../tws/attachment/1/download.
        assertEquals(UrlConfig.getBaseUrl() + "/tws/attachment/1/download", photos.get(0).getPath());
        // Reading the record drops the badge from 12 to 11 and marks the list row isRead 1.
        await(() -> "11".contentEquals(tab.badge.getText()));
        assertEquals(1, ((JSONObject) other.adapter.getData().get(0)).getInt("isRead"));
    }
}
