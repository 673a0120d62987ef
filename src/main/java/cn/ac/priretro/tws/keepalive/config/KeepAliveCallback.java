/*
 * Interface with no methods. KeepAliveConfig.callback holds one, and KeepAliveManager.stop()
 * clears it.
 */
package cn.ac.priretro.tws.keepalive.config;

public interface KeepAliveCallback {
}
