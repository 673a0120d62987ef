/*
 * Connects CertificationActivity's annotated fields and handlers to its views with ButterKnife.
 * The constructor looks up each view and assigns the fields. It attaches a text watcher to
 * idCardType and debounced click listeners to the submit button and the two type rows. unbind()
 * reverses this once, clearing the fields and detaching every listener it added, so the views no
 * longer hold the activity.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.pcl_base.auto_form.view.AfTextView;
import cn.ac.priretro.tws.R;

public class CertificationActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null target marks the binding as already released.
     */
    private CertificationActivity target;

    /**
     * Views that received listeners are kept so unbind can detach them; the check mark views and
     * the input row get no listener and are not stored.
     */
    private View idCardTypeView;
    private TextWatcher idCardTextWatcher;
    private View certificationView;
    private View idCardTypeOneView;
    private View idCardTypeTwoView;

    @UiThread
    public CertificationActivity_ViewBinding(CertificationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and its description
        // string names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.txt_idCardType, "field 'idCardType' and method 'OnTextChanged_txt_idCardType'");
        target.idCardType = Utils.castView(view, R.id.txt_idCardType, "field 'idCardType'", AfTextView.class);
        idCardTypeView = view;
        // Only onTextChanged forwards to the activity; the before and after callbacks are empty,
        // so the handler runs once per text change.
        idCardTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.OnTextChanged_txt_idCardType();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(idCardTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_toolbar_right, "field 'certification' and method 'clickCertification'");
        target.certification = Utils.castView(view, R.id.btn_toolbar_right, "field 'certification'", Button.class);
        certificationView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not open two confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                target.clickCertification();
            }
        });
        target.idCardTypeOne = Utils.findRequiredViewAsType(source, R.id.check_idCardType_1, "field 'idCardTypeOne'", CheckedTextView.class);
        target.idCardTypeTwo = Utils.findRequiredViewAsType(source, R.id.check_idCardType_2, "field 'idCardTypeTwo'", CheckedTextView.class);
        target.inputIdCardType = Utils.findRequiredViewAsType(source, R.id.input_idCardType, "field 'inputIdCardType'", LinearLayout.class);
        // Click listeners sit on the item_idCardType views, while the check marks are separate
        // CheckedTextViews that only the watcher reads and sets.
        view = Utils.findRequiredView(source, R.id.item_idCardType_1, "method 'clickCheckTypeOne'");
        idCardTypeOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                target.clickCheckTypeOne();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_idCardType_2, "method 'clickCheckTypeTwo'");
        idCardTypeTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                target.clickCheckTypeTwo();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        CertificationActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idCardType = null;
        target.certification = null;
        target.idCardTypeOne = null;
        target.idCardTypeTwo = null;
        target.inputIdCardType = null;

        ((TextView) idCardTypeView).removeTextChangedListener(idCardTextWatcher);
        idCardTextWatcher = null;
        idCardTypeView = null;
        certificationView.setOnClickListener(null);
        certificationView = null;
        idCardTypeOneView.setOnClickListener(null);
        idCardTypeOneView = null;
        idCardTypeTwoView.setOnClickListener(null);
        idCardTypeTwoView = null;
    }
}
