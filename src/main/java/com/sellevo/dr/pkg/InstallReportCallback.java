package com.sellevo.dr.pkg;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.http.HttpClientUtil;
import com.sellevo.dr.http.TextCallback;

final class InstallReportCallback implements TextCallback {
    private AppInstaller.InstalledBroadcastReceiver receiver;

    @Override
    public final void callback(String paramString) {
        if (!DRUtil.isEmpty(paramString)) {
            HttpClientUtil.registerCallback(paramString, new InstallReportLogCallback());
        }
    }
}
