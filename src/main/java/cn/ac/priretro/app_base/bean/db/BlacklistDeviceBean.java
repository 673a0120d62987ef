/*
 * Pairs a device id with an integer status. The two-argument constructor fills both at once. The
 * no-argument one leaves deviceId null and status 0 until the setters run, which suits code that
 * creates the object first and fills it afterwards.
 */
package cn.ac.priretro.app_base.bean.db;

/**
 * Entity for the BLACKLIST_DEVICE_BEAN table: a flagged device and its status (a device type). The
 * blacklist sync reads lists of these from JSON with the same field names.
 */
public class BlacklistDeviceBean {

    private String deviceId;
    private int status;

    public BlacklistDeviceBean(String deviceId, int status) {
        this.deviceId = deviceId;
        this.status = status;
    }
    public BlacklistDeviceBean() {
    }
    public String getDeviceId() {
        return this.deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public int getStatus() {
        return this.status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
}
