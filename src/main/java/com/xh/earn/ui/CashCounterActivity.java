/*
 * Shows the user's balance, a paged list of cash records and four withdrawal buttons, each for a
 * fixed amount, and sends withdrawal requests. onStart fills in the balance and enables the
 * buttons from the user's total assets through setAvailableBtn. reqData loads one page of records,
 * with pageNo shared by pull-down (reset to 1) and pull-up (advance by one). A button click calls
 * convertForCash with that button's amount and the platform chosen by the radio buttons. A success
 * reloads records and balance through updateData, and a failure with code 104 opens a dialog whose
 * bindAccount call retries the same withdrawal.
 */
package com.xh.earn.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xh.earn.R;
import com.xh.earn.adapter.CashCounterAdapter;
import com.xh.earn.bean.CashRecordBean;
import com.xh.earn.bean.UserInfoBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.CashRecordParams;
import com.xh.earn.params.ForMoneyParams;
import com.xh.earn.params.UserPayMsgParams;
import com.xh.earn.util.PriceUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.ToastUtil;
import com.xh.earn.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现统计
 *
 */
public class CashCounterActivity extends BaseActivity implements View.OnClickListener {
    //最小可提取数量
    public static final int MIN_CONVERT_MONEY = 50000;
    //第一级最小可提取数量
    public static final int THIRD_MAX_CONVERT_MONEY = 100000;
    //第二级最小可提取数量
    public static final int SECOND_MAX_CONVERT_MONEY = 200000;
    //最大可提取数量
    public static final int MAX_CONVERT_MONEY = 500000;

    @ViewInject(R.id.pull_listview)
    private NoScrollListView pull_listview;
    @ViewInject(R.id.button1)
    private Button button1;
    @ViewInject(R.id.button2)
    private Button button2;
    @ViewInject(R.id.button3)
    private Button button3;
    @ViewInject(R.id.button4)
    private Button button4;
    @ViewInject(R.id.yu_e_count)
    private TextView yu_e_count;
    @ViewInject(R.id.pull_scrollview)
    private PullToRefreshScrollView pull_scrollview;
    @ViewInject(R.id.cash_alipay)
    private RadioButton cash_alipay;
    @ViewInject(R.id.cash_weixin)
    private RadioButton cash_weixin;

    /**
     * Backing list owned by the adapter; it is cleared and appended in place so
     * notifyDataSetChanged shows each change without a new adapter.
     */
    private List<CashRecordBean> mBeanList;
    private CashCounterAdapter mCashCounterAdapter;

    /**
     * Page number read by reqData at call time; 1 makes a successful response replace the list,
     * higher values append to it.
     */
    private int pageNo = 1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_cash_record_activity);
        // Must run after setContentView and before initView, since the annotated view fields stay
        // null until inject binds them from the layout.
        ViewUtils.inject(this);

        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (GlobalApplication.getCurrentUser() != null) {
            // Runs each time the screen becomes visible again, so values changed elsewhere show
            // up. The label uses the balance while the buttons are decided by total assets.
            yu_e_count.setText(PriceUtil.getXHEarnPrice(GlobalApplication.getCurrentUser().getBalance()));
            int currentPrice = GlobalApplication.getCurrentUser().getTotalassets();
            setAvailableBtn(currentPrice);
        }
    }

    private void initView() {
        mBeanList = new ArrayList<>();
        mCashCounterAdapter = new CashCounterAdapter(this, mBeanList);
        pull_listview.setAdapter(mCashCounterAdapter);

        // Requests the first page once at creation; later pages come only from pulls or from
        // updateData.
        reqData();
    }

    private void initListener() {
        // BOTH enables pull-down (reload) and pull-up (next page) on the same scroll view.
        pull_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNo = 1;
                // Empties the rows at once so the old list vanishes before the reply arrives;
                // onSuccess also clears for page 1.
                mBeanList.clear();
                mCashCounterAdapter.notifyDataSetChanged();

                reqData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request so reqData sends the next page, e.g. 1 becomes 2 on
                // the first pull-up.
                pageNo++;
                reqData();
            }
        });

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
    }

    private void reqData() {
        CashRecordParams mParams = new CashRecordParams();
        mParams.setPageNo(pageNo);

        ProtocolTool.reqCashCounter(mParams, new HttpCallback<List<CashRecordBean>>() {
            @Override
            public void onCancelled() {
                // Every callback ends the refresh, otherwise the pull indicator would stay visible
                // after a cancel, success or failure.
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<CashRecordBean> cashRecordBeanList, int code, String msg) {
                pull_scrollview.onRefreshComplete();
                // A null or empty page leaves the list untouched, e.g. a pull-up to page 3 that
                // returns nothing keeps pages 1 and 2 on screen.
                if (cashRecordBeanList == null || cashRecordBeanList.size() == 0) {
                    return;
                }
                // Page 1 replaces the list, so a reload after a withdrawal does not duplicate the
                // records already shown.
                if (pageNo == 1) {
                    mBeanList.clear();
                }
                mBeanList.addAll(cashRecordBeanList);
                mCashCounterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                pull_scrollview.onRefreshComplete();
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 设置提取按钮显示状态
     */
    public void setAvailableBtn(int currentPrice) {
        // Branches are tested top-down and the first match wins. For example, 600000 enables all
        // four buttons and 200000 enables buttons 1 to 3 through this second branch. 150000
        // and 100000 enable buttons 1 and 2. 49999 disables all four.
        if (currentPrice >= MAX_CONVERT_MONEY) {
            button1.setEnabled(true);
            button2.setEnabled(true);
            button3.setEnabled(true);
            button4.setEnabled(true);
        } else if (currentPrice < MAX_CONVERT_MONEY && currentPrice >= SECOND_MAX_CONVERT_MONEY) {
            button1.setEnabled(true);
            button2.setEnabled(true);
            button3.setEnabled(true);
            button4.setEnabled(false);
        } else if (currentPrice <= SECOND_MAX_CONVERT_MONEY && currentPrice >= THIRD_MAX_CONVERT_MONEY) {
            button1.setEnabled(true);
            button2.setEnabled(true);
            button3.setEnabled(false);
            button4.setEnabled(false);
        } else if (currentPrice >= MIN_CONVERT_MONEY && currentPrice < SECOND_MAX_CONVERT_MONEY) {
            button1.setEnabled(true);
            button2.setEnabled(false);
            button3.setEnabled(false);
            button4.setEnabled(false);
        } else {
            button1.setEnabled(false);
            button2.setEnabled(false);
            button3.setEnabled(false);
            button4.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button sends one fixed amount: button1 50000, button2 100000, button3 200000,
        // button4 500000.
        switch (v.getId()) {
            case R.id.button1://提取第一笔
                convertForCash(MIN_CONVERT_MONEY);
                break;
            case R.id.button2://提取第二笔
                convertForCash(THIRD_MAX_CONVERT_MONEY);
                break;
            case R.id.button3://提取第三笔
                convertForCash(SECOND_MAX_CONVERT_MONEY);
                break;
            case R.id.button4://全部提取
                convertForCash(MAX_CONVERT_MONEY);
                break;
        }
    }

    /**
     * 提取现金
     */
    public void convertForCash(final int cashCount) {
        ForMoneyParams forMoneyParams = new ForMoneyParams();
        forMoneyParams.setDrawCash(cashCount);
        // The platform is read from the radio buttons at request time, so changing the choice
        // affects the next click.
        forMoneyParams.setWithdrawType(getConvertPlatform());
        ProtocolTool.postForMoney(forMoneyParams, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, int code, String msg) {
                // Only code 0 counts as accepted; any other code reaching onSuccess shows nothing
                // and reloads nothing.
                if (code == 0) {
                    ToastUtil.showToast("正在处理中");
                    //更新现在金币数量
                    updateData();
                }
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
                // Code 104 opens the bind dialog with the same amount, so a successful bind can
                // repeat this exact withdrawal.
                if (code == 104) {
                    showBindDialog(cashCount);
                }
            }
        });
    }

    /**
     * 更新余额, 现金提取了之后，统计、余额都需要更新
     */
    private void updateData() {
        // Reset to 1 so the reload replaces the records instead of appending them after the
        // current page.
        pageNo = 1;
        reqData();//更新记录
        getUserInfo();//更新金币，通过请求用户信息
    }

    public void getUserInfo() {
        // A failure is ignored and the balance label keeps its old text.
        ProtocolTool.getUserInfoDataReq(new HttpCallback<UserInfoBean>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(UserInfoBean userInfoBean, int code, String msg) {
                if (code == 0) {
                    // Both the label and the cached user are updated so the next onStart shows the
                    // same value; the buttons are not recomputed here.
                    yu_e_count.setText(PriceUtil.getXHEarnPrice(userInfoBean.balance));
                    GlobalApplication.getCurrentUser().setBalance(userInfoBean.balance);
                }
            }
        });
    }

    /**
     * 显示绑定对话框
     */
    public void showBindDialog(final int cashCount) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_paymsg_layout, null);
        final EditText nameEdt = (EditText) view.findViewById(R.id.name_edt);
        final EditText accountEdt = (EditText) view.findViewById(R.id.account_edt);

        // The account hint follows getConvertPlatform, where 1 is WeChat and anything else Alipay.
        if (getConvertPlatform() == 1) {
            accountEdt.setHint("微信账号");
        } else {
            accountEdt.setHint("支付宝账号");
        }

        new AlertDialog.Builder(this).setIcon(R.mipmap.app_icon).setTitle("提示").
                setView(view).
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //获取用户名和密码并绑定账号
                        if (!TextUtils.isEmpty(nameEdt.getText()) && !TextUtils.isEmpty(accountEdt.getText())) {
                            bindAccount(nameEdt.getText().toString(), accountEdt.getText().toString(), cashCount);
                        } else {
                            ToastUtil.showToast("姓名或密码不能为空");
                        }
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 绑定支付宝或微信账号
     *
     * @param name
     * @param account
     */
    private void bindAccount(String name, String account, final int cashCount) {
        UserPayMsgParams params = new UserPayMsgParams();
        // Uses the same 1/0 platform value as the withdrawal, so the bound account matches the
        // retried request.
        params.setPayType(getConvertPlatform());
        params.setRealName(name);
        params.setPayAccount(account);

        ProtocolTool.bindUserPayMsg(params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s, int code, String msg) {
                ToastUtil.showToast(msg);
                // The server message is shown either way; only code 0 sends the stored amount
                // again through convertForCash.
                if (code == 0) {
                    convertForCash(cashCount);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 获取当前选中的提现平台（1：微信，0：支付宝）
     */
    public int getConvertPlatform() {
        // Returns 0 whenever the WeChat button is unchecked, including when neither radio button
        // is checked.
        return (cash_weixin.isChecked() ? 1 : 0);
    }
}
