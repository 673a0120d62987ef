/*
 * Wires three views, view_YiDong, view_LianTong and view_DianXin, to the single handler
 * JourneyActivity.onViewClicked through debounced click listeners; unbind removes all three
 * listeners.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class JourneyActivity_ViewBinding implements Unbinder {
    private JourneyActivity target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View yiDongView;
    private View lianTongView;
    private View dianXinView;

    @UiThread
    public JourneyActivity_ViewBinding(JourneyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_YiDong, "method 'onViewClicked'");
        yiDongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                // The clicked view is passed through, so onViewClicked can tell the three sources
                // apart, for example by id.
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_LianTong, "method 'onViewClicked'");
        lianTongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_DianXin, "method 'onViewClicked'");
        dianXinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        // Throws on a second call. target is nulled before the listeners are detached, and no
        // activity fields are cleared because none were bound.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        yiDongView.setOnClickListener(null);
        yiDongView = null;
        lianTongView.setOnClickListener(null);
        lianTongView = null;
        dianXinView.setOnClickListener(null);
        dianXinView = null;
    }
}
