/*
 * Connects the views in the report-other layout to fields of a ReportOtherActivity and routes
 * their events to the activity's handler methods. The constructor finds each required view in
 * source by id, casts it and assigns it to the activity. It keeps the views that get listeners in
 * private fields, then attaches a text watcher and debounced click listeners that call back into
 * the activity. unbind reverses this once: it nulls the activity's fields, detaches every listener
 * it added and drops its own references, and a second call throws.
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

import cn.ac.priretro.pcl_base.auto_form.view.AfEditText;
import cn.ac.priretro.pcl_base.auto_form.view.AfSpinner;
import cn.ac.priretro.pcl_base.auto_form.view.AfTextView;
import cn.ac.priretro.tws.R;

public class ReportOtherActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; a null here means the bindings were already
     * released, which is how unbind detects a repeated call.
     */
    private ReportOtherActivity target;

    /**
     * Views that receive listeners are kept in these fields so unbind can detach exactly those
     * listeners after the activity's own fields have been nulled.
     */
    private View txtReportStatusView;
    /**
     * Kept so the same watcher instance can be passed to removeTextChangedListener; a different
     * instance would not match, and this one would stay attached.
     */
    private TextWatcher txtReportStatusTextWatcher;
    private View btnToolbarRightView;
    private View itemReportStatus1View;
    private View itemReportStatus2View;
    private View itemReportStatus3View;
    private View itemReportStatus4View;
    private View txtCurAddressSelectView;
    private View txtContactAddressSelectView;

    @UiThread
    public ReportOtherActivity_ViewBinding(final ReportOtherActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error carrying this description if the layout has no view
        // with this id, so a missing id shows up when the screen is bound rather than as a null
        // later.
        view = Utils.findRequiredView(source, R.id.txt_reportStatus, "field 'txtReportStatus' and method 'OnTextChanged_txt_reportStatus'");
        target.txtReportStatus = Utils.castView(view, R.id.txt_reportStatus, "field 'txtReportStatus'", AfTextView.class);
        txtReportStatusView = view;
        // The watcher calls the activity on every text change, including text set from code, so
        // the handler runs whenever the status text is updated; the before and after callbacks are
        // left empty.
        txtReportStatusTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.OnTextChanged_txt_reportStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(txtReportStatusTextWatcher);
        // These views are only assigned to the activity with no listeners attached, so unbind just
        // nulls them.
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

        view = Utils.findRequiredView(source, R.id.btn_toolbar_right, "field 'btn_toolbar_right' and method 'onBtnToolbarRightClicked'");
        target.btn_toolbar_right = Utils.castView(view, R.id.btn_toolbar_right, "field 'btn_toolbar_right'", Button.class);
        btnToolbarRightView = view;
        // Each click listener is an anonymous class that holds the captured target, so unbind has
        // to clear the listener itself and not just the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnToolbarRightClicked();
            }
        });

        target.spReportedCardType = Utils.findRequiredViewAsType(source, R.id.sp_reportedCardType, "field 'spReportedCardType'", AfSpinner.class);

        target.editReportedCardDesc = Utils.findRequiredViewAsType(source, R.id.edit_reportedCardDesc, "field 'editReportedCardDesc'", AfEditText.class);
        target.layoutReportedCardDesc = Utils.findRequiredViewAsType(source, R.id.layout_reportedCardDesc, "field 'layoutReportedCardDesc'", LinearLayout.class);

        // The four status items and the two address selectors are bound only for their click
        // handlers and have no activity field, so the private field is the only reference unbind
        // has to them.
        view = Utils.findRequiredView(source, R.id.item_reportStatus_1, "method 'onItemReportStatus1Clicked'");
        itemReportStatus1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemReportStatus1Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_reportStatus_2, "method 'onItemReportStatus2Clicked'");
        itemReportStatus2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemReportStatus2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_reportStatus_3, "method 'onItemReportStatus3Clicked'");
        itemReportStatus3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemReportStatus3Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_reportStatus_4, "method 'onItemReportStatus4Clicked'");
        itemReportStatus4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemReportStatus4Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_curAddressSelect, "method 'onTxtCurAddressSelectClicked'");
        txtCurAddressSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTxtCurAddressSelectClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_contactAddressSelect, "method 'onTxtContactAddressSelectClicked'");
        txtContactAddressSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTxtContactAddressSelectClicked();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        // Reading into a local lets the method null this.target before clearing anything, so a
        // second call sees null and throws instead of clearing twice.
        ReportOtherActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields lets it drop its references to the view tree.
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

        target.spReportedCardType = null;

        target.editReportedCardDesc = null;
        target.layoutReportedCardDesc = null;

        ((TextView) txtReportStatusView).removeTextChangedListener(txtReportStatusTextWatcher);
        // The watcher was removed using the saved instance before this point; clearing both
        // references afterwards leaves no path from this binding to the activity through the
        // watcher.
        txtReportStatusTextWatcher = null;
        txtReportStatusView = null;
        // Setting a null click listener detaches the debounced listener, which captured the
        // activity, from each view that may still be alive.
        btnToolbarRightView.setOnClickListener(null);
        btnToolbarRightView = null;
        itemReportStatus1View.setOnClickListener(null);
        itemReportStatus1View = null;
        itemReportStatus2View.setOnClickListener(null);
        itemReportStatus2View = null;
        itemReportStatus3View.setOnClickListener(null);
        itemReportStatus3View = null;
        itemReportStatus4View.setOnClickListener(null);
        itemReportStatus4View = null;
        txtCurAddressSelectView.setOnClickListener(null);
        txtCurAddressSelectView = null;
        txtContactAddressSelectView.setOnClickListener(null);
        txtContactAddressSelectView = null;
    }
}
