/*
 * Binds EarlyWarningActivity's views from a root view and wires its two click handlers, and unbind
 * undoes both. The constructor runs on the UI thread, and unbind may be called only once.
 */
package cn.ac.priretro.tws.now;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class EarlyWarningActivity_ViewBinding implements Unbinder {
  private EarlyWarningActivity target;

  private View imgCloseView;

  private View viewDeviceView;

  @UiThread
  public EarlyWarningActivity_ViewBinding(final EarlyWarningActivity target, View source) {
    this.target = target;

    View view;
    target.txtTypeName = Utils.findRequiredViewAsType(source, R.id.txt_typeName, "field 'txtTypeName'", TextView.class);
    // One lookup serves both the imgClose field and the close click, so the view is found once,
    // cast for the field and kept so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onImgCloseClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgCloseClicked();
      }
    });
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
    // view_device has no field; the view is stored only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.view_device, "method 'onViewDeviceClicked'");
    viewDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewDeviceClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EarlyWarningActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTypeName = null;
    target.imgClose = null;
    target.txtDistance = null;

    // Removing the listeners stops clicks from reaching an activity whose bindings are gone.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    viewDeviceView.setOnClickListener(null);
    viewDeviceView = null;
  }
}
