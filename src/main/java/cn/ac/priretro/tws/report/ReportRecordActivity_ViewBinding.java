/*
 * Binds ReportRecordActivity's tabLayout field to the view with that id and clears it on unbind.
 * unbind may run only once; a second call throws because target is already null.
 */
package cn.ac.priretro.tws.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

import com.flyco.tablayout.CommonTabLayout;

public class ReportRecordActivity_ViewBinding implements Unbinder {

    private ReportRecordActivity target;

    @UiThread
    public ReportRecordActivity_ViewBinding(ReportRecordActivity target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        ReportRecordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
    }
}
