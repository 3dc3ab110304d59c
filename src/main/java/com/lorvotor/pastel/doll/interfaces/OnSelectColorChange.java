/*
 * Palette callback that pushes chosen colors and supplies the current colors and layers.
 */
package com.lorvotor.pastel.doll.interfaces;

import java.util.List;

/**
 * 调色板选色回调
 */
public interface OnSelectColorChange {
    void setColorChange(List<Integer> lightTo, List<Integer> others);

    List<Integer> getColorValue();

    List<Integer> getSenceValue();
}
