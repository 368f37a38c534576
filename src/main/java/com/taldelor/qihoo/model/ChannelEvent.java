package com.taldelor.qihoo.model;

/**
 * 频道变化的事件（MyRoom.onChannelEvent）
 */
public class ChannelEvent {
}
