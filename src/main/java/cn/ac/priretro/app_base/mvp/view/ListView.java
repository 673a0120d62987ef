/*
 * View contract for BasePresenter: supplies the request to run and the status layout manager, and
 * receives the JSON result through showData, which may throw.
 */
package cn.ac.priretro.app_base.mvp.view;

import com.lzy.okgo.request.base.Request;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import org.json.JSONObject;

public interface ListView {

    /**
     * 显示数据
     */
    void showData(JSONObject data) throws Exception;

    /**
     * StatusLayoutManager
     */
    StatusLayoutManager getStatusLayoutManager();

    /**
     * @return Request
     */
    Request getRequest();

}
