package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab data interface (the library is not served for the support
 * library): a tab's title and its selected/unselected icon resources.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
