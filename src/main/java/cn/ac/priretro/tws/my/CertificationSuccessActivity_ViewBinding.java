/*
 * Binds CertificationSuccessActivity's three record text views with ButterKnife and releases them
 * in unbind; no listeners are attached, so unbinding only clears the fields.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class CertificationSuccessActivity_ViewBinding implements Unbinder {
    private CertificationSuccessActivity target;

    @UiThread
    public CertificationSuccessActivity_ViewBinding(CertificationSuccessActivity target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing from the layout or the view is not a TextView.
        target.recordName = Utils.findRequiredViewAsType(source, R.id.txt_cert_record_name, "field 'recordName'", TextView.class);
        target.recordType = Utils.findRequiredViewAsType(source, R.id.txt_cert_record_type, "field 'recordType'", TextView.class);
        target.recordNum = Utils.findRequiredViewAsType(source, R.id.txt_cert_record_id_num, "field 'recordNum'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        CertificationSuccessActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recordName = null;
        target.recordType = null;
        target.recordNum = null;
    }
}
