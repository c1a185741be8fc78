package com.sellevo.dr.view.assist;

/**
 * 背景图拉伸方式及四边不拉伸的宽高。
 */
public final class TextureParams {
    public TextureType type;
    public float leftWidth;
    public float rightWidth;
    public float topHeight;
    public float bottomHeight;

    public TextureParams() {
    }

    /**
     * Field-by-field copy, so later edits to the copy's numbers leave the source unchanged. A null
     * copy throws NullPointerException.
     */
    public TextureParams(TextureParams copy) {
        this.type = copy.type;
        this.leftWidth = copy.leftWidth;
        this.rightWidth = copy.rightWidth;
        this.topHeight = copy.topHeight;
        this.bottomHeight = copy.bottomHeight;
    }
}
