/*
 * Formats stored money amounts for display, with both overloads of each formatter dividing by
 * 10000. It also finds which day's child task a task detail should show, from the calendar days
 * elapsed since the task was taken. The lazily created singleton holds no state. seekTaskPosition
 * and the price formatters are static.
 */
package com.xh.earn.util;

import android.util.Log;

import com.xh.earn.bean.TaskDetailBean;

import java.text.DecimalFormat;
import java.util.TimeZone;

public class PriceUtil {

    private static volatile PriceUtil sInstance;
    /**
     * Copies the volatile field into a local, so the path where the instance already exists does a
     * single volatile read.
     */
    public static PriceUtil getInstance(){
        PriceUtil pu = sInstance;
        if (pu == null){
            synchronized (PriceUtil.class) {
                pu = sInstance;
                if (pu == null){
                    pu = new PriceUtil();
                    sInstance = pu;
                }
            }
        }
        return pu;
    }

    /**
     * 咸虾赚价格
     * @param price
     * @return
     */
    public static  String getXHEarnPrice(long price){
        // Divides by 10000 and keeps two decimals: 15000 gives "1.50", and 5 gives "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        float currentPrice = (float) price/10000;
        return df.format(currentPrice);
    }

    /**
     * 咸虾赚价格
     * @param price
     * @return
     */
    public static  String getXHEarnPrice(float price){
        DecimalFormat df = new DecimalFormat("0.00");
        float currentPrice = price/10000;
        return df.format(currentPrice);
    }

    /**
     * 激励任务价格
     * @param price
     * @return
     */
    public static  String getRwdPrice(long price){
        // The cast binds before the division, and integer division drops the remainder: 25000
        // gives "2元" and 9999 gives "0元".
        int currentPrice = (int)price / 10000;
        return String.valueOf(currentPrice).concat("元");
    }

    /**
     * 激励任务价格
     * @param price
     * @return
     */
    public static  String getRwdPrice(float price){
        int currentPrice = (int)price / 10000;
        return String.valueOf(currentPrice).concat("元");
    }

    /**
     * 咸虾赚时间
     * @param currentMills
     * @return
     */
    public String getXHEarnTime(long currentMills){
        return "";
    }

    /**
     * 作用：作用找出当前天数所对应的任务
     * @param taskDetailBean：taskDetailBean返回的Task对象
     */
    public static int seekTaskPosition(TaskDetailBean taskDetailBean){
        int position = 0;

        // A take time of 0 returns 0 at once, without looking at the child list.
        if(taskDetailBean.getTask().getGetTaskTime() == 0){  //默认任务的领取时间称为0   24小时
            position = 0;
        }else {
            final long ONE_DAY = 24 * 3600 * 1000; //一天

            // Days are local calendar days, counted in the device's time zone.
            TimeZone zone = TimeZone.getDefault();
            long systemTime = taskDetailBean.getTask().getSystemTime(), getTaskTime = taskDetailBean.getTask().getGetTaskTime();
            // Adding the zone offset before dividing by a day's milliseconds turns each instant
            // into a local day number. The difference therefore counts midnights crossed, not
            // 24-hour spans.
            long day =  (systemTime + zone.getOffset(systemTime))/ONE_DAY;
            long getTaskDay = (getTaskTime + zone.getOffset(getTaskTime)) / ONE_DAY;
            position = (int)(day-getTaskDay);
            Log.i("TaskFeelActivity1","seekTaskPosition: "+position);
            // The result is -2 when the offset is 0 or the child at that offset has task state 0,
            // -1 when the offset is at or past the child count, and otherwise the offset itself.
            // Example: taken on local day 100, now day 102, with three children: if child 2 has
            // state 0 the result is -2, and any other state gives 2. With only two children the
            // result is -1.
            if(position == 0){  //当天  24小时
                position = -2;
            } else {
                if(position < taskDetailBean.getTaskChilds().size()) {  //不是当天需要判断
                    if (taskDetailBean.getTaskChilds().get(position).getTaskState() == 0) { // 没有做任务  显示为可做
                        position = -2;
                    }
                } else {
                    if(position >= taskDetailBean.getTaskChilds().size()) {
                        position = -1;
                    } else {
                        position = 0;
                    }
                }
            }
        }
        return position;
    }
}
