/*
 * Receives the URL returned by the install report and, when it is not empty, registers
 * InstallReportLogCallback for it with HttpClientUtil.
 */
package com.sellevo.dr.pkg;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.http.HttpClientUtil;
import com.sellevo.dr.http.TextCallback;

final class InstallReportCallback implements TextCallback {
    private AppInstaller.InstalledBroadcastReceiver receiver;

    @Override
    public final void callback(String url) {
        if (!DRUtil.isEmpty(url)) {
            HttpClientUtil.registerCallback(url, new InstallReportLogCallback());
        }
    }
}
