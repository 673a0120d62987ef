/*
 * Fills HistoryDetailsActivity's four view fields from the inflated layout when ButterKnife.bind
 * is called, and clears them again on unbind.
 */
package cn.ac.priretro.tws.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class HistoryDetailsActivity_ViewBinding implements Unbinder {
    private HistoryDetailsActivity target;

    @UiThread
    public HistoryDetailsActivity_ViewBinding(HistoryDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the layout or the view has a different type, so layout changes surface at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.txtUid = Utils.findRequiredViewAsType(source, R.id.txt_uid, "field 'txtUid'", TextView.class);
        target.deviceType = Utils.findRequiredViewAsType(source, R.id.img_device_type, "field 'deviceType'", ImageView.class);
        target.showTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'showTime'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        // Clearing target before the fields makes a second unbind throw instead of running twice.
        HistoryDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the views be collected while the activity object lives on.
        target.recyclerView = null;
        target.txtUid = null;
        target.deviceType = null;
        target.showTime = null;
    }
}
