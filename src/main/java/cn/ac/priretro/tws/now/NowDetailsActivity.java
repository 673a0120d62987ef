/*
 * Lists the contact records stored in the last five minutes for one peer, highest Id first. After
 * binding the views and injecting the extras, it picks the filter column: PeerDeviceId when that
 * extra is non-empty, otherwise PeerBluetoothMac. It shows the chosen value and the user type's
 * icon above the list. If both extras are empty, nothing is queried and the list stays empty.
 */
package cn.ac.priretro.tws.now;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.BlueToothBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.util.ItemDecoration.LinearItemDecoration;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.bluetooth.adapter.BlueToothDetailsAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description: 详情
 */
@Route(path = "/Now/CurrentDetail")
public class NowDetailsActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_uid)
    TextView txtUid;
    @BindView(R.id.img_device_type)
    ImageView deviceType;

    private BlueToothDetailsAdapter adapter;
    @Autowired(name = "PeerDeviceId")
    String peerDeviceId;
    @Autowired(name = "PeerBluetoothMac")
    String peerBluetoothMac;
    @Autowired(name = "UserType")
    int userType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.now_details);
        ButterKnife.bind(this);
        // Injection comes after binding and before the query, since the branch below reads the
        // injected fields.
        ARouter.getInstance().inject(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.now_detail_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(this));
        adapter = new BlueToothDetailsAdapter();
        recyclerView.setAdapter(adapter);

        final long endTime = System.currentTimeMillis();
        // 300000 ms is five minutes, so with an endTime of 1,000,000 the window runs from 700,000
        // to 1,000,000.
        final long startTime = endTime - 300000L; //开始时间（当前时间5分钟前的时间戳）

        final QueryBuilder<BlueToothBean> queryBuilder = AppComponent.getInstance().daoSession.getBlueToothBeanDao().queryBuilder();
        // The device id wins when both extras are set; the MAC branch runs only when the id is
        // empty.
        if (!StringUtils.isEmpty(peerDeviceId)) {
            txtUid.setText(peerDeviceId);
            deviceType.setImageResource(DeviceType.valueTo(userType).imageResB);
            final WhereCondition timeCondition = BlueToothBeanDao.Properties.ContactTime.between(startTime, endTime);
            final WhereCondition contactedCondition = BlueToothBeanDao.Properties.PeerDeviceId.eq(peerDeviceId);
            // Both conditions must hold: the contact time lies in the window and the peer matches.
            queryBuilder.where(queryBuilder.and(timeCondition, contactedCondition));
            // The query runs synchronously here, and ordering by Id descending puts the highest Id
            // at the top of the list.
            final List<BlueToothBean> beans = queryBuilder.orderDesc(BlueToothBeanDao.Properties.Id).build().list();
            adapter.setNewData(beans);
        } else if (!StringUtils.isEmpty(peerBluetoothMac)) {
            txtUid.setText(peerBluetoothMac);
            deviceType.setImageResource(DeviceType.valueTo(userType).imageResB);
            final WhereCondition timeCondition = BlueToothBeanDao.Properties.ContactTime.between(startTime, endTime);
            final WhereCondition contactedCondition = BlueToothBeanDao.Properties.PeerBluetoothMac.eq(peerBluetoothMac);
            queryBuilder.where(queryBuilder.and(timeCondition, contactedCondition));
            final List<BlueToothBean> beans = queryBuilder.orderDesc(BlueToothBeanDao.Properties.Id).build().list();
            adapter.setNewData(beans);
        }
    }
}
