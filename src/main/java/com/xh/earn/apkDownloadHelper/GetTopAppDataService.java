/*
 * Periodically checks which app is in the foreground and, when it matches a taken command task,
 * counts time toward that task's current day. A Timer started in onCreate calls doTask every
 * TIME_LIMIT seconds after a 10-second delay. doTask loads the list saved under "CommandTask" and
 * finds the entry whose packageName equals the foreground package. It then picks the day index,
 * adds one tick to that day's sub-task and saves the list back. Once the ticks cover the
 * sub-task's limit, it marks the day done, notifies the user and stops the service; onDestroy then
 * cancels the timer.
 */
package com.xh.earn.apkDownloadHelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.xh.earn.R;
import com.xh.earn.bean.CommandTaskBean;
import com.xh.earn.bean.TaskDetailBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.TaskFinishedParams;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.ProtocolTool;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.TreeMap;

public class GetTopAppDataService extends Service {
    /**
     * Each doTask call runs on this Timer's single background thread, so calls never overlap.
     */
    private Timer timer = new Timer();
    public static final String TAG = "getPackageName";
    /**
     * 86,400,000 ms, used to turn epoch millis into whole day numbers.
     */
    public static final int TIME_SHUT = 24 * 60 * 60 * 1000;//一天的毫秒数
    /**
     * Seconds between checks, and also the seconds each tick is worth in isSubTaskFinish.
     */
    public static final int TIME_LIMIT = 30;//任务的打开时间间隔
    @Override
    public void onCreate() {
        super.onCreate();
        // First check after 10 s, then every 30 s (TIME_LIMIT * 1000 ms) with fixed delay.
        timer.schedule(new MyTask(), 10000, TIME_LIMIT * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The saved list is re-read on every tick, so changes saved elsewhere between ticks are picked
     * up.
     */
    public void doTask() {
        List<CommandTaskBean> beanList = CommonPreference.getList(GetTopAppDataService.this, "CommandTask", new TypeToken<List<CommandTaskBean>>() {}.getType());
        if (beanList != null) {
            // -1 when no saved entry belongs to the foreground app, for example when the lookup
            // returned the "CurrentNULL" fallback.
            int position = this.judgePskIsAlive(beanList, getTaskPackageName());
            if(position != -1){
                // An entry with isToken false is only logged; ticks are only counted for taken
                // tasks.
                if(!beanList.get(position).isToken){
                    Log.i(TAG, "onStart: isToken");
                }else {
                    Log.i(TAG, "doTask: " + GlobalApplication.getAccessToken() + beanList.get(position).taskId);
                    int index = 0;
                    if(beanList.get(position).getTaskTime != 0){
                        //第一次打开是0；按本地日期计天数
                        long systemTime = beanList.get(position).systemTime, getTaskTime = beanList.get(position).getTaskTime;
                        TimeZone zone = TimeZone.getDefault();
                        // The zone offset is added before dividing, so days roll over at local
                        // midnight. Example with UTC+8: a task taken at 23:00 local and a check at
                        // 01:00 the next local day are two hours apart but give index 1.
                        index = (int) (((systemTime + zone.getOffset(systemTime)) / TIME_SHUT) - ((getTaskTime + zone.getOffset(getTaskTime)) / TIME_SHUT));
                    }
                    Log.i("TaskFeelActivity1", "onClick: index = " + index + "  beanListSize = " + beanList.size() + "  position = " + position);
                    List<TaskDetailBean.TaskChild> list = beanList.get(position).taskList;
                    if (list != null && index < list.size()) { // 任务天数已过时不再计时
                        // A state of 0 marks a finished day, so a finished day stops counting.
                        if (list.get(index).getTaskState() != 0) {
                            beanList.get(position).taskList.get(index).times++;
                            Log.i("TaskFeelActivity1", "onStart: times = " + beanList.get(position).taskList.get(index).times);
                            // Passes tick count, limit in minutes and seconds per tick, in that
                            // order.
                            boolean isComplete = this.isSubTaskFinish(beanList.get(position).taskList.get(index).times,list.get(index).getLimitTime(),TIME_LIMIT);
                            if (isComplete) {
                                beanList.get(position).taskList.get(index).times = 0;
                                beanList.get(position).taskList.get(index).setTaskState(0);
                                beanList.get(position).isToken = false;
                                beanList.get(position).endTime = System.currentTimeMillis();
                                Log.i("TaskFeelActivity1", "onStart: current task is finish" + index);
                                beanList.get(position).taskList.get(index).isSubmit = 2;
                                // This save happens before the notification and stopSelf; the
                                // unconditional save below writes the same data again.
                                CommonPreference.putList(GetTopAppDataService.this, beanList, "CommandTask");
                                sendNotification(beanList.get(position).taskList.get(index).getPrice());
                                // Ending the service leads to onDestroy cancelling the timer, so
                                // no task is checked again until the service is restarted.
                                this.stopSelf();
                            }
                            // Saves the incremented tick count on every counted tick, so partial
                            // progress is kept across restarts.
                            CommonPreference.putList(GetTopAppDataService.this, beanList, "CommandTask");
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断任务是否完成完成
     * @param times 每个任务每天进度,每次运行此方法此累加
     * @param timeLimit 任务的停留时间 是分钟值
     * @param timeShut 每次任务的时间间隔 是秒值
     * @return
     */
    public boolean isSubTaskFinish(int times ,int timeLimit , int timeShut){
        // Example: timeLimit 5 and timeShut 30 give 9 ticks = 270 s, which is false, while 10
        // ticks = 300 s is true.
        return times * timeShut >= timeLimit * 60;
    }

    /**
     * 判断此任务进程是否在
     *
     * @param beanList
     * @param packageName
     * @return
     */
    public int judgePskIsAlive(List<CommandTaskBean> beanList, String packageName) {
        // Linear scan that returns the first matching index, or -1 for a null list or no match.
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

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops future runs; a doTask already running is allowed to finish.
        timer.cancel();
        super.onDestroy();
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            GetTopAppDataService.this.doTask();
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getTaskPackageName() {
        // Fallback returned when no foreground app can be determined.
        String currentApp = "CurrentNULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Queries daily buckets covering the last 1,000,000 ms (about 16.7 minutes). Usage
            // access must be granted by the user, otherwise the list comes back empty.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    // Keys are last-used times, so the largest key is the most recently used app.
                    // If two apps share a timestamp, the later one in the list wins.
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);

                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }

        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // Before Lollipop, the top activity of the newest running task is used.
            List<ActivityManager.RunningTaskInfo> appTasks=am.getRunningTasks(1);
            if (appTasks!=null && !appTasks.isEmpty()){
                currentApp=appTasks.get(0).topActivity.getPackageName();

            }


        }

        return currentApp;
    }

    /**
     * 提交任务完成
     *
     * @param commandTaskBean
     */
    private void sendTaskFinishPost(CommandTaskBean commandTaskBean, int index, List<CommandTaskBean> beanList, int position) {
        // Adds the price to the current user's total assets and balance locally before the request
        // is made. The callback records isSubmit 1 when code is 0, or 2 on failure, then saves the
        // list and notifies. A success with a nonzero code records nothing.
        TaskDetailBean.TaskChild taskChild = commandTaskBean.taskList.get(index);
        GlobalApplication.getCurrentUser().setTotalassets(GlobalApplication.getCurrentUser().getTotalassets() + taskChild.getPrice());
        GlobalApplication.getCurrentUser().setBalance(GlobalApplication.getCurrentUser().getBalance() + taskChild.getPrice());
        Log.i("TaskFeelActivity1", "sendTaskFinishPost: ");
        TaskFinishedParams params = new TaskFinishedParams();
        params.setId(taskChild.getPid());
        params.setChildId(taskChild.getId());
        params.setPrice(taskChild.getPrice());
        params.setTradeType(taskChild.getSeq());
        params.setTaskType(1);
        params.setPackageName(commandTaskBean.packageName);
        ProtocolTool.postFinishedTaskDataReq(params, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, int code, String msg) {
                Log.i("TaskFeelActivity1", "onSuccess: " + code + "  " + msg);
                if (code == 0) {
                    beanList.get(position).taskList.get(index).isSubmit = 1;
                    CommonPreference.putList(GetTopAppDataService.this, beanList, "CommandTask");
                    GetTopAppDataService.this.sendNotification(taskChild.getPrice());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("TaskFeelActivity1", "onFailure: " + code + " " + msg);
                beanList.get(position).taskList.get(index).isSubmit = 2;
                CommonPreference.putList(GetTopAppDataService.this, beanList, "CommandTask");
                GetTopAppDataService.this.sendNotification(taskChild.getPrice());
            }
        });
    }

    /**
     * 发送信息到栏
     */
    public void sendNotification(int price) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //通知的标题
        builder.setContentTitle("闲钱")
                //通知的内容
                .setContentText("你的任务已完成，获得" + price + "积分")
                .setSmallIcon(R.mipmap.app_icon)
                //振动提醒
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentIntent(getDefaultIntent(Notification.FLAG_AUTO_CANCEL));
        // Posting with id 1 each time replaces the previous notice instead of stacking a new one.
        Notification notify = builder.build();
        //使用NotificationManager类管理Notification
        nm.notify(1, notify);
    }

    /**
     * 创建点击通知时使用的PendingIntent
     *
     * @param flags
     * @return
     */
    public PendingIntent getDefaultIntent(int flags) {
        // Wraps a single empty Intent with request code 1.
        return PendingIntent.getActivities(this, 1, new Intent[]{new Intent()}, flags);
    }
}
