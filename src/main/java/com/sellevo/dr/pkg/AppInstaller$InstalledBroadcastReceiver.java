package com.sellevo.dr.pkg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.device.SdkApi;

public class AppInstaller$InstalledBroadcastReceiver extends BroadcastReceiver {
    private String pendingValue;
    private String packageName;
    private AppInstaller installer;

    public AppInstaller$InstalledBroadcastReceiver(AppInstaller appInstaller) {
        installer = appInstaller;
    }

    private String getPendingValue() {
        return pendingValue;
    }

    private void setPendingValue(String pendingValue) {
        this.pendingValue = pendingValue;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        try {
            String pkgName = paramIntent.getDataString().replace("package:", "");
            paramContext.startActivity(paramContext.getPackageManager().getLaunchIntentForPackage(pkgName));
            if (!DRUtil.isEmpty((Object) AppConfig.targetApp.packageName) && pkgName.equals(AppConfig.targetApp.packageName)) {
                DRUtil.startProcessService(paramContext, AppConfig.targetApp);
            }
            installer.unregisterReceiver();
            
            SdkApi.startInstallReport(paramContext, packageName, new InstallReportCallback());
            
        } catch (Exception e) {
            Log.e("Receiver", "Exception:" + e.getMessage());
        }
    }
}
