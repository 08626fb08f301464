package com.valletix.namibox.common.event;

/**
 * 清除缓存事件
 */
public class ClearCacheEvent {
}
