/*
 * ButterKnife binding for LocationMapActivity. The constructor looks up six views by id, stores
 * them on the activity, and wires clicks on the GPS image and the toolbar button to
 * onLocationGpsClick and onReturnAddress. The two clickable views are kept so that unbind can
 * detach their listeners. unbind nulls every bound field and may run only once.
 */
package cn.ac.priretro.tws.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

import com.amap.api.maps.MapView;

public class LocationMapActivity_ViewBinding implements Unbinder {
  private LocationMapActivity target;

  private View viewIvLocation;

  private View viewSaveAddress;

  /**
   * The findRequiredView variants throw when an id is missing from the layout, naming the field in
   * the message, so a layout mismatch fails at bind time.
   */
  @UiThread
  public LocationMapActivity_ViewBinding(final LocationMapActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'mIvLocation' and method 'onLocationGpsClick'");
    target.mIvLocation = Utils.castView(view, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    viewIvLocation = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationGpsClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mIvCenterLocation = Utils.findRequiredViewAsType(source, R.id.iv_center_location, "field 'mIvCenterLocation'", ImageView.class);
    target.inputLocation = Utils.findRequiredViewAsType(source, R.id.input_location, "field 'inputLocation'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_toolbar_right, "field 'saveAddress' and method 'onReturnAddress'");
    target.saveAddress = Utils.castView(view, R.id.btn_toolbar_right, "field 'saveAddress'", Button.class);
    viewSaveAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReturnAddress();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    LocationMapActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mIvLocation = null;
    target.recyclerView = null;
    target.mIvCenterLocation = null;
    target.inputLocation = null;
    target.saveAddress = null;

    // Removing the listeners drops the views' references to the activity through the click
    // handlers.
    viewIvLocation.setOnClickListener(null);
    viewIvLocation = null;
    viewSaveAddress.setOnClickListener(null);
    viewSaveAddress = null;
  }
}
