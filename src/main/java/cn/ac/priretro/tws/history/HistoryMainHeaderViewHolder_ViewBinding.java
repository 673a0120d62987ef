/*
 * Fills and clears the fields of a HistoryMainHeaderViewHolder through ButterKnife. The
 * constructor looks up each view id in the source view and assigns the result straight into the
 * holder's package-private fields. Each lookup is a required one: a missing view or a view of the
 * wrong class makes construction fail, and the quoted field name appears in the error. unbind() is
 * the only way back, and a binding can be cleared only once. The fields it nulls must stay in step
 * with the @BindView fields of the holder.
 */
package cn.ac.priretro.tws.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

import me.grantland.widget.AutofitTextView;

public class HistoryMainHeaderViewHolder_ViewBinding implements Unbinder
{
    private HistoryMainHeaderViewHolder target;

    @UiThread
    public HistoryMainHeaderViewHolder_ViewBinding(HistoryMainHeaderViewHolder target, View source)
    {
        this.target = target;

        // Every lookup passes the expected class. For example, if txt_total were a plain TextView
        // rather than an AutofitTextView, this is the point where binding would fail.
        target.layoutStatistics = Utils.findRequiredViewAsType(source, R.id.layout_statistics, "field 'layoutStatistics'", FrameLayout.class);
        target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", AutofitTextView.class);
        target.txtTypeNum1 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum1, "field 'txtTypeNum1'", AutofitTextView.class);
        target.txtTypeNum2 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum2, "field 'txtTypeNum2'", AutofitTextView.class);
        target.txtTypeNum3 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum3, "field 'txtTypeNum3'", AutofitTextView.class);
        target.txtTypeNum4 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum4, "field 'txtTypeNum4'", AutofitTextView.class);
        target.txtTypeNum5 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum5, "field 'txtTypeNum5'", AutofitTextView.class);
        target.txtTypeNum6 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum6, "field 'txtTypeNum6'", AutofitTextView.class);
        target.txtTypeNum7 = Utils.findRequiredViewAsType(source, R.id.txt_typeNum7, "field 'txtTypeNum7'", AutofitTextView.class);
        target.txtHistoryStatistics = Utils.findRequiredViewAsType(source, R.id.txt_history_statistics, "field 'txtHistoryStatistics'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind()
    {
        // The target reference is read and then cleared before the fields are nulled. A second
        // call therefore finds null and throws, instead of clearing the fields twice without any
        // error.
        HistoryMainHeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutStatistics = null;
        target.txtTotal = null;
        target.txtTypeNum1 = null;
        target.txtTypeNum2 = null;
        target.txtTypeNum3 = null;
        target.txtTypeNum4 = null;
        target.txtTypeNum5 = null;
        target.txtTypeNum6 = null;
        target.txtTypeNum7 = null;
        target.txtHistoryStatistics = null;
    }
}
