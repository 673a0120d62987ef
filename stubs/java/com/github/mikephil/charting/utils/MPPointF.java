package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's point. */
public class MPPointF {
    public float x;
    public float y;
}
