/*
 * Shows the devices met in the last five minutes, refreshed every three seconds by a
 * CountDownTimer that onCreate starts and onDestroy cancels. Each tick queries the stored meetings
 * in that window by ascending distance. It shows the total, counts the meetings into seven
 * per-type slots and hands the list to the adapter. Tapping an entry opens the details screen and
 * passes the peer id under one of two keys, chosen by the id type.
 */
package cn.ac.priretro.tws.now;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description: 当前接触记录
 */
@Route(path = "/Now/Environment")
public class NowMainActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_total)
    AutofitTextView txtTotal;
    @BindView(R.id.txt_typeNum1)
    AutofitTextView txtTypeNum1;
    @BindView(R.id.txt_typeNum2)
    AutofitTextView txtTypeNum2;
    @BindView(R.id.txt_typeNum3)
    AutofitTextView txtTypeNum3;
    @BindView(R.id.txt_typeNum4)
    AutofitTextView txtTypeNum4;
    @BindView(R.id.txt_typeNum5)
    AutofitTextView txtTypeNum5;
    @BindView(R.id.txt_typeNum6)
    AutofitTextView txtTypeNum6;
    @BindView(R.id.txt_typeNum7)
    AutofitTextView txtTypeNum7;

    private MeetDeviceAdapter adapter;
    /**
     * Held as a field so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.now_main);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.now_title));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(this));
        adapter = new MeetDeviceAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));

        // 20 * 24 * 3600000 = 1,728,000,000 ms, which is twenty days and still within int range.
        // The 3000 ms interval makes onTick fire about every three seconds on the UI thread that
        // created the timer, and each tick re-reads the database and refreshes all counts.
        countDownTimer = new CountDownTimer(20 * 24 * 3600000, 3 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final long endTime = System.currentTimeMillis();
                final long startTime = endTime - 300000L; //开始时间（当前时间5分钟前的时间戳）

                //遍历获取所有的接触对象
                final QueryBuilder<MeetDeviceBean> queryBuilder = AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().queryBuilder();
                final WhereCondition timeCondition = MeetDeviceBeanDao.Properties.ContactTime.between(startTime, endTime);

                //按条件遍历（距离升序）
                queryBuilder.where(timeCondition);
                // Ascending distance puts the nearest device at the top of the list.
                queryBuilder.orderAsc(MeetDeviceBeanDao.Properties.Distance);
                final List<MeetDeviceBean> deviceBeans = queryBuilder.build().list();

                txtTotal.setText(String.valueOf(deviceBeans.size()));

                // Slots 1 to 7 feed the seven counters; slot 0 can be filled but is never shown.
                int[] types = new int[8];
                for (MeetDeviceBean deviceBean : deviceBeans) {
                    // TYPE_9 is counted in slot 6 and TYPE_8 in slot 1. Every other type value is
                    // used as the index itself, so it must lie in 0 to 7; for example, a type of 3
                    // adds one to slot 3.
                    if (deviceBean.getType() == DeviceType.TYPE_9.value) {
                        types[6]++;
                        continue;
                    }
                    if (deviceBean.getType() == DeviceType.TYPE_8.value) {
                        types[1]++;
                        continue;
                    }
                    types[deviceBean.getType()]++;
                }

                txtTypeNum1.setText(String.valueOf(types[1]));
                txtTypeNum2.setText(String.valueOf(types[2]));
                txtTypeNum3.setText(String.valueOf(types[3]));
                txtTypeNum4.setText(String.valueOf(types[4]));
                txtTypeNum5.setText(String.valueOf(types[5]));
                txtTypeNum6.setText(String.valueOf(types[6]));
                txtTypeNum7.setText(String.valueOf(types[7]));

                // The adapter gets the full list in the queried order, replacing the previous
                // tick's data.
                adapter.setNewData(deviceBeans);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching this activity's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private static void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        //避免重复点击
        if (!ClickUtils.isValidClick(view, 1 * 1000)) {
            return;
        }

        // position indexes the adapter's current data, which the last tick set.
        final MeetDeviceBean bean = (MeetDeviceBean) adapter.getData().get(position);
        if (bean != null) {
            // 根据设备类型跳转详情
            if (bean.getPeerDeviceIdType() >= 0) {
                ARouter.getInstance().build("/Now/CurrentDetail")
                        .withString("PeerDeviceId", bean.getPeerDeviceId())
                        .withInt("UserType", bean.getType())
                        .navigation();
            } else {
                if (!StringUtils.isEmpty(bean.getPeerDeviceId()))
                    ARouter.getInstance().build("/Now/CurrentDetail")
                            .withString("PeerBluetoothMac", bean.getPeerDeviceId())
                            .withInt("UserType", bean.getType())
                            .navigation();
            }

        }
    }
}
