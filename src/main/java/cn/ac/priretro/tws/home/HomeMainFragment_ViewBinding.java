/*
 * Connects HomeMainFragment's @BindView fields and @OnClick methods to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id, assigns it to the
 * fragment field and sets click listeners that call the fragment's handlers. The clicked views are
 * kept in fields so unbind can remove their listeners. unbind works once; a second call throws.
 */
package cn.ac.priretro.tws.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

import me.grantland.widget.AutofitTextView;

public class HomeMainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already cleared.
   */
  private HomeMainFragment target;

  /**
   * Click-target views, stored only so unbind can detach their listeners; img_qrcode and img_scan
   * have no matching field in the fragment.
   */
  private View viewImgQrcode;

  private View viewImgScan;

  private View viewBtnNow;

  private View viewCardTypeExplain;

  @UiThread
  public HomeMainFragment_ViewBinding(final HomeMainFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the member in the error raised when the id is missing from the layout.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_endTime, "field 'txtEndTime'", TextView.class);
    target.txtUseTimeAll = Utils.findRequiredViewAsType(source, R.id.txt_useTimeAll, "field 'txtUseTimeAll'", AutofitTextView.class);
    target.txtUseTimeThis = Utils.findRequiredViewAsType(source, R.id.txt_useTimeThis, "field 'txtUseTimeThis'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
    // btn_now is both a field and a click target, so the found view is cast for the field and also
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.btn_now, "field 'btnNow' and method 'onBtnNowClicked'");
    target.btnNow = Utils.castView(view, R.id.btn_now, "field 'btnNow'", Button.class);
    viewBtnNow = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it passed on, so
    // a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_typeExplain, "field 'cardTypeExplain' and method 'onCardTypeExplainClicked'");
    target.cardTypeExplain = Utils.castView(view, R.id.card_typeExplain, "field 'cardTypeExplain'", CardView.class);
    viewCardTypeExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardTypeExplainClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qrcode, "method 'onImgQrcodeClicked'");
    viewImgQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgQrcodeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_scan, "method 'onImgScanClicked'");
    viewImgScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgScanClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMainFragment target = this.target;
    // Reads and clears target first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.recyclerView = null;
    target.txtEndTime = null;
    target.txtUseTimeAll = null;
    target.txtUseTimeThis = null;
    target.txtTotal = null;
    target.btnNow = null;
    target.cardTypeExplain = null;

    // Removes the listeners so these views no longer reach the fragment through them.
    viewBtnNow.setOnClickListener(null);
    viewBtnNow = null;
    viewCardTypeExplain.setOnClickListener(null);
    viewCardTypeExplain = null;
    viewImgQrcode.setOnClickListener(null);
    viewImgQrcode = null;
    viewImgScan.setOnClickListener(null);
    viewImgScan = null;
  }
}
