package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's x axis (labels drawn below the chart). */
public class XAxis extends AxisBase {
    /** position */
    public XAxisPosition P = XAxisPosition.BOTTOM;
    /** A switch set by the callers; the plain chart has no use for it. */
    public boolean O;

    public void a() {
    }

    public void g() {
    }

    public void k() {
    }

    /**
     * MPAndroidChart's x axis defaults to TOP.
     */
    public enum XAxisPosition {
        BOTTOM
    }
}
