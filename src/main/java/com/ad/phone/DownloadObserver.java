package com.ad.phone;

import android.database.ContentObserver;

final class DownloadObserver extends ContentObserver {
	final AdInterface adInterface;

	public DownloadObserver(AdInterface paramAdInterface) {
		// A null handler means onChange is called directly rather than posted to a looper.
		super(null);
		this.adInterface = paramAdInterface;
	}

	/**
	 * The selfChange flag is ignored, so every change re-queries download status.
	 */
	public final void onChange(boolean paramBoolean) {
		this.adInterface.queryDownloadStatus();
	}
}
