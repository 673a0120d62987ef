package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab entry (the library is served only as an androidx build): the
 * title a CommonTabLayout tab shows, with optional icons (0 = none).
 */
public interface CustomTabEntity {

    String getTabTitle();

    default int getTabSelectedIcon() {
        return 0;
    }

    default int getTabUnselectedIcon() {
        return 0;
    }
}
