/*
 * Fetches incremental blacklist changes from the server and mirrors them into the local greenDAO
 * tables. syncBlacklist sends the device id and the last update time and id stored in SpUtils. On
 * a successful response, a background task applies the deleted, updated and added lists to the
 * blacklist table. It then copies each changed entry's status onto matching met-device rows, and
 * passes any entry for this device to applyBlacklistChange. onSyncFinished stores the new cursor
 * only when that task returns true, so a failed apply leaves the old cursor and the next sync
 * requests the same changes again.
 */
package cn.ac.priretro.app_base.util;

import android.util.Log;

import cn.ac.priretro.app_base.bean.db.BlacklistDeviceBean;
import cn.ac.priretro.app_base.bean.db.BlacklistDeviceBeanDao;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.BeanSerializer;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONObject;

public class BlacklistSync {
    private static String TAG = BlacklistSync.class.getSimpleName();

    public static void syncBlacklist() {
        // An empty stored time is sent as null rather than as an empty string; the id cursor
        // defaults to "0" when nothing has been stored yet.
        String lastUpdateTime = SpUtils.get("blacklist_last_update_time", "");
        ((GetRequest) OkGo.get(ApiUrls.blacklistUrl)
                .params("deviceId", HttpManager.getUserInfo().getDeviceId())
                .params("lastUpdateTime", StringUtils.isEmpty(lastUpdateTime) ? null : lastUpdateTime)
                .params("lastUpdateId", SpUtils.get("blacklist_last_update_id", "0")))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The database work runs through Utils.runInBackground. Its Boolean result
                        // goes to onSyncFinished with the same response object, so the saved
                        // cursor always belongs to the JSON that was applied.
                        Utils.runInBackground(new Utils.BackgroundTask((Utils.Callback<Boolean>) result -> onSyncFinished(json, result)) {


                            @Override
                            public final Object doInBackground() {
                                return run();
                            }

                            private Boolean run() {
                                try {
                                    // This dao reference is used only for the before and after
                                    // counts in the logs; the writes below fetch the DAO from the
                                    // session again.
                                    BlacklistDeviceBeanDao dao = AppComponent.getInstance().daoSession.getBlacklistDeviceBeanDao();
                                    Log.i(TAG, "操作前本地黑名单数量：" + dao.count());
                                    List<BlacklistDeviceBean> deleted;
                                    // A missing "deleted" array and one that fails to deserialize
                                    // both become an empty list, so the loops further down never
                                    // iterate a null list; "updated" and "added" follow the same
                                    // pattern.
                                    JSONArray deletedJson = JsonUtils.getJSONArray(json, "deleted");
                                    if (deletedJson == null) {
                                        deleted = new ArrayList<>();
                                    } else {
                                        deleted = BeanSerializer.fromJson(deletedJson.toString(),
                                                BeanSerializer.getListType(BlacklistDeviceBean.class));
                                        if (deleted == null) {
                                            deleted = new ArrayList<>();
                                        }
                                    }
                                    Log.i(TAG, "黑名单数据删除：" + deleted.size());
                                    if (deleted != null) {
                                        // Deletes run in one transaction, matched by each
                                        // deserialized bean's key, so server entries must carry
                                        // the same key the local rows were stored with.
                                        AppComponent.getInstance().daoSession.getBlacklistDeviceBeanDao().deleteInTx(deleted);
                                    }

                                    List<BlacklistDeviceBean> updated;
                                    JSONArray updatedJson = JsonUtils.getJSONArray(json, "updated");
                                    if (updatedJson == null) {
                                        updated = new ArrayList<>();
                                    } else {
                                        updated = BeanSerializer.fromJson(updatedJson.toString(),
                                                BeanSerializer.getListType(BlacklistDeviceBean.class));
                                        if (updated == null) {
                                            updated = new ArrayList<>();
                                        }
                                    }
                                    Log.i(TAG, "黑名单数据修改：" + updated.size());
                                    if (updated != null) {
                                        // Updates are written in their own transaction, separate
                                        // from the deletes above, so each list commits
                                        // independently.
                                        AppComponent.getInstance().daoSession.getBlacklistDeviceBeanDao().updateInTx(updated);
                                    }

                                    List<BlacklistDeviceBean> added;
                                    JSONArray addedJson = JsonUtils.getJSONArray(json, "added");
                                    if (addedJson == null) {
                                        added = new ArrayList<>();
                                    } else {
                                        added = BeanSerializer.fromJson(addedJson.toString(),
                                                BeanSerializer.getListType(BlacklistDeviceBean.class));
                                        if (added == null) {
                                            added = new ArrayList<>();
                                        }
                                    }
                                    Log.i(TAG, "黑名单数据新增：" + added.size());
                                    if (added != null) {
                                        BlacklistDeviceBeanDao blacklistDeviceBeanDao =
                                                AppComponent.getInstance().daoSession.getBlacklistDeviceBeanDao();
                                        // On a non-empty table the added beans are deleted by key
                                        // first, so an entry that already exists locally is
                                        // replaced instead of colliding on insert; on an empty
                                        // table the delete is skipped.
                                        if (blacklistDeviceBeanDao.count() > 0) {
                                            blacklistDeviceBeanDao.deleteInTx(added);
                                        }
                                        blacklistDeviceBeanDao.insertInTx(added);
                                    }
                                    Log.i(TAG, "黑名单数据同步成功,本地黑名单数量："
                                            + dao.count());

                                    List<MeetDeviceBean> toModify = new ArrayList<>();

                                    // Only met devices with PeerDeviceIdType greater than 0 are
                                    // loaded, so other met-device rows never receive a blacklist
                                    // status from this sync.
                                    List<MeetDeviceBean> meetedList = AppComponent.getInstance().daoSession.getMeetDeviceBeanDao()
                                            .queryBuilder()
                                            .where(new WhereCondition.PropertyCondition(
                                                    MeetDeviceBeanDao.Properties.PeerDeviceIdType, ">?", 0))
                                            .build().list();

                                    String oneselfId = HttpManager.getUserInfo().getDeviceId();
                                    // The lists are walked in the order added, updated, deleted,
                                    // so when one device id appears in several lists, the last one
                                    // wins on the met-device row. For example, status 1 in added
                                    // and status 0 in deleted leaves type 0. A matching row is
                                    // appended to toModify once per match.
                                    for (BlacklistDeviceBean bean : added) {
                                        for (MeetDeviceBean deviceBean : meetedList) {
                                            if (bean.getDeviceId().equals(deviceBean.getPeerDeviceId())) {
                                                deviceBean.setType(bean.getStatus());
                                                toModify.add(deviceBean);
                                            }
                                        }
                                        // When an entry names this device, applyBlacklistChange
                                        // may rewrite the stored user status and open the warning
                                        // page.
                                        if (bean.getDeviceId().equals(oneselfId)) {
                                            applyBlacklistChange(bean);
                                        }
                                    }
                                    for (BlacklistDeviceBean bean : updated) {
                                        for (MeetDeviceBean deviceBean : meetedList) {
                                            if (bean.getDeviceId().equals(deviceBean.getPeerDeviceId())) {
                                                deviceBean.setType(bean.getStatus());
                                                toModify.add(deviceBean);
                                            }
                                        }
                                        if (bean.getDeviceId().equals(oneselfId)) {
                                            applyBlacklistChange(bean);
                                        }
                                    }
                                    for (BlacklistDeviceBean bean : deleted) {
                                        for (MeetDeviceBean deviceBean : meetedList) {
                                            if (bean.getDeviceId().equals(deviceBean.getPeerDeviceId())) {
                                                deviceBean.setType(bean.getStatus());
                                                toModify.add(deviceBean);
                                            }
                                        }
                                        if (bean.getDeviceId().equals(oneselfId)) {
                                            applyBlacklistChange(bean);
                                        }
                                    }
                                    // All met-device changes are written in one transaction after
                                    // the three loops; a row listed more than once is just written
                                    // again with its final type.
                                    AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().updateInTx(toModify);

                                    return true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
                    }

                    private void onSyncFinished(JSONObject json, Boolean result) {
                        if (!result) {
                            return;
                        }
                        // The cursor advances only after a complete successful apply, using the
                        // lastUpdateTime and lastUpdateId fields of the response that was applied.
                        SpUtils.put("blacklist_last_update_time",
                                JsonUtils.getString(json, "lastUpdateTime"));
                        SpUtils.put("blacklist_last_update_id",
                                JsonUtils.getString(json, "lastUpdateId"));
                    }
                });
    }

    /**
     * Acts only when the reported status differs from the logged-in user's status: it stores the
     * new status, saves the user, then opens the warning page. An unchanged status does nothing,
     * so repeated syncs do not reopen the page.
     */
    private static void applyBlacklistChange(BlacklistDeviceBean bean) {
        try {
            String oneselfId = HttpManager.getUserInfo().getDeviceId();
            if (bean == null) {
                return;
            }
            if (bean.getDeviceId().equals(oneselfId)) {
                if (HttpManager.getUserInfo().getStatus() != bean.getStatus()) {
                    HttpManager.getUserInfo().setStatus(bean.getStatus());
                    HttpManager.saveUser(HttpManager.getUserInfo());
                    // The page is opened through Utils.runOnUiThread because this method is called
                    // from inside the background task.
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WarningUtils.showWarningPage();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure here does not abort the caller's
            // loop or turn the whole sync into a failure.
            e.printStackTrace();
        }
    }
}
