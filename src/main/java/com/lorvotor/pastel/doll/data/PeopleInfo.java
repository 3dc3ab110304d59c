/*
 * Serializable, cloneable record of one layer in a saved outfit: its scene slot and tab, image
 * file, color lists and drag offset. Fields are public and may be set directly or through setters.
 * clone gives a field-by-field copy that shares the same list objects.
 */
package com.lorvotor.pastel.doll.data;

import java.io.Serializable;
import java.util.List;

/**
 * 搭配中的一个图层，随搭配序列化保存
 */
public class PeopleInfo implements Serializable, Cloneable {
    /**
     * The version id is fixed, so saved outfits stay readable as long as field changes remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public int sencePos;
    public List<Integer> colorFrom;
    public int tabPos;
    public String Filename;
    public List<Integer> colorTo;
    public List<List<Integer>> colorTos;
    public String colorFile;
    public List<Integer> sences;
    /**
     * Drag offset. It starts at 0 because the constructor does not set it.
     */
    public float movedX, movedY;

    public PeopleInfo(int sencePos, List<Integer> colorFrom, int tabPos, String Filename) {
        this.sencePos = sencePos;
        this.colorFrom = colorFrom;
        this.tabPos = tabPos;
        this.Filename = Filename;
    }

    public int getSencePos() {
        return sencePos;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public void setColorFrom(List<Integer> colorFrom) {
        this.colorFrom = colorFrom;
    }

    public List<Integer> getColorTo() {
        return colorTo;
    }

    public void setColorTo(List<Integer> colorTo) {
        this.colorTo = colorTo;
    }

    public void setColorTos(List<List<Integer>> colorTos) {
        this.colorTos = colorTos;
    }

    public void setSences(List<Integer> sences) {
        this.sences = sences;
    }

    public void setColorFile(String colorFile) {
        this.colorFile = colorFile;
    }

    /** 浅拷贝：列表只被整体替换，不会被修改 */
    @Override
    public PeopleInfo clone() {
        try {
            return (PeopleInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
