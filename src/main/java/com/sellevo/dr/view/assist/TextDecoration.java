package com.sellevo.dr.view.assist;

/**
 * 文字修饰："style" 为 FontStyle 位组合，另有删除线、下划线颜色与线宽。
 */
public final class TextDecoration {
    /**
     * A bit set of FontStyle values. Test a bit with getValue(); for example, flags & 4 is
     * non-zero when bold is set.
     */
    private int flags;
    private long strikeColor;
    private long underlineColor;
    private float lineWidth;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setStrikeColor(long strikeColor) {
        this.strikeColor = strikeColor;
    }

    public void setUnderlineColor(long underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getFlags() {
        return flags;
    }
}
