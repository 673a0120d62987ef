/*
 * Connects HistoryTrackFragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's field, and attaches a text watcher to the date view that forwards
 * every text change to OnTextChanged_afDate_time. unbind reverses this by nulling the fields and
 * detaching the watcher, and a second unbind throws.
 */
package cn.ac.priretro.tws.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.tws.R;

import com.amap.api.maps.TextureMapView;

public class HistoryTrackFragment_ViewBinding implements Unbinder {
  private HistoryTrackFragment target;

  private View sourceView;

  private TextWatcher textWatcher;

  @UiThread
  public HistoryTrackFragment_ViewBinding(final HistoryTrackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.afDate_time, "field 'afDateTime' and method 'OnTextChanged_afDate_time'");
    target.afDateTime = Utils.castView(view, R.id.afDate_time, "field 'afDateTime'", AfDate.class);
    sourceView = view;
    // Only onTextChanged forwards; the other two callbacks do nothing. The watcher fires on every
    // text change, including changes made in code.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.OnTextChanged_afDate_time();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.rootViewContent = Utils.findRequiredViewAsType(source, R.id.rootViewContent, "field 'rootViewContent'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textureMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'textureMapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryTrackFragment target = this.target;
    // target being null marks a binding that is already cleared, so unbinding twice fails instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's bound fields are null, which is why its late callbacks check
    // them.
    target.afDateTime = null;
    target.rootViewContent = null;
    target.recyclerView = null;
    target.textureMapView = null;

    ((TextView) sourceView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    sourceView = null;
  }
}
