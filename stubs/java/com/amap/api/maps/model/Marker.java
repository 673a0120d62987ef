package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** Stand-in for AMap's marker: a position (and icon) that the map holds until removed. */
public class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final Runnable onChange;
    private final Runnable onRemove;

    /** Stand-in's own: made by the map, which passes what redraws it and what drops it. */
    public Marker(MarkerOptions options, Runnable onChange, Runnable onRemove) {
        this.position = options.position;
        this.icon = options.icon;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    /** Stand-in's own: the icon bitmap, or null. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }

    public void remove() {
        onRemove.run();
    }
}
