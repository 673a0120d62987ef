/*
 * Background worker that deletes location records older than fifteen days, then uploads up to 1000
 * not-yet-uploaded ones as a JSON array and marks them uploaded. It uses the same guard order as
 * the contact upload: upload setting, network, a static in-process flag claimed under a class
 * lock, then an access token. The upload period in the server reply is saved under
 * "frequency_location" with no backlog override. An exception before marking leaves the rows at
 * IsUpload 0, so the next run retries the same batch.
 */
package cn.ac.priretro.app_base.upload.task;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.ac.priretro.app_base.bean.db.LocationBean;
import cn.ac.priretro.app_base.bean.db.LocationBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.LogUtils;
import cn.ac.priretro.pcl_base.util.BeanSerializer;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.NetworkUtil;
import cn.ac.priretro.pcl_base.util.SpUtils;

import com.lzy.okgo.OkGo;

import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTask extends Worker {

    private String tag = getClass().getSimpleName();
    private String taskName = "轨迹上传";
    /**
     * Shared by all instances in the process and separate from the contact worker's flag; volatile
     * so the unlocked pre-check sees the latest write.
     */
    private static volatile boolean isUploading = false;

    public LocationTask(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            LogUtils.log(taskName + " 任务启动");

            // 清除超过15天的本地数据
            long min = System.currentTimeMillis() - 1000L * 3600 * 24 * 15;
            // Only LocateTime decides deletion, so rows still pending after fifteen days are
            // dropped unsent; this runs even when the upload is then skipped.
            AppComponent.getInstance().daoSession.getLocationBeanDao().queryBuilder()
                    .where(LocationBeanDao.Properties.LocateTime.lt(min)).buildDelete().executeDeleteWithoutDetachingEntities();

            boolean canUpload = true;
            if (!SpUtils.get("IsAllowUpload", true)) {
                canUpload = false;
                LogUtils.log("允许实时上传数据关闭，放弃执行" + taskName);
            } else if (!NetworkUtil.isNetworkAvailable()) {
                canUpload = false;
                LogUtils.log("当前无网络，放弃执行 " + taskName);
            } else if (isUploading) {
                canUpload = false;
                LogUtils.log("正在上传，放弃执行 " + taskName);
            } else if (!HttpManager.hasAccessToken()) {
                canUpload = false;
                LogUtils.log("无Token，放弃执行 " + taskName);
            }
            if (!canUpload) {
                // These early returns leave the flag alone; on the in-progress branch it belongs
                // to the running upload.
                return Result.failure();
            }

            // Checked and set under one lock, so two concurrent runs cannot both pass.
            synchronized (LocationTask.class) {
                // A run that passed the unlocked check can still lose here and must return without
                // clearing the flag.
                if (isUploading) {
                    return Result.failure();
                }
                isUploading = true;
            }

            // 本地是否有待上传数据，每次最多上传1000条
            List<LocationBean> beans = AppComponent.getInstance().daoSession.getLocationBeanDao().queryBuilder()
                    .where(LocationBeanDao.Properties.IsUpload.eq(0)).limit(1000).build().list();
            // Clearing the flag on this early return keeps later runs from being blocked forever.
            if (beans == null || beans.size() == 0) {
                LogUtils.log(taskName + " 没有待传数据");
                isUploading = false;
                return Result.success();
            }

            // 执行上传
            String json = buildUploadJson(beans);
            // execute() blocks the worker thread; nothing is saved or marked unless checkResponse
            // accepts the reply.
            Response response = HttpManager.addAuthHeader(OkGo.post(ApiUrls.locationUploadUrl))
                    .headers("uploadZip", "true")
                    .upJson(json)
                    .execute();
            JSONObject jsonObject = JsonUtils.parseObject(response.body().string());
            HttpManager.checkResponse(jsonObject);
            JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
            int frequency = JsonUtils.getInt(data, "frequency"); // 后端设置的上传周期
            // Saved exactly as the server sent it; no pending-count rule replaces it here.
            SpUtils.put("frequency_location", frequency);

            // 修改数据库状态
            markUploaded(beans);

            isUploading = false;

            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logException(e, taskName + " 上传数据失败");
            isUploading = false;
            return Result.failure();
        }
    }

    /**
     * Static because it reads no instance state; only the local id is removed, so every other
     * serialized field is sent.
     */
    private static String buildUploadJson(List<LocationBean> beans) {
        JSONArray jsonArray = new JSONArray();
        for (LocationBean bean : beans) {
            JSONObject jsonObject = JsonUtils.parseObject(BeanSerializer.serialize(bean));
            jsonObject.remove("id");
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Marks the beans in memory, then writes them back in one transaction; runs only after a
     * checked reply.
     */
    private void markUploaded(List<LocationBean> beans) {
        for (LocationBean bean : beans) {
            bean.setIsUpload(1);
        }
        AppComponent.getInstance().daoSession.getLocationBeanDao().updateInTx(beans);
        LogUtils.log(taskName + " 成功上传数据 " + beans.size() + " 条");
    }
}
