package com.xh.earn.apkDownloadHelper;

/**
 *
 *每个任务绑定的对象
 */
public class DoTaskBean {
    /**
     * 第几个任务
     */
    public int taskNumber;

    /**
     * 开始时间,任务接任务的时候开始计时,点击任务的时候开始计时
     */
    public String startTime;

    /**
     * 结束时间，剩余时间
     */
    public String endTime;

    /**
     * 任务所需要的时间
     */
    public int totalTime;

}
