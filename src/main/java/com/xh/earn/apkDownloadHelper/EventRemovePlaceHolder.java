/*
 * Event carrying one flag, isFinished, set once by the constructor.
 */
package com.xh.earn.apkDownloadHelper;

/**
 * 关闭界面时通知MainActivity 中的占位符去除占位符
 */
public class EventRemovePlaceHolder {
    public boolean isFinished;
    public EventRemovePlaceHolder(boolean isFinished){
        this.isFinished = isFinished;
    }
}
