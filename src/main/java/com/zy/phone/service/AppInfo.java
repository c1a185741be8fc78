/*
 * A mutable record for one tracked app: its names, category, summary and reward, whether
 * registration is needed, which packages it requires, and its launch and reward state.
 * BootReceiver writes firstLaunchTime and launched when the app is installed and started.
 * AdsWebViewClient reads these, plus needsRegister and appName, to pick a reminder toast. No
 * setter validates its input.
 */
package com.zy.phone.service;

import java.util.List;

public final class AppInfo {
	private String packageName;
	private String appName;
	private String category;//分类
	private String summary;
	private int reward;//奖励
	private String extraInfo;
	private String extraNote;
	private boolean needsRegister;//是否需要注册
	/**
	 * A raw List that AppRegistry.checkPackageUser treats as package-name strings, trimming each
	 * entry before comparing.
	 */
	private List requiredPackages;
	private boolean rewarded;//是否已奖励
	/**
	 * Set true by BootReceiver right after it starts the app, and cleared by AdsWebViewClient once
	 * a reminder has been shown.
	 */
	private boolean launched;
	private int attempts;
	/**
	 * Epoch milliseconds from System.currentTimeMillis, where 0 means never launched. BootReceiver
	 * writes it only while it is 0, so the earliest launch time is kept.
	 */
	private long firstLaunchTime;
	/**
	 * 120 seconds, that is two minutes, unless setWaitSeconds replaces it.
	 */
	private int waitSeconds = 120;//等待时间
	/**
	 * Boxed, so it can be null; String.valueOf on a null Integer yields the text "null".
	 */
	private Integer appId;
	
	public final Integer getAppId() {
		return appId;
	}
	
	public final void setWaitSeconds(int waitSeconds) {
		this.waitSeconds = waitSeconds;
	}

	public final void setFirstLaunchTime(long firstLaunchTime) {
		this.firstLaunchTime = firstLaunchTime;
	}

	public final void setAppId(Integer appId) {
		this.appId = appId;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setRequiredPackages(List requiredPackages) {
		this.requiredPackages = requiredPackages;
	}

	public final void setNeedsRegister(boolean needsRegister) {
		this.needsRegister = needsRegister;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setReward(int reward) {
		this.reward = reward;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final void setRewarded(boolean rewarded) {
		this.rewarded = rewarded;
	}
	
	public final String getAppName() {
		return appName;
	}

	public final void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setLaunched(boolean launched) {
		this.launched = launched;
	}

	public final int getWaitSeconds() {
		return waitSeconds;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public final String getCategory() {
		return category;
	}

	public final void setExtraNote(String extraNote) {
		this.extraNote = extraNote;
	}

	public final int getReward() {
		return reward;
	}

	public final boolean isNeedsRegister() {
		return needsRegister;
	}

	public final List getRequiredPackages() {
		return requiredPackages;
	}

	public final boolean isRewarded() {
		return rewarded;
	}

	public final boolean isLaunched() {
		return launched;
	}

	public final int getAttempts() {
		return attempts;
	}

	public final long getFirstLaunchTime() {
		return firstLaunchTime;
	}
	
}
