package com.sellevo.dr.model;

import java.io.Serializable;

/**
 * 广告应用
 */
public final class AppInfo implements Serializable {
    public String packageName;

    /**
     * Serializable, so any field added must be serializable too.
     */
    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
