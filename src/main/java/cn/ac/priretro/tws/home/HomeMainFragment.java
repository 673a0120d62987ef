/*
 * Shows the home screen: per-type counts of stored device records, the record total, the current
 * time, and the total and current work time, plus entry points to other screens. initViews builds
 * the list once from the database and starts a timer that re-reads the database every 10 seconds
 * to refresh the texts and the list. View binding and EventBus registration are set up in
 * onCreateView and released, together with the timer, in onDestroyView. ScanFinishEvent posts
 * arrive in onEvent.
 */
package cn.ac.priretro.tws.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ac.priretro.app_base.base.BaseLazyFragment;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.bean.db.WorkTimeBean;
import cn.ac.priretro.app_base.bean.db.WorkTimeBeanDao;
import cn.ac.priretro.app_base.bean.event.ScanFinishEvent;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.PermissionHelper;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.ClickUtils;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.DateUtil;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.home.device.DeviceCount;
import cn.ac.priretro.tws.home.adapter.HomeMainAdapter;
import cn.ac.priretro.tws.home.worktime.WorkTimeUtils;
import cn.ac.priretro.tws.now.NowMainActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeMainFragment extends BaseLazyFragment {

    Unbinder unbinder;
    @BindView(R.id.fakeStatusBar) View            fakeStatusBar;
    @BindView(R.id.recyclerView) RecyclerView     recyclerView;
    @BindView(R.id.txt_endTime) TextView          txtEndTime;
    @BindView(R.id.txt_useTimeAll) AutofitTextView      txtUseTimeAll;
    @BindView(R.id.txt_useTimeThis) TextView txtUseTimeThis;
    @BindView(R.id.txt_total) TextView txtTotal;
    @BindView(R.id.btn_now) Button btnNow;
    @BindView(R.id.card_typeExplain) CardView cardTypeExplain;

    /**
     * Refresh timer started in initViews, kept so onDestroyView can cancel it.
     */
    CountDownTimer countDownTimer;

    public static HomeMainFragment newInstance() {
        return new HomeMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registers for ScanFinishEvent delivery to onEvent; it must be paired with the unregister
        // in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views before the timer is cancelled, which is why onTick
        // checks txtUseTimeAll for null before touching any view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onFragmentShown() {

    }

    @Override
    public void loadData() {
        Log.i(tag, "doLazyBusiness");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ViewUtils.fitStatusBar(fakeStatusBar);

        // First fill of the list. buildDeviceStats also writes txtTotal, so it relies on the views
        // already being bound.
        HomeMainAdapter adapter = new HomeMainAdapter(buildDeviceStats());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // 864000000 ms is 10 days and 10000 ms is 10 seconds, so the screen refreshes every 10
        // seconds for up to 10 days; onFinish does nothing, so refreshing then stops.
        countDownTimer = new CountDownTimer(864000000l, 10000l) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Any failure in a tick, from the database or from parsing, is printed and the
                // rest of that tick is skipped, while the timer keeps running.
                try {
                    // Returns when the views have been unbound, so a tick arriving after
                    // onDestroyView does not touch cleared fields.
                    if (txtUseTimeAll == null) return;

                    String endTime = String.format("%s %s",
                            StringUtils.getString(R.string.home_end_time),
                            DateUtil.getNowString(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())));
                    txtEndTime.setText(endTime);

                    txtUseTimeAll.setText(WorkTimeUtils.totalWorkTime());

                    String currentWorkTimeTitle = StringUtils.getString(R.string.home_current_work_time);

                    // time since the latest work period began, as hh:mm
                    WorkTimeBean workTimeBean = AppComponent.getInstance().daoSession.getWorkTimeBeanDao()
                            .queryBuilder()
                            .orderDesc(WorkTimeBeanDao.Properties.Id)
                            .limit(1)
                            .build().unique();
                    String currentWorkTime;
                    if (workTimeBean != null) {
                        // beginTime is stored as a string of epoch milliseconds; a non-numeric
                        // value throws and ends this tick in the catch below.
                        long beginTime = Long.parseLong(workTimeBean.getBeginTime());
                        long minutes = (System.currentTimeMillis() - beginTime) / 60000L;
                        StringBuffer buffer = new StringBuffer();
                        // Example: a period begun 125 minutes ago gives hours 2 and restMinutes 5,
                        // each padded to two digits, giving "02:05"; 100 hours or more print with
                        // three or more digits.
                        long hours = minutes / 60L;
                        if (hours < 10L) {
                            buffer.append(0);
                        }
                        buffer.append(hours);
                        buffer.append(":");
                        long restMinutes = minutes % 60L;
                        if (restMinutes < 10L) {
                            buffer.append(0);
                        }
                        currentWorkTime = buffer.append(restMinutes % 60L).toString();
                    } else {
                        // With no work period stored yet, the current work time shows as zero.
                        currentWorkTime = "00:00";
                    }

                    txtUseTimeThis.setText(String.format("%s  %s",
                            currentWorkTimeTitle,
                            currentWorkTime));

                    // Recounts the device records from the database on every tick and hands the
                    // fresh list to the adapter.
                    adapter.setNewData(buildDeviceStats());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();

    }

    /**
     * Counts every stored device record by type and returns seven entries, TYPE_1 to TYPE_7 in
     * that fixed order. Types with no records get count 0. As a side effect it sets txtTotal to
     * the number of records.
     */
    private List<DeviceCount> buildDeviceStats() {

        List<MeetDeviceBean> all = AppComponent.getInstance().daoSession.getMeetDeviceBeanDao()
                .queryBuilder()
                .orderDesc(MeetDeviceBeanDao.Properties.ContactTime)
                .build().list();

        // Guards a null query result, so the total shows 0 and every count stays 0.
        if (all == null) {
            all = new ArrayList<>();
        }

        txtTotal.setText(all.size() + "");

        // counts indexed by device type; type 9 is counted as 6 and type 8 as 1
        int[] counts = new int[8];

        for (MeetDeviceBean meetDeviceBean : all) {
            if (meetDeviceBean.getType() == DeviceType.TYPE_9.value) {
                counts[6]++;
            } else if (meetDeviceBean.getType() == DeviceType.TYPE_8.value) {
                counts[1]++;
            } else {
                // Any other type uses its value directly as the index, so it must lie in 0..7;
                // slot 0 is counted but never added to the result.
                counts[meetDeviceBean.getType()]++;
            }
        }

        List<DeviceCount> deviceCountList = new ArrayList<>();
        deviceCountList.add(new DeviceCount(DeviceType.TYPE_1, counts[1]));
        deviceCountList.add(new DeviceCount(DeviceType.TYPE_2, counts[2]));
        deviceCountList.add(new DeviceCount(DeviceType.TYPE_3, counts[3]));
        deviceCountList.add(new DeviceCount(DeviceType.TYPE_4, counts[4]));
        deviceCountList.add(new DeviceCount(DeviceType.TYPE_5, counts[5]));
        deviceCountList.add(new DeviceCount(DeviceType.TYPE_6, counts[6]));
        deviceCountList.add(new DeviceCount(DeviceType.TYPE_7, counts[7]));

        return deviceCountList;
    }

    /**
     * Opens DecodeActivity with the scanned code unless one is already in the activity stack, so
     * repeated scan events do not stack duplicate decode screens.
     */
    @Subscribe
    public void onEvent(ScanFinishEvent event) {
        if(ActivityNavigator.isActivityExistsInStack(DecodeActivity.class)) {
            return;
        }
        DecodeActivity.launch(event.getCode());
    }

    @OnClick(R.id.btn_now)
    public void onBtnNowClicked() {
        ActivityNavigator.startActivity(NowMainActivity.class);
    }

    @OnClick(R.id.card_typeExplain)
    public void onCardTypeExplainClicked() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(StringUtils.getString(R.string.home_type_explain_title));
        builder.customView(R.layout.home_main_type_explain, true);
        builder.positiveText(R.string.app_confirm);
        builder.show();
    }

    @OnClick(R.id.img_qrcode)
    public void onImgQrcodeClicked(View v) {
        // Drops the click when ClickUtils.isValidClick rejects it for the 1000 ms window, guarding
        // against quick repeat taps.
        if(!ClickUtils.isValidClick(v, 1000L)) return;
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/My/MyQrcode").navigation();
    }

    @OnClick(R.id.img_scan)
    public void onImgScanClicked(View v) {
        if(!ClickUtils.isValidClick(v, 1000L)) return;

        // Scanning needs an access token. Without one, the login route opens with isGetToken set
        // and the scan is not started.
        if(!HttpManager.hasAccessToken()) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/Login/Login").withBoolean("isGetToken", true).navigation();
            return;
        }

        // openScanPage is handed to the camera permission request as its callback instead of being
        // called directly.
        PermissionHelper.requestCameraPermission(this.getActivity(), HomeMainFragment::openScanPage);
    }

    private static void openScanPage() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/commpage/Scan").navigation();
    }
}
