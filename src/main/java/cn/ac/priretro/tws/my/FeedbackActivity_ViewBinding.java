/*
 * Attaches a debounced click on layout_send that calls FeedbackActivity.onLayoutSendClicked, and
 * removes that listener in unbind.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View sendLayoutView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_send, "method 'onLayoutSendClicked'");
        // Kept only so unbind can detach the listener.
        sendLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                target.onLayoutSendClicked();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        // No activity fields are bound, so unbind only checks and clears target and detaches the
        // one listener; a second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        sendLayoutView.setOnClickListener(null);
        sendLayoutView = null;

    }
}
