/*
 * Binds HistoryMainFragment's status bar placeholder and segment tab layout from the inflated
 * view, and clears both on unbind.
 */
package cn.ac.priretro.tws.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

import com.flyco.tablayout.SegmentTabLayout;

public class HistoryMainFragment_ViewBinding implements Unbinder {

    private HistoryMainFragment target;

    @UiThread
    public HistoryMainFragment_ViewBinding(HistoryMainFragment target, View source) {
        this.target = target;

        // The status bar placeholder needs no cast, so it is found as a plain View; both lookups
        // throw if the id is missing.
        target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SegmentTabLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        // A second unbind throws, because target is cleared on the first one.
        HistoryMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fakeStatusBar = null;
        target.tabLayout = null;
    }
}
