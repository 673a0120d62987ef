package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for AMap's reverse geocoding query: a point and a POI radius in metres. */
public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    /**
     * The latLonType is ignored, so the point is always taken as given; the AMap SDK uses it to
     * tell GPS coordinates from AMap ones and converts GPS points first.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
