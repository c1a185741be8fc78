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
	private static long lastTriggerTime = -1;

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		if (paramIntent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || paramIntent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if (lastTriggerTime == -1 || System.currentTimeMillis() - lastTriggerTime >= 3000) {

				if (!AppInfo.initialized) {
					DRSdk.initialize(paramContext, true, null, new SdkInitCallback());
				} else {
					if (!DRUtil.isServiceRunning(paramContext, ProcessService.class)) {
						DRUtil.startServiceOf(paramContext, ProcessService.class);
					}
					CacheSync.updateInstalled(paramContext);
				}
				lastTriggerTime = System.currentTimeMillis();
			}
		}
	}
}
