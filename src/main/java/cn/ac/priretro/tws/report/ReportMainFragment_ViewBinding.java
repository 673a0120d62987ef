/*
 * Connects ReportMainFragment to its inflated layout. The constructor assigns the two bound fields
 * and wires each of the three cards to its fragment handler through a debouncing click listener.
 * unbind reverses this by nulling the fields and detaching the listeners. The card views are held
 * in fields only so unbind can remove their listeners. Each required lookup fails if its id is
 * absent from the layout.
 */
package cn.ac.priretro.tws.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class ReportMainFragment_ViewBinding implements Unbinder {
  private ReportMainFragment target;

  private View cardOneself;

  private View cardOther;

  private View cardRecord;

  @UiThread
  public ReportMainFragment_ViewBinding(final ReportMainFragment target, View source) {
    this.target = target;

    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.card_oneself, "method 'onCardOneselfClicked'");
    cardOneself = view;
    // The debouncing listener collapses a rapid double tap into one handler call, so a card cannot
    // open its screen twice from one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCardOneselfClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_other, "method 'onCardOtherClicked'");
    cardOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCardOtherClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_record, "method 'onCardRecordClicked'");
    cardRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCardRecordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    ReportMainFragment target = this.target;
    // target is nulled right after this check, so a second unbind call always throws instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeStatusBar = null;
    target.viewRecord = null;

    cardOneself.setOnClickListener(null);
    cardOneself = null;
    cardOther.setOnClickListener(null);
    cardOther = null;
    cardRecord.setOnClickListener(null);
    cardRecord = null;
  }
}
