package com.sellevo.dr.view.assist;

/**
 * 文字对齐方式
 */
public enum AlignType {
    /**
     * Constant order fixes the ordinals: left 0, right 1, center 2.
     */
    DRAlignLeft,
    DRAlignRight,
    DRAlignCenter
}
