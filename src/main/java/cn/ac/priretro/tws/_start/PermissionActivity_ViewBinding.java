/*
 * Wires PermissionActivity's status-bar placeholder, three state buttons and close button to the
 * inflated layout. The constructor finds each required view by id and casts the three buttons to
 * Button. It also installs debouncing click listeners that forward to the matching on...Clicked
 * methods, and keeps the view references so unbind can remove those listeners. unbind clears the
 * target's fields, detaches all four listeners and may run only once.
 */
package cn.ac.priretro.tws._start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; the close button has no
   * field on the activity, so btnCloseView is its only reference here.
   */
  private View btnBlueView;

  private View btnLocationView;

  private View btnNotificationsView;

  private View btnCloseView;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    // Reused for each lookup; each description string names the field and method, so a missing
    // view reports which binding failed.
    View view;
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
    view = Utils.findRequiredView(source, R.id.btn_blue, "field 'btnBlue' and method 'onBtnBlueClicked'");
    target.btnBlue = Utils.castView(view, R.id.btn_blue, "field 'btnBlue'", Button.class);
    btnBlueView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not open
    // the Bluetooth request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBlueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onBtnLocationClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", Button.class);
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notifications, "field 'btnNotifications' and method 'onBtnNotificationsClicked'");
    target.btnNotifications = Utils.castView(view, R.id.btn_notifications, "field 'btnNotifications'", Button.class);
    btnNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNotificationsClicked();
      }
    });
    // Close is bound by method only, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnCloseClicked'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.btnBlue = null;
    target.btnLocation = null;
    target.btnNotifications = null;

    // Removing the listeners drops the views' references back to the activity.
    btnBlueView.setOnClickListener(null);
    btnBlueView = null;
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnNotificationsView.setOnClickListener(null);
    btnNotificationsView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
