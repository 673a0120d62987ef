/*
 * Screen for reporting another person: a form whose sections depend on a chosen status, with a
 * card type selector, two map-picked addresses and attached proof images. In create mode (argId 0)
 * the user fills in the form. The toolbar button then validates it, uploads any local images that
 * still exist and, after the upload response, submits the form JSON with the signed-in user's
 * details. When started with a positive arg_id, the screen becomes a detail view that loads the
 * saved report through DetailCallback and fills the same form. Address picks arrive as
 * AddressSelectEvent posts, and status taps write a code whose text change redraws the sections.
 */
package cn.ac.priretro.tws.report;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.base.BasePhotoActivity;
import cn.ac.priretro.app_base.bean.ImgBean;
import cn.ac.priretro.app_base.bean.event.AddressSelectEvent;
import cn.ac.priretro.app_base.callback.Action;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.http.UrlConfig;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.BundleBuilder;
import cn.ac.priretro.app_base.util.UnreadCountHelper;
import cn.ac.priretro.app_base.util.img.ImgSelectHelper;
import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.pcl_base.auto_form.AutoFormHelper;
import cn.ac.priretro.pcl_base.auto_form.AutoFormItem;
import cn.ac.priretro.pcl_base.auto_form.view.AfEditText;
import cn.ac.priretro.pcl_base.auto_form.view.AfSpinner;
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

public class ReportOtherActivity extends BasePhotoActivity {

  /**
   * Views bound by ButterKnife.bind in onCreate; none is usable before that call.
   */
  @BindView(R.id.layout_reportedCardDesc)
  LinearLayout layoutReportedCardDesc;

  @BindView(R.id.sp_reportedCardType)
  AfSpinner spReportedCardType;

  @BindView(R.id.edit_reportedCardDesc)
  AfEditText editReportedCardDesc;

  @BindView(R.id.txt_reportStatus)
  AfTextView txtReportStatus;

  @BindView(R.id.check_reportStatus_1)
  CheckedTextView checkReportStatus1;

  @BindView(R.id.check_reportStatus_2)
  CheckedTextView checkReportStatus2;

  @BindView(R.id.check_reportStatus_3)
  CheckedTextView checkReportStatus3;

  @BindView(R.id.check_reportStatus_4)
  CheckedTextView checkReportStatus4;

  @BindView(R.id.layout_onsetTime)
  LinearLayout layoutOnsetTime;

  @BindView(R.id.layout_diagnosticTime)
  LinearLayout layoutDiagnosticTime;

  @BindView(R.id.layout_contactTime)
  LinearLayout layoutContactTime;

  @BindView(R.id.layout_cureTime)
  LinearLayout layoutCureTime;

  @BindView(R.id.layout_contactAddress)
  LinearLayout layoutContactAddress;

  @BindView(R.id.recyclerView_aeger)
  RecyclerView recyclerViewAeger;

  @BindView(R.id.checkbox_confirm)
  CheckBox checkboxConfirm;

  @BindView(R.id.btn_toolbar_right)
  Button btn_toolbar_right;

  /**
   * Opens this screen with the given report id under arg_id; a positive id gives detail mode, and
   * onCreate treats a missing value as 0, meaning a new report.
   */
  public static void start(int argId) {
    ActivityNavigator.startActivity(new BundleBuilder().withInt("arg_id", argId).bundle, ReportOtherActivity.class);
  }

  /**
   * Created in onCreate after binding; the other methods use it to find form items under
   * formRootView by key.
   */
  AutoFormHelper autoForm;
  ImgSelectHelper photoHelper;
  /**
   * Last picked current address; it stays null until a pick with a non-empty province arrives, and
   * only then are its fields added to the submission.
   */
  AddressSelectEvent curAddress;
  /**
   * Zero for a new report; a positive value switches the screen and every click handler to detail
   * mode.
   */
  private int argId;
  AddressSelectEvent contactAddress;
  /**
   * Self reference passed to dialogs and HTTP callbacks.
   */
  ReportOtherActivity activity = this;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.report_other);
    ButterKnife.bind(this);
    initToolbar(R.id.toolbar, StringUtils.getString(R.string.report_other_title));

    // Enables event bus handling in the base class, which onEvent depends on for address picks.
    eventBusEnabled = true;

    btn_toolbar_right.setText(R.string.report_other_submit);
    autoForm = new AutoFormHelper(findViewById(R.id.formRootView));
    // The photo helper shows images in the aeger recycler view and receives camera or gallery
    // results through takeSuccess.
    photoHelper = new ImgSelectHelper(getTakePhoto(), recyclerViewAeger);
    // The default status is chosen here, before argId is read below, so argId is still 0 and the
    // click handler's guard lets status 1 through even in detail mode.
    onItemReportStatus1Clicked();

    // Each date item gets the current time in milliseconds as its maxDate, taken once when the
    // screen is created.
    stampTime("onsetTime");
    stampTime("diagnosticTime");
    stampTime("contactTime");
    stampTime("cureTime");

    spReportedCardType.setOnItemSelectedListener(new CardTypeListener(this));

    // The intent extra defaults to 0, so a launch without arg_id stays in create mode.
    argId = getIntent().getIntExtra("arg_id", 0);
    if (argId > 0) {
      // Detail mode hides the submit button, the confirmation checkbox and the add-photo button,
      // so nothing can be submitted or added.
      getSupportActionBar().setTitle(R.string.report_other_detail_title);
      btn_toolbar_right.setVisibility(View.GONE);
      checkboxConfirm.setVisibility(View.GONE);
      photoHelper.hideAddButton();

      // The report id and a fixed source of 2 are sent, and DetailCallback fills the form from the
      // response.
      OkGo.get(ApiUrls.reportAuditDetailUrl)
        .params("reportId", argId)
        .params("source", 2)
        .execute(new DetailCallback(this, activity));
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back key event is handled; the do-while(false) is a breakable block, and
    // every break falls through to finishing directly.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      do {
        // Detail mode, and a form that has no reported user name item or an empty one, close
        // without asking.
        if (argId > 0) {
          break;
        }
        AutoFormItem usersNameItem = autoForm.findItem("reportedUserName");
        if (usersNameItem == null) {
          break;
        }
        if (StringUtils.isEmpty(usersNameItem.getAfValue())) {
          break;
        }

        // When a name was entered, closing waits for the user to confirm in the dialog, with close
        // as the confirm action.
        DialogUtils.showConfirmDialog(activity, StringUtils.getString(R.string.report_other_close_hint),
          this::close);

        return false;
      } while (false);

      activity.finish();
    }
    // Returns false for every key, both after finishing and after showing the dialog.
    return false;
  }

  private void close() {
    activity.finish();
  }

  @Subscribe
  public void onEvent(AddressSelectEvent event) {
    // Events without a province are ignored, leaving any earlier pick in place.
    if (StringUtils.isEmpty(event.getProvince())) {
      return;
    }

    // The display text joins the four parts with no separator; for example, province A, city B,
    // district C and community D give ABCD.
    String addressShow = "";
    addressShow += event.getProvince();
    addressShow += event.getCity();
    addressShow += event.getDistrict();
    addressShow += event.getCommunity();
    // requestCode 1 comes from the current address selector; every other code, including the 2
    // sent by the contact selector, updates the contact address.
    if (event.getRequestCode() == 1) {
      curAddress = event;
      autoForm.setValue("curAddressShow", addressShow);
    } else {
      contactAddress = event;
      autoForm.setValue("contactAddressShow", addressShow);
    }
  }

  @Override
  public void takeSuccess(TResult result) {
    super.takeSuccess(result);
    // Passes the taken or picked images on to the photo helper after the base class has handled
    // the result.
    photoHelper.onTakePhotoResult(result.getImages());
  }

  @OnTextChanged(R.id.txt_reportStatus)
  public void OnTextChanged_txt_reportStatus() {
    // Runs on each change of the status text, including the change made by the item click
    // handlers, and reads the stored code instead of the edited text.
    String reportStatus = txtReportStatus.getAfValue();

    // Everything is first reset to unchecked and hidden, with check flag 0, so switching status
    // never leaves the previous status's fields visible or flagged.
    checkReportStatus1.setChecked(false);
    checkReportStatus2.setChecked(false);
    checkReportStatus3.setChecked(false);
    checkReportStatus4.setChecked(false);
    layoutOnsetTime.setVisibility(View.GONE);
    layoutDiagnosticTime.setVisibility(View.GONE);
    layoutContactTime.setVisibility(View.GONE);
    layoutCureTime.setVisibility(View.GONE);
    layoutContactAddress.setVisibility(View.GONE);
    autoForm.findItem("onsetTime").setAfCheck(0);
    autoForm.findItem("diagnosticTime").setAfCheck(0);
    autoForm.findItem("contactTime").setAfCheck(0);
    autoForm.findItem("cureTime").setAfCheck(0);
    autoForm.findItem("contactAddressShow").setAfCheck(0);

    // Codes 1, 2, 3 and 9 map to the four status rows, and any other value leaves all sections
    // hidden. For example, code 3 shows and flags the contact time and contact address, while code
    // 9 belongs to the fourth row and shows only the cure time.
    switch (reportStatus) {
      case "1":
        checkReportStatus1.setChecked(true);
        layoutOnsetTime.setVisibility(View.VISIBLE);
        layoutDiagnosticTime.setVisibility(View.VISIBLE);
        autoForm.findItem("onsetTime").setAfCheck(1);
        autoForm.findItem("diagnosticTime").setAfCheck(1);
        break;
      case "2":
        checkReportStatus2.setChecked(true);
        layoutOnsetTime.setVisibility(View.VISIBLE);
        autoForm.findItem("onsetTime").setAfCheck(1);
        break;
      case "3":
        checkReportStatus3.setChecked(true);
        layoutContactTime.setVisibility(View.VISIBLE);
        layoutContactAddress.setVisibility(View.VISIBLE);
        autoForm.findItem("contactTime").setAfCheck(1);
        autoForm.findItem("contactAddressShow").setAfCheck(1);
        break;
      case "9":
        checkReportStatus4.setChecked(true);
        layoutCureTime.setVisibility(View.VISIBLE);
        autoForm.findItem("cureTime").setAfCheck(1);
        break;
    }
  }

  @OnClick(R.id.item_reportStatus_1)
  public void onItemReportStatus1Clicked() {
    // Status rows cannot be changed in detail mode; in create mode the code is written to the
    // status text, and OnTextChanged_txt_reportStatus applies it.
    if (argId > 0) {
      return;
    }
    txtReportStatus.setAfValue("1");
  }

  @OnClick(R.id.item_reportStatus_2)
  public void onItemReportStatus2Clicked() {
    if (argId > 0) {
      return;
    }
    txtReportStatus.setAfValue("2");
  }

  @OnClick(R.id.item_reportStatus_3)
  public void onItemReportStatus3Clicked() {
    if (argId > 0) {
      return;
    }
    txtReportStatus.setAfValue("3");
  }

  @OnClick(R.id.item_reportStatus_4)
  public void onItemReportStatus4Clicked() {
    if (argId > 0) {
      return;
    }
    // The fourth row writes 9, not 4, to match the case in the status switch.
    txtReportStatus.setAfValue("9");
  }

  @OnClick(R.id.txt_curAddressSelect)
  public void onTxtCurAddressSelectClicked() {
    // onEvent treats requestCode 1 as the current address.
    if (argId > 0) {
      return;
    }
    // 定位当前地址
    ARouter.getInstance().build("/Map/Location")
      .withInt("requestCode", 1)
      .navigation();
  }

  @OnClick(R.id.txt_contactAddressSelect)
  public void onTxtContactAddressSelectClicked() {
    // requestCode 2 makes onEvent store the pick as the contact address.
    if (argId > 0) {
      return;
    }
    // 定位接触者地址
    ARouter.getInstance().build("/Map/Location")
      .withInt("requestCode", 2)
      .navigation();
  }

  @OnClick(R.id.btn_toolbar_right)
  public void onBtnToolbarRightClicked() {
    // validate returns an error text, and an empty result means the form passed; any error stops
    // submission and is shown in a dialog.
    final String formErrorString = autoForm.validate();
    if (!StringUtils.isEmpty(formErrorString)) {
      DialogUtils.showConfirmDialog(activity, formErrorString);
      return;
    }
    // Submission also requires the confirmation checkbox to be ticked.
    if (!checkboxConfirm.isChecked()) {
      DialogUtils.showConfirmDialog(activity, StringUtils.getString(R.string.report_self_commit_hint));
      return;
    }

    // CALLBACK
    final Action<String> onCompleted = fileNames -> submitReport(fileNames);

    // 收集图片
    List<ImgBean> images = photoHelper.getRealImgs();
    // Without images, the report is sent at once with null file names and no upload.
    if (images.size() == 0) {
      onCompleted.call(null);
      return;
    }
    // Only images whose local path points to an existing file are uploaded; the others are skipped
    // without notice.
    List<File> files = new ArrayList<>();
    for (ImgBean bean : images) {
      if (FileUtils.isFileExists(bean.getPathLocal())) {
        files.add(new File(bean.getPathLocal()));
      }
    }
    // If none of the local files exist, the report is submitted without proof, as in the case with
    // no images.
    if (files.size() == 0) {
      onCompleted.call(null);
      return;
    }

    // 上传文件
    OkGo.post(ApiUrls.attachmentUploadUrl)
      .addFileParams("files", files)
      .execute(new UploadCallback(this, activity, onCompleted));
  }

  /**
   * Builds the request from the form JSON and then adds fields, so any form item with one of the
   * keys below is overwritten.
   */
  private void submitReport(String fileNames) {
    JSONObject requestParams = autoForm.toJson();

    // reportType 2 is always sent.
    JsonUtils.put(requestParams, "reportType", 2);

    // The reporter's identity comes from the signed-in user info, separate from the reported
    // person's fields in the form.
    JsonUtils.put(requestParams, "userName", HttpManager.getUserInfo().getName());
    JsonUtils.put(requestParams, "cardType", HttpManager.getUserInfo().getIdCardType());
    JsonUtils.put(requestParams, "cardDesc", HttpManager.getUserInfo().getCardDesc());

    JsonUtils.put(requestParams, "idCardNumber", HttpManager.getUserInfo().getIdCardNumber());
    JsonUtils.put(requestParams, "userId", HttpManager.getUserInfo().getUser_id());
    JsonUtils.put(requestParams, "deviceId", HttpManager.getUserInfo().getDeviceId());
    JsonUtils.put(requestParams, "phoneNumber", HttpManager.getUserInfo().getPhoneNumber());

    // Dates are sent as epoch millisecond strings, or as an empty string when unset or when the
    // item is not a date item.
    JsonUtils.put(requestParams, "onsetTime", getDateValue("onsetTime"));
    JsonUtils.put(requestParams, "diagnosticTime", getDateValue("diagnosticTime"));
    JsonUtils.put(requestParams, "contactTime", getDateValue("contactTime"));
    JsonUtils.put(requestParams, "cureTime", getDateValue("cureTime"));

    // diagnosticProof carries the upload response's files string unchanged and is left out when
    // nothing was uploaded.
    if (!StringUtils.isEmpty(fileNames)) {
      JsonUtils.put(requestParams, "diagnosticProof", fileNames);
    }

    // Address fields are sent only for addresses picked on this screen.
    if (curAddress != null) {
      JsonUtils.put(requestParams, "curLongitude", curAddress.getLongitude());
      JsonUtils.put(requestParams, "curLatitude", curAddress.getLatitude());
      JsonUtils.put(requestParams, "curAltitude", curAddress.getAltitude());
      JsonUtils.put(requestParams, "curCountry", curAddress.getCountry());
      JsonUtils.put(requestParams, "curProvince", curAddress.getProvince());
      JsonUtils.put(requestParams, "curCity", curAddress.getCity());
      JsonUtils.put(requestParams, "curDistrict", curAddress.getDistrict());
      JsonUtils.put(requestParams, "curCommunity", curAddress.getCommunity());
    }
    if (contactAddress != null) {
      JsonUtils.put(requestParams, "contactLongitude", contactAddress.getLongitude());
      JsonUtils.put(requestParams, "contactLatitude", contactAddress.getLatitude());
      JsonUtils.put(requestParams, "contactAltitude", contactAddress.getAltitude());
      JsonUtils.put(requestParams, "contactCountry", contactAddress.getCountry());
      JsonUtils.put(requestParams, "contactProvince", contactAddress.getProvince());
      JsonUtils.put(requestParams, "contactCity", contactAddress.getCity());
      JsonUtils.put(requestParams, "contactDistrict", contactAddress.getDistrict());
      JsonUtils.put(requestParams, "contactCommunity", contactAddress.getCommunity());
    }

    // On success a dialog is shown, and the screen closes only when its positive button is
    // pressed.
    OkGo.post(ApiUrls.reportAuditAddUrl)
      .upJson(requestParams)
      .execute(new HttpCallback(activity) {
        @Override
        public void onSuccess(JSONObject response) {

          MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(ReportOtherActivity.this.activity);
          dialogBuilder.content(R.string.report_self_commit_success);
          dialogBuilder.positiveText(R.string.app_confirm);
          dialogBuilder.onPositive(
            (MaterialDialog dialog, DialogAction which) -> ReportOtherActivity.this.activity.finish()
          );
          dialogBuilder.show();
        }
      });
  }

  /**
   * Converts a date item to text: a date 1500 ms after the epoch gives "1500", while a missing
   * item, a non-date item or an unset date gives "".
   */
  private String getDateValue(String key) {
    AutoFormItem value = autoForm.findItem(key);
    if (value instanceof AfDate) {
      Date date = ((AfDate) value).getDateTime();
      if (date == null) {
        return "";
      } else {
        return date.getTime() + "";
      }
    }
    return "";
  }

  /**
   * Non-date items are skipped, so a key missing from the layout does nothing.
   */
  private void stampTime(String key) {
    AutoFormItem afItem = autoForm.findItem(key);
    if (afItem instanceof AfDate) {
      ((AfDate) afItem).maxDate = new Date().getTime();
    }
  }

  /**
   * Static listener that holds the activity as an explicit field rather than as an implicit outer
   * reference.
   */
  static final class CardTypeListener implements AdapterView.OnItemSelectedListener {
    CardTypeListener(ReportOtherActivity reportActivity) {
      activity = reportActivity;
    }

    final ReportOtherActivity activity;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      // Card type 1 hides the card description and sets its check flag to 0; any other type shows
      // it with flag 1.
      if ("1".equals(activity.spReportedCardType.getAfValue())) {
        activity.layoutReportedCardDesc.setVisibility(View.GONE);
        activity.editReportedCardDesc.setAfCheck(0);
      } else {
        activity.layoutReportedCardDesc.setVisibility(View.VISIBLE);
        activity.editReportedCardDesc.setAfCheck(1);
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
  }

  /**
   * Fills the form from a saved report in detail mode.
   */
  static final class DetailCallback extends HttpCallback {
    DetailCallback(ReportOtherActivity reportActivity, BaseActivity baseActivity) {
      super(baseActivity);
      activity = reportActivity;
    }

    final ReportOtherActivity activity;

    @Override
    public void onSuccess(JSONObject response) {
      // Refreshes the unread count before the report data is handled.
      UnreadCountHelper.fetchUnreadCount();

      JSONObject jsonObject = JsonUtils.getJSONObject(response, "data");

      // Builds the same joined address text that onEvent shows and stores it under the display
      // keys, so fillFrom, which runs afterwards, includes it.
      String curAddressShow
        = JsonUtils.getString(jsonObject, "curProvince")
        + JsonUtils.getString(jsonObject, "curCity")
        + JsonUtils.getString(jsonObject, "curDistrict")
        + JsonUtils.getString(jsonObject, "curCommunity");
      JsonUtils.put(jsonObject, "curAddressShow", curAddressShow);

      String contactAddressShow
        = JsonUtils.getString(jsonObject, "contactProvince")
        + JsonUtils.getString(jsonObject, "contactCity")
        + JsonUtils.getString(jsonObject, "contactDistrict")
        + JsonUtils.getString(jsonObject, "contactCommunity");
      JsonUtils.put(jsonObject, "contactAddressShow", contactAddressShow);

      activity.autoForm.fillFrom(jsonObject);

      // diagnosticProof holds a JSON list of stored file names, and each becomes a download URL;
      // for example, x.jpg gives the base URL followed by /tws/attachment/x.jpg/download.
      String diagnosticProof = JsonUtils.getString(jsonObject, "diagnosticProof");
      if (!StringUtils.isEmpty(diagnosticProof)) {
        // A list that fails to parse is only printed: the form stays filled and no images are
        // added.
        try {
          List<String> fileNames
            = BeanSerializer.fromJson(
            diagnosticProof,
            BeanSerializer.getListType(String.class)
          );
          List<ImgBean> images = new ArrayList<>();
          for (String fileName : fileNames) {
            ImgBean bean = new ImgBean();
            bean.setPath(UrlConfig.getBaseUrl() + "/tws/attachment/" + fileName + "/download");
            images.add(bean);
          }
          activity.photoHelper.addImgs(images);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Receives the upload response and passes its files string to the submit action.
   */
  static final class UploadCallback extends HttpCallback {
    UploadCallback(ReportOtherActivity reportActivity, BaseActivity baseActivity, Action action) {
      super(baseActivity);
      activity = reportActivity;
      this.action = action;
    }

    final ReportOtherActivity activity;

    /**
     * Raw Action that is called with the file names string.
     */
    final Action action;

    @Override
    public void onSuccess(JSONObject response) {

      final String fileNames = JsonUtils.getString(response, "files");

      // The submit step runs 300 ms after the upload response arrives rather than inside this
      // callback.
      Utils.postDelayed(
        () -> invokeCallback(action, fileNames),
        300L
      );
    }

    private static void invokeCallback(Action action, String fileNames) {
      action.call(fileNames);
    }
  }
}
