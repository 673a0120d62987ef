/*
 * Base binding for the scan layout that exposes its ZXingView as a public final field, which
 * ScanBinding fills from the views it maps at construction.
 */
package cn.ac.priretro.app_base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

public abstract class AbstractScanBinding extends ViewDataBinding {
  @NonNull
    public final ZXingView zxingView;

  protected AbstractScanBinding(DataBindingComponent bindingComponent, View root_, ZXingView zxingView) {
    super(bindingComponent, root_);
    this.zxingView = zxingView;
  }
}
