/*
 * Connects LoginActivity's annotated fields and click handlers to views found under a source view,
 * and undoes that in unbind. The constructor looks up each required id and stores the typed view
 * in the activity's field. For each clickable id it also keeps the view here and attaches a
 * debouncing listener that calls the matching handler. unbind clears the target reference first,
 * then the activity's fields, then each listener, so a second call throws instead of running on
 * cleared references.
 */
package cn.ac.priretro.tws._start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.pcl_base.auto_form.view.AfEditText;
import cn.ac.priretro.pcl_base.view.CountDownButton;
import cn.ac.priretro.tws.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private LoginActivity target;

  /**
   * These five views are kept only so unbind can remove their listeners; btn_login and txt_privacy
   * have no activity field, so these are their only references here.
   */
  private View cdbtnVerifycodeView;
  private View txtAreaCodeView;
  private View btnLoginGuestView;
  private View btnLoginView;
  private View txtPrivacyView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the id is missing under source,
    // so every id listed here must exist in the layout.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", AfEditText.class);
    target.editVerifycode = Utils.findRequiredViewAsType(source, R.id.edit_verifycode, "field 'editVerifycode'", AfEditText.class);
    View view;
    // One lookup serves both the field and the click handler; castView checks that the view is a
    // CountDownButton.
    view = Utils.findRequiredView(source, R.id.cdbtn_verifycode, "field 'cdbtnVerifycode' and method 'onCdbtnVerifycodeClicked'");
    target.cdbtnVerifycode = Utils.castView(view, R.id.cdbtn_verifycode, "field 'cdbtnVerifycode'", CountDownButton.class);
    cdbtnVerifycodeView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCdbtnVerifycodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_areaCode, "field 'txtAreaCode' and method 'onTxtAreaCodeClicked'");
    target.txtAreaCode = Utils.castView(view, R.id.txt_areaCode, "field 'txtAreaCode'", TextView.class);
    txtAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTxtAreaCodeClicked();
      }
    });
      target.lineAccount = Utils.findRequiredView(source, R.id.line_account, "field 'lineAccount'");
      target.lineVerifycode = Utils.findRequiredView(source, R.id.line_verifycode, "field 'lineVerifycode'");
      target.checkboxConfirm = Utils.findRequiredViewAsType(source, R.id.checkbox_confirm, "field 'checkboxConfirm'", CheckBox.class);
      view = Utils.findRequiredView(source, R.id.btn_login_guest, "field 'btnLoginGuest' and method 'onBtnLoginGuestClicked'");
      target.btnLoginGuest = Utils.castView(view, R.id.btn_login_guest, "field 'btnLoginGuest'", Button.class);
      btnLoginGuestView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onBtnLoginGuestClicked();
          }
      });
    // Handler-only binding: the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onBtnLoginClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy, "method 'onTxtPrivacyClicked'");
    txtPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTxtPrivacyClicked();
      }
    });
  }

  @Override 
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears every field the constructor set, so the activity holds no views after unbind.
    target.fakeStatusBar = null;
    target.editAccount = null;
    target.editVerifycode = null;
    target.cdbtnVerifycode = null;
    target.txtAreaCode = null;
    target.lineAccount = null;
    target.lineVerifycode = null;
    target.checkboxConfirm = null;
    target.btnLoginGuest = null;

    // Listeners are removed through the views saved in this class, since the activity's fields
    // have already been cleared.
    cdbtnVerifycodeView.setOnClickListener(null);
    cdbtnVerifycodeView = null;
    txtAreaCodeView.setOnClickListener(null);
    txtAreaCodeView = null;
    btnLoginGuestView.setOnClickListener(null);
    btnLoginGuestView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    txtPrivacyView.setOnClickListener(null);
    txtPrivacyView = null;
  }
}
