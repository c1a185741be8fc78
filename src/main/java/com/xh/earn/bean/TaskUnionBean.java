package com.xh.earn.bean;

/**
 * 联盟（积分墙）任务
 */
public class TaskUnionBean {

    private String name;

    private String des;

    /**
     * Text shown as given; nothing here converts it to a number.
     */
    private String totalReward;

    /** 图标资源id */
    private int images;

    /**
     * Leaves every field null or 0.
     */
    public TaskUnionBean() {
    }

    public TaskUnionBean(String name, String des, String totalReward, int images) {
        this.name = name;
        this.des = des;
        this.totalReward = totalReward;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public int getImages() {
        return images;
    }
}
