/*
 * Lists the current user's own reports as a paged, pull-to-refresh list. It implements
 * RefreshListView so ListPresenter can drive it. The presenter is asked to load, refresh or load
 * more, takes its request from getRequest, and hands each response back through clearData,
 * showData and hasMoreData. Pull-down and load-more gestures on refreshLayout and the status
 * layout's retry action all go to presenter calls, and the view fields are bound in onCreateView
 * and released in onDestroyView.
 */
package cn.ac.priretro.tws.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ac.priretro.app_base.base.BaseFragment;
import cn.ac.priretro.app_base.mvp.view.RefreshListView;
import cn.ac.priretro.app_base.mvp.ListPresenter;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.ItemDecoration.LinearItemDecoration;
import cn.ac.priretro.app_base.util.StatusLayoutHelper;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.report.adapter.ReportRecordOneselfAdapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.d;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.json.JSONObject;

public class ReportRecordOneselfFragment extends BaseFragment
        implements RefreshListView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * views.
     */
    Unbinder unbinder;

    ReportRecordOneselfAdapter adapter;

    StatusLayoutManager statusLayoutManager;

    /**
     * Built with the fragment itself as its view, so the presenter calls back into the
     * RefreshListView methods below.
     */
    ListPresenter presenter = new ListPresenter(this);

    public static ReportRecordOneselfFragment createFragment() {
        return new ReportRecordOneselfFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_record_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, recyclerView and refreshLayout are null, so nothing should use them once the
        // view is destroyed.
        unbinder.unbind();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        // 初始化布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getContext()));
        // The two lambdas pass the refresh and load-more gestures to the presenter; the casts
        // choose which listener type each lambda implements.
        refreshLayout.a((d) layout -> onRefresh(layout));
        refreshLayout.a((com.scwang.smartrefresh.layout.b.b) layout -> onLoadMore(layout));

        // clearData and showData both use this adapter, so initViews has to run before any data
        // reaches the fragment.
        adapter = new ReportRecordOneselfAdapter(new ArrayList<>());
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
    }

    private void onRefresh(RefreshLayout layout) {
        presenter.pullRefresh();
    }

    private void onLoadMore(RefreshLayout layout) {
        presenter.loadMore();
    }

    @Override
    public final void initData() {
        presenter.loadData();
    }

    @Override
    public final StatusLayoutManager getStatusLayoutManager() {
        if (statusLayoutManager == null) {
            // Created on the first request and reused afterwards; its retry action calls
            // presenter.loadData again.
            statusLayoutManager = StatusLayoutHelper.createStatusLayout(refreshLayout, () -> retryLoad());
        }
        return statusLayoutManager;
    }

    private void retryLoad() {
        presenter.loadData();
    }

    @Override
    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public final Request getRequest() {
        // Tagged with this fragment so the request can be matched or cancelled by that tag; the
        // page size of 10 is sent as text.
        Request request = OkGo.a(ApiUrls.reportAuditPageUrl).tag(this);
        request.params("pageSize", "10");
        // The phone number is read from the stored user info each time a request is built, so it
        // follows whichever user is current at that moment.
        request.params("phoneNumber", HttpManager.getUserInfo().getPhoneNumber());
        request.params("reportType", 1);    // 上报类型（ 1：自己上报，2：报告他人）

        return request;
    }

    @Override
    public final void clearData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showData(JSONObject jsonObject) {
        // Rows from the response's data array are appended, not substituted; emptying the list is
        // left to clearData.
        List<JSONObject> data = JsonUtils.toJsonObjectList(JsonUtils.getJSONArray(jsonObject, "data"));
        adapter.addData(data);
        // Checked after appending, so this runs only when the whole list is still empty, for
        // example on a first page with no rows, and not when a later page adds nothing.
        if (adapter.getData().size() == 0) {
            statusLayoutManager.b();
        }
    }

    @Override
    public final boolean hasMoreData(JSONObject jsonObject) {
        // With currentPage 2 and totalPage 3 another page can be loaded; with 3 and 3 it cannot.
        int currentPage = JsonUtils.getInt(jsonObject, "currentPage");
        int totalPage = JsonUtils.getInt(jsonObject, "totalPage");
        if (currentPage < totalPage) {
            return true;
        } else {
            return false;
        }
    }
}
