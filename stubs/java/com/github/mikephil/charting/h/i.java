package com.github.mikephil.charting.h;

import android.content.res.Resources;

/** Stand-in for MPAndroidChart's utilities (ProGuard name): dp to pixels. */
public final class i {
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
