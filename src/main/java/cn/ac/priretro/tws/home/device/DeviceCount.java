/*
 * Pairs a device type with the number of stored records counted for it, as one entry of the home
 * list.
 */
package cn.ac.priretro.tws.home.device;

import cn.ac.priretro.app_base.enum_.DeviceType;

public final class DeviceCount {
    public DeviceType type;
    public int   count;

    public DeviceCount(DeviceType type, int count) {
        this.type = type;
        this.count = count;
    }
}
