/*
 * Holds one work period for a device: begin and end times as strings, plus a nullable Long
 * database id that WorkTimeBeanDao assigns on insert. All three string fields may be null and are
 * stored as nullable TEXT.
 */
package cn.ac.priretro.app_base.bean.db;

/**
 * Entity for the WORK_TIME_BEAN table: one work period. Begin and end are epoch milliseconds as
 * text; an empty or "0" end marks a period still open.
 */
public class WorkTimeBean {

    private Long id;
    /**
     * Times are strings, so text order differs from numeric order when lengths differ, e.g. "999"
     * sorts after "1000"; parse them before comparing.
     */
    private String beginTime;
    private String endTime;
    private String deviceId;

    public WorkTimeBean(Long id, String beginTime, String endTime, String deviceId) {
        this.id = id;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.deviceId = deviceId;
    }
    public WorkTimeBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getBeginTime() {
        return this.beginTime;
    }
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    public String getEndTime() {
        return this.endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getDeviceId() {
        return this.deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
