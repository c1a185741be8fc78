package com.xh.earn.bean;

import android.content.Context;

import com.xh.earn.common.GlobalInfo;

/**
 * 版本更新信息
 */
public class UpdateVersionBean {

    public int versionCode;

    public String versionName;

    /** 新版本安装包地址 */
    public String url;

    /** 更新说明 */
    public String content;

    /**
     * 服务器版本号大于当前安装的版本号时需要更新
     */
    public boolean isNeedUpdate(Context context) {
        // context is unused. If GlobalInfo could not read the package, its code stays 0, so any
        // positive server code asks for an update. For example, 12 > 11 means update.
        return versionCode > GlobalInfo.getVerCode();
    }
}
