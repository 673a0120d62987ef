package cn.ac.priretro.app_base.util;

import cn.ac.priretro.app_base.ServiceConfig;
import cn.ac.priretro.pcl_base.util.AppInfo;

/**
 * 根据环境，对某些环境下的配置作特殊处理
 */
public final class EnvConfigUtils {

    public static int getVersionCode() {
        switch (ServiceConfig.serviceAddress) {
            case DEV:
            case TEST:
                return 17;
            default:
                return AppInfo.getVersionCode();
        }
    }
}
