/*
 * Turns BLE sightings into database rows. Each sighting becomes a BlueToothBean that holds this
 * device's id, the current time, the rounded distance and the last known location. The peer's id
 * is then read from a marker in its device name or 16-bit service data, when one is present.
 * saveIfNew drops a bean whose key was saved less than 4500 ms earlier, using an in-memory map of
 * last contact times. Otherwise it inserts the bean and updates or creates the peer's
 * MeetDeviceBean, taking the type from the blacklist when a peer id with a positive type is listed
 * there. The map belongs to each instance, so every recorder starts with an empty filter.
 */
package cn.ac.priretro.tws.bluetooth.scan;

import android.bluetooth.le.ScanResult;
import android.util.Log;

import cn.ac.priretro.app_base.bean.db.BlacklistDeviceBean;
import cn.ac.priretro.app_base.bean.db.BlacklistDeviceBeanDao;
import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.app_base.util.WarningUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.bluetooth.packet.AdvRecord;
import cn.ac.priretro.tws.bluetooth.packet.AdvertisingData;
import cn.ac.priretro.tws.bluetooth.util.BluetoothUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class ContactRecorder {
    private String tag = getClass().getSimpleName();
    /**
     * In milliseconds; a sighting closer than this to the last saved one for the same key is
     * dropped.
     */
    private long minInterval = 4500;

    /**
     * Maps each key to its last saved contact time, kept as the decimal string that the bean
     * stores.
     */
    private HashMap<String, String> lastContactTimes = new HashMap<>();

    public void handleScanResult(ScanResult result) {
        if (result == null) {
            return;
        }
        BlueToothBean bean = createBlueToothBean(BluetoothUtils.rssiToMeters(result.getRssi()),
                result.getDevice().getAddress(), result.getRssi());
        if (result.getScanRecord() != null) {
            AdvertisingData data = new AdvertisingData(result.getScanRecord().getBytes());
            // The name is applied before the service data, so when both carry an id the service
            // data wins.
            applyDeviceName(result.getDevice().getName(), bean);
            applyServiceData(data.records, bean);
        }
        saveIfNew(bean);
    }

    boolean saveIfNew(BlueToothBean bean) {
        // The peer id is the preferred key and the MAC address is used only when it is empty, so
        // sightings keyed by id and by MAC are filtered separately.
        String key = StringUtils.isEmpty(bean.getPeerDeviceId()) ? bean.getPeerBluetoothMac() : bean.getPeerDeviceId();
        String last = lastContactTimes.get(key);
        if (!StringUtils.isEmpty(last)) {
            long lastTime = Long.parseLong(last);
            long contactTime = Long.parseLong(bean.getContactTime());
            // Example: a last save at 10000 and a new contact at 14000 differ by 4000, which is
            // below 4500, so nothing is written and false is returned; a contact at 14500 is
            // saved.
            if (contactTime - lastTime < minInterval) {
                Log.d(tag, key + "：插入时间小于" + minInterval);
                return false;
            }
        }

        // The time is stored before the insert, so a failing insert still resets the interval for
        // this key.
        lastContactTimes.put(key, bean.getContactTime());
        // save into db
        AppComponent.getInstance().daoSession.getBlueToothBeanDao().insert(bean);

        // 更新相遇设备记录
        updateMeetDevice(bean);

        Log.d(tag, key + "：数据插入 " + "线程id：" + Thread.currentThread().getId());
        return true;
    }

    private static void updateMeetDevice(BlueToothBean bean) {
        MeetDeviceBeanDao meetDeviceBeanDao = AppComponent.getInstance().daoSession.getMeetDeviceBeanDao();
        BlacklistDeviceBeanDao blacklistDeviceBeanDao = AppComponent.getInstance().daoSession.getBlacklistDeviceBeanDao();
        String deviceId = null;
        int deviceIdType = -1;
        // This is the default type when no peer id is known; a peer id sets TYPE_6, except that
        // type 8 keeps TYPE_7.
        int type = DeviceType.TYPE_7.value;
        if (!StringUtils.isEmpty(bean.getPeerDeviceId())) {
            deviceId = bean.getPeerDeviceId();
            deviceIdType = bean.getPeerDeviceIdType();
            type = DeviceType.TYPE_6.value;
            if (deviceIdType == 8) {
                type = DeviceType.TYPE_7.value;
            }
        } else {
            deviceId = bean.getPeerBluetoothMac();
        }

        List<MeetDeviceBean> deviceBeans = meetDeviceBeanDao.queryBuilder()
                .where(MeetDeviceBeanDao.Properties.PeerDeviceId.eq(deviceId))
                .build().list();

        List<BlacklistDeviceBean> blacklistDeviceBeans = null;
        // The blacklist is checked only for a parsed peer id with a positive type; MAC-only
        // sightings keep deviceIdType at -1 and skip the check.
        if (deviceIdType > 0) {
            blacklistDeviceBeans = blacklistDeviceBeanDao.queryBuilder()
                    .where(BlacklistDeviceBeanDao.Properties.DeviceId.eq(deviceId))
                    .build().list();
        }

        // If several rows share the peer id, only the first one is updated.
        if (deviceBeans.size() != 0) {
            // 更新设备和最近相遇时间
            MeetDeviceBean device = deviceBeans.get(0);
            device.setDistance(bean.getDistance());
            device.setContactTime(System.currentTimeMillis());
            device.setLatitude(bean.getLatitude());
            device.setLongitude(bean.getLongitude());
            device.setAddress(bean.getAddress());
            device.setPeerDeviceIdType(deviceIdType);
            device.setType(type);
            // A blacklist status overrides the computed type, and on this update path WarningUtils
            // is then asked to check the device.
            if (blacklistDeviceBeans != null && blacklistDeviceBeans.size() > 0) {
                device.setType(blacklistDeviceBeans.get(0).getStatus());
                WarningUtils.warnIfDanger(device);
            }
            meetDeviceBeanDao.update(device);
        } else {
            // insert
            MeetDeviceBean device = new MeetDeviceBean(deviceId,
                    deviceIdType,
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    bean.getLongitude(),
                    bean.getLatitude(),
                    bean.getDistance(),
                    bean.getAddress(),
                    type);
            // A new device also takes the blacklist status, but no warning is raised on this path.
            if (blacklistDeviceBeans != null && blacklistDeviceBeans.size() > 0) {
                device.setType(blacklistDeviceBeans.get(0).getStatus());
            }
            meetDeviceBeanDao.insert(device);
        }

    }

    /**
     * Every bean gets this device's id, id type 1 and the current time; the location fields come
     * from LocationUtils.getLastLocation.
     */
    static BlueToothBean createBlueToothBean(double distance, String address, int rssi) {
        BlueToothBean bean = new BlueToothBean();
        bean.setDeviceId(HttpManager.getUserInfo().getDeviceId());
        bean.setContactTime(String.valueOf(System.currentTimeMillis()));
        bean.setPeerBluetoothMac(address);
        // Rounds to two decimals through text, and Locale.US keeps the dot that parseDouble
        // expects; for example 1.2345 becomes "1.23" and then 1.23.
        bean.setDistance(Double.parseDouble(String.format(Locale.US, "%.2f", distance)));
        bean.setLatitude(LocationUtils.getLastLocation().getLatitude());
        bean.setLongitude(LocationUtils.getLastLocation().getLongitude());
        bean.setAltitude(LocationUtils.getLastLocation().getAltitude());
        bean.setAddress(LocationUtils.getLastLocation().getAddress());
        bean.setDeviceIdType(1);
        bean.setPeerRssi(rssi);
        return bean;
    }

    /**
     * 从蓝牙广播数据里获取设备id
     *
     * @param records 广播数据记录
     * @param bean    记录
     */
    void applyServiceData(List<AdvRecord> records, BlueToothBean bean) {
        // Every type-22 record is parsed, so when several carry an id the last one read is kept.
        for (AdvRecord row : records) {
            // 22 is 0x16, the advertising type for service data under a 16-bit UUID; the first
            // four hex characters are that UUID and are dropped.
            if (row.type == 22) {
                String deviceId = null;
                Character deviceIdType = null;
                byte[] bytes = row.data;
                String data = BluetoothUtils.bytesToHex(bytes);
                if (data != null && data.length() >= 4) {
                    data = data.substring(4);
                    Log.i(tag, "data:" + data);
                    // A marker at the start is followed by the type digit and the id.
                    if (data.startsWith("22099") && data.length() > 5) {
                        deviceIdType = data.charAt(5);
                        deviceId = data.substring(6);
                    }
                    if (data.startsWith("211108") && data.length() > 7) {
                        deviceIdType = data.charAt(6);
                        deviceId = data.substring(7);
                    }
                }
                if (deviceId != null) {
                    // Subtracting '0' turns the digit character into its value, so '3' becomes 3.
                    bean.setPeerDeviceIdType(deviceIdType - '0');
                    bean.setPeerDeviceId(deviceId);
                }
            }
        }
    }

    /**
     * 从蓝牙名称里获取设备id
     *
     * @param deviceName 设备名
     * @param bean       记录
     */
    private static void applyDeviceName(String deviceName, BlueToothBean bean) {
        // Applies the same marker rules as applyServiceData, but to the advertised device
        // name. A null name leaves the bean unchanged.
        if (deviceName == null) {
            return;
        }
        String deviceId = null;
        Character deviceIdType = null;
        // The same example applies to names: "220993ABCD" gives type 3 and id "ABCD".
        if (deviceName.startsWith("22099") && deviceName.length() > 5) {
            deviceIdType = deviceName.charAt(5);
            deviceId = deviceName.substring(6);
        }
        if (deviceName.startsWith("211108") && deviceName.length() > 6) {
            deviceIdType = deviceName.charAt(6);
            deviceId = deviceName.substring(7);
        }
        if (deviceId != null) {
            bean.setPeerDeviceIdType(deviceIdType - '0');
            bean.setPeerDeviceId(deviceId);
        }
    }
}
