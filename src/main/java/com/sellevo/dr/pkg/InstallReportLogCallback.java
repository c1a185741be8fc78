/*
 * Logs a fixed success message once the install report request answers; the response content is
 * ignored.
 */
package com.sellevo.dr.pkg;

import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.http.TextCallback;

final class InstallReportLogCallback implements TextCallback {
    private InstallReportCallback reporter;

    @Override
    public final void callback(String content) {
        Logger.log("AppInstaller", "安装完成上报成功");
    }
}
