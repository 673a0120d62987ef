/*
 * Holds one row of the BLUE_TOOTH_BEAN table: two device ids with integer type codes, a peer
 * Bluetooth MAC and RSSI, a contact time kept as text, four double measures, an address and an
 * integer upload flag. BlueToothBeanDao fills it through the full constructor when reading a row
 * and through the setters when refreshing one. It reads the values back through the getters when
 * binding insert or update parameters.
 */
package cn.ac.priretro.app_base.bean.db;

public class BlueToothBean {

    /**
     * Boxed so that null can mean the object is not yet stored. BlueToothBeanDao.hasKey tests it
     * for null, and updateKeyAfterInsert writes the new row id into it after an insert.
     */
    private Long id;
    private String deviceId;
    private int deviceIdType;
    private String peerDeviceId;
    private int peerDeviceIdType;
    private String peerBluetoothMac;
    private int peerRssi;
    /**
     * Stored as a String, so any comparison or ordering of contact times in queries on this column
     * is textual, not numeric.
     */
    private String contactTime;
    private double longitude;
    private double latitude;
    private double altitude;
    private double distance;
    private String address;
    /**
     * Package-private, unlike the other fields, but still read and written through getIsUpload and
     * setIsUpload. The column it maps to is NOT NULL, and an object made with the no-argument
     * constructor starts at 0.
     */
    int isUpload;
    /**
     * Parameter order is the table's column order. BlueToothBeanDao.readEntity relies on it when
     * it passes cursor columns 0 to 13 by position, so reordering parameters here would silently
     * swap values of the same type, such as longitude and latitude.
     */
    public BlueToothBean(Long id, String deviceId, int deviceIdType,
            String peerDeviceId, int peerDeviceIdType, String peerBluetoothMac,
            int peerRssi, String contactTime, double longitude, double latitude,
            double altitude, double distance, String address, int isUpload) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceIdType = deviceIdType;
        this.peerDeviceId = peerDeviceId;
        this.peerDeviceIdType = peerDeviceIdType;
        this.peerBluetoothMac = peerBluetoothMac;
        this.peerRssi = peerRssi;
        this.contactTime = contactTime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.distance = distance;
        this.address = address;
        this.isUpload = isUpload;
    }
    /**
     * Leaves id and the strings null and the numbers at 0, so an object built this way and then
     * inserted receives a fresh row id.
     */
    public BlueToothBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDeviceId() {
        return this.deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public int getDeviceIdType() {
        return this.deviceIdType;
    }
    public void setDeviceIdType(int deviceIdType) {
        this.deviceIdType = deviceIdType;
    }
    public String getPeerDeviceId() {
        return this.peerDeviceId;
    }
    public void setPeerDeviceId(String peerDeviceId) {
        this.peerDeviceId = peerDeviceId;
    }
    public int getPeerDeviceIdType() {
        return this.peerDeviceIdType;
    }
    public void setPeerDeviceIdType(int peerDeviceIdType) {
        this.peerDeviceIdType = peerDeviceIdType;
    }
    public String getPeerBluetoothMac() {
        return this.peerBluetoothMac;
    }
    public void setPeerBluetoothMac(String peerBluetoothMac) {
        this.peerBluetoothMac = peerBluetoothMac;
    }
    public int getPeerRssi() {
        return this.peerRssi;
    }
    public void setPeerRssi(int peerRssi) {
        this.peerRssi = peerRssi;
    }
    public String getContactTime() {
        return this.contactTime;
    }
    public void setContactTime(String contactTime) {
        this.contactTime = contactTime;
    }
    public double getLongitude() {
        return this.longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public double getLatitude() {
        return this.latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getAltitude() {
        return this.altitude;
    }
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    public double getDistance() {
        return this.distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public int getIsUpload() {
        return this.isUpload;
    }
    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
}
