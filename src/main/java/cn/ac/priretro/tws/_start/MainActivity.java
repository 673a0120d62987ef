/*
 * Hosts the four bottom-navigation tabs and runs start-up housekeeping. onCreate builds the tab
 * fragments, writes a container id and a hidden flag into each fragment's arguments, and hands
 * them all to FragmentUtils at once; selectTab later rewrites only the hidden flag so that one tab
 * shows at a time. selectedIndex is shared by both of these paths and by the delayed
 * showCurrentFragment. When the keep-alive service is not running, onCreate closes the last open
 * work-time record and inserts a new one. It then asks for a battery-optimisation exemption,
 * starts the foreground service, syncs the push id and fetches the unread count, which onEvent
 * later pushes into the report tab badge.
 */
package cn.ac.priretro.tws._start;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.db.LocationBean;
import cn.ac.priretro.app_base.bean.db.LocationBeanDao;
import cn.ac.priretro.app_base.bean.db.WorkTimeBean;
import cn.ac.priretro.app_base.bean.db.WorkTimeBeanDao;
import cn.ac.priretro.app_base.bean.event.ReportUnreadRefreshEvent;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.UnreadCountHelper;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.FragmentUtils;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.ServiceUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.pcl_base.view.BottomNavigationViewEx;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.history.HistoryMainFragment;
import cn.ac.priretro.tws.home.HomeMainFragment;
import cn.ac.priretro.tws.keepalive.KeepAliveManager;
import cn.ac.priretro.tws.keepalive.config.ForegroundNotification;
import cn.ac.priretro.tws.keepalive.service.LocalService;
import cn.ac.priretro.tws.my.MyMainFragment;
import cn.ac.priretro.tws.report.ReportMainFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@Route(path = "/Start/Main")
public class MainActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.navigation)
    BottomNavigationViewEx navigation;

    /**
     * Index into fragments of the visible tab; it is 0 (home) at start and selectTab updates it.
     */
    private int selectedIndex = 0;

    /**
     * Tab fragments in navigation order: home, report, history, my; the indexes 0 to 3 used by
     * handleNavigationItem and selectTab depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);
        eventBusEnabled = true;

        fragments.add(HomeMainFragment.newInstance());
        fragments.add(ReportMainFragment.newInstance());
        fragments.add(HistoryMainFragment.newInstance());
        fragments.add(MyMainFragment.newInstance());

        FragmentManager manager = getSupportFragmentManager();
        Fragment[] fragmentArray = fragments.toArray(new Fragment[0]);
        // 只显示当前选中的Fragment，其余隐藏
        for (int index = 0; index < fragmentArray.length; index++) {
            Fragment fragment = fragmentArray[index];
            // Args gets the container id and a hidden flag that is true for every index except
            // selectedIndex; with selectedIndex 0, fragments 1 to 3 are marked hidden.
            FragmentUtils.Args args = new FragmentUtils.Args(R.id.container, selectedIndex != index);
            Bundle arguments = fragment.getArguments();
            // A fragment may have no arguments yet, so a Bundle is created and attached before the
            // keys are written.
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            // The args_ keys store the Args values on the fragment itself; selectTab later
            // rewrites args_is_hide under the same key name, so the names must match in both
            // places.
            arguments.putInt("args_id", args.id);
            arguments.putBoolean("args_is_hide", args.isHide);
            arguments.putBoolean("args_is_add_stack", args.isAddStack);
            arguments.putString("args_tag", args.tag);
        }
        // All four fragments go in one call together with the activity's manager; selectTab calls
        // the same helper again with a different code and the selected fragment.
        FragmentUtils.operate(manager, 1, null, fragmentArray);
        // About 200 ms later the selected fragment gets onHiddenChanged(false), its visible-tab
        // callback after the initial operation.
        new Handler().postDelayed(this::showCurrentFragment, 200);

        // 去除默认选中效果
        navigation.setItemIconTintList(null);
        navigation.disableAnimation();
        navigation.disableShiftingMode();
        navigation.disableItemShiftingMode();
        // Tab clicks go to handleNavigationItem, which maps menu ids to fragment indexes.
        navigation.setOnNavigationItemSelectedListener(this::handleNavigationItem);

        // The badge is bound to navigation item view 1, the report tab, and starts from the cached
        // UnreadCountHelper.unreadCount; onEvent refreshes it.
        badge = new QBadgeView(this).a(UnreadCountHelper.unreadCount).b().bindTarget(navigation.getBottomNavigationItemViews()[1]);

        // 服务未运行时，补全上次的工作时段并新建一条
        if (!ServiceUtils.isServiceRunning(LocalService.class)) {
            // Only the newest work-time row, the one with the highest Id, is read.
            WorkTimeBean lastWork = AppComponent.getInstance().daoSession.getWorkTimeBeanDao().queryBuilder()
                    .orderDesc(WorkTimeBeanDao.Properties.Id).limit(1).build().unique();
            // A record counts as closed when none exists or when its end time is neither empty nor
            // the string "0", so an end time of "0" is handled like a missing one.
            boolean hasEndTime = lastWork == null || (!StringUtils.isEmpty(lastWork.getEndTime()) && !"0".equals(lastWork.getEndTime()));
            if (!hasEndTime) {
                LocationBean lastLocation = AppComponent.getInstance().daoSession.getLocationBeanDao().queryBuilder()
                        .orderDesc(LocationBeanDao.Properties.Id).limit(1).build().unique();
                // With no location row the comparison time falls back to 0.
                Long lastLocationTime = lastLocation != null ? lastLocation.getLocateTime() : Long.valueOf(0L);
                boolean updated = false;
                WorkTimeBeanDao workTimeDao = AppComponent.getInstance().daoSession.getWorkTimeBeanDao();
                WorkTimeBean workTime = workTimeDao.queryBuilder().orderDesc(WorkTimeBeanDao.Properties.Id).limit(1).build().unique();
                if (workTime != null) {
                    // 上次工作时段没有endTime时，用最后一条定位记录的时间补上
                    long beginTime = Long.parseLong(workTime.getBeginTime());
                    // The end time is filled only when the last location fix came after the work
                    // began; for example, begin 1000 and last fix 1500 set endTime to "1500",
                    // while a last fix at 900 leaves the record open and unchanged.
                    if (beginTime < lastLocationTime) {
                        workTime.setEndTime(String.valueOf(lastLocationTime));
                        updated = true;
                    }
                }
                // The row is written only when its end time was actually set.
                if (updated)
                    workTimeDao.update(workTime);
            }
            // 新建工作时间数据
            WorkTimeBeanDao workTimeDao = AppComponent.getInstance().daoSession.getWorkTimeBeanDao();
            WorkTimeBean workTime = new WorkTimeBean();
            workTime.setBeginTime(String.valueOf(System.currentTimeMillis()));
            workTime.setDeviceId(HttpManager.getUserInfo().getDeviceId());
            workTimeDao.insert(workTime);
        }

        // The battery-optimisation query exists only from API 23 (M) onward, so older devices skip
        // this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
            // A null PowerManager is treated as not exempt, which leads to the settings request.
            boolean hasIgnored = powerManager != null && powerManager.isIgnoringBatteryOptimizations(Utils.getApp().getPackageName());
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                // Failures while launching the system request, such as no activity handling the
                // intent, are caught and only printed, so start-up continues.
                try {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
                    ActivityNavigator.startIntent(intent, Utils.getTopContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 启动前台服务
        KeepAliveManager.start(new ForegroundNotification((context, intent) -> {
            // A tap on the foreground notification is routed to launchAppEntry with the
            // notification's context and intent.
            launchAppEntry(context, intent);
        }));

        // 更新用户pushId
        if (HttpManager.hasAccessToken() && PushServiceFactory.getCloudPushService() != null) {
            String pushId = PushServiceFactory.getCloudPushService().getDeviceId();
            // An upload happens when no push id is stored yet, or when the service returns a
            // non-empty id that differs from the stored one; an empty stored id triggers an upload
            // even if the new id is also empty.
            if (StringUtils.isEmpty(HttpManager.getUserInfo().getPushId()) || (!StringUtils.isEmpty(pushId) && !HttpManager.getUserInfo().getPushId().equals(pushId))) {
                JSONObject jsonParam = new JSONObject();
                JsonUtils.put(jsonParam, "deviceId", HttpManager.getUserInfo().getDeviceId());
                JsonUtils.put(jsonParam, "pushId", pushId);

                // The request is tagged with this activity, so OkGo can cancel it by that tag.
                OkGo.post(ApiUrls.updatePushIdUrl).
                        tag(this).
                        upJson(jsonParam).
                        execute(new HttpCallback(){
                            @Override
                            public void onSuccess(JSONObject response) throws Exception {
                                Log.i(tag, "上传成功");
                                // The stored push id is updated and saved only after the server
                                // accepts it, so a failed upload is retried on the next launch.
                                HttpManager.getUserInfo().setPushId(pushId);
                                HttpManager.saveUser(HttpManager.getUserInfo());
                            }

                            @Override
                            public boolean consumeError(String msg) {
                                Log.w(tag, msg + ",请稍后重试");
                                // Returning true reports the error as consumed after it has been
                                // logged.
                                return true;
                            }
                        });
            }
        }

        // 获取未读消息数量
        UnreadCountHelper.fetchUnreadCount();
    }

    /**
     * 前台通知的回调：打开APP
     */
    private void launchAppEntry(Context context, Intent intent) {
        // When no top activity is tracked, every activity is finished and the Splash page starts
        // afresh; otherwise ForegroundActivity is started on top of whatever is showing.
        if (Utils.getActivityLifecycle().getTopActivity() == null) {
            // 没有顶层Activity时，从Splash页进入
            Log.i(tag, "TopActivity is null " + "直接打开APP");
            ActivityNavigator.finishAllActivities();
            Intent startActivityIntent = new Intent(context, SplashActivity.class);
            // NEW_TASK is required because context may not be an activity, and starting an
            // activity from a non-activity context needs a new task.
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startActivityIntent);
        } else {
            // APP在前台或者后台时
            Intent startActivityIntent = new Intent(context, ForegroundActivity.class);
            startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startActivityIntent);
        }
    }

    /**
     * Only the selected fragment gets onHiddenChanged(false); the other fragments get no call
     * here.
     */
    private void showCurrentFragment() {
        fragments.get(selectedIndex).onHiddenChanged(false);
    }

    /**
     * Returns true for the four tab ids so that the item shows as selected, and false for any
     * other id, which leaves the selection unchanged.
     */
    private boolean handleNavigationItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tab1:
                selectTab(0);
                return true;
            case R.id.tab2:
                selectTab(1);
                return true;
            case R.id.tab3:
                selectTab(2);
                return true;
            case R.id.tab4:
                selectTab(3);
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets args_is_hide on every fragment, true for all but the chosen one, then passes the whole
     * array with the selected fragment to FragmentUtils; selecting index 2, for example, leaves
     * only the history fragment unhidden.
     */
    private void selectTab(int index) {
        selectedIndex = index;
        Fragment selected = fragments.get(index);
        // 只显示选中的Fragment，其余隐藏
        for (Fragment fragment : fragments) {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            arguments.putBoolean("args_is_hide", fragment != selected);
        }
        // The manager is taken from the selected fragment, so that fragment must already be
        // attached by the call in onCreate.
        FragmentUtils.operate(
                selected.getFragmentManager(),
                8,
                selected,
                fragments.toArray(new Fragment[0])
        );
    }

    /**
     * Badge on the report tab, created in onCreate; onEvent expects it to be set already.
     */
    Badge badge;

    @Subscribe
    public void onEvent(ReportUnreadRefreshEvent event) {
        // The count is read from UnreadCountHelper's cache rather than from the event.
        badge.a(UnreadCountHelper.unreadCount);
    }
}
