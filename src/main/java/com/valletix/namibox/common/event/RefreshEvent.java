/*
 * Event carrying an leid and a param string, set field by field.
 */
package com.valletix.namibox.common.event;

/**
 * 页面刷新事件
 */
public class RefreshEvent {
    public String leid;
    public String param;
}
