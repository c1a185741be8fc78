/*
 * Hosts one third-party offer wall, chosen by the "name" extra. The screen shows that wall's
 * label, description, reward total and icon, and opens the wall when the button is tapped. When
 * the user comes back (onRestart), it asks the opened wall for the balance earned there and spends
 * that whole balance on the SDK side. Only after the spend is confirmed does it report the amount
 * through UnionUtil.sendTaskFinishPost, with a different negative code per wall. The isDR, isZYi
 * and isYouMi flags set by showWall carry which wall was opened over to onRestart, and DRScore and
 * ZYiScore carry the balance from the query callback to the spend callback.
 */
package com.xh.earn.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qm.lo.inter.QEarnNotifier;
import com.qm.pw.Conn;
import com.xh.earn.R;
import com.xh.earn.bean.union.BDuo;
import com.xh.earn.bean.union.DCai;
import com.xh.earn.bean.union.DMeng;
import com.xh.earn.bean.union.DRu;
import com.xh.earn.bean.union.QMi;
import com.xh.earn.bean.union.YouMi;
import com.xh.earn.bean.union.ZYi;
import com.xh.earn.util.UnionUtil;
import com.sellevo.dr.sdk.DRScoreInterface;
import com.sellevo.dr.sdk.DRSdk;
import com.ad.phone.SDKInit;
import com.zy.phone.net.Integral;

import net.youmi.android.offers.PointsManager;

/**
 * 赚钱界面
 */
public class ToThirdActivity extends BaseActivity implements DRScoreInterface, Integral, QEarnNotifier {

    /**界面名称*/
    private String name;
    @ViewInject(R.id.sdk_name)
    private TextView sdk_name;
    @ViewInject(R.id.sdk_words)
    private TextView sdk_words;
    @ViewInject(R.id.dmeng_to_activity_money_count)
    private TextView dmeng_to_activity_money_count;
    @ViewInject(R.id.sdk_icon)
    private ImageView sdk_icon;
    @ViewInject(R.id.toolbar_title)
    private TextView toolbar_title;
    
    /**
     * 点入记分的积分，返回后才调用请求，所以调用请求时要先取出。
     */
    private int DRScore = -1;
    /**
     * Plays the same role for the ZYi wall as DRScore. It stays -1 until retCheckIntegral parses a
     * balance, and retMinusIntegral reads it when reporting.
     */
    private int ZYiScore = -1;
    /**
     * 点入
     */
    private boolean isDR;
    /**
     * 有米
     */
    private boolean isYouMi;
    /**
     * 中亿
     */
    private boolean isZYi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_app_list);
        ViewUtils.inject(this);
        initUI();
    }

    private void initUI() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        this.name=name;
        String des = intent.getStringExtra("des");
        String totalReward = intent.getStringExtra("totalReward");
        Bitmap bitmap = intent.getParcelableExtra("bitmap");
        toolbar_title.setText(name);
        sdk_name.setText(name);
        sdk_words.setText(des);
        dmeng_to_activity_money_count.setText(totalReward);
        sdk_icon.setImageBitmap(bitmap);
        // The QMi SDK is initialised on every visit, whatever wall name was passed, and Conn
        // registers this activity as its listener.
        QMi.initsdk(this);
        Conn.getInstance(this).setEnListener(this);
    }

    /**
     * 打开对应的积分墙
     */
    @OnClick(R.id.toyoumi)
    public void toYoumi(View v) {
        try {
            // Any exception while opening a wall closes the screen. A missing "name" extra also
            // ends up here, because name.equals then throws NullPointerException.
            showWall();
        } catch (Exception e) {
            finish();
        }
    }

    private void showWall() {
    	// All three flags are cleared first, so at most one is true after the dispatch and
    	// onRestart queries only the wall opened last. A name that matches none of the labels
    	// leaves every flag false and opens nothing.
    	isDR=false;
    	isZYi=false;
    	isYouMi=false;
        if (name.equals("多盟")) {
            DMeng.showAD(this);
        } else if (name.equals("有米")) {
        	YouMi.showUI(this);
            isYouMi=true;
        } else if (name.equals("点财")) {
            DCai.showWallWithMoney(this);
            DCai.signInNotifier(this);
            postDCai();
        } else if (name.equals("贝多")) {
            BDuo.showWallWithMoney(this);
            BDuo.activeListener();
        }else if(name.equals("点入")){
        	isDR=true;
        	// Clearing the stored balance before opening means a later report can only use a
        	// balance read after this visit.
        	DRScore=-1;
        	DRu.showWall(this);
        }else if(name.equals("中亿")){
        	isZYi=true;
        	ZYiScore=-1;
        	ZYi.showWall(this);
        }else if(name.equals("趣米")){
        	QMi.showWall(this);
        }
    }

    private void postDCai() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both cleanup calls run whichever wall, if any, was opened.
        YouMi.runGC(this);
    	DMeng.unRegisterDownLoadListener(this);
    }

	@Override
	public void getPoints(float points) {
		
	}

	@Override
	public void getPointsFailed(String message) {
	}

	@Override
	public void earnedPoints(float points, float earnedPoint) {
		// The float earnedPoint is truncated toward zero before it is reported with code -6. For
		// example, 12.9 is reported as 12, and nothing is spent first on this path.
		int score=(int) earnedPoint;
		UnionUtil.sendTaskFinishPost(score, "" , -6, 0, 0, 2);
	}

	/**
	 * 点入积分扣除成功后，通知我们服务器。
	 */
	@Override
	public void spendScoreCallback(boolean status) {
		// Reports the balance saved by scoreResultCallback, with code -4, only when the spend
		// succeeded.
		if (status) {
			UnionUtil.sendTaskFinishPost(DRScore, "" , -4, 0, 0, 2);
		}
	}

	/**
	 * 点入返回当前积分，有积分时将其扣除。
	 */
	@Override
	public void scoreResultCallback(int points) {
		// A zero or negative balance does nothing, so DRScore keeps -1 and no spend or report
		// follows. For example, points 30 stores 30 and spends 30, and on success
		// spendScoreCallback reports 30.
		if (points>0) {
			DRScore=points;
			DRSdk.spendScore(points, this, this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
    	// isDR and isZYi are not cleared here, so every later restart of this screen repeats the
    	// query until showWall is called again.
    	if (isDR) {
			// 询问点入服务器我们积分墙目前有多少积分
			DRSdk.getScore(this, this);
		}else if(isZYi){
			SDKInit.checkIntegral(this);
		}else if(isYouMi){
			// Unlike the other two flags, the YouMi flag is cleared at once, so the balance is
			// checked only on the first restart after the wall was opened.
			isYouMi=false;
			// 查询有米积分并全部扣除
			float pointsBalance = PointsManager.getInstance(ToThirdActivity.this).queryPoints();
			if (pointsBalance != 0 ) {
				if (PointsManager.getInstance(ToThirdActivity.this).spendPoints(pointsBalance)) {
					// The spent float balance is truncated before it is reported with code -1. For
					// example, 35.7 spent is reported as 35.
					UnionUtil.sendTaskFinishPost((int) pointsBalance, "", -1, 0, 0, 2);
				}
			}
		}
	}

	@Override
	public void retCheckIntegral(String flag, String integral) {//剩余积分，从中亿服务器返回
		// Only flag "0" with a non-empty value is acted on. The text is parsed into ZYiScore, and
		// when it is above zero that same text is passed to minusIntegral.
		if (flag.equals("0")) {
			if (!TextUtils.isEmpty(integral)) {
				ZYiScore=Integer.valueOf(integral);
				if (ZYiScore > 0) {
					SDKInit.minusIntegral(ToThirdActivity.this, integral);//从中亿服务器中扣除积分
				}
			}
		} else if (flag.equals("1")) {//获取积分失败
		}
	}

	@Override
	public void retMinusIntegral(String flag, String integral) {
		if (flag.equals("0")) {
			// Reports the balance parsed in retCheckIntegral, with code -5, once flag "0" confirms
			// the deduction.
			UnionUtil.sendTaskFinishPost(ZYiScore, "" , -5, 0, 0, 2);
		}
	}

	@Override
	public void retAddIntegral(String flag, String integral) {

	}
}
