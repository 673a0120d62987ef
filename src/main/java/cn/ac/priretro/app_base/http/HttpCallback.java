/*
 * A base OkGo string callback that adds the auth header, parses the reply as JSON, checks the
 * server status and hands the object to onSuccess. The constructor decides which UI it drives: the
 * activity's running dialog, a status layout, or a refresh layout with a load type. Failures from
 * any step go through ExceptionHandler and are logged, then shown as a toast unless the load is
 * silent or consumeError claims them.
 */
package cn.ac.priretro.app_base.http;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.enum_.LoadType;
import cn.ac.priretro.app_base.util.ToastUtils;
import cn.ac.priretro.pcl_base.util.JsonUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.json.JSONObject;

public abstract class HttpCallback extends StringCallback {
    /**
     * 是否静默加载，不影响这个加载的界面内容
     */
    private boolean silentLoad = false;
    /**
     * 加载类型 第一次加载、下拉刷新、上拉加载
     */
    private LoadType loadType;
    private BaseActivity activity;
    private SmartRefreshLayout refreshLayout;
    /**
     * When set, it is used instead of the activity dialog in onStart. Its a.a() is called before
     * onSuccess, and its c() after an error, except for a pull-load.
     */
    public StatusLayoutManager statusLayoutManager;
    /**
     * Only read in onFinish to choose how the refresh layout is finished; nothing in this class
     * assigns it, so it stays false unless set from outside.
     */
    public boolean hasMoreData;

    /**
     * In silent mode, onStart touches no dialog or status layout, and errors are logged but never
     * toasted.
     */
    public HttpCallback() {
        silentLoad = true;
    }

    /**
     * With only an activity, the first load opens its running dialog and onFinish dismisses it.
     */
    public HttpCallback(@NonNull BaseActivity activity) {
        this.activity = activity;
    }

    public HttpCallback(@NonNull StatusLayoutManager statusLayoutManager) {
        this.statusLayoutManager = statusLayoutManager;
    }

    public HttpCallback(@NonNull StatusLayoutManager statusLayoutManager, @NonNull SmartRefreshLayout refreshLayout, @NonNull LoadType loadType) {
        this.statusLayoutManager = statusLayoutManager;
        this.refreshLayout = refreshLayout;
        this.loadType = loadType;
    }

    @Override
    public final void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        HttpManager.addAuthHeader(request);
        if (null != refreshLayout && !LoadType.PULL_LOAD.equals(loadType)) {
            refreshLayout.b(false);
        }
        if (!silentLoad) {
            // A null load type counts as a first load; refresh and pull-load requests show no
            // start indicator here.
            if (null == loadType || LoadType.FIRST.equals(loadType)) {
                // A non-silent callback must have either a status layout or an activity, since one
                // of them is used here.
                if (statusLayoutManager == null) {
                    activity.showRunningDialog();
                } else {
                    statusLayoutManager.a();
                }
            }
        }
    }

    @Override
    public final void a(Response<String> response) {
        try {
            // A 401 makes handleUnauthorized return false, and the response is then dropped:
            // neither onSuccess nor the error path runs.
            if (!HttpManager.handleUnauthorized(response)) {
                return;
            }
            JSONObject data = JsonUtils.parseObject(response.a);
            // Throws ResponseThrowable for a non-success reply, so the status layout call and
            // onSuccess are skipped.
            HttpManager.checkResponse(data);
            if (null != statusLayoutManager) {
                statusLayoutManager.a.a();
            }
            onSuccess(data);
        } catch (ResponseThrowable e) {
            handleError(e);
        } catch (Exception e) {
            // Any other failure, including one thrown by onSuccess, is reported with code 0.
            handleError(new ResponseThrowable(e, 0, "解释数据出错"));
        }
    }

    @Override
    public final void b(Response<String> response) {
        super.b(response);
        this.a(response);
    }


    @Override
    public final void c(Response<String> response) {
        super.c(response);
        try {
            // An OkGo HttpException is rebuilt from the response before conversion; other
            // throwables are converted as they are.
            if (response.b instanceof HttpException) {
                handleError(new HttpException(response));
            } else {
                handleError(response.b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        try {
            if (activity != null) {
                activity.dismissRunningDialog();
            }
            if (null == refreshLayout) {
                return;
            }
            switch (loadType) {
                case FIRST:
                    if (hasMoreData) {
                        refreshLayout.b(true);
                    }
                    break;
                case PULL_REFRESH:
                    refreshLayout.g();
                    if (hasMoreData) {
                        refreshLayout.b(true);
                        refreshLayout.f();
                    }
                    break;
                case PULL_LOAD:
                    if (hasMoreData) {
                        refreshLayout.h();
                    } else {
                        refreshLayout.j();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异常处理
     */
    private void handleError(Throwable throwable) {
        ResponseThrowable responseThrowable = ExceptionHandler.convert(throwable);
        Log.e("MyHttpCallBack", Log.getStackTraceString(responseThrowable));
        // consumeError lets a subclass suppress the toast; it is never asked for silent loads.
        if (!silentLoad && !consumeError(responseThrowable.message)) {
            ToastUtils.showLongToast(responseThrowable.message);
        }
        if (null != statusLayoutManager && !LoadType.PULL_LOAD.equals(loadType)) {
            statusLayoutManager.c();
        }
    }

    // 返回 true 时不再弹出错误提示
    public boolean consumeError(String message) {
        return false;
    }

    /**
     * Receives the body only after HttpManager.checkResponse has accepted it; anything it throws
     * goes to the error path.
     */
    public abstract void onSuccess(JSONObject data) throws Exception;

}
