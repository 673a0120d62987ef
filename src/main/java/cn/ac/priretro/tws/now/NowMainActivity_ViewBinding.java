/*
 * Binds NowMainActivity's list, total counter and seven type counters from a root view, and unbind
 * clears the same nine fields.
 */
package cn.ac.priretro.tws.now;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

import me.grantland.widget.AutofitTextView;

public class NowMainActivity_ViewBinding implements Unbinder {
  private NowMainActivity target;

  @UiThread
  public NowMainActivity_ViewBinding(NowMainActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has another type, so the
    // layout must hold all nine views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", AutofitTextView.class);
    // The counters map in order to type slots 1 to 7 of NowMainActivity's per-tick tally.
    target.txtTypeNum1 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum1, "field 'txtTypeNum1'", AutofitTextView.class);
    target.txtTypeNum2 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum2, "field 'txtTypeNum2'", AutofitTextView.class);
    target.txtTypeNum3 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum3, "field 'txtTypeNum3'", AutofitTextView.class);
    target.txtTypeNum4 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum4, "field 'txtTypeNum4'", AutofitTextView.class);
    target.txtTypeNum5 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum5, "field 'txtTypeNum5'", AutofitTextView.class);
    target.txtTypeNum6 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum6, "field 'txtTypeNum6'", AutofitTextView.class);
    target.txtTypeNum7 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum7, "field 'txtTypeNum7'", AutofitTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.recyclerView = null;
    target.txtTotal = null;
    target.txtTypeNum1 = null;
    target.txtTypeNum2 = null;
    target.txtTypeNum3 = null;
    target.txtTypeNum4 = null;
    target.txtTypeNum5 = null;
    target.txtTypeNum6 = null;
    target.txtTypeNum7 = null;
  }
}
