/*
 * ButterKnife binding for DecodeActivity. The constructor looks up the image, the uid text and the
 * scan button in the given root view, fills the two fields, and routes button clicks to
 * onBtnScanClicked. unbind clears all of these again.
 */
package cn.ac.priretro.tws.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class DecodeActivity_ViewBinding implements Unbinder {
  private DecodeActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View btnScan;

  @UiThread
  public DecodeActivity_ViewBinding(final DecodeActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw IllegalStateException, naming the field, when the id is
    // missing or has the wrong type.
    target.imgDeviceType = Utils.findRequiredViewAsType(source, R.id.img_device_type, "field 'imgDeviceType'", ImageView.class);
    target.txtUid = Utils.findRequiredViewAsType(source, R.id.txt_uid, "field 'txtUid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onBtnScanClicked'");
    btnScan = view;
    // ButterKnife's debouncing listener ignores further clicks posted before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnScanClicked(v);
      }

    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DecodeActivity target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDeviceType = null;
    target.txtUid = null;

    btnScan.setOnClickListener(null);
    btnScan = null;
  }
}
