package com.cyrotec.app.entity;

/**
 * Stand-in for the host app's click log entry (outside this plug-in): the fields EventHandler
 * fills and writes as JSON (page, view class, view id, visible rect, last page, text, tag).
 */
public class ClickLogEntity {
    public String c_Page;
    public String c_View;
    public int vId;
    public String rect;
    public String c_lastPage;
    public String content;
    public String sTag;
}
