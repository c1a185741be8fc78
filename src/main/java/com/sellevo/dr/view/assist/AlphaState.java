package com.sellevo.dr.view.assist;

/**
 * 文字修饰："style" 为 FontStyle 位组合，另有删除线、下划线颜色与线宽。
 */
public final class AlphaState {
    private int flags;
    private long minAlpha;
    private long maxAlpha;
    private float alpha;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMinAlpha(long minAlpha) {
        this.minAlpha = minAlpha;
    }

    public void setMaxAlpha(long maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getFlags() {
        return flags;
    }
}
