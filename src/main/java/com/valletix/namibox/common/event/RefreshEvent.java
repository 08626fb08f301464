package com.valletix.namibox.common.event;

/**
 * 页面刷新事件
 */
public class RefreshEvent {
    public String leid;
    public String param;

    public RefreshEvent(String leid, String param) {
        this.leid = leid;
        this.param = param;
    }
}
