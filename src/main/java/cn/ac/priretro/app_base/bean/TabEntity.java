/*
 * Supplies FlycoTabLayout with a tab label through CustomTabEntity; the title is fixed at
 * construction and returned unchanged.
 */
package cn.ac.priretro.app_base.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有标题、没有图标的Tab
 */
public class TabEntity implements CustomTabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
