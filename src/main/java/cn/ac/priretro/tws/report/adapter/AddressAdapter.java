/*
 * Binds each map point-of-interest result into an address row: its title, an address line joined
 * from province, city, district and snippet, and a check mark shown only on the row whose layout
 * position equals checkedPosition.
 */
package cn.ac.priretro.tws.report.adapter;

import cn.ac.priretro.tws.R;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddressAdapter extends BaseQuickAdapter {
    public AddressAdapter() {
        super(R.layout.item_address_info, null);
    }

    /**
     * Starts at the first row and is read only when a row is bound, so a changed value appears
     * only after rows are refreshed.
     */
    public int checkedPosition = 0;

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        PoiItem item = (PoiItem) o;
        helper.setText(R.id.tv_title, item.getTitle())
                .setVisible(R.id.imageView, helper.getLayoutPosition() == checkedPosition)
                .setText(R.id.tv_message, item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
    }
}
