package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Stand-in for FlycoTabLayout's SegmentTabLayout (the library is served only as an androidx
 * build): a segmented control of text tabs, the selected segment filled.
 */
public class SegmentTabLayout extends TabRow {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        // Empty titles just give no tabs in this stub, whereas FlycoTabLayout throws
        // IllegalStateException for null or empty titles.
        setTitles(Arrays.asList(titles));
    }

    @Override
    void showSelected(TextView tab, boolean selected) {
        tab.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
        tab.setBackground(new ColorDrawable(selected ? SELECTED_COLOR : Color.TRANSPARENT));
    }
}
