package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's polyline: points, colour and width that the map holds until removed. */
public class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final Runnable onRemove;

    /** Stand-in's own: made by the map, which passes what drops it. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        onRemove.run();
    }
}
