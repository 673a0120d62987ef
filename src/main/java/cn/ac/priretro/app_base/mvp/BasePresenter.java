/*
 * Base MVP presenter that loads data for one ListView. It keeps the view only through a weak
 * reference, and every entry point and callback checks getView() for null so nothing reaches a
 * discarded view. loadData takes the request from the view, runs it with an HttpCallback built on
 * the view's StatusLayoutManager, and passes the JSON result back through showData.
 */
package cn.ac.priretro.app_base.mvp;

import android.support.annotation.NonNull;

import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.mvp.view.ListView;

import com.lzy.okgo.request.base.Request;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.json.JSONObject;

/**
 * MVP基类Presenter
 *
 */
public class BasePresenter {

    /**
     * The weak reference means the presenter never keeps the view alive by itself.
     */
    protected Reference<ListView> viewRef;

    protected StatusLayoutManager  statusLayoutManager;

    public BasePresenter(@NonNull ListView view) {
        viewRef = new WeakReference<ListView>(view);
    }

    /**
     * Overridable: ListPresenter replaces it, so getStatusLayoutManager and similar helpers read
     * from the subclass's reference.
     */
    protected ListView getView() {
        return viewRef.get();
    }


    public final StatusLayoutManager getStatusLayoutManager() {
        // 页面已经销毁，此时不应该再作任何请求或网络操作
        if (getView() == null) {
            return null;
        }

        // Fetched from the view once and then cached; later calls return the cached manager even
        // if the view has since changed it.
        if (statusLayoutManager == null) {
            statusLayoutManager = getView().getStatusLayoutManager();
        }

        return statusLayoutManager;
    }

    public void loadData() {
        // 页面已经销毁，此时不应该再作任何请求或网络操作
        if (getView() == null) {
            return;
        }

        Request request = getView().getRequest();

        request.execute(new HttpCallback(getStatusLayoutManager()) {

            @Override
            public boolean consumeError(String msg) {
                // 页面已经销毁，此时不应该再作任何请求或网络操作
                if (getView() == null) {
                    // Returns true only once the view is gone, and false otherwise.
                    return true;
                }

                return false;
            }

            @Override
            public void onSuccess(JSONObject msg) throws Exception {
                // 页面已经销毁，此时不应该再作任何请求或网络操作
                if (getView() == null) {
                    return;
                }

                // The view is checked again here because the response can arrive after the page is
                // destroyed.
                getView().showData(msg);
            }
        });

    }
}
