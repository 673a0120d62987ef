/*
 * Connects the views of a report layout to fields of a ReportOneselfActivity, forwards their
 * events to its methods, and undoes both in unbind. The constructor looks up each required view in
 * source and stores it on the target. For views that have handlers, it also keeps the view and its
 * listener in this object's fields so unbind can detach them later. unbind may run only once after
 * construction: it clears the target reference first, and a second call throws.
 */
package cn.ac.priretro.tws.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.pcl_base.auto_form.view.AfTextView;
import cn.ac.priretro.tws.R;

public class ReportOneselfActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private ReportOneselfActivity target;

  /**
   * Status text view kept only so unbind can remove the text watcher from it; the target's own
   * field is cleared separately.
   */
  private View reportStatusTextView;

  /**
   * Watcher attached to the status text, held so that exactly this instance can be removed in
   * unbind.
   */
  private TextWatcher txtReportStatusView;

  /**
   * This and the click views below are kept for the same reason: unbind sets their listeners back
   * to null.
   */
  private View toolbarRightView;

  private View reportStatus1View;

  private View reportStatus2View;

  private View reportStatus3View;

  private View reportStatus4View;

  private View curAddressSelectView;

  private View contactAddressSelectView;

  @UiThread
  public ReportOneselfActivity_ViewBinding(final ReportOneselfActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is absent from source; the description string only names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.txt_reportStatus, "field 'txtReportStatus' and method 'OnTextChanged_txt_reportStatus'");
    // The cast checks that the view is an AfTextView, so a layout using another view type for this
    // id fails here rather than at first use.
    target.txtReportStatus = Utils.castView(view, R.id.txt_reportStatus, "field 'txtReportStatus'", AfTextView.class);
    reportStatusTextView = view;
    // Only onTextChanged forwards to the activity, so the handler runs on each change of the
    // status text without receiving the new text; it reads the value itself.
    txtReportStatusView = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.OnTextChanged_txt_reportStatus();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(txtReportStatusView);
    // Views without handlers are only looked up, type-checked and assigned; nothing about them is
    // kept here, so unbind just nulls the target fields.
    target.checkReportStatus1 = Utils.findRequiredViewAsType(source, R.id.check_reportStatus_1, "field 'checkReportStatus1'", CheckedTextView.class);
    target.checkReportStatus2 = Utils.findRequiredViewAsType(source, R.id.check_reportStatus_2, "field 'checkReportStatus2'", CheckedTextView.class);
    target.checkReportStatus3 = Utils.findRequiredViewAsType(source, R.id.check_reportStatus_3, "field 'checkReportStatus3'", CheckedTextView.class);
    target.checkReportStatus4 = Utils.findRequiredViewAsType(source, R.id.check_reportStatus_4, "field 'checkReportStatus4'", CheckedTextView.class);
    target.layoutOnsetTime = Utils.findRequiredViewAsType(source, R.id.layout_onsetTime, "field 'layoutOnsetTime'", LinearLayout.class);
    target.layoutDiagnosticTime = Utils.findRequiredViewAsType(source, R.id.layout_diagnosticTime, "field 'layoutDiagnosticTime'", LinearLayout.class);
    target.layoutContactTime = Utils.findRequiredViewAsType(source, R.id.layout_contactTime, "field 'layoutContactTime'", LinearLayout.class);
    target.layoutCureTime = Utils.findRequiredViewAsType(source, R.id.layout_cureTime, "field 'layoutCureTime'", LinearLayout.class);
    target.layoutContactAddress = Utils.findRequiredViewAsType(source, R.id.layout_contactAddress, "field 'layoutContactAddress'", LinearLayout.class);
    target.recyclerViewAeger = Utils.findRequiredViewAsType(source, R.id.recyclerView_aeger, "field 'recyclerViewAeger'", RecyclerView.class);
    target.checkboxConfirm = Utils.findRequiredViewAsType(source, R.id.checkbox_confirm, "field 'checkboxConfirm'", CheckBox.class);
    // The toolbar button is both a field and a click source, so it gets the cast as well as the
    // stored reference.
    view = Utils.findRequiredView(source, R.id.btn_toolbar_right, "field 'btn_toolbar_right' and method 'onBtnToolbarRightClicked'");
    target.btn_toolbar_right = Utils.castView(view, R.id.btn_toolbar_right, "field 'btn_toolbar_right'", Button.class);
    toolbarRightView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnToolbarRightClicked();
      }
    });
    // The four status rows are click-only: no target field is assigned, and only the view is kept
    // so unbind can remove its handler.
    view = Utils.findRequiredView(source, R.id.item_reportStatus_1, "method 'onItemReportStatus1Clicked'");
    reportStatus1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemReportStatus1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reportStatus_2, "method 'onItemReportStatus2Clicked'");
    reportStatus2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemReportStatus2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reportStatus_3, "method 'onItemReportStatus3Clicked'");
    reportStatus3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemReportStatus3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reportStatus_4, "method 'onItemReportStatus4Clicked'");
    reportStatus4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemReportStatus4Clicked();
      }
    });
    // The two address selectors follow the same click-only pattern as the status rows.
    view = Utils.findRequiredView(source, R.id.txt_curAddressSelect, "method 'onTxtCurAddressSelectClicked'");
    curAddressSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxtCurAddressSelectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_contactAddressSelect, "method 'onTxtContactAddressSelectClicked'");
    contactAddressSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxtContactAddressSelectClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportOneselfActivity target = this.target;
    // A second call fails here instead of reaching the view references below, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means the activity is no longer reachable from this binding even
    // if a later step throws.
    this.target = null;

    target.txtReportStatus = null;
    target.checkReportStatus1 = null;
    target.checkReportStatus2 = null;
    target.checkReportStatus3 = null;
    target.checkReportStatus4 = null;
    target.layoutOnsetTime = null;
    target.layoutDiagnosticTime = null;
    target.layoutContactTime = null;
    target.layoutCureTime = null;
    target.layoutContactAddress = null;
    target.recyclerViewAeger = null;
    target.checkboxConfirm = null;
    target.btn_toolbar_right = null;

    ((TextView) reportStatusTextView).removeTextChangedListener(txtReportStatusView);
    // The watcher is removed before the references are dropped; dropping them alone would leave
    // the listener attached to the live view.
    txtReportStatusView = null;
    reportStatusTextView = null;
    // Each handler view has its listener cleared, so the views stop calling into the activity
    // after unbind.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    reportStatus1View.setOnClickListener(null);
    reportStatus1View = null;
    reportStatus2View.setOnClickListener(null);
    reportStatus2View = null;
    reportStatus3View.setOnClickListener(null);
    reportStatus3View = null;
    reportStatus4View.setOnClickListener(null);
    reportStatus4View = null;
    curAddressSelectView.setOnClickListener(null);
    curAddressSelectView = null;
    contactAddressSelectView.setOnClickListener(null);
    contactAddressSelectView = null;
  }
}
