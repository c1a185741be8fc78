/*
 * Plain holder for a user's usage summary, reached only through getters and setters: days of use,
 * task count, rank and a ratio.
 */
package com.xh.earn.bean;

public class ReportCardBean {
    private int useDays;
    /**
     * Stored as long, so the task total can exceed Integer.MAX_VALUE (2,147,483,647), unlike the
     * int fields.
     */
    private long countTask;
    private int assertRank;
    private int workRatio;

    public int getUseDays() {
        return useDays;
    }

    public void setUseDays(int useDays) {
        this.useDays = useDays;
    }

    public long getCountTask() {
        return countTask;
    }

    public void setCountTask(long countTask) {
        this.countTask = countTask;
    }

    public int getAssertRank() {
        return assertRank;
    }

    public void setAssertRank(int assertRank) {
        this.assertRank = assertRank;
    }

    public int getWorkRatio() {
        return workRatio;
    }

    public void setWorkRatio(int workRatio) {
        this.workRatio = workRatio;
    }
}
