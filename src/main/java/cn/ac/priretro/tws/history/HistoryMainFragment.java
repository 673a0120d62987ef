/*
 * Hosts the history screen's two-tab switcher, where each tab selection swaps a freshly created
 * track or timing fragment into the container child slot. Views are bound in onCreateView and
 * released in onDestroyView, and loadData shows the first tab.
 */
package cn.ac.priretro.tws.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ac.priretro.app_base.base.BaseLazyFragment;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.tws.R;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class HistoryMainFragment extends BaseLazyFragment {

    Unbinder unbinder;

    @BindView(R.id.fakeStatusBar)
    View fakeStatusBar;

    @BindView(R.id.tabLayout)
    SegmentTabLayout tabLayout;

    public static HistoryMainFragment newInstance() {
        return new HistoryMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_main, container, false);
        // Kept so onDestroyView can release the bound views; onDestroyView assumes this assignment
        // has already run.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public final void onFragmentShown() {

    }

    @Override
    public final void initViews(Bundle bundle) {
        ViewUtils.fitStatusBar(fakeStatusBar);

        // Titles are read from resources at setup, so they follow the current language. Index 0 is
        // track and 1 is timing, matching showTab.
        final String[] titles = new String[]{
                StringUtils.getString(R.string.history_type_track),
                StringUtils.getString(R.string.history_type_time)
        };

        tabLayout.setTabData(titles);

        // Only selections reported through the listener's a callback switch fragments; the tab
        // shown first comes from loadData.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public final void a(int position) {
                showTab(position);
            }
        });

    }

    /**
     * Any index other than 0 or 1 does nothing. Each switch builds a new fragment, so the previous
     * tab's state is not kept.
     */
    private void showTab(int index) {
        switch (index) {
            case 0:
                replaceFragment(HistoryTrackFragment.newInstance());
                break;
            case 1:
                replaceFragment(HistoryTimingFragment.newInstance());
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the switch go through even after the fragment's state has
        // been saved, at the risk of the change being lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public final void loadData() {
        Log.i(tag, "doLazyBusiness");
        // Shows the track tab when data is first loaded.
        showTab(0);
    }


}
