/*
 * Renders report records, each a JSON object, into list rows showing time, reported user name,
 * audit reason, a report status label, an unread dot and a colored audit result. Tapping a row
 * marks an unread record read in the shared list, refreshes the rows, and opens the detail screen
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
import cn.ac.priretro.tws.report.ReportOtherActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class ReportRecordOtherAdapter extends BaseQuickAdapter {

    public ReportRecordOtherAdapter(List data) {
        super(R.layout.report_record_other_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        JSONObject item = (JSONObject) o;
        String auditReason = JsonUtils.getString(item, "auditReason");
        helper.setText(R.id.txt_reportTime, JsonUtils.getString(item, "reportTime"));
        // This is the one row field that the record list for one's own reports does not show.
        helper.setText(R.id.txt_reportedUserName, JsonUtils.getString(item, "reportedUserName"));
        helper.setText(R.id.txt_auditReason, auditReason);
        helper.setText(R.id.txt_reportStatus, DeviceType.valueTo(JsonUtils.getInt(item, "reportStatus")).getName());
        // setGone(id, true) makes the view visible and false removes it from layout, so the reason
        // row shows only for a non-empty auditReason.
        if (StringUtils.isEmpty(auditReason)) {
            helper.setGone(R.id.layout_auditReason, false);
        } else {
            helper.setGone(R.id.layout_auditReason, true);
        }
        // isRead 2 means unread and shows the dot; every other value hides it, including the 1
        // that onItemClick writes.
        if (2 == JsonUtils.getInt(item, "isRead")) {
            helper.setGone(R.id.view_dot, true);
        } else {
            helper.setGone(R.id.view_dot, false);
        }
        int auditStatus = JsonUtils.getInt(item, "auditStatus");
        TextView txt_auditStatus = helper.getView(R.id.txt_auditStatus);
        // 1 gives the pass text in the focus color and 2 the refuse text in dark red; any other
        // value gives the waiting text.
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
        // The listener is reassigned on each bind, so a recycled row never keeps the record it
        // showed before.
        helper.itemView.setOnClickListener((v) -> ReportRecordOtherAdapter.this.onItemClick(item, v));
    }

    /**
     * record is the list's own object, so setting isRead to 1 persists; the list is redrawn so the
     * dot vanishes, and then the detail screen opens.
     */
    private void onItemClick(JSONObject record, View v) {
        if (2 == JsonUtils.getInt(record, "isRead")) {
            JsonUtils.put(record, "isRead", 1);
            this.notifyDataSetChanged();
        }
        ReportOtherActivity.start(JsonUtils.getInt(record, "id"));
    }
}
