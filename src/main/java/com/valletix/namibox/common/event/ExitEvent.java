package com.valletix.namibox.common.event;

/**
 * 退出事件
 */
public class ExitEvent {
}
