/*
 * Shows a three-image guide in a ViewPager; the enter button appears only on the last page and
 * opens MainActivity, closing this screen. goActivity delays navigation so the splash stays at
 * least SPLASH_KEEP_TIME after onCreate. autoLogin picks the main or login screen from the stored
 * access token.
 */
package com.xh.earn.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xh.earn.R;
import com.xh.earn.bean.User;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.common.GlobalInfo;
import com.xh.earn.params.LoginParams;
import com.xh.earn.util.LogUtil;
import com.xh.earn.util.ProtocolTool;
import com.xh.earn.util.StringUtil;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
	private static final long SPLASH_KEEP_TIME = 1000;//1秒

	private long startTime; //记录开始时间
	@ViewInject(R.id.welcome_btn)
	private Button welcome_btn;
	@ViewInject(R.id.welcome_vp)
	private ViewPager welcome_vp;

	/**
	 * Drawable order sets page order, and getCount follows this array's length.
	 */
	int[] images = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return images == null ? 0 : images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setImageResource(images[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added.
			container.removeView((View) object);
		}
	};

	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// With three images the last index is 2, the only page where the button shows.
			if (position == pagerAdapter.getCount() - 1) {
				welcome_btn.setVisibility(View.VISIBLE);
			} else {
				welcome_btn.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		ViewUtils.inject(this);

		startTime = System.currentTimeMillis();
		isWelcome();
		initListener();
	}

	private void isWelcome() {
		// Applies page 0's state before the listener is attached, so the button starts hidden.
		pagerListener.onPageSelected(0);
		initView();
	}

	private void initView() {
		welcome_vp.setAdapter(pagerAdapter);
		welcome_vp.setOnPageChangeListener(pagerListener);
	}

	@OnClick(R.id.welcome_btn)
	public void goNextActivity(View view) {
		startActivity(MainActivity.class);
		// Finishing keeps the back key in MainActivity from returning to the guide.
		finish();
	}

	private void initListener() {

	}

	private void autoLogin() {
		// A non-blank token triggers a login request: success stores the user and opens
		// MainActivity, while failure logs out and opens LoginActivity. With no token,
		// LoginActivity opens directly.
		if (StringUtil.isNotBlank(GlobalApplication.getAccessToken())) {
			LoginParams loginParams = new LoginParams();
			ProtocolTool.reqLogin(loginParams, new HttpCallback<User>() {

				@Override
				public void onSuccess(User user, int resultCode, String msg) {
					LogUtil.toast("自动登录");
					GlobalApplication.login(user);
					goActivity(MainActivity.class);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					LogUtil.toast("自动登录失败登录");
					GlobalApplication.logout();
					goActivity(LoginActivity.class);
				}
			});
		} else {
			goActivity(LoginActivity.class);
		}
	}

	private void goActivity(final Class clazz) {
		long currTime = System.currentTimeMillis();
		long endTime = startTime + SPLASH_KEEP_TIME;
		// Remaining splash time, clamped at zero. Example: started at 0 ms, a call at 400 ms waits
		// 600 ms, while a call at 1500 ms gives -500, so navigation runs at once.
		long lTime = endTime - currTime;

		if (lTime < 0) {
			lTime = 0;
		}
		GlobalInfo.getHandlerMain().postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(clazz);
				finish();
			}
		}, lTime);
	}

}
