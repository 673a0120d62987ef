/*
 * Picks the server base URL from ServiceConfig.serviceAddress. DEV and TEST share one host, and
 * PRE_RELEASE or any other value yields an empty string.
 */
package cn.ac.priretro.app_base.http;

import cn.ac.priretro.app_base.ServiceConfig;

public final class UrlConfig {
    public static String getBaseUrl() {
        switch (ServiceConfig.serviceAddress) {
            case DEV: return "http://test-server.example:9998";
            case TEST: return "http://test-server.example:9998";
            case PRE_RELEASE: return "";
            case RELEASE: return "http://api-server.example:9998";
            default: return "";
        }
    }
}
