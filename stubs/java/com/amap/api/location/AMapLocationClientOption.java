package com.amap.api.location;

/** Stand-in for AMap's location options: the fix interval and the address language. */
public class AMapLocationClientOption {
    long interval = 2000;
    /**
     * Stored but never read, so unlike in AMap it does not change the language of the returned
     * address.
     */
    GeoLanguage geoLanguage;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setGeoLanguage(GeoLanguage geoLanguage) {
        this.geoLanguage = geoLanguage;
    }

    public enum GeoLanguage {
        ZH
    }
}
