/*
 * Runs on the Timer thread and only posts a switch message, so the view changes on the handler's
 * thread.
 */
package com.sellevo.dr.view;

import java.util.TimerTask;

/**
 * 切换定时任务
 */
final class SwitchTask extends TimerTask {

	/**
	 * 设置自动播放容器
	 */
	private AutoSwitchLayout owner;

	/**
	 * 构造函数1
	 */
	SwitchTask(AutoSwitchLayout owner) {
		super();
		this.owner = owner;
	}

	/**
	 * 自动播放组件时间间隔到后
	 */
	@Override
	public final void run() {
		owner.handler.sendEmptyMessage(AutoSwitchLayout.SWITCH_WHAT);
	}
}
