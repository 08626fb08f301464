/*
 * Event holding a message text and an leid, set field by field.
 */
package com.valletix.namibox.common.event;

/**
 * 页面间消息事件
 */
public class MessageEvent {
    public String msg;
    public String leid;
}
