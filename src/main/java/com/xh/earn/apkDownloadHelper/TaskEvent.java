/*
 * Event holding one notifyCash flag; GetTopAppService posts it with true through EventBus when a
 * task day finishes.
 */
package com.xh.earn.apkDownloadHelper;

/**
 * 任务完成后会调用.
 */
public class TaskEvent {

    /**
     * 收提示
     */
    private boolean notifyCash;

    public boolean isNotifyCash() {
        return notifyCash;
    }

    public void setNotifyCash(boolean notifyCash) {
        this.notifyCash = notifyCash;
    }

    public TaskEvent(boolean notifyCash) {
        this.notifyCash = notifyCash;
    }

}
