/*
 * Binds WarningOneselfActivity's type label, OK button and close image, and sends clicks on the
 * button and the image to onBtnOkClicked and onImgCloseClicked through debounced listeners. unbind
 * clears the three fields and both listeners, and may run only once.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class WarningOneselfActivity_ViewBinding implements Unbinder {
    private WarningOneselfActivity target;

    private View btnOkView;

    private View imgCloseView;

    @UiThread
    public WarningOneselfActivity_ViewBinding(final WarningOneselfActivity target, View source) {
        this.target = target;

        // Only a field; no click handler is put on the label.
        target.txtTypeName = Utils.findRequiredViewAsType(source, R.id.txt_typeName, "field 'txtTypeName'", TextView.class);

        // The description names both field and method because this single view is bound to both; a
        // missing id or a view that is not a Button makes binding throw IllegalStateException.
        View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onBtnOkClicked'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        // Debounced: a second tap before the main thread re-enables clicks is dropped, so one
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onBtnOkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onImgCloseClicked'");
        target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onImgCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        WarningOneselfActivity target = this.target;
        // Works because target is set to null right after, so a repeated unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtTypeName = null;
        target.btnOk = null;
        target.imgClose = null;

        // The views are kept in fields only for this step; removing the listeners releases their
        // reference to the activity.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
