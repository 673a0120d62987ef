package com.amap.api.maps.model;

/** Stand-in for AMap's marker options: position, icon, draggable. */
public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The flag is only stored; nothing in this stub lets a marker be dragged, while the AMap SDK
     * lets a draggable marker be moved by long-pressing it.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
