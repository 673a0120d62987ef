/*
 * Renders report records, each a JSON object, into list rows showing time, audit reason, a report
 * status label, a dot for unread records and an audit result colored by its status. Tapping a row
 * marks an unread record as read in place, refreshes the list, and then opens the detail screen
 * for the record's id.
 */
package cn.ac.priretro.tws.report.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.report.ReportOneselfActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class ReportRecordOneselfAdapter extends BaseQuickAdapter {

    public ReportRecordOneselfAdapter(List data) {
        super(R.layout.report_record_oneself_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        JSONObject item = (JSONObject) o;
        String auditReason = JsonUtils.getString(item, "auditReason");
        helper.setText(R.id.txt_reportTime, JsonUtils.getString(item, "reportTime"));
        helper.setText(R.id.txt_auditReason, auditReason);
        helper.setText(R.id.txt_reportStatus, DeviceType.valueTo(JsonUtils.getInt(item, "reportStatus")).getName());
        // setGone(id, true) makes the view visible and false removes it from layout, so the reason
        // row appears only when auditReason is non-empty.
        if (StringUtils.isEmpty(auditReason)) {
            helper.setGone(R.id.layout_auditReason, false);
        } else {
            helper.setGone(R.id.layout_auditReason, true);
        }
        // An isRead value of 2 marks the record unread and shows the dot; any other value hides
        // it, including the 1 that onItemClick writes.
        if (2 == JsonUtils.getInt(item, "isRead")) {
            helper.setGone(R.id.view_dot, true);
        } else {
            helper.setGone(R.id.view_dot, false);
        }
        int auditStatus = JsonUtils.getInt(item, "auditStatus");
        TextView txt_auditStatus = helper.getView(R.id.txt_auditStatus);
        // auditStatus 1 shows the pass text in the app focus color and 2 the refuse text in dark
        // red; any other value shows the waiting text in the focus color.
        switch (auditStatus) {
            case 1:
                txt_auditStatus.setText(StringUtils.getString(R.string.report_audit_result_pass));
                txt_auditStatus.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.app_focus));
                break;
            case 2:
                txt_auditStatus.setText(StringUtils.getString(R.string.report_audit_result_refuse));
                txt_auditStatus.setTextColor(ContextCompat.getColor(Utils.getApp(), android.R.color.holo_red_dark));
                break;
            default:
                txt_auditStatus.setText(StringUtils.getString(R.string.report_audit_result_wait));
                txt_auditStatus.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.app_focus));
                break;
        }
        // The listener is set again on every bind, so a recycled row acts on the record it
        // currently shows.
        helper.itemView.setOnClickListener(v ->ReportRecordOneselfAdapter.this.onItemClick(item, v));
    }

    /**
     * The record is the same object the adapter's list holds, so the isRead change survives
     * rebinding. notifyDataSetChanged redraws the rows so the dot is gone before the detail screen
     * opens.
     */
    private void onItemClick(JSONObject record, View v) {
        if (2 == JsonUtils.getInt(record, "isRead")) {
            JsonUtils.put(record, "isRead", 1);
            this.notifyDataSetChanged();
        }
        ReportOneselfActivity.start(JsonUtils.getInt(record, "id"));
    }
}
