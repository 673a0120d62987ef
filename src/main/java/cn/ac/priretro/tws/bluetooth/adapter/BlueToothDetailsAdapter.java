/*
 * Binds each BlueToothBean record to one row of the bluetooth_details_list_item layout. Its
 * numeric distance becomes one of four range labels, its coordinates become two-decimal text and
 * its contact time becomes month-day time text. Rows are supplied later by the owning screen
 * through the adapter's data methods.
 */
package cn.ac.priretro.tws.bluetooth.adapter;

import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.pcl_base.util.DateUtil;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BlueToothDetailsAdapter extends BaseQuickAdapter<BlueToothBean, BaseViewHolder> {

    public BlueToothDetailsAdapter() {
        // Passing null as the initial data starts the list empty; HistoryDetailsActivity fills it
        // later with setNewData and addData.
        super(R.layout.bluetooth_details_list_item, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BlueToothBean blueToothEntry) {
        // Going through String.valueOf lets any numeric distance type become a Double; a value
        // that does not print as a number makes Double.valueOf throw NumberFormatException.
        Double distance = Double.valueOf(String.valueOf(blueToothEntry.getDistance()));

        String distanceStr;
        // Each bucket includes its upper bound: 5.0 gives the lt_5 label, 7.3 gives lt_10, 20.0
        // gives lt_20 and 20.1 falls through to gt20.
        if (distance <= 5) {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_lt_5);
        } else if (distance <= 10) {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_lt_10);
        } else if (distance <= 20) {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_lt_20);
        } else {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_gt20);
        }

        // setGone receives false for an empty address and true otherwise, so the address view's
        // visibility follows whether there is text to show.
        if (StringUtils.isEmpty(blueToothEntry.getAddress())) {
            baseViewHolder.setGone(R.id.tv_address, false);
        } else {
            baseViewHolder.setGone(R.id.tv_address, true);
        }

        // Coordinates are formatted with the device locale, so the decimal separator may be a
        // comma. The time goes through Long.valueOf and a fresh MM-dd HH:mm:ss formatter that uses
        // the default locale and time zone.
        baseViewHolder.setText(R.id.tv_distance, StringUtils.getString(R.string.bluetooth_detail_distance) + distanceStr)
                .setText(R.id.tv_longitude, StringUtils.getString(R.string.bluetooth_detail_longitude) +
                        String.format(Locale.getDefault(), "%.2f", blueToothEntry.getLongitude()))
                .setText(R.id.tv_latitude, StringUtils.getString(R.string.bluetooth_detail_latitude) +
                        String.format(Locale.getDefault(), "%.2f", blueToothEntry.getLatitude()))
                .setText(R.id.tv_address, blueToothEntry.getAddress())
                .setText(R.id.tv_time, DateUtil.formatMillis(Long.valueOf(blueToothEntry.getContactTime()), new SimpleDateFormat("MM-dd HH:mm:ss")));
    }
}
