/*
 * Fixes the service address choice to the RELEASE constant at compile time.
 */
package cn.ac.priretro.app_base;

import cn.ac.priretro.app_base.enum_.ServiceAddress;

public final class ServiceConfig {
    public static final ServiceAddress serviceAddress = ServiceAddress.RELEASE;
}
