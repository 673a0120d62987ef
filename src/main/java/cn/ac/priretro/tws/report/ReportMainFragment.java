/*
 * Shows the report entry screen, with three cards. The self-report and other-report cards open
 * their activities only when the user's certification value equals 1. The record card routes to
 * the report record path. A badge attached to the record view receives
 * UnreadCountHelper.unreadCount. onCreateView binds the views and registers with EventBus, and
 * onDestroyView undoes both, so the badge is refreshed when the fragment is shown and whenever a
 * ReportUnreadRefreshEvent arrives while the view exists.
 */
package cn.ac.priretro.tws.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ac.priretro.app_base.base.BaseLazyFragment;
import cn.ac.priretro.app_base.bean.event.ReportUnreadRefreshEvent;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.UnreadCountHelper;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.tws.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

public class ReportMainFragment extends BaseLazyFragment {
    QBadgeView badge;
    @BindView(R.id.fakeStatusBar)
    View fakeStatusBar;
    @BindView(R.id.view_record)
    LinearLayout viewRecord;
    Unbinder unbinder;

    public static ReportMainFragment newInstance() {
        return new ReportMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_main, container, false);
        // Kept so onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so onEvent can only be delivered
        // while the view hierarchy exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {ViewUtils.fitStatusBar(fakeStatusBar);
        badge = new QBadgeView(getContext());
        badge.a().a(viewRecord);
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void loadData() {

    }

    @Override
    public final void onFragmentShown() {
        //未读数
        badge.a(UnreadCountHelper.unreadCount);
    }

    @OnClick(R.id.card_oneself)
    public void onCardOneselfClicked() {
        // Same gate as the other card: any certification value other than 1 shows the dialog and
        // opens nothing.
        if (checkCertification()) {
            ActivityNavigator.startActivity(ReportOneselfActivity.class);
        }
    }

    @OnClick(R.id.card_other)
    public void onCardOtherClicked() {
        if (checkCertification()) {
            ActivityNavigator.startActivity(ReportOtherActivity.class);
        }
    }

    /**
     * Returns true only when getCertification() is exactly 1. For any other value it shows a
     * dialog whose positive button routes to the certification path, and it returns false at once
     * without waiting for the dialog, so callers simply skip navigation.
     */
    private boolean checkCertification() {
        if (HttpManager.getUserInfo().getCertification() == 1) {
            return true;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.content(R.string.report_main_cert_hint);
        builder.positiveText(R.string.report_main_go_cert);
        builder.onPositive((dialog, which) -> openCertification(dialog, which));
        builder.show();

        return false;
    }

    private static void openCertification(MaterialDialog dialog, DialogAction which) {
        ARouter.getInstance().build("/My/Certification").navigation();
    }

    @OnClick(R.id.card_record)
    public void onCardRecordClicked() {
        ARouter.getInstance().build("/Report/ReportRecord").navigation();
    }

    /**
     * Runs for each ReportUnreadRefreshEvent posted between onCreateView and onDestroyView and
     * re-reads the shared static count rather than anything carried by the event.
     */
    @Subscribe
    public void onEvent(ReportUnreadRefreshEvent event) {
        //未读数
        badge.a(UnreadCountHelper.unreadCount);
    }
}
