package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout (the library is served only as an androidx build):
 * text tabs from their entries, the selected one coloured and underlined.
 */
public class CommonTabLayout extends TabRow {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // An empty list just gives no tabs in this stub, whereas FlycoTabLayout throws
        // IllegalStateException for null or empty tab data.
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) {
            titles.add(entity.getTabTitle());
        }
        setTitles(titles);
    }

    @Override
    void showSelected(TextView tab, boolean selected) {
        super.showSelected(tab, selected);
        tab.setPaintFlags(selected ? tab.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
                : tab.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
    }
}
