/*
 * Public-field holder for one task with description, name, reward, start time, cover URL and
 * price; the getters and setters wrap the same fields.
 */
package com.xh.earn.bean;

/**
 * 极简好文任务
 */
public class TaskNimbleBean {
    public String des;

    public String name;

    public long reward;

    public String taskStartTime;

    public String coverUrl;

    public int price;

    /**
     * The long field is widened to float on return; a float keeps 24 bits of precision, so exact
     * values are only guaranteed up to 16,777,216.
     */
    public float getReward() {
        return reward;
    }

    public void setReward(long reward) {
        this.reward = reward;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
