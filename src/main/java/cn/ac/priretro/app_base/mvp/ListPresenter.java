/*
 * Paged list presenter for a RefreshListView with a SmartRefreshLayout. First load and
 * pull-to-refresh reset pageNo to 1 and clear the old rows when the response arrives, while
 * load-more sends the current pageNo and appends. pageNo advances only on success, so a failed
 * request is retried with the same page. The view's hasMoreData answer for each response is stored
 * in hasMoreData.
 */
package cn.ac.priretro.app_base.mvp;

import android.support.annotation.NonNull;

import cn.ac.priretro.app_base.enum_.LoadType;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.mvp.view.ListView;
import cn.ac.priretro.app_base.mvp.view.RefreshListView;

import com.lzy.okgo.request.base.Request;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * MVP列表Presenter
 *
 */
public final class ListPresenter extends BasePresenter {
    /**
     * A second weak reference with the narrower type, so refresh-specific methods can be called
     * without casting.
     */
    protected Reference<RefreshListView> refreshViewRef;

    @Override
    protected final ListView getView() {
        // Makes the base class's helpers, such as getStatusLayoutManager, use this reference
        // instead of viewRef.
        return getRefreshView();
    }

    public ListPresenter(@NonNull RefreshListView view) {
        super(view);

        refreshViewRef = new WeakReference<RefreshListView>(view);
    }

    protected final RefreshListView getRefreshView() {
        return refreshViewRef.get();
    }

    /**
     * Page number of the next request, starting at 1.
     */
    int pageNo = 1;//页码

    @Override
    public final void loadData() {
        load(LoadType.FIRST);
    }

    /**
     * 下拉刷新
     */
    public final void pullRefresh() {
        load(LoadType.PULL_REFRESH);
    }

    /**
     * 加载更多
     */
    public final void loadMore() {
        load(LoadType.PULL_LOAD);
    }

    /**
     * 加载
     */
    private void load(LoadType type) {
        // 页面已经销毁，此时不应该再作任何请求或网络操作
        if (getRefreshView() == null) {
            return;
        }

        // PULL_LOAD leaves pageNo unchanged, so it requests the page after the last one that
        // succeeded.
        if (LoadType.FIRST.equals(type)
                || LoadType.PULL_REFRESH.equals(type)) {
            pageNo = 1;
        }

        Request request = getRefreshView().getRequest();
        // Sent as a string parameter; for example, after two successful loads this sends "3".
        request.params("pageNo", pageNo + "");
        request.execute(new HttpCallback(getStatusLayoutManager(),
            getRefreshView().getRefreshLayout(), type) {
            @Override
            public boolean consumeError(String msg) {
                // 页面已经销毁，此时不应该再作任何请求或网络操作
                if (getRefreshView() == null) {
                    return true;
                }

                return false;
            }

            @Override
            public void onSuccess(JSONObject msg) throws Exception {
                // 页面已经销毁，此时不应该再作任何请求或网络操作
                if (getRefreshView() == null) {
                    return;
                }

                if (LoadType.FIRST.equals(type)
                        || LoadType.PULL_REFRESH.equals(type)) {
                    // Old rows are cleared only after new data arrives, so a failed refresh keeps
                    // the existing list on screen.
                    getRefreshView().clearData();//清除数据
                }

                getRefreshView().showData(msg);

                // Trace: loadData sends 1 and pageNo becomes 2, loadMore sends 2 and pageNo
                // becomes 3, then pullRefresh resets to 1 and sends 1 again.
                pageNo++;
                hasMoreData = getRefreshView().hasMoreData(msg);
            }
        });

    }
}
