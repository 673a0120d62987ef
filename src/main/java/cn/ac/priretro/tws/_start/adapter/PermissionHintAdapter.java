/*
 * Shows one permission_hint_item row per PermissionHintItem, in the order of the list given to the
 * constructor.
 */
package cn.ac.priretro.tws._start.adapter;

import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws._start.model.PermissionHintItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PermissionHintAdapter extends BaseQuickAdapter<PermissionHintItem, BaseViewHolder> {

    public PermissionHintAdapter(List<PermissionHintItem> data) {
        super(R.layout.permission_hint_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PermissionHintItem item) {
        helper.setText(R.id.txt_name, item.name);
        helper.setText(R.id.txt_describe, item.description);
    }
}
