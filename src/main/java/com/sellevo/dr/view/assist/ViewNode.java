/*
 * Represents one parsed view: its type, name, grouping flag, format, child nodes, named styles and
 * named event action lists, plus its own style fields inherited from ViewStyle. ViewTreeParser
 * fills a node through the setters and the package-level add methods, then links it under its
 * parent with addChild. Children start as an empty list, while the style and event maps stay null
 * until the first add, so getEventMap can return null.
 */
package com.sellevo.dr.view.assist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ViewNode extends ViewStyle {
    private ViewType viewType;
    private String name;
    private boolean grouped;
    private String format;
    private ArrayList children;
    private Map eventMap;
    private Map styleMap;

    private ArrayList actions;

    /**
     * viewType is left null here; only setViewType assigns it.
     */
    public ViewNode() {
        this.name = "";
        this.grouped = false;
        this.format = "";
        this.children = null;
        this.eventMap = null;
        this.styleMap = null;
        this.children = new ArrayList();
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    private void setStyleMap(Map styleMap) {
        this.styleMap = styleMap;
    }

    private boolean isGrouped() {
        return this.grouped;
    }

    private void setChildren(ArrayList children) {
        this.children = children;
    }

    private void setActions(ArrayList actions) {
        this.actions = actions;
    }

    private void setEventMap(Map eventMap) {
        this.eventMap = eventMap;
    }

    /**
     * Appends in call order and always returns true; nothing stops the same node or null from
     * being added twice. The null check recreates the list if setChildren cleared it.
     */
    boolean addChild(ViewNode viewNode) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(viewNode);
        return true;
    }

    /**
     * Creates the map on first use, then keeps the first style stored under a name: a repeated
     * name returns false and leaves the earlier style in place.
     */
    boolean addStyle(ViewStyle viewStyle, String str) {
        if (this.styleMap == null) {
            this.styleMap = new HashMap();
        }
        if (this.styleMap.containsKey(str)) {
            return false;
        }
        this.styleMap.put(str, viewStyle);
        return true;
    }

    /**
     * Follows the same first-wins rule as addStyle for event names; the parser only calls it with
     * non-empty lists.
     */
    boolean addEvent(ArrayList arrayList, String str) {
        if (this.eventMap == null) {
            this.eventMap = new HashMap();
        }
        if (this.eventMap.containsKey(str)) {
            return false;
        }
        this.eventMap.put(str, arrayList);
        return true;
    }

    private ArrayList getActions() {
        return this.actions;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    private Map getStyleMap() {
        return this.styleMap;
    }

    public String getName() {
        return this.name;
    }

    public ViewType getViewType() {
        return this.viewType;
    }

    public String getFormat() {
        return this.format;
    }

    /**
     * Returns the live list, so a caller's changes show up in the node.
     */
    public ArrayList getChildren() {
        return this.children;
    }

    public Map getEventMap() {
        return this.eventMap;
    }
}
