package com.xh.earn.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xh.earn.apkDownloadHelper.APKDownloadService;
import com.xh.earn.bean.UpdateVersionBean;
import com.xh.earn.widget.popup.UpdateVersionDialog;

/**
 * 公共功能
 */
public class ComFuncation {

    /**
     * 提示新版本，确定后后台下载并安装
     */
    public static void updateVersion(final Activity activity, final UpdateVersionBean bean) {
        final UpdateVersionDialog dialog = new UpdateVersionDialog(activity, "发现新版本 " + bean.versionName, bean.content);
        dialog.setPositiveText("更新");
        dialog.setNegativeText("以后再说");
        dialog.setSubmitClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service gets the download url and a name built from the version, e.g.
                // versionName 1.2 gives "xhearn_1.2".
                Intent intent = new Intent(activity, APKDownloadService.class);
                intent.putExtra("url", bean.url);
                intent.putExtra("name", "xhearn_" + bean.versionName);
                activity.startService(intent);
                // The dialog closes only after the service has been asked to start.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
