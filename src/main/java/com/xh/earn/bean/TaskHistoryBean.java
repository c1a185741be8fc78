/*
 * Holds one history entry for a user's task and turns its numeric task type and user task state
 * into display labels.
 */
package com.xh.earn.bean;

/**
 * 历史任务记录
 */
public class TaskHistoryBean {

    private int id;
    private String taskTitle;
    private int taskType;
    /**
     * Both times are boxed Long, so a missing value stays null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long getLastTaskTime;
    private int userTaskState;
    private Long getTaskTime;

    public int tasksAmount;

    public Long getGetTaskTime() {
        return getTaskTime;
    }

    public void setGetTaskTime(Long getTaskTime) {
        this.getTaskTime = getTaskTime;
    }

    public Long getGetLastTaskTime() {
        return getLastTaskTime;
    }

    public void setGetLastTaskTime(Long getLastTaskTime) {
        this.getLastTaskTime = getLastTaskTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * Codes 0 and 1 get their own labels; the default branch labels every other code, for example
     * 5, as unknown.
     */
    public String getTaskTypeStr() {
        String type = "";
        switch (taskType) {
            case 0:
                type = "分享";
                break;
            case 1:
                type = "安装";
                break;
            default:
                type = "未知";
        }

        return type;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }


    /**
     * The nested conditional tests 0, 1 and 2 in turn: state 2 fails the first two tests and
     * yields the third label, and any other value, such as 3, yields unknown.
     */
    public String getTaskStateStr() {
        String name = userTaskState == 0 ?
                "已完成" : (userTaskState == 1 ?
                "未完成" : (userTaskState == 2 ? "进行中" : "未知"));
        return name;
    }

    public int getUserTaskState() {
        return userTaskState;
    }

    public void setUserTaskState(int userTaskState) {
        this.userTaskState = userTaskState;
    }
}
