/*
 * Binds PermissionHintActivity's recycler view and three text buttons to the inflated layout. The
 * constructor requires every view to exist and sets the recyclerView field. It gives the privacy,
 * no and yes texts debouncing click listeners that call onTxtPrivacyClicked, onTxtNoClicked and
 * onTxtYesClicked. unbind clears the field, removes the listeners and throws if called twice.
 */
package cn.ac.priretro.tws._start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class PermissionHintActivity_ViewBinding implements Unbinder {
  private PermissionHintActivity target;

  /**
   * Text views held only so unbind can detach their listeners; none of them is a field on the
   * activity.
   */
  private View txtPrivacyView;

  private View txtNoView;

  private View txtYesView;

  @UiThread
  public PermissionHintActivity_ViewBinding(PermissionHintActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails at once if the layout lacks this id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_privacy, "method 'onTxtPrivacyClicked'");
    txtPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTxtPrivacyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_no, "method 'onTxtNoClicked'");
    txtNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTxtNoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_yes, "method 'onTxtYesClicked'");
    txtYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTxtYesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionHintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Detaching the listeners drops the views' references to the activity.
    txtPrivacyView.setOnClickListener(null);
    txtPrivacyView = null;
    txtNoView.setOnClickListener(null);
    txtNoView = null;
    txtYesView.setOnClickListener(null);
    txtYesView = null;
  }
}
