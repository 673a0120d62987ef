package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's axis: minimum 0, a maximum, a label count, a label formatter and
 * the label values {@code f} it works out. The no-argument calls (ProGuard names, meaning not
 * known from the callers) are style switches that the plain chart has no use for.
 */
public class AxisBase extends ComponentBase {
    /** The label values, worked out by {@link #computeLabels(float)}. */
    public float[] f = new float[0];
    protected float maximum = Float.NaN;
    protected int labelCount = 6;
    protected IAxisValueFormatter formatter = (value, axis) -> String.valueOf((int) value);

    /** setAxisMaximum */
    public void a(float maximum) {
        this.maximum = maximum;
    }

    /** setLabelCount */
    public void a(int labelCount) {
        // Any label count is kept as given here, unlike MPAndroidChart, which clamps it between 2
        // and 25.
        this.labelCount = labelCount;
    }

    /** setValueFormatter */
    public void a(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public void q() {
    }

    /** Stand-in's own: the maximum set, or else dataMax; always above the minimum 0. */
    public float getMaximum(float dataMax) {
        float max = Float.isNaN(maximum) ? dataMax : maximum;
        return max > 0 ? max : 1;
    }

    /** Stand-in's own: labels from 0 to max, whole steps, at most labelCount of them. */
    public void computeLabels(float max) {
        float step = Math.max(1, (float) Math.ceil(max / Math.max(1, labelCount - 1)));
        int n = (int) (max / step) + 1;
        f = new float[n];
        for (int i = 0; i < n; i++) {
            f[i] = i * step;
        }
    }

    /** Stand-in's own. */
    public String format(float value) {
        return formatter.getFormattedValue(value, this);
    }
}
