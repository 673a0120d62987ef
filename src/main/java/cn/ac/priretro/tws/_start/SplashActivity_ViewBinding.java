/*
 * Connects SplashActivity's skip text and start button to their click handlers, and removes those
 * links again in unbind. Both views must exist in the given root view, and each click passes
 * through a debouncing listener before it reaches the activity.
 */
package cn.ac.priretro.tws._start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View txtSkip;
    private View btnStart;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View view) {
        this.target = target;

        View view2;
        // findRequiredView fails with an error naming the method when the id is absent from the
        // view.
        view2 = Utils.findRequiredView(view, R.id.txt_skip, "method 'onTxtSkipClicked'");
        this.txtSkip = view2;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // calls the handler once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTxtSkipClicked();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.btn_start, "method 'onBtnStartClicked'");
        this.btnStart = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnStartClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws. Clearing the listeners keeps taps from reaching an activity that
        // is going away.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        this.txtSkip.setOnClickListener(null);
        this.txtSkip = null;
        this.btnStart.setOnClickListener(null);
        this.btnStart = null;
    }
}
