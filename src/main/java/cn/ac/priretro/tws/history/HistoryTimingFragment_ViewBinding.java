/*
 * Binds HistoryTimingFragment's views and its date text-change handler through ButterKnife. The
 * constructor looks up each required view by id, and a missing view or a view of the wrong class
 * makes it fail. The date view is kept together with a TextWatcher whose onTextChanged calls
 * OnTextChanged_afDate_time. The other two callbacks of that watcher are empty. unbind(), which
 * the fragment calls in onDestroyView, nulls the fragment's fields and removes that watcher. After
 * that, a late background result sees afDateTime as null. A binding can be cleared only once.
 */
package cn.ac.priretro.tws.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.tws.R;

import com.github.mikephil.charting.charts.LineChart;

public class HistoryTimingFragment_ViewBinding implements Unbinder
{
    private HistoryTimingFragment target;

    /**
     * These are kept so that unbind can remove exactly the watcher that was added here.
     */
    private View viewAfDateTime;
    private TextWatcher viewAfDateTimeTextWatcher;

    @UiThread
    public HistoryTimingFragment_ViewBinding(final HistoryTimingFragment target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.afDate_time, "field 'afDateTime' and method 'OnTextChanged_afDate_time'");
        // The date view is cast twice: once to AfDate for the field and once to TextView to attach
        // the watcher. AfDate has to be a TextView subclass for both casts to succeed.
        target.afDateTime = Utils.castView(view, R.id.afDate_time, "field 'afDateTime'", AfDate.class);
        viewAfDateTime = view;
        viewAfDateTimeTextWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3)
            {
                // This fires on every text change of the date view, which sends the fragment into
                // a full-day reload each time.
                target.OnTextChanged_afDate_time();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3)
            {
            }

            @Override
            public void afterTextChanged(Editable p0)
            {
            }
        };
        ((TextView) view).addTextChangedListener(viewAfDateTimeTextWatcher);

        target.rootViewContent = Utils.findRequiredViewAsType(source, R.id.rootViewContent, "field 'rootViewContent'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.timeChart = Utils.findRequiredViewAsType(source, R.id.timeChart, "field 'timeChart'", LineChart.class);
    }

    @Override
    @CallSuper
    public final void unbind()
    {
        HistoryTimingFragment target = this.target;
        // The target is cleared before anything else, so a second unbind throws instead of
        // removing the watcher again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.afDateTime = null;
        target.rootViewContent = null;
        target.recyclerView = null;
        target.timeChart = null;
        ((TextView) viewAfDateTime).removeTextChangedListener(viewAfDateTimeTextWatcher);
        viewAfDateTimeTextWatcher = null;
        viewAfDateTime = null;

    }
}
