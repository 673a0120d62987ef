package cn.ac.priretro.app_base.bean.event;

/**
 * 上报未读消息数刷新事件
 *
 */
public class ReportUnreadRefreshEvent {
}
