package com.xh.earn.bean;

/**
 * 分享任务
 */
public class TaskShareBean {

    public String des;

    public String name;

    /**
     * Kept as a float; this class does no rounding.
     */
    public float reward;

    /**
     * Kept as text; nothing here parses it.
     */
    public String taskStartTime;

    public String coverUrl;

    public void setDes(String des) {
        this.des = des;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReward(float reward) {
        this.reward = reward;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
