/*
 * Describes one peer device met nearby: its identifier and identifier type, first and latest
 * contact times, the recorded position and distance, an optional address and a type code.
 * MeetDeviceBeanDao uses peerDeviceId as the table's primary key. It rebuilds beans through the
 * all-arguments constructor, so that constructor's parameter order must match the DAO's column
 * order.
 */
package cn.ac.priretro.app_base.bean.db;

/**
 * Entity for the MEET_DEVICE_BEAN table: one row per peer met, keyed by its device id (or its MAC
 * when no id was read). contactTime is the latest meeting, firstContactTime the first; type is the
 * peer's device type.
 */
public class MeetDeviceBean {

    /**
     * Primary key of MEET_DEVICE_BEAN. The DAO never generates it, so it must be set before
     * insert, and two beans with the same value map to the same row.
     */
    private String peerDeviceId;
    private int peerDeviceIdType;
    private long firstContactTime;
    private long contactTime;
    /**
     * Longitude comes before latitude here and in the constructor, the reverse of LocationBean;
     * since both are doubles, swapped arguments compile without complaint.
     */
    private double longitude;
    private double latitude;
    private double distance;
    /**
     * The only non-key column that may be NULL; every other value is a primitive that defaults to
     * 0 when unset.
     */
    private String address;
    private int type;

    /**
     * Parameters follow the MEET_DEVICE_BEAN column order 0 to 8, which
     * MeetDeviceBeanDao.readEntity relies on.
     */
    public MeetDeviceBean(String peerDeviceId, int peerDeviceIdType, long firstContactTime,
            long contactTime, double longitude, double latitude, double distance,
            String address, int type) {
        this.peerDeviceId = peerDeviceId;
        this.peerDeviceIdType = peerDeviceIdType;
        this.firstContactTime = firstContactTime;
        this.contactTime = contactTime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.address = address;
        this.type = type;
    }
    public MeetDeviceBean() {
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
    public long getFirstContactTime() {
        return this.firstContactTime;
    }
    public void setFirstContactTime(long firstContactTime) {
        this.firstContactTime = firstContactTime;
    }
    public long getContactTime() {
        return this.contactTime;
    }
    public void setContactTime(long contactTime) {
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
    public double getDistance() {
        return this.distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
}
