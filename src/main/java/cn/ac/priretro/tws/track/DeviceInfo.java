/*
 * Reads the device id once, when the class loads; it stays fixed afterwards.
 */
package cn.ac.priretro.tws.track;

import cn.ac.priretro.app_base.http.HttpManager;

public final class DeviceInfo {

    public static final String deviceId = HttpManager.getUserInfo().getDeviceId();
}
