package cn.ac.priretro.app_base.bean.event;

/**
 * 预警到自己
 *
 */
public class WarningOneselfEvent {
}
