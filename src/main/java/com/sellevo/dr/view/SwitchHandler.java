/*
 * Receives SwitchTask's messages and steps the owning AutoSwitchLayout back one index. The layout
 * is held weakly; messages arriving after it is collected are dropped.
 */
package com.sellevo.dr.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 切换处理
 */
final class SwitchHandler extends Handler {

	/**
	 * 自动播放容器的弱引用
	 */
	private final WeakReference ownerRef;

	/**
	 * 构造函数1
	 */
	public SwitchHandler(AutoSwitchLayout autoSwitchLayout) {
		ownerRef = new WeakReference(autoSwitchLayout);
	}

	/**
	 * 处理切换消息
	 */
	@Override
	public final synchronized void handleMessage(Message msg) {
		super.handleMessage(msg);
		AutoSwitchLayout owner = (AutoSwitchLayout) ownerRef.get();
		if (owner != null && msg != null) {
			switch (msg.what) {
			case AutoSwitchLayout.SWITCH_WHAT:
				// Index 0 wraps to the last child in setCurrentIndex.
				owner.setCurrentIndex(owner.currentIndex - 1);
				break;
			}
		}
	}
}
