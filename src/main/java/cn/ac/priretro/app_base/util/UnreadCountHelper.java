package cn.ac.priretro.app_base.util;

import cn.ac.priretro.app_base.bean.event.ReportUnreadRefreshEvent;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.JsonUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONObject;

public final class UnreadCountHelper {

    public static int unreadCount;

    public static void fetchUnreadCount() {
        if (!HttpManager.isLoggedIn()) {
            return;
        }
        ((GetRequest) OkGo.get(ApiUrls.unReadCountUrl)
                .params("phoneNumber", HttpManager.getUserInfo().getPhoneNumber()))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        unreadCount = JsonUtils.getInt(JsonUtils.getJSONObject(response, "data"), "unReadCount");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ReportUnreadRefreshEvent());
                    }
                });
    }
}
