/*
 * Carries a task's id, package name, timing values and count between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, so that a round trip restores each value.
 */
package com.xh.earn.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommandTaskBean implements Parcelable {
    public int taskId;
    public long getTaskTime;
    public String packageName;
    public long systemTime;
    public long endTime;
    public int times;
    public boolean isToken;
    public List<TaskDetailBean.TaskChild> taskList = new ArrayList<TaskDetailBean.TaskChild>();

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two reads would shift
     * every later value.
     */
    public CommandTaskBean(Parcel in) {
        taskId = in.readInt();
        packageName = in.readString();
        getTaskTime = in.readLong();
        systemTime = in.readLong();
        endTime = in.readLong();
        times = in.readInt();
        // The flag travels as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        isToken = in.readByte() != 0;
    }

    public static final Creator<CommandTaskBean> CREATOR = new Creator<CommandTaskBean>() {
        @Override
        public CommandTaskBean createFromParcel(Parcel in) {
            return new CommandTaskBean(in);
        }

        @Override
        public CommandTaskBean[] newArray(int size) {
            return new CommandTaskBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeString(packageName);
        dest.writeLong(getTaskTime);
        dest.writeLong(systemTime);
        dest.writeLong(endTime);
        dest.writeInt(times);
        dest.writeByte((byte) (isToken ? 1 : 0));
    }
}
