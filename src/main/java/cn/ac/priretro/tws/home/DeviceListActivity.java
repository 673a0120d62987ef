/*
 * Lists the met devices of one device type, newest contact first. onCreate binds the views and
 * injects the "typeValue" route extra into type. It then titles the toolbar with that type's name,
 * queries MeetDeviceBean rows of that type ordered by ContactTime descending, and hands them to
 * the adapter. Tapping a row opens the history-detail route, keyed by the peer id as a device id
 * or, when the id type is negative, as a Bluetooth MAC.
 */
package cn.ac.priretro.tws.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.util.ItemDecoration.LinearItemDecoration;
import cn.ac.priretro.pcl_base.util.ClickUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.bluetooth.adapter.MeetDeviceAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

@Route(path = "/Home/DeviceList")
public class DeviceListActivity extends BaseActivity {

    private DeviceType deviceType;
    private MeetDeviceAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled by ARouter's injector from the "typeValue" extra. It stays 0 when the extra is
     * absent.
     */
    @Autowired(name = "typeValue")
    int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_device_list);
        ButterKnife.bind(this);
        // Injection must run before DeviceType.valueTo(type) and the database query, otherwise
        // both would see the default 0.
        ARouter.getInstance().inject(this);

        //初始化DeviceType
        deviceType = DeviceType.valueTo(type);
        initToolbar(R.id.toolbar, deviceType.getName());

        // 初始化recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(this));
        adapter = new MeetDeviceAdapter();
        recyclerView.setAdapter(adapter);
        // The lambda parameter shadows the adapter field; the click is handed to the static
        // handler.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClicked(adapter, view, position);
        });

        //从数据库获取数据
        List<MeetDeviceBean> beans = AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().queryBuilder()
                .where(MeetDeviceBeanDao.Properties.Type.eq(type))
                .orderDesc(MeetDeviceBeanDao.Properties.ContactTime)
                .build().list();
        adapter.setNewData(beans);
    }

    private static void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Taps on the same row less than 2000 ms apart are ignored.
        if(!ClickUtils.isValidClick(view, 2000))
            return;
        MeetDeviceBean bean = (MeetDeviceBean) adapter.getData().get(position);
        if(bean != null){
            // A non-negative id type sends the peer id as "PeerDeviceId". Otherwise the same id
            // goes out as "PeerBluetoothMac", but only when it is non-empty. Both paths pass
            // UserType and ClickType 1. For example, id type -1 with an empty id navigates
            // nowhere.
            if(bean.getPeerDeviceIdType() >= 0){
                ARouter.getInstance().build("/History/HistoryDetail")
                        .withString("PeerDeviceId", bean.getPeerDeviceId())
                        .withInt("UserType", bean.getType())
                        .withInt("ClickType", 1)
                        .navigation();
            }else{
                if(!StringUtils.isEmpty(bean.getPeerDeviceId())){
                    ARouter.getInstance().build("/History/HistoryDetail")
                            .withString("PeerBluetoothMac", bean.getPeerDeviceId())
                            .withInt("UserType", bean.getType())
                            .withInt("ClickType", 1)
                            .navigation();
                }
            }

        }
    }

}
