/*
 * Drives the AMap location client and reacts to each fix. startLocation reuses a single client and
 * requests fixes every 5 seconds, and each fix goes to onLocationReceived. That method queues an
 * area upload when the administrative area changed, then sends any queued upload. When enough time
 * has passed or the fix time changed, it records the fix as lastLocation, starts a reverse geocode
 * that fills in its address, and saves a LocationBean in the background. pendingUploadJson is
 * cleared only by a successful upload, so a failed upload is retried on later fixes.
 */
package cn.ac.priretro.app_base.util;

import android.location.Location;
import android.util.Log;

import cn.ac.priretro.app_base.bean.db.LocationBean;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.http.ApiUrls;
import cn.ac.priretro.app_base.http.HttpCallback;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

public class LocationUtils {

    private static String TAG = LocationUtils.class.getSimpleName();
    /**
     * Wall-clock time in milliseconds of the last recorded fix. It starts at 0, so the first
     * successful fix always passes the elapsed-time check.
     */
    private static long lastLocateTime;

    private static AMapLocationListener locationListener = location -> onLocationReceived(location);

    private static AMapLocationClient locationClient;
    private static AMapLocationClientOption locationOption;

    /**
     * Null until the first recorded fix or the first getLastLocation call; onLocationReceived
     * compares new fixes against it.
     */
    static AMapLocation lastLocation;

    /**
     * 获取最后位置
     */
    public static AMapLocation getLastLocation() {
        // When nothing is recorded yet, a placeholder with latitude and longitude -1 and the
        // current time is created and stored, so callers never get null. Later time comparisons
        // run against this placeholder until a fix is recorded.
        if (lastLocation == null) {
            Location location = new Location("default");
            location.setLatitude(-1);
            location.setLongitude(-1);
            location.setTime(System.currentTimeMillis());
            lastLocation = new AMapLocation(location);
        }
        return lastLocation;
    }

    private LocationUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 启动定位监听
     */
    public static boolean startLocation() {
        // 语言
        AMapLocationClientOption.GeoLanguage language = AMapLocationClientOption.GeoLanguage.ZH;
        // The client is built only once and reused until stopLocation destroys it; the listener is
        // attached only at creation.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(Utils.getApp().getApplicationContext());
            //设置定位回调监听
            locationClient.setLocationListener(locationListener);
        }

//初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();

        // 设置逆地址的语言
        locationOption.setGeoLanguage(language);
        locationOption.setInterval(5000);
        if (locationClient != null) {
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 停止定位监听
     */
    public static void stopLocation() {
        Log.d(TAG, "注销定位监听");
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            // The client is destroyed and nulled, so the next startLocation builds and registers a
            // fresh one.
            locationClient = null;
        }
    }

    private static JSONObject pendingUploadJson;

    /**
     * 上传待上传的位置信息
     */
    public static void uploadPendingLocation() {
        // With nothing queued, no request is sent.
        if (pendingUploadJson == null) {
            return;
        }
        ((PostRequest) OkGo.post(ApiUrls.areaUploadUrl)
                .upJson(pendingUploadJson))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The queue is cleared only on a successful response; after a failure the
                        // same JSON is sent again on the next call.
                        pendingUploadJson = null;
                    }
                });
    }

    /**
     * 设置反地址信息语言为英语
     */
    public static void setServiceLanguageEnglish() {
        ServiceSettings.getInstance().setLanguage("en");
    }

    /**
     * 设置反地址信息语言为中文
     */
    public static void setServiceLanguageChinese() {
        ServiceSettings.getInstance().setLanguage("zh-CN");
    }

    /**
     * 获取到位置
     */
    private static void onLocationReceived(final AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() != 0) {
                Log.i(TAG,
                        "定位失败 错误码：" + location.getErrorCode() + ",错误信息：" + location.getErrorInfo());
            } else {
                // Missing fields on the last fix read as empty strings. The four fields must all
                // match for the area to count as unchanged; for example, the same province, city
                // and district with a new street still queues an upload.
                String lastProvince = StringUtils.nullToEmpty(getLastLocation().getProvince());
                String lastCity = StringUtils.nullToEmpty(getLastLocation().getCity());
                String lastDistrict = StringUtils.nullToEmpty(getLastLocation().getDistrict());
                String lastStreet = StringUtils.nullToEmpty(getLastLocation().getStreet());
                if (lastProvince.equals(location.getProvince()) &&
                        lastCity.equals(location.getCity()) &&
                        lastDistrict.equals(location.getDistrict()) &&
                        lastStreet.equals(location.getStreet())) {
                    Log.i(TAG, "行政区划未改变：" + lastProvince + lastCity + lastDistrict + lastStreet);
                } else {
                    // A changed fix with province, city and district all empty queues nothing,
                    // though any earlier queued upload is still sent below.
                    if (StringUtils.isEmpty(location.getProvince()) &&
                            StringUtils.isEmpty(location.getCity()) &&
                            StringUtils.isEmpty(location.getDistrict())) {
                        Log.i(TAG, "省市区全部为空");
                    } else {
                        JSONObject json = new JSONObject();

                        JsonUtils.put(json, "deviceId", HttpManager.getUserInfo().getDeviceId());
                        JsonUtils.put(json, "country", location.getCountry());
                        JsonUtils.put(json, "province", location.getProvince());
                        JsonUtils.put(json, "city", location.getCity());
                        JsonUtils.put(json, "district", location.getDistrict());
                        JsonUtils.put(json, "street", location.getStreet());
                        JsonUtils.put(json, "locateTime", "" + System.currentTimeMillis());

                        pendingUploadJson = json;
                    }
                }
                // This runs for every successful fix, whether or not the area changed, so a
                // previously failed upload is retried here.
                uploadPendingLocation();
                Log.i(TAG, location.getTime() + "：" + location.getLatitude() + " - " + location.getLongitude());
                boolean shouldRecord;
                // A fix is recorded when more than 13000 ms have passed since the last recorded
                // one. Otherwise it is recorded only when its time differs from lastLocation's.
                // For example, a fix 10000 ms after the last recording with an unchanged time is
                // skipped.
                if (System.currentTimeMillis() - 13000 > lastLocateTime) {
                    Log.i(TAG, "超过15秒未更新，直接设置为位置已改变,引发记录");
                    shouldRecord = true;
                } else {
                    if (location.getTime() == getLastLocation().getTime()) {
                        shouldRecord = false;
                        Log.i(TAG, "时间未变化，位置未改变");
                    } else {
                        shouldRecord = true;
                    }
                }
                if (shouldRecord) {
                    lastLocateTime = System.currentTimeMillis();
                    // lastLocation is replaced only here, so the area comparison above always uses
                    // the previous recorded fix.
                    lastLocation = location;
                    GeocodeSearch geocoderSearch = new GeocodeSearch(Utils.getApp().getApplicationContext());
                    // The reverse-geocode query searches within 3000 m of the fix, in AMap
                    // coordinates.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 3000f, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);
                    geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                                if (result != null) {
                                    String addressName = result.getRegeocodeAddress().getFormatAddress();
                                    // The address is set asynchronously on the same object now
                                    // held in lastLocation, so readers before this callback see no
                                    // address.
                                    location.setAddress(addressName);
                                }
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                        }
                    });
                    // The stored bean uses the current time rather than the fix's own time, along
                    // with the fix coordinates, altitude and device id. The completion callback
                    // onLocationSaved does nothing.
                    Utils.runInBackground(new Utils.BackgroundTask((Utils.Callback<Void>) v -> onLocationSaved(v)) {
                        @Override
                        public final Object doInBackground() {
                            LocationBean bean = new LocationBean();
                            bean.setLocateTime(System.currentTimeMillis());
                            bean.setLatitude(location.getLatitude());
                            bean.setLongitude(location.getLongitude());
                            bean.setAltitude(location.getAltitude());
                            bean.setDeviceId(HttpManager.getUserInfo().getDeviceId());

                            AppComponent.getInstance().daoSession.getLocationBeanDao().save(bean);
                            return null;
                        }
                    });
                }
            }
        }
    }

    private static void onLocationSaved(Void v) {
    }
}
