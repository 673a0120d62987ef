package com.github.mikephil.charting.components;

import android.graphics.Color;

/** Stand-in for MPAndroidChart's chart part: whether it shows, and its text colour. */
public class ComponentBase {
    protected boolean enabled = true;
    /**
     * Starts dark grey here; MPAndroidChart's components start black.
     */
    protected int textColor = Color.DKGRAY;

    /** setEnabled */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** setTextColor */
    public void c(int color) {
        textColor = color;
    }

    /** Stand-in's own. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Stand-in's own. */
    public int getTextColor() {
        return textColor;
    }
}
