/*
 * Connects MainActivity's container and navigation fields to views in the inflated layout and
 * clears them again. The constructor looks up each view by id and type, and the lookup fails if
 * the view is missing or has another type. unbind nulls both fields and may run only once; a
 * second call throws IllegalStateException.
 */
package cn.ac.priretro.tws._start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.pcl_base.view.BottomNavigationViewEx;
import cn.ac.priretro.tws.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.navigation = null;
  }
}
