package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's legend: one dot and label per named data set, above the chart. */
public class Legend extends ComponentBase {
    /** A switch set by the callers; the plain chart has no use for it. */
    public boolean v;
    /** form */
    public LegendForm i_2 = LegendForm.CIRCLE;

    /**
     * MPAndroidChart has more forms and defaults to SQUARE.
     */
    public enum LegendForm {
        CIRCLE
    }
}
