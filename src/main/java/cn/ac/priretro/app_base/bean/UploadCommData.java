/*
 * Data holder for one uploaded device record: device id, phone and OS details, network details, a
 * location and a measurement time. Every field is a String with a plain getter and setter and no
 * checks. Each field starts as null and stays null until its setter is called, so a partly filled
 * record carries nulls in the fields that were never set.
 */
package cn.ac.priretro.app_base.bean;

//公共数据上传形式
public class UploadCommData {
    /**
     * No value here is validated or parsed. Numeric readings such as RAM size, CPU rate, signal
     * level, link speed or coordinates must be turned into strings by the caller, in whatever
     * format the receiver expects.
     */
    private String deviceId;
    // 物理信息
    private String os;
    /**
     * Stored independently of osVersion; nothing in this class keeps the two consistent.
     */
    private String phoneVersion;
    private String osVersion;
    private String phoneRamSize;
    /**
     * Kept as text like every other reading, so any unit or precision is whatever the caller wrote
     * into it.
     */
    private String phoneCpuRate;
    private String phoneUseRamSize;
    // network
    private String networkType;
    /**
     * Each network field is set on its own, so a record may hold, for example, an IP address but
     * no gateway or mask.
     */
    private String networkBssid;
    private String networkSignalLevel;
    private String networkLinkSpeed;
    private String networkDns;
    private String networkIp;
    private String networkGateway;
    private String networkMask;
    private String networkMno;
    // location
    private String longitude;
    /**
     * Not tied to longitude in any way, so a record can carry one coordinate without the other.
     */
    private String latitude;
    // measurementTime
    private String measurementTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPhoneRamSize() {
        return phoneRamSize;
    }

    public void setPhoneRamSize(String phoneRamSize) {
        this.phoneRamSize = phoneRamSize;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getNetworkBssid() {
        return networkBssid;
    }

    public void setNetworkBssid(String networkBssid) {
        this.networkBssid = networkBssid;
    }

    public String getNetworkSignalLevel() {
        return networkSignalLevel;
    }

    public void setNetworkSignalLevel(String networkSignalLevel) {
        this.networkSignalLevel = networkSignalLevel;
    }

    public String getNetworkLinkSpeed() {
        return networkLinkSpeed;
    }

    public void setNetworkLinkSpeed(String networkLinkSpeed) {
        this.networkLinkSpeed = networkLinkSpeed;
    }

    public String getNetworkDns() {
        return networkDns;
    }

    public void setNetworkDns(String networkDns) {
        this.networkDns = networkDns;
    }

    public String getNetworkIp() {
        return networkIp;
    }

    public void setNetworkIp(String networkIp) {
        this.networkIp = networkIp;
    }

    public String getNetworkGateway() {
        return networkGateway;
    }

    public void setNetworkGateway(String networkGateway) {
        this.networkGateway = networkGateway;
    }

    public String getNetworkMask() {
        return networkMask;
    }

    public void setNetworkMask(String networkMask) {
        this.networkMask = networkMask;
    }

    public String getNetworkMno() {
        return networkMno;
    }

    public void setNetworkMno(String networkMno) {
        this.networkMno = networkMno;
    }

    public String getPhoneCpuRate() {
        return phoneCpuRate;
    }

    public void setPhoneCpuRate(String phoneCpuRate) {
        this.phoneCpuRate = phoneCpuRate;
    }

    public String getPhoneUseRamSize() {
        return phoneUseRamSize;
    }

    public void setPhoneUseRamSize(String phoneUseRamSize) {
        this.phoneUseRamSize = phoneUseRamSize;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMeasurementTime() {
        return measurementTime;
    }

    public void setMeasurementTime(String measurementTime) {
        this.measurementTime = measurementTime;
    }
}
