/*
 * Background texture modes, each with a numeric index. The parser maps the type strings x, y, xy
 * and z to the horizontal, vertical, full and loop modes, and any other string to DRTextureSimple.
 */
package com.sellevo.dr.view.assist;

public enum TextureType {
    DRTextureSimple(0),
    DRTextureHorizontal(1),
    DRTextureVertical(2),
    DRTextureFull(3),
    DRTextureLoop(4);
    private int index;

    private TextureType(int index) {
        this.index = 0;
        this.index = index;
    }

    private static TextureType fromName(String str) {
        return Enum.valueOf(TextureType.class, str);
    }

    private static TextureType[] cloneValues() {
        return (TextureType[]) values().clone();
    }

    private int getIndex() {
        return this.index;
    }
}
