/*
 * Lists the view kinds a layout can declare, each with a numeric index.
 * ViewTreeParser.parseViewType maps type strings to them and returns DRViewUnknow for unrecognised
 * strings, whose nodes are dropped; DRViewRoot marks the tree's top node.
 */
package com.sellevo.dr.view.assist;

public enum ViewType {
    DRViewUnknow(0),
    DRViewRoot(1),
    DRViewSimple(2),
    DRViewImage(3),
    DRViewAnimation(4),
    DRViewText(5),
    DRViewMedia(6),
    DRViewHtml(7),
    DRViewTable(8),
    DRViewSection(9),
    DRViewCell(10),
    DRViewInterstitial(11),
    DREditText(12);
    private int index;

    private ViewType(int index) {
        this.index = 0;
        this.index = index;
    }

    private static ViewType fromName(String str) {
        return Enum.valueOf(ViewType.class, str);
    }

    public static ViewType[] cloneValues() {
        return (ViewType[]) values().clone();
    }

    private int getIndex() {
        return this.index;
    }
}
