/*
 * Binds each MeetDeviceBean to a bluetooth_list_item row. It builds a display id from the peer id
 * and its id type, and shows the same four distance ranges, coordinates, address and time as the
 * detail list. It also colours a type card with the colour and name that DeviceType maps the
 * record's type to. Every value comes from the bean passed to convert, and the adapter keeps no
 * state of its own beyond the base list.
 */
package cn.ac.priretro.tws.bluetooth.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;

import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.pcl_base.util.DateUtil;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MeetDeviceAdapter extends BaseQuickAdapter<MeetDeviceBean, BaseViewHolder> {

    public MeetDeviceAdapter() {
        // Starts with an empty list; callers supply rows later.
        super(R.layout.bluetooth_list_item, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MeetDeviceBean blueToothEntry) {
        String uniqueId;
        // An id type of zero or below shows the bare peer id, while a positive type is prefixed,
        // so type 2 with id "abc" displays "2-abc".
        if (blueToothEntry.getPeerDeviceIdType() <= 0) {
            uniqueId = blueToothEntry.getPeerDeviceId();
        } else {
            uniqueId = blueToothEntry.getPeerDeviceIdType() + "-" + blueToothEntry.getPeerDeviceId();
        }

        Double distance = Double.valueOf(String.valueOf(blueToothEntry.getDistance()));
        String distanceStr;
        // Same inclusive thresholds as the detail adapter: a distance of exactly 10 shows the
        // lt_10 label and 10.5 shows lt_20.
        if (distance <= 5) {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_lt_5);
        } else if (distance <= 10) {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_lt_10);
        } else if (distance <= 20) {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_lt_20);
        } else {
            distanceStr = StringUtils.getString(R.string.bluetooth_distance_gt20);
        }

        // Passes false to setGone for a missing or empty address and true otherwise, so the view's
        // visibility tracks whether an address exists.
        if (StringUtils.isEmpty(blueToothEntry.getAddress())) {
            baseViewHolder.setGone(R.id.tv_address, false);
        } else {
            baseViewHolder.setGone(R.id.tv_address, true);
        }

        // Unlike the detail adapter, the contact time is handed to formatMillis as is, without a
        // Long.valueOf conversion.
        baseViewHolder.setText(R.id.tv_uniqueId, uniqueId)
                .setText(R.id.tv_distance, StringUtils.getString(R.string.bluetooth_detail_distance) + distanceStr)
                .setText(R.id.tv_longitude, StringUtils.getString(R.string.bluetooth_detail_longitude) +
                        String.format(Locale.getDefault(), "%.2f", blueToothEntry.getLongitude()))
                .setText(R.id.tv_latitude, StringUtils.getString(R.string.bluetooth_detail_latitude) +
                        String.format(Locale.getDefault(), "%.2f", blueToothEntry.getLatitude()))
                .setText(R.id.tv_address, blueToothEntry.getAddress())
                .setText(R.id.tv_time, DateUtil.formatMillis(blueToothEntry.getContactTime(), new SimpleDateFormat("MM-dd HH:mm:ss")));

        // The card colour is a colour resource id taken from DeviceType and resolved against the
        // application context, so no activity reference is needed.
        CardView cardView = baseViewHolder.getView(R.id.card_type);
        int colorRes = DeviceType.valueTo(blueToothEntry.getType()).colorRes;
        int color = ContextCompat.getColor(Utils.getApp(), colorRes);
        cardView.setCardBackgroundColor(color);
        // DeviceType.valueTo is looked up a second time for the label, and both lookups use the
        // same type value, so the colour and the name stay in step.
        String typeName = DeviceType.valueTo(blueToothEntry.getType()).getName();
        baseViewHolder.setText(R.id.txt_typeName, typeName);
    }

}
