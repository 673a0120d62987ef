package com.alibaba.sdk.android.ams.common.config;

/**
 * Stand-in for the Alibaba push SDK (not served): the app's push credentials.
 */
public class AmsUserInfo {

    private final String appKey;

    public AmsUserInfo(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
