package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab entry (the library is served only as an androidx build): the
 * title a CommonTabLayout tab shows.
 */
public interface CustomTabEntity {

    /**
     * FlycoTabLayout's entry also supplies a selected and an unselected icon resource for each
     * tab.
     */
    String getTabTitle();
}
