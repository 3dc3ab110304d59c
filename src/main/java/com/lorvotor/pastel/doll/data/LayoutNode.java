/*
 * Plain holder for one tab's settings. Every field has a setter, but title, icon and layer have no
 * getter, so they can be set but not read through this class.
 */
package com.lorvotor.pastel.doll.data;

/**
 * 一个tab（config1.json 的 item）
 */
public class LayoutNode {
    private String title;
    private String icon;
    private String log;
    private String nextUrl;
    /**
     * These boxed Booleans start at false, so getEdit and getDelete return false rather than null
     * unless a setter passes null.
     */
    private Boolean edit = false;
    private Boolean delete = false;
    private int tips;
    private int layer;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public Boolean getEdit() {
        return edit;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }
}
