/*
 * Binds MyQrcodeActivity's imageView to R.id.qrcodeShow, throwing at bind time if the id is
 * missing or the view is not an ImageView, and nulls the field again on unbind.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class MyQrcodeActivity_ViewBinding implements Unbinder {
    private MyQrcodeActivity target;

    @UiThread
    public MyQrcodeActivity_ViewBinding(MyQrcodeActivity target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.qrcodeShow, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        MyQrcodeActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imageView = null;
    }
}
