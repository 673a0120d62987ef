package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's y axis (labels drawn left of the chart). */
public class YAxis extends AxisBase {
    public void c() {
    }
}
