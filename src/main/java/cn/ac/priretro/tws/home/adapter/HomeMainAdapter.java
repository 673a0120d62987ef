/*
 * Binds each DeviceCount in the list to a home_main_item row that shows the type's image, name and
 * device count. Tapping a row opens the "/Home/DeviceList" route through ARouter and passes the
 * type's value as the int extra "typeValue".
 */
package cn.ac.priretro.tws.home.adapter;

import android.view.View;

import cn.ac.priretro.pcl_base.util.ClickUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.home.device.DeviceCount;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeMainAdapter extends BaseQuickAdapter {
    public HomeMainAdapter(List data) {
        super(R.layout.home_main_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        // The list is untyped, so every element is cast here, and an element that is not a
        // DeviceCount throws ClassCastException when its row is bound.
        DeviceCount item = (DeviceCount) obj;
        helper.setImageResource(R.id.img_type, item.type.imageRes);
        helper.setText(R.id.txt_typeName, item.type.getName());
        helper.setText(R.id.txt_num, item.count + "");
        helper.itemView.setOnClickListener(view -> navigateToDeviceList(item, view));
    }

    /**
     * 跳转到设备列表
     */
    private static void navigateToDeviceList(DeviceCount item, View view) {
        // A tap that ClickUtils rejects for the 1000 ms window is dropped before the count is
        // checked.
        if (!ClickUtils.isValidClick(view, 1000L))
            return;
        // A type with zero or fewer devices ignores taps, so no route is opened for an empty list.
        if (item.count <= 0) {
            return;
        }
        ARouter.getInstance()
                .build("/Home/DeviceList")
                .withInt("typeValue", item.type.value)
                .navigation();
    }
}
