/*
 * Holds the header view that sits above the record list and shows the totals. It has one text per
 * device type from 1 to 7, a grand total, a hint text, and the frame that wraps them. The
 * constructor binds every field from the inflated header view. The fields stay null until that
 * binding runs.
 */
package cn.ac.priretro.tws.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ac.priretro.tws.R;

import me.grantland.widget.AutofitTextView;

public class HistoryMainHeaderViewHolder
{

    @BindView(R.id.layout_statistics)
    FrameLayout layoutStatistics;
    @BindView(R.id.txt_total)
    AutofitTextView txtTotal;
    @BindView(R.id.txt_typeNum1)
    AutofitTextView txtTypeNum1;
    @BindView(R.id.txt_typeNum2)
    AutofitTextView txtTypeNum2;
    @BindView(R.id.txt_typeNum3)
    AutofitTextView txtTypeNum3;
    @BindView(R.id.txt_typeNum4)
    AutofitTextView txtTypeNum4;
    @BindView(R.id.txt_typeNum5)
    AutofitTextView txtTypeNum5;
    @BindView(R.id.txt_typeNum6)
    AutofitTextView txtTypeNum6;
    @BindView(R.id.txt_typeNum7)
    AutofitTextView txtTypeNum7;
    @BindView(R.id.txt_history_statistics)
    TextView txtHistoryStatistics;


    public HistoryMainHeaderViewHolder(View view)
    {
        // ButterKnife finds the matching _ViewBinding class for this holder. If any of the bound
        // ids is missing from the view, this call fails.
        ButterKnife.bind(this, view);
    }

}
