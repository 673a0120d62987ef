package com.amap.api.maps.model;

/** Stand-in for AMap's my-location layer style. */
public class MyLocationStyle {
    long interval = 1000;
    int radiusFillColor;
    int strokeColor;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }
}
