/*
 * Shows the recorded contacts with one peer, identified by its device id or otherwise its
 * bluetooth MAC, as a newest-first list of BlueToothBean rows read from greenDAO in pages of 50.
 * Intent extras choose the peer and whether rows are limited to a contact-time window. onCreate
 * loads the first page and, if it is full, turns on load-more, which appends later pages after a
 * 1.5 second delay. The shared pageIndex counter means queryPage must run exactly once per page,
 * in order.
 */
package cn.ac.priretro.tws.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Route(path = "/History/HistoryDetail")
public class HistoryDetailsActivity extends BaseActivity {

    /**
     * Package-visible so the injector in this package can assign them; they hold their defaults
     * until inject runs in onCreate.
     */
    @Autowired
    String peerDeviceId;
    @Autowired
    String peerBluetoothMac;
    @Autowired
    int userType;
    @Autowired
    int clickType;
    @Autowired
    long startTime;
    @Autowired
    long endTime;

    @BindView(R.id.img_device_type)
    ImageView deviceType;
    @BindView(R.id.txt_uid)
    TextView txtUid;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BlueToothDetailsAdapter adapter;
    @BindView(R.id.tv_show_time)
    TextView showTime;
    private long dayEndMillis = 0;
    private long dayStartMillis = 0;
    /**
     * Zero-based page counter; each queryPage call reads page pageIndex and then increments it.
     */
    private int pageIndex = 0;
    private int pageSize = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_details);
        ButterKnife.bind(this);
        // Injection must come before any read of the route fields below, and ButterKnife.bind
        // above has already filled the view fields.
        ARouter.getInstance()
                .inject(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.history_device_detail));

        // Midnight today, to the second, and the same time one day later, both in the default time
        // zone.
        final Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        c.set(y, m, d, 0, 0, 0);
        dayStartMillis = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_WEEK, 1);
        dayEndMillis = c.getTimeInMillis();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(this));
        adapter = new BlueToothDetailsAdapter();
        recyclerView.setAdapter(adapter);


        // Click types 1 and 3 hide the time label; only type 1 also drops the time filter in
        // queryPage.
        if (clickType == 1 || clickType ==3) {
            showTime.setVisibility(View.GONE);
        }

        // The device id takes priority and the MAC is used only when the id is empty. With
        // neither, no query runs and the list stays empty.
        if (!StringUtils.isEmpty(peerDeviceId)) {
            txtUid.setText(peerDeviceId);

            deviceType.setImageResource(DeviceType.valueTo(userType).imageResB);

            // Query type 1 filters by peer device id and type 2 by bluetooth MAC. The same type is
            // passed on to load-more, so later pages use the same filter.
            List<BlueToothBean> list = queryPage(1);
            adapter.setNewData(list);
            // A first page shorter than 50 means there is nothing more, so load-more is never
            // enabled.
            if(list.size() == pageSize)
            {
                enableLoadMore(1);
            }

        } else  if (!StringUtils.isEmpty(peerBluetoothMac)) {
            txtUid.setText(peerBluetoothMac);

            deviceType.setImageResource(DeviceType.valueTo(userType).imageResB);

            List<BlueToothBean> list = queryPage(2);
            adapter.setNewData(list);
            if(list.size() == pageSize)
            {
                enableLoadMore(2);
            }
        }

    }

    private void enableLoadMore(int type) {
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(() -> loadMoreDelayed(type), recyclerView);
    }

    private void loadMoreDelayed(int type) {
        // Appending is delayed by 1500 ms and posted to the RecyclerView, so it runs on the main
        // thread.
        recyclerView.postDelayed(() -> appendPage(type), 1500);
    }

    private void appendPage(int type) {
        List<BlueToothBean> list = queryPage(type);
        int nextListSize = list.size();
        adapter.addData(list);
        // A full page keeps load-more active and a short one ends it. When the total is an exact
        // multiple of 50, one more request returns an empty page and ends it then.
        if (nextListSize == pageSize) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @SuppressWarnings("unchecked")
    private List<BlueToothBean> queryPage(int type) {
        QueryBuilder<BlueToothBean> queryBuilder = AppComponent.getInstance().daoSession.getBlueToothBeanDao().queryBuilder();

        // Click type 1 matches only the peer. Any other click type also requires ContactTime
        // between startTime and endTime, and greenDAO's between includes both ends.
        if (clickType == 1) {
            if(type == 1)
                queryBuilder.where(BlueToothBeanDao.Properties.PeerDeviceId.eq(this.peerDeviceId));
            else if(type == 2)
                queryBuilder.where(BlueToothBeanDao.Properties.PeerBluetoothMac.eq(this.peerBluetoothMac));
        } else  {
            if(type == 1) {
                queryBuilder.where(queryBuilder.and(BlueToothBeanDao.Properties.ContactTime.between(this.startTime, this.endTime),
                        BlueToothBeanDao.Properties.PeerDeviceId.eq(this.peerDeviceId)));
            } else if(type == 2) {
                queryBuilder.where(queryBuilder.and(BlueToothBeanDao.Properties.ContactTime.between(this.startTime, this.endTime),
                        BlueToothBeanDao.Properties.PeerBluetoothMac.eq(this.peerBluetoothMac)));
            }
        }


        // Sorted newest first by Id with an offset of pageIndex * 50, so the third call (pageIndex
        // 2) reads rows 100 to 149.
        List list = queryBuilder.orderDesc(BlueToothBeanDao.Properties.Id)
                .offset(pageIndex * pageSize).limit(pageSize).build()
                .list();

        // Advanced after every query, including ones that return no rows.
        pageIndex++;
        return list;
    }
}
