/*
 * Models one task's detail: a TaskBean with the task's own fields, a list of TaskChild steps and a
 * list of TaskScreenShot image URLs, all held by the outer TaskDetailBean. TaskBean and
 * TaskScreenShot are plain getter and setter holders. TaskChild implements Parcelable so a step
 * can travel through an Android Parcel, and its Parcel constructor and writeToParcel must list the
 * same fields in the same order. The toString methods build readable dumps, and the outer one
 * embeds the TaskBean and list strings.
 */
package com.xh.earn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TaskDetailBean {

    /**
     * No constructor sets these, so each stays null until its setter is called; callers reading
     * the lists must handle null as well as empty.
     */
    private TaskBean task;
    private List<TaskChild> taskChilds;
    private List<TaskScreenShot> tscreenshots;

    /**
     * String concatenation turns a null field into the text null, and each list prints through its
     * own toString. For TaskChild and TaskScreenShot items that is the default class-and-hash
     * form, since neither class overrides it.
     */
    @Override
    public String toString() {
        return "TaskDetailBean{" +
                "task=" + task +
                ", taskChilds=" + taskChilds +
                ", tscreenshots=" + tscreenshots +
                '}';
    }

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it show up in this bean.
     */
    public List<TaskChild> getTaskChilds() {
        return taskChilds;
    }

    public void setTaskChilds(List<TaskChild> taskChilds) {
        this.taskChilds = taskChilds;
    }

    public List<TaskScreenShot> getTscreenshots() {
        return tscreenshots;
    }

    public void setTscreenshots(List<TaskScreenShot> tscreenshots) {
        this.tscreenshots = tscreenshots;
    }

    /**
     * Plain holder for the task's own fields; systemTime, createTime and getTaskTime are long,
     * while taskTakesTime, the prices and the counts are int.
     */
    public static class TaskBean {

        private int id;
        private String taskTitle;
        private String taskDesc;
        private String url;
        private int taskType;
        private int taskState;
        private int taskPrice;
        private int taskTotal;
        private String taskIcon;
        private String packageName;
        /**
         * Because the field name starts with get, its accessors are getGetTaskTime and
         * setGetTaskTime.
         */
        private long getTaskTime;
        private int taskTakesTime;
        private long systemTime;
        private long createTime;
        private String arrayPicStr;// 截图例子数组截图

        /**
         * Puts the string fields in single quotes, so a null string field shows as 'null' with the
         * quotes.
         */
        @Override
        public String toString() {
            return "TaskBean{" +
                    "id=" + id +
                    ", taskTitle='" + taskTitle + '\'' +
                    ", taskDesc='" + taskDesc + '\'' +
                    ", taskType=" + taskType +
                    ", taskState=" + taskState +
                    ", taskPrice=" + taskPrice +
                    ", taskTotal=" + taskTotal +
                    ", taskIcon='" + taskIcon + '\'' +
                    ", url='" + url + '\'' +
                    ", createTime=" + createTime +
                    ", getTaskTime=" + getTaskTime +
                    ", taskTakesTime=" + taskTakesTime +
                    ", systemTime=" + systemTime +
                    ", arrayPicStr='" + arrayPicStr + '\'' +
                    '}';
        }

        public int getTaskTakesTime() {
            return taskTakesTime;
        }

        public void setTaskTakesTime(int taskTakesTime) {
            this.taskTakesTime = taskTakesTime;
        }

        public long getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(long systemTime) {
            this.systemTime = systemTime;
        }

        public String getArrayPicStr() {
            return arrayPicStr;
        }

        public void setArrayPicStr(String arrayPicStr) {
            this.arrayPicStr = arrayPicStr;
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

        public String getTaskDesc() {
            return taskDesc;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public int getTaskState() {
            return taskState;
        }

        public void setTaskState(int taskState) {
            this.taskState = taskState;
        }

        public int getTaskPrice() {
            return taskPrice;
        }

        public void setTaskPrice(int taskPrice) {
            this.taskPrice = taskPrice;
        }

        public int getTaskTotal() {
            return taskTotal;
        }

        public void setTaskTotal(int taskTotal) {
            this.taskTotal = taskTotal;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public void setTaskIcon(String taskIcon) {
            this.taskIcon = taskIcon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getGetTaskTime() {
            return getTaskTime;
        }

        public void setGetTaskTime(long getTaskTime) {
            this.getTaskTime = getTaskTime;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * One step of a task, and the element type of CommandTaskBean.taskList. It is Parcelable, and
     * its only constructor is protected and takes a Parcel.
     */
    public static class TaskChild implements Parcelable {

        private int id;

        private int seq;
        private String content;
        private int price;
        private int pid;
        private int limitTime;
        private long limitDate;

        private int taskState; //任务状态

        /**
         * isSubmit and times are public with a default of 0 and, unlike the private fields, have
         * no accessors; both are still written to and read from the parcel.
         */
        public int isSubmit = 0;//0默认

        public int times = 0; //默认为0

        /**
         * Reads the ten fields in the order writeToParcel writes them; limitDate is the only long,
         * so reading it with readInt would misalign every later field.
         */
        protected TaskChild(Parcel in) {
            id = in.readInt();
            seq = in.readInt();
            content = in.readString();
            price = in.readInt();
            pid = in.readInt();
            limitTime = in.readInt();
            limitDate = in.readLong();
            taskState = in.readInt();
            isSubmit = in.readInt();
            times = in.readInt();
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPrice() {
            return price;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(int limitTime) {
            this.limitTime = limitTime;
        }

        public long getLimitDate() {
            return limitDate;
        }

        public void setLimitDate(long limitDate) {
            this.limitDate = limitDate;
        }

        public int getTaskState() {
            return taskState;
        }

        public void setTaskState(int taskState) {
            this.taskState = taskState;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the Parcel constructor: a new field has to be added at the same
         * position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(seq);
            dest.writeString(content);
            dest.writeInt(price);
            dest.writeInt(pid);
            dest.writeInt(limitTime);
            dest.writeLong(limitDate);
            dest.writeInt(taskState);
            dest.writeInt(isSubmit);
            dest.writeInt(times);
        }

        /**
         * Parcel uses this static CREATOR to rebuild TaskChild objects and to size arrays of them;
         * Android requires the field to be public, static and named CREATOR.
         */
        public static final Creator<TaskChild> CREATOR = new Creator<TaskChild>() {
            @Override
            public TaskChild createFromParcel(Parcel in) {
                return new TaskChild(in);
            }

            @Override
            public TaskChild[] newArray(int size) {
                return new TaskChild[size];
            }
        };
    }

    /**
     * Holds only the URL of one screenshot attached to the task detail.
     */
    public static class TaskScreenShot {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
