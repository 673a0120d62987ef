/*
 * Background worker that deletes contact and met-device records older than fifteen days, then
 * uploads up to 5000 not-yet-uploaded contact records as one JSON array and marks them uploaded. A
 * static flag, checked early and then claimed under a class lock, keeps two runs in one process
 * from uploading at once; each exit after claiming it clears it again. The server reply supplies
 * an upload period saved under "frequency_bluetooth", which a backlog above 10000 replaces with 1.
 * An exception before marking leaves the rows at IsUpload 0, so the next run sends them again.
 */
package cn.ac.priretro.app_base.upload.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.BlueToothBeanDao;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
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

public class BluetoothTask extends Worker {

    private String tag = getClass().getSimpleName();
    private String taskName = "蓝牙上传";
    /**
     * Static so all instances in the process share it; volatile so the unlocked pre-check sees the
     * latest write. It is separate from the location worker's flag, so both uploads can run at
     * once.
     */
    private static volatile boolean isUploading = false;

    public BluetoothTask(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            LogUtils.log(taskName + " 任务启动");

            // 清除超过15天的本地数据
            long min = System.currentTimeMillis() - 1000L * 3600 * 24 * 15;
            AppComponent.getInstance().daoSession.getBlueToothBeanDao().queryBuilder()
                    .where(BlueToothBeanDao.Properties.ContactTime.lt(min)).buildDelete().executeDeleteWithoutDetachingEntities();
            AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().queryBuilder()
                    .where(MeetDeviceBeanDao.Properties.ContactTime.lt(min)).buildDelete().executeDeleteWithoutDetachingEntities();

            // The checks run in order and only the first failing one is logged; a skipped run
            // reports failure, not success.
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
                return Result.failure();
            }

            // Checked and set under one lock, so two concurrent runs cannot both pass.
            synchronized (BluetoothTask.class) {
                // A run that passed the unlocked check can still lose here; it returns without
                // clearing the flag, which belongs to the run that set it.
                if (isUploading) {
                    return Result.failure();
                }
                isUploading = true;
            }

            // 本地是否有待上传数据，每次最多上传5000条
            List<BlueToothBean> beans = AppComponent.getInstance().daoSession.getBlueToothBeanDao().queryBuilder()
                    .where(BlueToothBeanDao.Properties.IsUpload.eq(0)).limit(5000).build().list();
            // The flag must be cleared on this early return, or every later run would stop at the
            // in-progress check.
            if (beans == null || beans.size() == 0) {
                LogUtils.log(taskName + " 没有待传数据");
                isUploading = false;
                return Result.success();
            }

            // 执行上传
            String json = buildUploadJson(beans);
            // execute() blocks the worker thread; the reply must pass checkResponse before the
            // period is saved or any row is marked.
            Response response = HttpManager.addAuthHeader(OkGo.post(ApiUrls.contactUploadUrl))
                    .headers("uploadZip", "true")
                    .upJson(json)
                    .execute();
            JSONObject jsonObject = JsonUtils.parseObject(response.body().string());
            HttpManager.checkResponse(jsonObject);
            JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
            int frequency = JsonUtils.getInt(data, "frequency"); // 后端设置的上传周期
            SpUtils.put("frequency_bluetooth", frequency);

            // 统计待上传数据条数，超过1万条时，自动将上传周期改成1分钟
            long count = AppComponent.getInstance().daoSession.getBlueToothBeanDao().queryBuilder()
                    .where(BlueToothBeanDao.Properties.IsUpload.eq(0)).buildCount().count();
            if (count > 10000L) {
                String logStr = taskName + "：待上传数据" + count + "条，自动将上传周期改成1分钟";
                LogUtils.log(logStr);
                Log.i(tag, logStr);
                SpUtils.put("frequency_bluetooth", 1);
            } else {
                String logStr = taskName + "：后端设置数据上传周期" + frequency + "分钟";
                LogUtils.log(logStr);
                Log.i(tag, logStr);
            }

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

    private String buildUploadJson(List<BlueToothBean> beans) {
        JSONArray jsonArray = new JSONArray();
        for (BlueToothBean bean : beans) {
            JSONObject jsonObject = JsonUtils.parseObject(BeanSerializer.serialize(bean));
            // Each serialized record loses its local id and address before going into the array,
            // so only the remaining fields reach the server.
            jsonObject.remove("id");
            jsonObject.remove("address");
            jsonArray.put(jsonObject);
        }
        Log.i(tag, "上传数据条数:" + jsonArray.length());
        return jsonArray.toString();
    }

    /**
     * Sets IsUpload to 1 on the in-memory beans and writes them back in one transaction; called
     * only after the reply passed its check.
     */
    private void markUploaded(List<BlueToothBean> beans) {
        for (BlueToothBean bean : beans) {
            bean.setIsUpload(1);
        }
        AppComponent.getInstance().daoSession.getBlueToothBeanDao().updateInTx(beans);
        LogUtils.log(taskName + " 成功上传数据 " + beans.size() + " 条");
    }
}
