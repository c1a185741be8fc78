/*
 * Public-field holder for one task list entry, including its share URL; createTime is kept here as
 * a String.
 */
package com.xh.earn.bean;

public class TaskListBean {

    public int id;

    public String taskTitle;

    public String taskDesc;

    public String url;

    public int taskType;

    public int taskState;

    public int userTaskState;

    public int taskPrice;

    public long taskTotal;

    public String taskIcon;

    public String createTime;

    public String shareUrl;
}
