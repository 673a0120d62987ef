/*
 * Binds NowDetailsActivity's list, id text and device icon from a root view, and unbind clears
 * those three fields.
 */
package cn.ac.priretro.tws.now;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class NowDetailsActivity_ViewBinding implements Unbinder {
  private NowDetailsActivity target;

  @UiThread
  public NowDetailsActivity_ViewBinding(NowDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtUid = Utils.findRequiredViewAsType(source, R.id.txt_uid, "field 'txtUid'", TextView.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.img_device_type, "field 'deviceType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowDetailsActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.recyclerView = null;
    target.txtUid = null;
    target.deviceType = null;
  }
}
