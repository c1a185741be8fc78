/*
 * Hosts the main three-page screen, checks for a newer app version at most once per process, and
 * retries uploads of completed tasks left pending in preferences. The ViewPager and the tab
 * RadioGroup each drive the other through two listeners, so swiping and tapping stay in step. Each
 * onStart reads the stored command-task list and posts every child marked 2. Each reply rewrites
 * that child's flag in the stored list, and a success also credits its price to the in-memory user
 * and posts a TaskEvent. Leaving takes two back presses within 2000 ms, and leaving clears the
 * stored user.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.apkDownloadHelper.TaskEvent;
import com.xh.earn.bean.CommandTaskBean;
import com.xh.earn.bean.TaskDetailBean;
import com.xh.earn.bean.UpdateVersionBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.TaskFinishedParams;
import com.xh.earn.ui.fragment.MainHomeFragment;
import com.xh.earn.ui.fragment.MainMineFragment;
import com.xh.earn.ui.fragment.MainTaskHallFragment;
import com.xh.earn.util.ComFuncation;
import com.xh.earn.util.CommonPreference;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;
import com.xh.earn.widget.SimpleFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    private String TAG = MainActivity.class.getSimpleName();
    @ViewInject(R.id.mian_viewpager)
    private ViewPager mian_viewpager;
    @ViewInject(R.id.radiogroup_tab)
    private RadioGroup radiogroup_tab;

    /**
     * Shared across instances; true between a first back press and the delayed message that resets
     * it.
     */
    private static boolean isExit = false;

    /**
     * Any message clears isExit; the only one sent is the delayed empty message from exit().
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity2);
        // Injection must run before initView and initListener, which use the injected pager and
        // tab group.
        ViewUtils.inject(this);
        initView();
        initListener();
        updateVersion();
    }

  @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so a pending upload is retried each time until a
        // successful reply marks it 1.
        judgeIsHaveFinishTask();

    }

    private void updateVersion() {
        // The application-wide flag is set only after update handling runs and is cleared on exit.
        // A failed or negative check leaves it false, so the next onCreate asks again.
        if (!GlobalApplication.getInstance().isHasUpdateVersion()) {
            ProtocolTool.updateVersion(new HttpCallback<UpdateVersionBean>() {
                @Override
                public void onSuccess(UpdateVersionBean updateVersionBean, int resultCode, String msg) {
                    if (resultCode == 0
                            && (updateVersionBean != null) && updateVersionBean.isNeedUpdate(MainActivity.this)
                            ) {
                        ComFuncation.updateVersion(MainActivity.this, updateVersionBean);
                        GlobalApplication.getInstance().setHasUpdateVersion(true);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {

                }
            });
        }

    }

    private void initView() {
        List<Fragment> mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(MainHomeFragment.newInstance());
        mFragmentList.add(MainTaskHallFragment.newInstance());
        mFragmentList.add(MainMineFragment.newInstance());
        // List order fixes the page indexes 0, 1 and 2 that both listeners map to the home, task
        // and mine buttons.
        mian_viewpager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
    }

    private void initListener() {
        mian_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires the group's listener, which calls setCurrentItem with
                // the page already shown, so the two listeners do not loop.
                switch (position) {
                    case 0:
                        radiogroup_tab.check(R.id.radiobutton_home);
                        break;
                    case 1:
                        radiogroup_tab.check(R.id.radiobutton_task);
                        break;
                    case 2:
                        radiogroup_tab.check(R.id.radiobutton_mine);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        radiogroup_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton_home:
                        mian_viewpager.setCurrentItem(0);
                        break;
                    case R.id.radiobutton_task:
                        mian_viewpager.setCurrentItem(1);
                        break;
                    case R.id.radiobutton_mine:
                        mian_viewpager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = false;
        // Back is consumed here so the default handling does not close the activity; other keys go
        // to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                bool = true;
                break;

            default:
                bool = super.onKeyDown(keyCode, event);
                break;
        }
        return bool;
    }

    /**
     * 退出
     */
    private void exit() {
        // The first press arms the flag, shows a toast and schedules its reset 2000 ms later; a
        // press while armed exits. Example: presses at 0 and 1500 ms exit, while a second press at
        // 2500 ms finds the flag cleared and only shows the toast again.
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast("再按一次后退键退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Resetting the flag lets a later onCreate in the same process check for updates
            // again, and clearing the user means a later start has no stored user.
            GlobalApplication.getInstance().setHasUpdateVersion(false);
            CommonPreference.clearUser(this);
            finish();
        }
    }

  public  void judgeIsHaveFinishTask() {

        // A null list means nothing was stored under "CommandTask", and the loop is skipped.
        final List<CommandTaskBean> beanList=CommonPreference.getList(this, "CommandTask", new TypeToken<List<CommandTaskBean>>(){}.getType());
        if (beanList!=null) {
            for (int i = 0; i <beanList.size() ; i++) {
                CommandTaskBean taskBean=beanList.get(i);
                Log.i("TaskFeelActivity1", "judgeIsHaveFinishTask: beanList not null");

                for (int j = 0; j <taskBean.taskList.size() ; j++) {
                    if (taskBean.taskList.get(j).isSubmit==2) {//是否有完成却未上传的任务
                        // Passes the outer and inner indexes so the reply can find this child
                        // again in a fresh read of the stored list; each pending child sends its
                        // own request.
                        sendTaskFinishPost(taskBean,i, j);
                    }
                }
            }

        }

    }

   /**
    * Each reply re-reads the stored list and updates it through position and index, so both must
    * still address the same child, and a reply saves no copy older than another reply's update.
    * This relies on the stored list keeping its order until the reply arrives.
    */
   private void  sendTaskFinishPost( CommandTaskBean commandTaskBean, final int position, final int index) {
        // Request fields come from the child: pid as id, id as childId, price, and seq as trade
        // type. The task type is fixed at 1 and the package name comes from the parent.
        final TaskDetailBean.TaskChild taskChild = commandTaskBean.taskList.get(index);
        TaskFinishedParams params = new TaskFinishedParams();
        params.setId(taskChild.getPid());
        params.setChildId(taskChild.getId());
        params.setPrice(taskChild.getPrice());
        params.setTradeType(taskChild.getSeq());
        params.setTaskType(1);
//                APK的包名
        params.setPackageName(commandTaskBean.packageName);

        ProtocolTool.postFinishedTaskDataReq(params, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, int resultCode, String msg) {
                // Only resultCode 0 counts as success; any other code leaves the child stored as
                // 2.
                if (resultCode == 0) {
                    List<CommandTaskBean> beanList=CommonPreference.getList(MainActivity.this, "CommandTask", new TypeToken<List<CommandTaskBean>>(){}.getType());
                    beanList.get(position).taskList.get(index).isSubmit=1;
                    // The flag is saved before the credit, and the price is read back from the
                    // stored child rather than from the request.
                    CommonPreference.putList(MainActivity.this, beanList, "CommandTask");
                    final int addAssets = beanList.get(position).taskList.get(index).getPrice();
                    // The price is added to both total assets and balance, so a price of 50 on a
                    // balance of 100 gives 150, and it is also recorded as added cash. Posting
                    // TaskEvent(true) lets EventBus subscribers refresh.
                    GlobalApplication.getCurrentUser().setTotalassets(GlobalApplication.getCurrentUser().getTotalassets() + addAssets);
                    GlobalApplication.getCurrentUser().setBalance(GlobalApplication.getCurrentUser().getBalance() + addAssets);
                    CommonPreference.setUserAddCash(MainActivity.this, addAssets);
                    EventBus.getDefault().post(new TaskEvent(true));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.i("TaskFeelActivity1", "onFailure: ");
                List<CommandTaskBean> beanList=CommonPreference.getList(MainActivity.this, "CommandTask", new TypeToken<List<CommandTaskBean>>(){}.getType());
                // Writing 2 back keeps the child pending, so the next onStart sends it again.
                beanList.get(position).taskList.get(index).isSubmit=2;
                CommonPreference.putList(MainActivity.this, beanList, "CommandTask");
            }
        });

    }




}
