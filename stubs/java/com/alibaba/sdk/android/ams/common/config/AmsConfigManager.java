package com.alibaba.sdk.android.ams.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Alibaba push SDK (not served): holds the app key that the manifest gives as
 * meta-data "com.alibaba.app.appkey". The user info stays null without a key.
 */
public class AmsConfigManager {

    private static AmsUserInfo userInfo;

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object appKey = info.metaData == null ? null : info.metaData.get("com.alibaba.app.appkey");
            userInfo = appKey == null ? null : new AmsUserInfo(String.valueOf(appKey));
        } catch (PackageManager.NameNotFoundException e) {
            userInfo = null;
        }
    }

    public static AmsUserInfo getUserInfo() {
        return userInfo;
    }
}
