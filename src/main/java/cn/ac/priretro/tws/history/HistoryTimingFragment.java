/*
 * Shows one day of contact records as a list and as a per-hour line chart, and lets the user
 * narrow the list to one hour by tapping the chart. A date change in afDateTime calls
 * OnTextChanged_afDate_time, which uses loadRecords to query the whole day through
 * Utils.runInBackground. updateDayChart then stores the result in cachedBeans, fills the list and
 * the header counts, and rebuilds the seven chart lines. A chart tap sets startTime and endTime to
 * a single hour and goes through the same loader with switchDate false. In that case the cached
 * day is filtered in showFilteredRecords. The item-click handler reads startTime and endTime as
 * well.
 */
package cn.ac.priretro.tws.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.util.ItemDecoration.LinearItemDecoration;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.StatusLayoutHelper;
import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.pcl_base.util.ClickUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.bluetooth.adapter.MeetDeviceAdapter;
import cn.ac.priretro.tws.history.chart.LineChartConfigurator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.h.i;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class HistoryTimingFragment extends cn.ac.priretro.app_base.base.BaseFragment
{
    @BindView(R.id.afDate_time)
    AfDate afDateTime;


    public HistoryMainHeaderViewHolder headerViewHolder;
    @BindView(R.id.rootViewContent)
    LinearLayout rootViewContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    StatusLayoutManager statusLayoutManager;

    private MeetDeviceAdapter adapter;

    @BindView(R.id.timeChart)
    LineChart timeChart;
    private LineChartConfigurator chartHelper;

    /**
     * These hold the window shown right now: either a whole day, or one hour after a chart tap.
     * They are passed on unchanged to the detail screen when a list item is clicked.
     */
    private long startTime;
    private long endTime;
    /**
     * Set once in initViews. Statistics are shown only for windows that end before this instant.
     */
    private long todayStart;
    /**
     * Holds the last list that updateDayChart received. Hour taps filter this list instead of
     * querying the database again.
     */
    private List<MeetDeviceBean> cachedBeans;

    public HistoryTimingFragment()
    {
    }

    public static HistoryTimingFragment newInstance()
    {
        return new HistoryTimingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.history_timing_fragement, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        afDateTime.setAfhasClear(false);//日期控件始终显示日期
        afDateTime.maxDate = System.currentTimeMillis();
        // The earliest date allowed is 14 × 86,400,000 = 1,209,600,000 ms before now.
        afDateTime.minDate = System.currentTimeMillis() - 14 * 24 * 3600 * 1000L;//向前最多两周

        // Today's midnight in the default time zone. Only the hour, minute and second fields are
        // reset.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        todayStart = cal.getTimeInMillis();
        statusLayoutManager = StatusLayoutHelper.createStatusLayout(rootViewContent, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getContext()));
        adapter = new MeetDeviceAdapter();

        //headerView
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.history_track_fragement_list_header, (ViewGroup) recyclerView.getParent(), false);
        headerViewHolder = new HistoryMainHeaderViewHolder(headerView);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        chartHelper = new LineChartConfigurator(timeChart);
        // The tapped point's x value is used as a segment index. Segment 0 is ignored, and segment
        // n stands for hour n−1. For example, tapping x=15 gives the window from date + 14 h to
        // date + 15 h.
        chartHelper.entryListener = (entry) -> {
            int x = (int) entry.b();
            if (x > 0)
            {
                x -= 1;
                Date date = afDateTime.getDateTime();
                if (date == null)
                {
                    showChooseDateHint();
                    return;
                }
                // The offset is hour × 3,600,000 ms. The largest hour, 23, gives 82,800,000, which
                // still fits in an int.
                startTime = date.getTime() + 3600 * 1000 * x;
                endTime = startTime + 3600 * 1000;
                loadRecords(startTime, endTime, false);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) ->
        {
            // Clicks that ClickUtils rejects for this view within its 1000 ms check are dropped.
            if (!ClickUtils.isValidClick(view, 1000L))
            {
                return;
            }

            MeetDeviceBean bean = (MeetDeviceBean) adapter.getData().get(position);
            if (bean == null)
            {
                return;
            }

            // A non-negative id type sends the peer id as PeerDeviceId. Otherwise a non-empty peer
            // id is sent as PeerBluetoothMac. A negative type with an empty id does nothing.
            if (bean.getPeerDeviceIdType() >= 0)
            {
                ARouter.getInstance()
                        .build("/History/HistoryDetail")
                        .withString("PeerDeviceId", bean.getPeerDeviceId())
                        .withInt("UserType", bean.getType())
                        .withInt("ClickType", 3)
                        .withLong("StartTime", startTime)
                        .withLong("EndTime", endTime)
                        .navigation();
            }
            else if (!StringUtils.isEmpty(bean.getPeerDeviceId()))
            {
                ARouter.getInstance()
                        .build("/History/HistoryDetail")
                        .withString("PeerBluetoothMac", bean.getPeerDeviceId())
                        .withInt("UserType", bean.getType())
                        .withInt("ClickType", 3)
                        .withLong("StartTime", startTime)
                        .withLong("EndTime", endTime)
                        .navigation();
            }
        });
    }

    @Override
    public void initData()
    {
        // Only fills in today's date when none is set. No load starts directly here.
        if (afDateTime.getDateTime() == null)
        {
            afDateTime.setDateTime(new Date());
        }
    }

    @butterknife.OnTextChanged(value = R.id.afDate_time, callback = butterknife.OnTextChanged.Callback.TEXT_CHANGED)
    public void OnTextChanged_afDate_time()
    {
        Date date = afDateTime.getDateTime();
        if (date == null)
        {
            showChooseDateHint();
            return;
        }
        // The day window is the chosen date's time plus 24 × 3,600,000 = 86,400,000 ms.
        // switchDate=true forces a fresh database query.
        startTime = date.getTime();
        endTime = startTime + 24 * 3600 * 1000;
        loadRecords(startTime, endTime, true);
    }

    private void showChooseDateHint()
    {
        DialogUtils.showConfirmDialog(getContext(), StringUtils.getString(R.string.history_choose_date_hint));
        statusLayoutManager.b();
    }

    /**
     * 加载指定时间段内的记录
     *
     * @param switchDate true--切换日期，从数据库重新获取当天记录，false--点击时间轴，根据缓存的当天记录筛选
     */
    private void loadRecords(long start, long end, boolean switchDate)
    {
        if (switchDate)
        {
            statusLayoutManager.a();
        }

        Utils.runInBackground(new Utils.BackgroundTask(
                (result) -> updateDayChart(switchDate, end, start, (List) result))
        {

            @Override
            public Object doInBackground()
            {

                // With switchDate false, the cached day is reused when it is non-empty. If the
                // cache is null or empty, even an hour tap falls back to querying only that hour
                // from the database.
                if (!switchDate && HistoryTimingFragment.this.cachedBeans != null && HistoryTimingFragment.this.cachedBeans.size() > 0)
                {
                    return HistoryTimingFragment.this.cachedBeans;
                }
                else
                {
                    // ContactTime between start and end keeps both ends. Records come newest
                    // first.
                    return AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().queryBuilder()
                            .where(MeetDeviceBeanDao.Properties.ContactTime.between(start, end))
                            .orderDesc(MeetDeviceBeanDao.Properties.ContactTime)
                            .build()
                            .list();
                }
            }
        });
    }


    private void updateDayChart(boolean switchDate, long end, long start, List list)
    {
        // After onDestroyView the unbinder nulls afDateTime. This check stops a late result from
        // touching views that no longer exist.
        if (afDateTime == null)//视图已销毁
        {
            return;
        }
        // On an hour tap this stores the same cached list again, or the hour-only query result
        // when the cache was empty.
        cachedBeans = list;

        // The header statistics appear only when the window ends before today's midnight. The
        // list, the header and the chart are all refreshed from the full day's result.
        if (switchDate)
        {
            //历史数据统计
            if (end < todayStart)
            {
                //仅针对历史数据进行统计，不包含当天记录
                headerViewHolder.layoutStatistics.setVisibility(View.VISIBLE);
                headerViewHolder.txtHistoryStatistics.setVisibility(View.VISIBLE);
                updateTypeCounts(list);
            }
            else
            {
                headerViewHolder.layoutStatistics.setVisibility(View.GONE);
            }
            adapter.setNewData(list);
            statusLayoutManager.a.a();

            //绘制图表
            int segNum = 25;
            // Each row is a type index from 0 to 7, and each column is hour + 1, so column 0 stays
            // at zero. Types 9 and 8 are folded into rows 6 and 1. Every other type must already
            // be within 0 to 7. Only rows 1 to 7 are drawn.
            int[][] countByTime = new int[8][segNum];//编号与类型编号DeviceType保持一致
            Calendar cal = Calendar.getInstance();
            for (MeetDeviceBean bean : cachedBeans)
            {
                // As an example, a type-9 contact at 14:30 increments countByTime[6][15].
                if (bean.getType() == 9)
                {
                    cal.setTimeInMillis(bean.getContactTime());
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    countByTime[6][hour + 1]++;
                }
                else if (bean.getType() == 8)
                {
                    cal.setTimeInMillis(bean.getContactTime());
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    countByTime[1][hour + 1]++;
                }
                else
                {
                    cal.setTimeInMillis(bean.getContactTime());
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    countByTime[bean.getType()][hour + 1]++;
                }

            }

            chartHelper.chart.setDrawMarkers(false);
            chartHelper.chart.getLineData().i();
            // Cleared so that entriesByType holds exactly the seven new lists, in type order 1 to 7.
            chartHelper.entriesByType.clear();
            // The largest single count over rows 1 to 7 and all 25 columns is found before any
            // data set is added. It is then passed to the left axis.
            int maxCount = 0;
            for (int type = 1; type < 8; type++)
            {
                for (int segIndex = 0; segIndex < countByTime[type].length; segIndex++)
                {
                    maxCount = (countByTime[type][segIndex]) > maxCount ? (countByTime[type][segIndex]) : maxCount;
                }
            }
            chartHelper.chart.getAxisLeft().a((float) maxCount);

            for (int type = 1; type < 8; type++)
            {
                int color = Utils.getApp().getResources().getColor(DeviceType.valueTo(type).colorRes);
                String name = DeviceType.valueTo(type).getName();
                List<Entry> entries = new ArrayList<>();
                // Each line has 25 entries with x running from 0 to 24. Because x is the hour plus
                // 1, a chart tap maps back to the same hour.
                for (int segIndex = 0; segIndex < segNum; segIndex++)
                {
                    entries.add(new Entry(segIndex, countByTime[type][segIndex]));
                }
                chartHelper.entriesByType.add(entries);
                LineDataSet dataSet = new LineDataSet(entries, name);
                dataSet.x = true;
                dataSet.u = false;
                dataSet.x = false;
                dataSet.q();
                dataSet.d(color);
                dataSet.j();
                dataSet.c(color);
                dataSet.w = i.a(2.0F);
                // A new data set is added and the chart is refreshed for each of the seven types
                // in order. This keeps the data sets in the same order as entriesByType.
                timeChart.getLineData().a(dataSet);
                timeChart.h();
                timeChart.invalidate();
            }
        }
        else
        {
            // An hour tap leaves the chart and cachedBeans untouched and only narrows the list.
            showFilteredRecords(start, end, list);
        }
    }

    private void showFilteredRecords(long start, long end, List<MeetDeviceBean> list)
    {
        //仅针对单次选择时间段对应的数据进行统计，不是当天所有数据
        List<MeetDeviceBean> filteredBeans = new ArrayList<>();
        for (MeetDeviceBean bean : list)
        {
            // Both bounds are inclusive. A contact exactly at start + 3,600,000 therefore appears
            // both in this hour and in the next one.
            if (bean.getContactTime() >= start && bean.getContactTime() <= end)
            {
                filteredBeans.add(bean);
            }
        }

        // This uses the same rule as the day view, but the counts cover only the filtered hour.
        if (end < todayStart)
        {
            //历史数据统计
            headerViewHolder.layoutStatistics.setVisibility(View.VISIBLE);
            headerViewHolder.txtHistoryStatistics.setVisibility(View.VISIBLE);
            updateTypeCounts(filteredBeans);

        }
        else
        {
            headerViewHolder.layoutStatistics.setVisibility(View.GONE);
        }

        adapter.setNewData(filteredBeans);
        statusLayoutManager.a.a();
    }

    private void updateTypeCounts(List<MeetDeviceBean> list)
    {
        // The total counts every record, including any whose type lands in index 0, which has no
        // text of its own.
        headerViewHolder.txtTotal.setText(String.valueOf(list.size()));

        int[] typeNum = new int[8];
        for (MeetDeviceBean item : list)
        {
            // Types are remapped here the same way as for the chart. For example, the types [8, 1,
            // 9] give a total of 3, a count of 2 for type 1 and a count of 1 for type 6.
            if (item.getType() == 9)
            {
                typeNum[6]++;
            }
            else if (item.getType() == 8)
            {
                typeNum[1]++;
            }
            else
            {
                typeNum[item.getType()]++;
            }
        }
        headerViewHolder.txtTypeNum1.setText(String.valueOf(typeNum[1]));
        headerViewHolder.txtTypeNum2.setText(String.valueOf(typeNum[2]));
        headerViewHolder.txtTypeNum3.setText(String.valueOf(typeNum[3]));
        headerViewHolder.txtTypeNum4.setText(String.valueOf(typeNum[4]));
        headerViewHolder.txtTypeNum5.setText(String.valueOf(typeNum[5]));
        headerViewHolder.txtTypeNum6.setText(String.valueOf(typeNum[6]));
        headerViewHolder.txtTypeNum7.setText(String.valueOf(typeNum[7]));
    }
}
