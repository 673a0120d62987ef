package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's line data set: entries, label, line colour and width, and whether
 * circles and values are drawn. q() and j() (ProGuard names, meaning not known from the callers)
 * are style switches that the plain chart has no use for.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    /** draw circles */
    public boolean x = true;
    /** draw values */
    public boolean u = true;
    /** line width in pixels */
    public float w = 2;
    private int color = Color.BLUE;
    private int circleColor = Color.BLUE;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void q() {
    }

    public void j() {
    }

    /** setCircleColor */
    public void d(int color) {
        circleColor = color;
    }

    /** setColor */
    public void c(int color) {
        this.color = color;
    }

    /** Stand-in's own. */
    public List<Entry> getEntries() {
        return entries;
    }

    /** Stand-in's own. */
    public String getLabel() {
        return label;
    }

    /** Stand-in's own. */
    public int getColor() {
        return color;
    }

    /** Stand-in's own. */
    public int getCircleColor() {
        return circleColor;
    }
}
