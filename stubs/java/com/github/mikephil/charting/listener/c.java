package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's value-selected listener (ProGuard name): a tapped entry. */
public interface c {
    void a(Entry entry);
}
