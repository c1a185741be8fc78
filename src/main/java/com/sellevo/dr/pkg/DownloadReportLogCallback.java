/*
 * Logs a fixed success message once the download report request answers; the response content is
 * ignored.
 */
package com.sellevo.dr.pkg;

import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.http.TextCallback;

final class DownloadReportLogCallback implements TextCallback {
    private DownloadReportCallback reporter;
    
	@Override
	public final void callback(String content) {
		Logger.log("AppInstaller","下载完成上报成功");
	}

}
