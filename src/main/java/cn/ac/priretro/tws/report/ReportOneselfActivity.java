/*
 * Runs the self-report form in two modes, chosen by the "arg_id" extra. With no positive id the
 * form is editable: submitting validates it, optionally uploads local case-proof images, then
 * posts the form JSON with user and address details added. With a positive id, submission is
 * hidden, the click handlers return early, and the form and image grid are filled from the audit
 * detail request. The report status value decides which time and contact-address sections are
 * visible and flagged. Address picks arrive as AddressSelectEvent, split by request code, and are
 * kept until submit.
 */
package cn.ac.priretro.tws.report;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ac.priretro.app_base.base.BasePhotoActivity;
import cn.ac.priretro.app_base.bean.ImgBean;
import cn.ac.priretro.app_base.bean.event.AddressSelectEvent;
import cn.ac.priretro.app_base.callback.Action;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.http.UrlConfig;
import cn.ac.priretro.app_base.util.BundleBuilder;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.UnreadCountHelper;
import cn.ac.priretro.app_base.util.img.ImgSelectHelper;
import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.pcl_base.auto_form.AutoFormHelper;
import cn.ac.priretro.pcl_base.auto_form.AutoFormItem;
import cn.ac.priretro.pcl_base.auto_form.view.AfTextView;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.BeanSerializer;
import cn.ac.priretro.pcl_base.util.FileUtils;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ReportOneselfActivity extends BasePhotoActivity {
    /**
     * Lets anonymous HttpCallback classes and lambdas reach the activity without a qualified this.
     */
    ReportOneselfActivity self = this;

    /**
     * A positive reportId switches onCreate into read-only detail mode; any id of 0 or below opens
     * a blank report.
     */
    public static void start(int reportId) {
        ActivityNavigator.startActivity(new BundleBuilder().withInt("arg_id", reportId).bundle
                , ReportOneselfActivity.class);
    }

    @BindView(R.id.checkbox_confirm)
    CheckBox checkboxConfirm;

    @BindView(R.id.btn_toolbar_right)
    Button btn_toolbar_right;

    @BindView(R.id.check_reportStatus_1)
    CheckedTextView checkReportStatus1;
    @BindView(R.id.check_reportStatus_2)
    CheckedTextView checkReportStatus2;
    @BindView(R.id.check_reportStatus_3)
    CheckedTextView checkReportStatus3;
    @BindView(R.id.check_reportStatus_4)
    CheckedTextView checkReportStatus4;
    @BindView(R.id.txt_reportStatus)
    AfTextView txtReportStatus;

    @BindView(R.id.layout_onsetTime)
    LinearLayout layoutOnsetTime;
    @BindView(R.id.layout_diagnosticTime)
    LinearLayout layoutDiagnosticTime;

    @BindView(R.id.layout_contactTime)
    LinearLayout layoutContactTime;
    @BindView(R.id.layout_contactAddress)
    LinearLayout layoutContactAddress;

    @BindView(R.id.layout_cureTime)
    LinearLayout layoutCureTime;

    @BindView(R.id.recyclerView_aeger)
    RecyclerView recyclerViewAeger;

    AutoFormHelper formManager;
    ImgSelectHelper imageGrid;

    /**
     * Last picked address for request code 1 and for any other code. Each stays null until a pick
     * arrives, and submitReport then sends no coordinate or region fields for that address.
     */
    AddressSelectEvent curAddress;
    AddressSelectEvent contactAddress;

    /**
     * 0 when the extra is absent, which means a new report; every click handler below checks it.
     */
    private int argId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_oneself);
        ButterKnife.bind(this);

        initToolbar(R.id.toolbar,
                StringUtils.getString(R.string.report_self_title));
        eventBusEnabled = true;

        btn_toolbar_right.setText(R.string.report_oneself_submit);

        formManager = new AutoFormHelper(findViewById(R.id.formRootView));
        imageGrid = new ImgSelectHelper(getTakePhoto(), recyclerViewAeger);

        // argId is still 0 here, so the handler's guard does not block this. Status "1" is
        // therefore the default in both modes until the detail response fills the form.
        onItemReportStatus1Clicked();
        // Each date field gets a maxDate of the moment the screen is created.
        setNowTime("onsetTime");
        setNowTime("diagnosticTime");
        setNowTime("contactTime");
        setNowTime("cureTime");

        argId = getIntent().getIntExtra("arg_id", 0);
        // Detail mode: hides the submit button, the confirm checkbox and the image add button,
        // then loads the existing report.
        if (argId > 0) {
            getSupportActionBar().setTitle(R.string.report_self_detail_title);

            btn_toolbar_right.setVisibility(View.GONE);
            checkboxConfirm.setVisibility(View.GONE);

            imageGrid.hideAddButton();

            OkGo.get(ApiUrls.reportAuditDetailUrl)
                    .params("reportId", argId)
                    .params("source",2)
                    .execute(new HttpCallback(self) {
                @Override
                public final void onSuccess(JSONObject data) {
                    // Called on every successful detail load, before the response is parsed.
                    UnreadCountHelper.fetchUnreadCount();

                    // From here on, data is the inner "data" object, and every read and put below
                    // goes against it.
                    data = JsonUtils.getJSONObject(data, "data");

                    {//显示成、市、区、写字楼/小区名
                        // Joins the four parts with no separator, e.g. "A", "B", "C", "D" gives
                        // "ABCD". It is stored under the same key the form displays, so fillFrom
                        // shows it.
                        String curAddressShow =
                                JsonUtils.getString(data, "curProvince")
                                        + JsonUtils.getString(data, "curCity")
                                        + JsonUtils.getString(data, "curDistrict")
                                        + JsonUtils.getString(data, "curCommunity");

                        JsonUtils.put(data, "curAddressShow", curAddressShow);

                        String contactAddressShow =
                                JsonUtils.getString(data, "contactProvince")
                                        + JsonUtils.getString(data, "contactCity")
                                        + JsonUtils.getString(data, "contactDistrict")
                                        + JsonUtils.getString(data, "contactCommunity");

                        JsonUtils.put(data, "contactAddressShow", contactAddressShow);
                    }

                    // Must follow the two puts above so the derived address keys are present when
                    // the form is filled.
                    formManager.fillFrom(data);

                    //病例证明
                    String diagnosticProof = JsonUtils.getString(data, "diagnosticProof");
                    // The value is parsed as a JSON list of id strings, and each id becomes base
                    // URL + "/tws/attachment/" + id + "/download". A parse failure is printed and
                    // adds no images.
                    if (!StringUtils.isEmpty(diagnosticProof)) {
                        try {
                            List<String> ids = BeanSerializer.fromJson(diagnosticProof
                                    , BeanSerializer.getListType(String.class));
                            List<ImgBean> imgs = new ArrayList<>();
                            for (String id : ids) {
                                ImgBean img = new ImgBean();
                                img.setPath(UrlConfig.getBaseUrl()
                                        + "/tws/attachment/" + id + "/download");
                                imgs.add(img);
                            }
                            imageGrid.addImgs(imgs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back press, ignoring key repeats. A new report with a current
        // address filled in asks for confirmation before closing; otherwise the activity finishes.
        // The method returns false on every path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (argId <= 0) {
                // A missing item is treated as an empty address, so no confirmation is shown.
                AutoFormItem item = formManager.findItem("curAddressShow");
                String curAddressShow = item == null ? "" : item.getAfValue();
                if (!StringUtils.isEmpty(curAddressShow)) {
                    DialogUtils.showConfirmDialog(self
                            , StringUtils.getString(R.string.report_oneself_close_hint)
                            , () -> closeActivity());
                    return false;
                }
            }
            self.finish();
        }
        return false;
    }

    private void closeActivity() {
        self.finish();
    }

    @Subscribe
    public void onEvent(AddressSelectEvent event) {
        // Events without a province are ignored, leaving both stored addresses unchanged.
        if(StringUtils.isEmpty(event.getProvince())){
            return;
        }

        String address = event.getProvince()
                + event.getCity()
                + event.getDistrict()
                + event.getCommunity();

        // Request code 1 comes from the current-address picker. Every other code, including 2 from
        // the contact picker, falls through to the contact branch.
        if (event.getRequestCode() == 1) {
            curAddress = event;
            formManager.setValue("curAddressShow", address);
            return;
        }

        contactAddress = event;
        formManager.setValue("contactAddressShow", address);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The base class handles the result first; the picked images are then appended to the
        // grid.
        super.takeSuccess(result);

        //拍照／图库 结果
        imageGrid.onTakePhotoResult(result.getImages());
    }

    @OnTextChanged(R.id.txt_reportStatus)
    public void OnTextChanged_txt_reportStatus() {
        final String reportStatus = txtReportStatus.getAfValue();

        checkReportStatus1.setChecked(false);
        checkReportStatus2.setChecked(false);
        checkReportStatus3.setChecked(false);
        checkReportStatus4.setChecked(false);

        layoutOnsetTime.setVisibility(View.GONE);
        layoutDiagnosticTime.setVisibility(View.GONE);
        layoutContactTime.setVisibility(View.GONE);
        layoutCureTime.setVisibility(View.GONE);
        layoutContactAddress.setVisibility(View.GONE);

        formManager.findItem("onsetTime").setAfCheck(0);
        formManager.findItem("diagnosticTime").setAfCheck(0);
        formManager.findItem("contactTime").setAfCheck(0);
        formManager.findItem("cureTime").setAfCheck(0);
        formManager.findItem("contactAddressShow").setAfCheck(0);

        switch (reportStatus) {
            case "1":
                checkReportStatus1.setChecked(true);

                layoutOnsetTime.setVisibility(View.VISIBLE);
                layoutDiagnosticTime.setVisibility(View.VISIBLE);

                formManager.findItem("onsetTime").setAfCheck(1);
                formManager.findItem("diagnosticTime").setAfCheck(1);
                break;
            case "2":
                checkReportStatus2.setChecked(true);

                layoutOnsetTime.setVisibility(View.VISIBLE);

                formManager.findItem("onsetTime").setAfCheck(1);
                break;
            case "3":
                checkReportStatus3.setChecked(true);

                layoutContactTime.setVisibility(View.VISIBLE);
                layoutContactAddress.setVisibility(View.VISIBLE);

                formManager.findItem("contactTime").setAfCheck(1);
                formManager.findItem("contactAddressShow").setAfCheck(1);
                break;
            case "9":
                checkReportStatus4.setChecked(true);

                layoutCureTime.setVisibility(View.VISIBLE);

                formManager.findItem("cureTime").setAfCheck(1);
                break;
        }
    }

    /**
     * 查看已有上报（argId > 0）时，点击item不能修改
     */
    @OnClick(R.id.item_reportStatus_1)
    public void onItemReportStatus1Clicked() {
        if(argId > 0){
            return;
        }
        txtReportStatus.setAfValue("1");
    }

    @OnClick(R.id.item_reportStatus_2)
    public void onItemReportStatus2Clicked() {
        if(argId > 0){
            return;
        }
        txtReportStatus.setAfValue("2");
    }

    @OnClick(R.id.item_reportStatus_3)
    public void onItemReportStatus3Clicked() {
        if(argId > 0){
            return;
        }
        txtReportStatus.setAfValue("3");
    }

    /**
     * The fourth item stores "9", not "4", matching the "9" case in the status switch.
     */
    @OnClick(R.id.item_reportStatus_4)
    public void onItemReportStatus4Clicked() {
        if(argId > 0){
            return;
        }
        txtReportStatus.setAfValue("9");
    }

    @OnClick(R.id.txt_curAddressSelect)
    public void onTxtCurAddressSelectClicked() {
        if(argId > 0){
            return;
        }
        // Request code 1 is what onEvent uses to store the pick as the current address.
        ARouter.getInstance().build("/Map/Location").withInt("requestCode", 1).navigation();
    }

    @OnClick(R.id.txt_contactAddressSelect)
    public void onTxtContactAddressSelectClicked() {
        if(argId > 0){
            return;
        }
        // Request code 2 lands in onEvent's contact-address branch.
        ARouter.getInstance().build("/Map/Location").withInt("requestCode", 2).navigation();
    }

    @OnClick(R.id.btn_toolbar_right)
    public void onBtnToolbarRightClicked() {
        // An empty result means the form is valid; any message is shown and submission stops.
        String auditErr = formManager.validate();
        if (!StringUtils.isEmpty(auditErr)) {
            DialogUtils.showConfirmDialog(self, auditErr);
            return;
        }

        // The confirmation checkbox is checked only after the form validates, so validation errors
        // are reported first.
        if (!checkboxConfirm.isChecked()) {
            DialogUtils.showConfirmDialog(self
                    , StringUtils.getString(R.string.report_self_commit_hint));
            return;
        }

        //审核证明，多张
        Action<String> callback = (String diagnosticProof) ->
                submitReport(diagnosticProof);

        List<ImgBean> imgs = imageGrid.getRealImgs();//可见的，都
        // With no visible images, the report is submitted with no proof at all.
        if (imgs.size() == 0) {
            callback.call(null);
            return;
        }

        List<File> imgFiles = new ArrayList<>();
        for (ImgBean img : imgs) {
            // Only images whose local file exists are uploaded; images without a local file are
            // skipped. If none remain, the report is submitted without proof.
            if (FileUtils.isFileExists(img.getPathLocal())) {
                imgFiles.add(new File(img.getPathLocal()));
            }
        }
        if (imgFiles.size() == 0) {
            callback.call(null);
            return;
        }

        OkGo.post(ApiUrls.attachmentUploadUrl)
                .addFileParams("files", imgFiles)
                .execute(new HttpCallback(self) {
            @Override
            public final void onSuccess(JSONObject data) {
                // The "files" string from the upload response becomes the diagnosticProof value,
                // passed on after a 300 ms delay.
                String ids = JsonUtils.getString(data, "files");
                Utils.postDelayed(() -> {
                    callback.call(ids);
                }, 300);
            }
        });
    }

    private void submitReport(String diagnosticProof) {
        // Starts from the form's JSON and overlays it. The puts replace any form values under the
        // same keys, so the four date keys end up as millisecond strings, or "" when empty.
        JSONObject data = formManager.toJson();

        // reportType is always 1 here, and the identity and contact fields come from the logged-in
        // user, not from the form.
        JsonUtils.put(data, "reportType", 1);
        JsonUtils.put(data, "userName", HttpManager.getUserInfo().getName());
        JsonUtils.put(data, "cardType", HttpManager.getUserInfo().getIdCardType());
        JsonUtils.put(data, "cardDesc", HttpManager.getUserInfo().getCardDesc());
        JsonUtils.put(data, "idCardNumber", HttpManager.getUserInfo().getIdCardNumber());
        JsonUtils.put(data, "userId", HttpManager.getUserInfo().getUser_id());
        JsonUtils.put(data, "deviceId", HttpManager.getUserInfo().getDeviceId());
        JsonUtils.put(data, "phoneNumber", HttpManager.getUserInfo().getPhoneNumber());

        JsonUtils.put(data, "onsetTime", getDateMillis("onsetTime"));
        JsonUtils.put(data, "diagnosticTime", getDateMillis("diagnosticTime"));
        JsonUtils.put(data, "contactTime", getDateMillis("contactTime"));
        JsonUtils.put(data, "cureTime", getDateMillis("cureTime"));

        // A null or empty proof leaves the key as the form produced it.
        if (!StringUtils.isEmpty(diagnosticProof)) {
            JsonUtils.put(data, "diagnosticProof", diagnosticProof);
        }

        AddressSelectEvent cur = curAddress;
        if (cur != null) {
            JsonUtils.put(data, "curLongitude", cur.getLongitude());
            JsonUtils.put(data, "curLatitude", cur.getLatitude());
            JsonUtils.put(data, "curAltitude", cur.getAltitude());
            JsonUtils.put(data, "curCountry", cur.getCountry());
            JsonUtils.put(data, "curProvince", cur.getProvince());
            JsonUtils.put(data, "curCity", cur.getCity());
            JsonUtils.put(data, "curDistrict", cur.getDistrict());
            JsonUtils.put(data, "curCommunity", cur.getCommunity());
        }
        AddressSelectEvent contact = contactAddress;
        if (contact != null) {
            JsonUtils.put(data, "contactLongitude", contact.getLongitude());
            JsonUtils.put(data, "contactLatitude", contact.getLatitude());
            JsonUtils.put(data, "contactAltitude", contact.getAltitude());
            JsonUtils.put(data, "contactCountry", contact.getCountry());
            JsonUtils.put(data, "contactProvince", contact.getProvince());
            JsonUtils.put(data, "contactCity", contact.getCity());
            JsonUtils.put(data, "contactDistrict", contact.getDistrict());
            JsonUtils.put(data, "contactCommunity", contact.getCommunity());
        }

        // On success, a dialog is shown whose confirm button finishes the activity; until it is
        // tapped the form stays open.
        OkGo.post(ApiUrls.reportAuditAddUrl)
                .upJson(data).execute(new HttpCallback(self) {
            @Override
            public final void onSuccess(JSONObject data) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(self);
                builder.content(R.string.report_self_commit_success);
                builder.positiveText(R.string.app_confirm);
                builder.onPositive((dialog, which) -> onConfirmClicked(dialog, which));
                builder.show();
            }

            private void onConfirmClicked(MaterialDialog dialog, DialogAction which) {
                self.finish();
            }
        });
    }

    /**
     * Returns epoch milliseconds as a decimal string, e.g. a date at 1000 ms gives "1000". It
     * returns "" when the item is not an AfDate or has no date set.
     */
    private String getDateMillis(String key) {
        AutoFormItem item = formManager.findItem(key);
        if (item instanceof AfDate) {
            Date date = ((AfDate) item).getDateTime();
            return date == null ? "" : date.getTime() + "";
        }
        return "";
    }

    /**
     * Items that are not AfDate are left untouched. maxDate is the time of this call and is not
     * updated later.
     */
    private void setNowTime(String key) {
        AutoFormItem item = formManager.findItem(key);
        if (item instanceof AfDate) {
            ((AfDate) item).maxDate = (new Date()).getTime();
        }
    }
}
