package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Stand-in for AMap's reverse geocoded address: the administrative parts of the nearest place of
 * the stand-in's place list (empty when none is near) and the places within the query's radius.
 */
public class RegeocodeAddress {
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final List<PoiItem> pois;

    RegeocodeAddress(PoiItem nearest, List<PoiItem> pois) {
        country = nearest == null ? "" : nearest.getCountry();
        province = nearest == null ? "" : nearest.getProvinceName();
        city = nearest == null ? "" : nearest.getCityName();
        district = nearest == null ? "" : nearest.getAdName();
        street = nearest == null ? "" : nearest.getSnippet();
        this.pois = pois;
    }

    public String getFormatAddress() {
        return province + city + district + street;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(street);
    }
}
