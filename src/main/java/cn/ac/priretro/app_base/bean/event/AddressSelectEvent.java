/*
 * Mutable carrier for a chosen location: coordinates as doubles plus place names from country down
 * to community. Every field has its own setter and no constructor sets anything, so a sender must
 * fill each one. Unset coordinates read as 0 and unset names as null.
 */
package cn.ac.priretro.app_base.bean.event;

/**
 * 地图上选定的地址；requestCode 区分是哪个地址栏发起的选择
 */
public class AddressSelectEvent {

    /**
     * Defaults to 0 when not set, so requesters that need to be told apart should use nonzero
     * codes.
     */
    private int requestCode;
    private double longitude;
    private double latitude;
    private double altitude;
    /**
     * Names go from coarse to fine (country, province, city, district, community), and any of them
     * may stay null if the sender leaves it unset.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    private String community;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }
}
