/*
 * Holds one color resource id that ColorItemAdapter turns into a swatch.
 */
package com.torravio.botao_trick;

public class ColorItem {
    private int colorResId;

    public ColorItem(int colorResId) {
        this.colorResId = colorResId;
    }

    public int getColorResId() {
        return this.colorResId;
    }
}
