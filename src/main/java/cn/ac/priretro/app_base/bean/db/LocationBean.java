/*
 * Records one position sample for a device: when it was taken, latitude, longitude, altitude and
 * an upload flag, under a nullable database id. LocationBeanDao rebuilds rows through the
 * all-arguments constructor, so the parameter order here must match the column order there.
 */
package cn.ac.priretro.app_base.bean.db;

/**
 * Entity for the LOCATION_BEAN table: one location fix of this device. The upload sends it as JSON
 * without the id.
 */
public class LocationBean {

    /**
     * Boxed so that null can mean not stored yet: LocationBeanDao.hasKey treats null as no key,
     * and updateKeyAfterInsert writes the generated row id back here.
     */
    private Long id;
    private String deviceId;
    private long locateTime;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Stored in an INTEGER NOT NULL column; a bean built with the no-argument constructor starts
     * at 0.
     */
    private int isUpload;

    /**
     * Parameters follow the LOCATION_BEAN column order 0 to 6, which is the order
     * LocationBeanDao.readEntity passes them in.
     */
    public LocationBean(Long id, String deviceId, long locateTime, double latitude,
            double longitude, double altitude, int isUpload) {
        this.id = id;
        this.deviceId = deviceId;
        this.locateTime = locateTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.isUpload = isUpload;
    }
    public LocationBean() {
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
    public long getLocateTime() {
        return this.locateTime;
    }
    public void setLocateTime(long locateTime) {
        this.locateTime = locateTime;
    }
    public double getLatitude() {
        return this.latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLongitude() {
        return this.longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public double getAltitude() {
        return this.altitude;
    }
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    public int getIsUpload() {
        return this.isUpload;
    }
    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
