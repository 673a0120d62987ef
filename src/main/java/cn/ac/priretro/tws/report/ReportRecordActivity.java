/*
 * Shows the user's report records under a two-tab bar, with one tab for reports about oneself and
 * one for reports about others, each backed by its own list fragment. onCreate binds the layout,
 * sets the toolbar title, fills the tabs and opens the first tab, and later tab selections swap
 * the fragment in the container.
 */
package cn.ac.priretro.tws.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.TabEntity;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 上报记录
 */
@Route(path = "/Report/ReportRecord")
public class ReportRecordActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_record);
        ButterKnife.bind(this);

        initToolbar(R.id.toolbar, StringUtils.getString(R.string.report_record_title));

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(StringUtils.getString(R.string.report_record_type_oneself)));
        tabEntities.add(new TabEntity(StringUtils.getString(R.string.report_record_type_other)));
        tabLayout.setTabData(tabEntities);
        // The listener's callback passes the selected tab index straight to switchTab.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void a(int position) {
                switchTab(position);
            }
        });
        // Shows the first tab's list when the screen opens; index 0 matches the first tab added
        // above.
        switchTab(0);
    }

    private void switchTab(int position) {
        // Each switch builds a new fragment, so the chosen list loads again from scratch; any
        // index other than 0 or 1 leaves the container unchanged.
        switch (position) {
            case 0:
                replaceFragment(ReportRecordOneselfFragment.createFragment());
                break;
            case 1:
                replaceFragment(ReportRecordOtherFragment.createFragment());
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, at the cost that the change may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }
}
