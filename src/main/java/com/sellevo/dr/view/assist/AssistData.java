package com.sellevo.dr.view.assist;

import java.util.ArrayList;
import java.util.Map;

/**
 * 一条事件指令：指令名、可选的选项表与参数。
 */
public final class AssistData {
    private String label;
    /**
     * Raw Map and ArrayList. Entry types are not checked, so readers must cast what they take out.
     */
    private Map extras;
    private ArrayList items;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public String getLabel() {
        return label;
    }

    public Map getExtras() {
        return extras;
    }

    public ArrayList getItems() {
        return items;
    }
}
