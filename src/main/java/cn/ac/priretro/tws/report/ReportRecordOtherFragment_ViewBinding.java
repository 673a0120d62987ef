/*
 * Binds the fragment's recyclerView and refreshLayout fields to the views with those ids in the
 * inflated source view and nulls them on unbind. Binding fails if either view is missing from the
 * layout, and a second unbind call throws since target is already null.
 */
package cn.ac.priretro.tws.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReportRecordOtherFragment_ViewBinding implements Unbinder {

    private ReportRecordOtherFragment target;

    @UiThread
    public ReportRecordOtherFragment_ViewBinding(ReportRecordOtherFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        ReportRecordOtherFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
