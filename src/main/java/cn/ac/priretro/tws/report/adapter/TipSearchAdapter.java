/*
 * Supplies address suggestion rows for a filterable list view, showing each tip's name and
 * district. The constructor keeps the given list as the live data and also takes a shallow
 * snapshot of it. The filter refills the live list from that snapshot, and a chosen tip's text is
 * its district followed by its name.
 */
package cn.ac.priretro.tws.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import cn.ac.priretro.tws.R;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;

public final class TipSearchAdapter extends ArrayAdapter<Tip> {
    /**
     * This is the same list object passed to ArrayAdapter, so clear() and add() in publishResults
     * change it and getView reads the new rows.
     */
    private ArrayList<Tip> tips;
    /**
     * The snapshot is taken once at construction, so later edits to the caller's list never reach
     * it.
     */
    private ArrayList<Tip> originalTips;
    /**
     * A buffer reused as the filter result; it is cleared and refilled on each filtering run.
     */
    private ArrayList<Tip> filteredTips;
    private int layoutRes;

    public TipSearchAdapter(final Context context, final ArrayList<Tip> pTips) {
        super(context, R.layout.item_address_info, pTips);
        tips = pTips;
        originalTips = (ArrayList<Tip>) tips.clone();
        filteredTips = new ArrayList<>();
        layoutRes = R.layout.item_address_info;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when no recycled view is offered; otherwise the old view is
        // rebound.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutRes, null);
        }

        final Tip tip = tips.get(position);
        // A null tip leaves the row's previous text untouched, which on a recycled view is another
        // tip's text.
        if (tip != null) {
            TextView titleView = view.findViewById(R.id.tv_title);
            TextView messageView = view.findViewById(R.id.tv_message);
            if (titleView != null) {
                titleView.setText(tip.getName());
            }
            if (messageView != null) {
                messageView.setText(tip.getDistrict());
            }
        }
        return view;
    }

    @Override
    public final Filter getFilter() {
        return tipFilter;
    }

    Filter tipFilter = new Filter() {
        @Override
        protected final FilterResults performFiltering(final CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Any non-null constraint, whatever its text, yields every snapshot tip. A null
            // constraint leaves count at 0, so publishResults changes nothing.
            if (constraint != null) {
                filteredTips.clear();
                filteredTips.addAll(originalTips);
                filterResults.values = filteredTips;
                filterResults.count = filteredTips.size();
            }
            return filterResults;
        }

        @Override
        protected final void publishResults(final CharSequence constraint, final FilterResults results) {
            @SuppressWarnings("unchecked") final ArrayList<Tip> filteredItems = (ArrayList<Tip>) results.values;
            // Only a non-empty result replaces the rows; an empty one keeps the current list
            // shown.
            if (results != null && results.count > 0) {
                clear();
                for (final Tip tip : filteredItems) {
                    add(tip);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public final CharSequence convertResultToString(final Object resultValue) {
            final Tip tip = (Tip) resultValue;
            // No separator is added, e.g. district "AB" and name "C" give "ABC".
            return tip.getDistrict() + tip.getName();
        }
    };
}
