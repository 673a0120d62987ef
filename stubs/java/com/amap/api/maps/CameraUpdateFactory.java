package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Stand-in for AMap's camera change factory. */
public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    /** Centres the box and takes the largest zoom (3..20) at which it fits the view less padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            double dx = AMap.worldX(bounds.northeast.longitude, 0) - AMap.worldX(bounds.southwest.longitude, 0);
            double dy = AMap.worldY(bounds.southwest.latitude, 0) - AMap.worldY(bounds.northeast.latitude, 0);
            float zoom = c.zoom;
            if (w > 2 * padding && h > 2 * padding && (dx > 0 || dy > 0)) {
                double scale = Math.min(dx > 0 ? (w - 2 * padding) / dx : Double.MAX_VALUE,
                        dy > 0 ? (h - 2 * padding) / dy : Double.MAX_VALUE);
                zoom = (float) Math.max(3, Math.min(20, Math.log(scale) / Math.log(2)));
            }
            return new CameraPosition(center, zoom, c.tilt, c.bearing);
        });
    }
}
