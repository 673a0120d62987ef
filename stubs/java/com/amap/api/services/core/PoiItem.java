package com.amap.api.services.core;

/** Stand-in for AMap's POI: one place of the stand-in's place list ({@link PlaceList}). */
public class PoiItem {
    final String title;
    final String typeCode;
    final String country;
    final String province;
    final String city;
    final String district;
    final String street;
    final LatLonPoint point;

    PoiItem(String title, LatLonPoint point, String typeCode, String country, String province,
            String city, String district, String street) {
        this.title = title;
        this.point = point;
        this.typeCode = typeCode;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public String getTitle() {
        return title;
    }

    /** The street the place lies on. */
    public String getSnippet() {
        return street;
    }

    public String getProvinceName() {
        return province;
    }

    public String getCityName() {
        return city;
    }

    public String getAdName() {
        return district;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** Stand-in's own: the country, for the geocoder and the location client. */
    public String getCountry() {
        return country;
    }
}
