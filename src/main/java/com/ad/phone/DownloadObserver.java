/*
 * ContentObserver that asks AdInterface to query the download status again whenever a change is
 * reported.
 */
package com.ad.phone;

import android.database.ContentObserver;

final class DownloadObserver extends ContentObserver {
	final AdInterface adInterface;

	public DownloadObserver(AdInterface adInterface) {
		super(null);
		this.adInterface = adInterface;
	}

	public final void onChange(boolean selfChange) {
		this.adInterface.queryDownloadStatus();
	}
}
