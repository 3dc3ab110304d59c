/*
 * Mutable node for one cell in a tab, filled through setters. A node can carry an image icon,
 * values for one color or three, the layers a color applies to, a lock flag and child nodes.
 * toString prints every field but reports child nodes only by count.
 */
package com.lorvotor.pastel.doll.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个格子：图片格子或颜色格子
 */
public class DataNode {
    /**
     * Public field with no accessor; it defaults to false.
     */
    public Boolean isPs = false;
    private String log;
    private String icon;
    private String nextUrl;
    private int tips;
    private int type;
    /**
     * These boxed Booleans start at false. A setter can still store null, and unboxing that value
     * would throw NullPointerException.
     */
    private Boolean edit = false;
    private Boolean delete = false;
    /**
     * colorNode's setter requires an ArrayList, while colorNodes and senceNode accept any List.
     */
    private ArrayList<Integer> colorNode;
    private List<List<Integer>> colorNodes;
    private List<Integer> senceNode;
    private boolean lock;
    /**
     * The child list is null until setDataNode is called. toString reports a null list as 0
     * children.
     */
    private ArrayList<DataNode> dataNode;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /** 可删除的格子（同 getDelete） */
    public Boolean getDeleteAdd() {
        return delete;
    }

    public ArrayList<Integer> getColorNode() {
        return colorNode;
    }

    public void setColorNode(ArrayList<Integer> colorNode) {
        this.colorNode = colorNode;
    }

    public List<List<Integer>> getColorNodes() {
        return colorNodes;
    }

    public void setColorNodes(List<List<Integer>> colorNodes) {
        this.colorNodes = colorNodes;
    }

    public List<Integer> getSenceNode() {
        return senceNode;
    }

    public void setSenceNode(List<Integer> senceNode) {
        this.senceNode = senceNode;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public ArrayList<DataNode> getDataNode() {
        return dataNode;
    }

    public void setDataNode(ArrayList<DataNode> dataNode) {
        this.dataNode = dataNode;
    }

    @Override
    public String toString() {
        return "DataNode{log=" + log + ", icon=" + icon + ", nextUrl=" + nextUrl + ", tips=" + tips + ", type=" + type
                + ", edit=" + edit + ", delete=" + delete + ", lock=" + lock + ", color=" + colorNode
                + ", colors=" + colorNodes + ", sence=" + senceNode + ", items=" + (dataNode == null ? 0 : dataNode.size()) + "}";
    }
}
