/*
 * Reacts to package added or removed broadcasts at most once every 3 seconds. If the SDK has not
 * been initialized, it initializes it; otherwise it makes sure ProcessService is running and
 * refreshes the installed-app cache.
 */
package com.sellevo.dr.pkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellevo.dr.cache.AppInfo;
import com.sellevo.dr.cache.CacheSync;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.sdk.DRSdk;
import com.sellevo.dr.sdk.ProcessService;

public class LocalAppContrast extends BroadcastReceiver {
	/**
	 * Static, so the 3-second window is shared by every instance of this receiver within one
	 * process; -1 means nothing has been handled yet.
	 */
	private static long lastTriggerTime = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// Example: events at 0 s and 2 s trigger once; a third event at 3.5 s triggers again,
			// because the time is measured from the last handled event.
			if (lastTriggerTime == -1 || System.currentTimeMillis() - lastTriggerTime >= 3000) {

				if (!AppInfo.initialized) {
					DRSdk.initialize(context, true, null, new SdkInitCallback());
				} else {
					if (!DRUtil.isServiceRunning(context, ProcessService.class)) {
						DRUtil.startServiceOf(context, ProcessService.class);
					}
					CacheSync.updateInstalled(context);
				}
				// Updated only when an event is handled, so ignored events do not extend the
				// window.
				lastTriggerTime = System.currentTimeMillis();
			}
		}
	}
}
