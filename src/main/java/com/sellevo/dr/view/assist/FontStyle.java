package com.sellevo.dr.view.assist;

/**
 * 字体样式，各值为可叠加的位。
 */
public enum FontStyle {
    DRFontNormal(0),
    DRFontUnderLine(1),
    DRFontDELETE(2),
    /**
     * Powers of two, so styles combine with |. For example, underline (1) with bold (4) gives 5.
     */
    DRFontBold(4);
    private int value;

    private FontStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
