package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's tab select listener (the library is served only as an androidx
 * build). {@code a} is the name the app's code implements: called with the position of the tab
 * that has just been selected.
 */
public interface OnTabSelectListener {

    /**
     * This stub has no reselect callback, which FlycoTabLayout's listener also has.
     */
    void a(int position);
}
