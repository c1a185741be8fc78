/*
 * Measures how long a task's app stays in the foreground after launch. onHandleIntent reads the
 * package from the "AppName" extra, loads the saved "CommandTask" list, and finds the entry and
 * the current day's sub-task. It then starts a new thread for the wait, so the IntentService call
 * returns at once. That thread checks the foreground app every 30 seconds. Leaving the app adds an
 * interruption to times and saves, while staying long enough calls finishTask, which marks the day
 * done, posts a TaskEvent, drops the entry after its last day and saves the list.
 */
package com.xh.earn.apkDownloadHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.xh.earn.bean.CommandTaskBean;
import com.xh.earn.util.CommonPreference;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 计算任务使用时间的service
 */

public class GetTopAppService extends IntentService {
    /**
     * The no-argument constructor lets the system create the service; the name labels its worker
     * thread.
     */
    public GetTopAppService() {
        super("GetTopAppService");
    }

    public GetTopAppService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String packageName = intent.getStringExtra("AppName");
        // Start of this session; the loop measures elapsed time from here.
        Long startTime = System.currentTimeMillis();
        List<CommandTaskBean> beanList = CommonPreference.getList(this, "CommandTask", new TypeToken<List<CommandTaskBean>>() {
        }.getType());
        int position = this.judgePskIsAlive(beanList,packageName);
        if (position == -1) {
            return;
        }
        CommandTaskBean commandTaskBean = beanList.get(position);
        int index = this.getIndex(commandTaskBean);
        if (index >= commandTaskBean.taskList.size()) { // 任务天数已过
            return;
        }
        // Limit in minutes for this day's sub-task.
        int time = commandTaskBean.taskList.get(index).getLimitTime();
        Thread thread = new Thread(){
            @Override
            public void run() {
                Log.i("GetTopAppService----->", "thread "+" doing");
                // 任务应用在前台时每30秒查一次，直到停留时间够了；离开时记一次中断并保存
                while((System.currentTimeMillis() - startTime)/1000 + commandTaskBean.times * 30 < time*60){
                    try {
                        // The check runs before each sleep, so leaving the app is noticed up to 30
                        // s later.
                        if(!getTaskPackageName().equals(packageName)){
                            Log.i("GetTopAppService----->","Interrupted times++");
                            commandTaskBean.times++;
                            // Saves the whole list read at the start of onHandleIntent.
                            CommonPreference.putList(getApplicationContext(),beanList,"CommandTask");
                            return;
                        }else {
                            Log.i("GetTopAppService----->","TaskDoing  count++");
                            sleep(30 * 1000); //停留时间
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                finishTask(beanList,position,index);
            }
        };
        thread.start();
    }

    public int judgePskIsAlive(List<CommandTaskBean> beanList, String packageName) {
        if (beanList != null) {
            for (int i = 0, size = beanList.size(); i < size; i++) {
                if (beanList.get(i).packageName.equals(packageName)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
    /**
     * Example: 36 hours between getTaskTime and systemTime gives index 1, and a getTaskTime of 0
     * gives index 0. Here raw epoch millis are divided, so days roll over at UTC midnight.
     */
    private int getIndex(CommandTaskBean commandTaskBean){
        int index = 0;
        if(commandTaskBean.getTaskTime != 0){
            // 领取任务后经过的天数
            index = (int) ((commandTaskBean.systemTime - commandTaskBean.getTaskTime) / (24L * 60 * 60 * 1000));
        }
        return index;
    }
    private void finishTask(List<CommandTaskBean> beanList ,  int position , int index){
        Log.i("GetTopAppService----->","TaskFinished" + index);
        CommandTaskBean commandTaskBean = beanList.get(position);
        // Resets the entry-level interruption counter used by the wait loop.
        commandTaskBean.times = 0;
        commandTaskBean.taskList.get(index).setTaskState(0);
        commandTaskBean.isToken = false;
        commandTaskBean.endTime = System.currentTimeMillis();
        beanList.set(position,commandTaskBean);
        EventBus.getDefault().post(new TaskEvent(true));
        // After the last day's sub-task, the whole entry is removed before saving.
        if(index == commandTaskBean.taskList.size()-1){
            beanList.remove(position);
            Log.i("GetTopAppService", "onStart: all task is finish");
        }
        CommonPreference.putList(getApplicationContext(),beanList,"CommandTask");
    }
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getTaskPackageName() {
        String currentApp = "CurrentNULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            // Before Lollipop, the name of the first running process is used.
            currentApp = tasks.get(0).processName;
        }
        return currentApp;
    }
}
