/*
 * Shows the detail screen for one task. On create it fetches the task from the server and fills in
 * the icon, title, total reward, screenshot row and step list. It also sets the action text to
 * "下载", "安装", "体验" or a disabled "任务已失效", based on the task state, whether the package is
 * installed and whether the APK file exists. A click on the button or that text acts on the label
 * it shows: start APKDownloadService, open the installer, or record the task in the "CommandTask"
 * preference list and launch the app. MyReceiver gets download broadcasts between onStart and
 * onStop, and notifyTaskList and judgeOutDateTask also read that same preference list.
 */
package com.xh.earn.ui;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xh.earn.R;
import com.xh.earn.adapter.RecyclerViewAdapter;
import com.xh.earn.adapter.StepAdapter;
import com.xh.earn.apkDownloadHelper.APKDownloadService;
import com.xh.earn.apkDownloadHelper.GetTopAppDataService;
import com.xh.earn.bean.CommandTaskBean;
import com.xh.earn.bean.TaskDetailBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.ShareOrDownloadParams;
import com.xh.earn.params.SingleTaskDetailParams;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.FileUtil;
import com.xh.earn.util.PriceUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/********************************************************************************************
 *    类名： TaskFeelActivity
 *    描述：  任务详情的体验页面
 *           <p>
 *    类型： TYPE_PUBLIC
 *        <p>
 *    父类：BaseActivity
 *     <p>
 *
 ********************************************************************************************/

public class TaskFeelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Broadcast actions registered in onStart. MyReceiver turns each one into a change of the
     * download text and the enabled state of both controls.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "my_download_progress";
    public static final String ACTION_DOWNLOAD_SUCCESS = "my_download_success";
    public static final String ACTION_DOWNLOAD_FAIL = "my_download_fail";
    public static final String TAG = "TaskFeelActivity1";

    /**
     * Each injected view is bound by ViewUtils.inject in onCreate, so none can be used before that
     * call.
     */
    @ViewInject(R.id.step_recycler_view) RecyclerView mStepRecyclerView;
    @ViewInject(R.id.recycler_view) RecyclerView mRecyclerView;
    @ViewInject(R.id.go_back) ImageView mGoBack;
    @ViewInject(R.id.icon_detail_img) ImageView mIcon;
    /**
     * details_feel_name_tv and mNameTv are bound to the same view id, so both refer to one
     * TextView.
     */
    @ViewInject(R.id.details_feel_name_tv) private TextView details_feel_name_tv;
    @ViewInject(R.id.task_details_feel_btn) Button mExperienceBtn;
    @ViewInject(R.id.task_tetails_feel_tv) TextView mDownloadTv;
    @ViewInject(R.id.tag_tv) TextView mTagTv;
    @ViewInject(R.id.details_feel_name_tv)
    TextView mNameTv;
    @ViewInject(R.id.total_money_tv) TextView mTotalMoneyTv;


    /**
     * Created in onCreate, registered in onStart and unregistered in onStop, so broadcasts are
     * only handled while the activity is visible.
     */
    private MyReceiver receiver;
    /**
     * Backs the RecyclerViewAdapter for screenshots and is filled in place from the
     * comma-separated picture string.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Holds at most one entry: the last fetched detail sits at index 0. The "体验" label needs
     * packageName, which is only set after this list is filled, so get(0) in onClick has an entry.
     */
    private List<TaskDetailBean> mTaskDetailBeanList = new ArrayList<>();
    /**
     * StepAdapter keeps this same list object, so it is only changed in place with clear/addAll,
     * never reassigned.
     */
    private List<TaskDetailBean.TaskChild> mChildList = new ArrayList<>();
    List<CommandTaskBean> beanList;
    private int taskId;
    /**
     * The task id as a string. It names the APK file (<apkName>.apk) and is passed to the download
     * service as "name".
     */
    private String apkName;
    private String downloadUrl;
    private String packageName;
    /**
     * Rebuilt on each click as download/<apkName>.apk. onResume checks whether it exists to choose
     * between "安装" and "下载".
     */
    private File file;
    /**
     * Both times stay 0 until the fetch succeeds, so the StepAdapter built in initView gets zeros
     * and is replaced in onSuccess.
     */
    private long mGetTaskTime;
    private long mSystemTime;
    private String iconUrl;
    /**
     * Replaces the last step index in onClick so sendCaculateDate reports the final step with its
     * own event, without clashing with real indexes.
     */
    private static final int IS_FINISH = 10000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_details_feel_activity);
        ViewUtils.inject(this);
        initView();
        initListener();
        initData();
        // initData must run first so taskId is read from the intent before the detail request uses
        // it.
        getDownloadDetailData();
        judgeOutDateTask();
        // The receiver must exist before onStart, which registers it.
        receiver = new MyReceiver();
        statisticsTask(2);
        Log.i(TAG, "onCreate: TaskFeelActivity");

    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_PROGRESS);
        filter.addAction(ACTION_DOWNLOAD_SUCCESS);
        filter.addAction(ACTION_DOWNLOAD_FAIL);
        registerReceiver(receiver, filter);
        Log.i(TAG, "onStart: TaskFeelActivity");
        // On the first start packageName is still null because the fetch has not returned, so this
        // does nothing until onSuccess calls it again.
        notifyTaskList();
    }

    /**
     * Loads the saved "CommandTask" list, finds the entry with this packageName, and copies its
     * saved children into mChildList if any child has isSubmit equal to finishedNotSubmitted. For
     * example, saved children with isSubmit values [1, 2, 0] replace the displayed steps. Children
     * with [1, 1, 0] leave them unchanged. The replacement repeats once per matching child, with
     * the same result each time.
     */
    private void notifyTaskList() {
        List<CommandTaskBean> beanList = CommonPreference.getList(this, "CommandTask",
                new TypeToken<List<CommandTaskBean>>() {
        }.getType());
        int finishedNotSubmitted = 2;
        if (packageName != null && beanList != null) {
            int length = beanList.size();
            for (int i = 0; i < length; i++) {
                if (beanList.get(i).packageName.equals(packageName)) {
                    List<TaskDetailBean.TaskChild> childList = beanList.get(i).taskList;
                    int childLength = childList.size();
                    for (int j = 0; j < childLength; j++) {
                        if (childList.get(j).isSubmit == finishedNotSubmitted) {
                            // clear plus addAll keeps the list object StepAdapter holds, so
                            // notifyDataSetChanged is enough to show the saved steps.
                            mChildList.clear();
                            mChildList.addAll(childList);
                            mStepRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }


                }
            }
        }
    }

    private void initListener() {
        mExperienceBtn.setOnClickListener(this);
        mDownloadTv.setOnClickListener(this);
        mGoBack.setOnClickListener(this);
    }

    private void initData() {

        // taskId falls back to -1 when the extra is missing. iconUrl stays null, which makes
        // onSuccess leave the icon as it is.
        taskId = getIntent().getIntExtra("taskId", -1);
        iconUrl = getIntent().getStringExtra("iconUrl");

    }

    private void initView() {

        TextPaint paint = details_feel_name_tv.getPaint();
        paint.setFakeBoldText(true);


        // Both lists use linear managers that refuse vertical scrolling. Screenshots are laid out
        // horizontally and steps vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new RecyclerViewAdapter(this, imgList));

        LinearLayoutManager lm = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mStepRecyclerView.setLayoutManager(lm);
        mStepRecyclerView.setAdapter(new StepAdapter(mChildList, mGetTaskTime, mSystemTime));

    }

    /**
     * Removes saved tasks whose step schedule has run out. passedDays is (systemTime -
     * getTaskTime) / GetTopAppDataService.TIME_SHUT, and an entry goes when passedDays exceeds the
     * last step index. With 3 steps, passedDays 3 > 2 removes it while 2 keeps it. Entries with
     * getTaskTime 0 are never removed. The list is written back even when nothing changed.
     */
    public void judgeOutDateTask() {
        List<CommandTaskBean> beanList = CommonPreference.getList(this, "CommandTask",
                new TypeToken<List<CommandTaskBean>>() {
        }.getType());
        if (beanList != null) {
            int passedDays = 0;
            for (int i = 0; i < beanList.size(); i++) {
                CommandTaskBean taskBean = beanList.get(i);
                if (taskBean.getTaskTime != 0) {
                    // 已过去的天数
                    passedDays = (int) ((taskBean.systemTime - taskBean.getTaskTime) / GetTopAppDataService.TIME_SHUT);
                    if (passedDays > taskBean.taskList.size() - 1) {
                        beanList.remove(i);
                        // Steps the index back after removal so the element that moved into slot i
                        // is checked too.
                        i--;
                    }
                }
            }

            CommonPreference.putList(this, beanList, "CommandTask");
        }
    }

    /**
     * Delegates to PriceUtil.seekTaskPosition. onClick reads -2 and -1 as special cases and any
     * other value as a step index.
     */
    public int getTaskListPosition(TaskDetailBean taskBean) {
        return PriceUtil.seekTaskPosition(taskBean);
    }

    // 根据应用是否已安装、安装包是否存在刷新按钮文字
    @Override
    protected void onResume() {
        // packageName is only set by a successful fetch, so before that the label set in onSuccess
        // or the layout is kept.
        if (packageName != null) {
            if (isAppInstalled(packageName)) {
                mDownloadTv.setText("体验");
            } else if (file != null && file.exists()) {     // 安装包已存在，提示安装
                mDownloadTv.setText("安装");
            } else {    // 其他情况提示下载
                mDownloadTv.setText("下载");
            }
        }
        super.onResume();
    }

    /**
     * Requests this task's detail by taskId. On success it stores the bean, derives apkName,
     * packageName and downloadUrl, picks the action label, fills the rest of the screen and
     * finally merges any saved steps through notifyTaskList. On failure it only shows a toast.
     */
    public void getDownloadDetailData() {

        SingleTaskDetailParams params = new SingleTaskDetailParams();
        params.setId(taskId);
        ProtocolTool.getSingleTaskDetail(params, new HttpCallback<TaskDetailBean>() {
            @Override
            public void onSuccess(TaskDetailBean taskDetailBean, int code, String msg) {

                if (taskDetailBean != null) {
                    // Keeps the list to one entry: the first result is added and later results
                    // replace index 0.
                    if (mTaskDetailBeanList.size() == 0) {
                        mTaskDetailBeanList.add(taskDetailBean);
                    } else {
                        mTaskDetailBeanList.set(0, taskDetailBean);
                    }

                    apkName = String.valueOf(taskDetailBean.getTask().getId());
                    packageName = taskDetailBean.getTask().getPackageName();
                    downloadUrl = taskDetailBean.getTask().getUrl();
                    // Builds the same public "download" path that onClick uses for the file field,
                    // so the installed/file/download check here agrees with onResume.
                    String filePath = Environment.getExternalStoragePublicDirectory("download")
                            + File.separator + apkName + ".apk";
                    // taskState 1 disables the text and skips the rest of the screen fill,
                    // including steps, screenshots and notifyTaskList.
                    if (taskDetailBean.getTask().getTaskState() == 1) {
                        mDownloadTv.setText("任务已失效");
                        mDownloadTv.setEnabled(false);
                    } else {
                        if (isAppInstalled(packageName)) {
                            mDownloadTv.setText("体验");
                        } else {
                            if (FileUtil.isFileExists(filePath)) {
                                mDownloadTv.setText("安装");
                            } else {
                                mDownloadTv.setText("下载");
                            }
                        }
                        // A null iconUrl leaves the icon untouched and an empty one shows the app
                        // icon. Otherwise Picasso loads the URL, keeping the current drawable as
                        // placeholder.
                        if (iconUrl != null) {
                            if (!iconUrl.equals("")) {
                                Picasso.with(TaskFeelActivity.this).load(iconUrl).placeholder(mIcon.getDrawable()).into(mIcon);
                            } else {
                                mIcon.setImageResource(R.mipmap.app_icon);
                            }
                        }
                        mTagTv.setText("便捷体验");

                        TaskDetailBean.TaskBean taskBean = taskDetailBean.getTask();
                        mNameTv.setText(taskBean.getTaskTitle());

                        // PriceUtil formats the task total before it is wrapped in the prefix and
                        // unit.
                        String totalMoney = "总奖励：".concat(PriceUtil.getXHEarnPrice(taskBean.getTaskTotal())).concat("元");
                        mTotalMoneyTv.setText(totalMoney);
                        mChildList.addAll(taskDetailBean.getTaskChilds());             // 给详情列表和体验列表赋值
                        mGetTaskTime = taskBean.getGetTaskTime();
                        mSystemTime = taskBean.getSystemTime();
                        // A new adapter is needed because StepAdapter takes the two times in its
                        // constructor, and the one from initView got zeros.
                        mStepRecyclerView.setAdapter(new StepAdapter(mChildList, mGetTaskTime, mSystemTime));

                        // An empty picture string hides the row. Otherwise "a.png,b.png" becomes
                        // two items, appended to any already in imgList.
                        if (TextUtils.isEmpty(taskBean.getArrayPicStr())) {
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            Collections.addAll(imgList, taskBean.getArrayPicStr().split(","));
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        }

                        // packageName is known only now, so this is where saved step progress can
                        // first replace the server steps.
                        notifyTaskList();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast("数据出错了！");
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both the button and the text share one branch. The action depends entirely on the text
        // mDownloadTv currently shows, so the label works as the screen's state.
        switch (v.getId()) {
            case R.id.task_details_feel_btn:
            case R.id.task_tetails_feel_tv:
                file = new File(Environment.getExternalStoragePublicDirectory("download"),
                        File.separator + apkName + ".apk");
                if (mDownloadTv.getText().equals("下载")) {
                    MobclickAgent.onEvent(TaskFeelActivity.this, "1026");
                    // Both controls stay disabled until MyReceiver gets a success or fail
                    // broadcast and enables them again.
                    mDownloadTv.setEnabled(false);
                    mExperienceBtn.setEnabled(false);
                    if (downloadUrl != null && !downloadUrl.equals("")) {
                        mDownloadTv.setText("正在下载");
                        startDownloadService();
                    }
                } else if (mDownloadTv.getText().equals("安装")) {
                    installApk(file);
                } else if (mDownloadTv.getText().equals("体验")) {
                    int position = getTaskListPosition(mTaskDetailBeanList.get(0));
                    if (position == -2) {
                        ToastUtil.showToast("今日任务已完成");
                    } else if (position == -1) {
                        ToastUtil.showToast("任务已过期");
                    } else {
                        // With 3 steps, a position of 2 becomes IS_FINISH (10000). That only
                        // affects which event sendCaculateDate sends.
                        if (position == mTaskDetailBeanList.get(0).getTaskChilds().size() - 1) {
                            position = IS_FINISH;
                        }
                        sendCaculateDate(position);
                        // From API 21 on, usage-stats access is checked before the tracking
                        // service starts and the app launches.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {   // 5.0 以上
                            judgeIsHavePermission();
                        } else {                                        // 5.0以下
                            setAlarmManager();
                            experienceTask(file);
                        }

                    }
                }
                break;
            case R.id.go_back:
                MobclickAgent.onEvent(TaskFeelActivity.this, "1025");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Positions 0 and 1 and IS_FINISH each send a distinct MobclickAgent event, and any other
     * position sends none.
     */
    public void sendCaculateDate(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(TaskFeelActivity.this, "1019");

                break;
            case 1:
                MobclickAgent.onEvent(TaskFeelActivity.this, "1020");
                break;
            case IS_FINISH:
                MobclickAgent.onEvent(TaskFeelActivity.this, "1021");
                break;
            default:
                break;
        }
    }

    /**
     * Queries usage stats from time 0 to now. An empty or null result is taken as no usage access:
     * the settings screen opens and nothing else happens, so the user must click "体验" again
     * afterwards.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void judgeIsHavePermission() {
        long ts = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
        if (queryUsageStats == null || queryUsageStats.isEmpty()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivity(intent);
        } else {
            Log.i(TAG, "judgeIsHavePermission: api < 21");
            setAlarmManager();
            experienceTask(file);
        }
    }

    /**
     * Starts GetTopAppDataService. No alarm is scheduled in this method itself.
     */
    private void setAlarmManager() {
        Intent service = new Intent(TaskFeelActivity.this, GetTopAppDataService.class);
        startService(service);
    }

    /**
     * Reports type 3, then marks this package as taken in the saved "CommandTask" list. An
     * existing entry gets isToken and fresh times, is saved, and the app launches. Otherwise
     * addToList appends a new entry, and a null stored list is first replaced by an empty one.
     */
    private void experienceTask(File file) {
        statisticsTask(3);
        TaskDetailBean taskDetailBean = mTaskDetailBeanList.get(0);
        beanList = CommonPreference.getList(TaskFeelActivity.this, "CommandTask", new TypeToken<List<CommandTaskBean>>() {
        }.getType());
        Log.i(TAG, "experienceTask: tiyan" + packageName);
        if (beanList != null) {
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).packageName.equals(packageName)) {
                    beanList.get(i).isToken = true;
                    beanList.get(i).getTaskTime = taskDetailBean.getTask().getGetTaskTime();
                    beanList.get(i).systemTime = taskDetailBean.getTask().getSystemTime();
                    CommonPreference.putList(TaskFeelActivity.this, beanList, "CommandTask");
                    Log.i(TAG, "experienceTask:is take " + beanList.size());
                    openApkByPackageName(packageName);
                    return;
                }
            }
            addToList(taskDetailBean);
        } else {
            beanList = new ArrayList<>();
            addToList(taskDetailBean);
        }
    }

    /**
     * Expects beanList to be non-null, which experienceTask ensures. Copies id, package, times and
     * the children when present, saves the whole list, then launches the app.
     */
    private void addToList(TaskDetailBean taskDetailBean) {
        CommandTaskBean commandTaskBean = new CommandTaskBean(Parcel.obtain());
        commandTaskBean.taskId = taskDetailBean.getTask().getId();
        commandTaskBean.packageName = taskDetailBean.getTask().getPackageName();
        commandTaskBean.isToken = true;
        commandTaskBean.getTaskTime = taskDetailBean.getTask().getGetTaskTime();
        commandTaskBean.systemTime = taskDetailBean.getTask().getSystemTime();
        if (taskDetailBean.getTaskChilds() != null) {
            commandTaskBean.taskList.addAll(taskDetailBean.getTaskChilds());
        }
        beanList.add(commandTaskBean);
        CommonPreference.putList(TaskFeelActivity.this, beanList, "CommandTask");
        Log.i(TAG, "experienceTask: " + beanList.size());
        openApkByPackageName(packageName);
    }

    /**
     * 根据包名检测APK是否安装
     *
     * @param packageName：应用的包名
     * @return 是否安装
     */
    private boolean isAppInstalled(String packageName) {
        // A NameNotFoundException from getPackageInfo is the only path that yields false.
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private void installApk(File apkFile) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Reads package info from the archive at url and launches that package. Nothing happens when
     * the archive cannot be parsed.
     */
    private void openApk(String url) {
        PackageManager manager = getPackageManager();
        PackageInfo info = manager.getPackageArchiveInfo(url, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            Intent intent = manager.getLaunchIntentForPackage(info
                    .applicationInfo.packageName);
            startActivity(intent);
        }
    }

    private void openApkByPackageName(String packageName) {
        PackageManager manager = getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    /**
     * Passes flag 0, the download URL and apkName as extras to APKDownloadService.
     */
    public void startDownloadService() {
        Intent it = new Intent(this, APKDownloadService.class);
        it.putExtra("flag", 0);
        it.putExtra("url", downloadUrl);
        it.putExtra("name", apkName);
        startService(it);
    }

    /**
     * Gets message 1 from MyReceiver after a successful download and reports statistics type 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                statisticsTask(1);
            }
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with registerReceiver in onStart.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();


    }

    /**
     * Posts a statistics record with the given type, this taskId and platform 0, and ignores the
     * result either way. This screen sends type 2 on create, 3 on experience and 1 after a
     * download succeeds.
     */
    public void statisticsTask(int taskType) {
        ShareOrDownloadParams params = new ShareOrDownloadParams();
        params.setTaskType(taskType);
        params.setTaskId(taskId);
        params.setTaskPlatform(0);

        ProtocolTool.postShareOrDownloadData(params, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, int code, String msg) {
//                         success not handle

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the same event as the back arrow, then lets the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MobclickAgent.onEvent(TaskFeelActivity.this, "1025");
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_DOWNLOAD_PROGRESS)) {
                float pro = intent.getExtras().getFloat("progress");
                // Rounds to one decimal place: 45.67 gives Math.round(456.7) = 457, then 457 / 10
                // = 45.7.
                pro = (float) Math.round(pro * 10) / 10;
                // Fires only when the rounded value is exactly 99.0, e.g. a progress of 98.96 or
                // 99.04.
                if (pro == 99) {
                    MobclickAgent.onEvent(TaskFeelActivity.this, "1027");
                }
                mDownloadTv.setText(String.valueOf(pro).concat("%"));
            }

            // Enables both controls again and switches to "安装", so the next click opens the
            // installer for the downloaded file.
            if (action.equals(ACTION_DOWNLOAD_SUCCESS)) {
                //statistics download complete
                mExperienceBtn.setEnabled(true);
                mDownloadTv.setEnabled(true);
                mDownloadTv.setText("安装");
                handler.sendEmptyMessage(1);

            }
            // Returns the label to "下载" so the next click starts the download again.
            if (action.equals(ACTION_DOWNLOAD_FAIL)) {
                MobclickAgent.onEvent(TaskFeelActivity.this, "1028");
                ToastUtil.showToast("下载失败，链接出错了。。");
                mExperienceBtn.setEnabled(true);
                mDownloadTv.setEnabled(true);
                mDownloadTv.setText("下载");
            }
        }
    }

}
