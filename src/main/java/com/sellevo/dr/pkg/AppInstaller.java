/*
 * Hands a downloaded APK to the system installer, then waits for the package-added broadcast so it
 * can launch the new app and report the install. installApk opens the install screen, replaces any
 * earlier receiver with an InstalledBroadcastReceiver bound to the expected package, records that
 * package in AppConfig.targetApp and sends a download report. The receiver launches the app,
 * starts the process service for the target, unregisters itself through the shared installer and
 * sends an install report. Static helpers read the numeric directory names under /proc as pids to
 * build process lists.
 */
package com.sellevo.dr.pkg;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.model.AppInfo;
import com.sellevo.dr.process.AppProcess;
import com.sellevo.dr.process.NotAppProcessException;
import com.sellevo.dr.process.ProcessEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppInstaller {
	private static String TAG = "AppInstaller";
    /**
     * Created lazily by getInstance without locking; the Context from the first call is kept for
     * all later calls.
     */
    private static AppInstaller instance;
	
	/**
	 * Null means no receiver is registered through this installer; installApk and
	 * unregisterReceiver keep at most one registered.
	 */
	private InstalledBroadcastReceiver receiver;
	private Context context;

	/**
	 * Throws if invoked, so instances come only from the Context constructor through getInstance.
	 */
	private AppInstaller() {
		throw new AssertionError("no instances");
	}

	private AppInstaller(Context context) {
		receiver = null;
		this.context = context;
	}

    public static AppInstaller getInstance(Context context) {
        if (instance == null) {
            instance = new AppInstaller(context);
        }
        return instance;
    }
	
	/**
	 * A second call does nothing because receiver is nulled; if the platform call throws, the
	 * error is only logged and receiver keeps its value.
	 */
	public final void unregisterReceiver() {
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
				receiver = null;
			}
			
		} catch (Exception e) {
			Log.e("Receiver", "Exception:" + e.getMessage());
		}
	}

	public final void installApk(Uri uri, String packageName) {
		try {
			if (uri.toString().startsWith("file://")) {
				Intent intent = new Intent();
				// NEW_TASK lets this start an activity from a Context that may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
				
				// The old receiver is removed before a new one is made, so a second install
				// replaces the awaited package instead of adding a second listener.
				unregisterReceiver();
				receiver = new InstalledBroadcastReceiver(this);
				receiver.setPackageName(packageName);
				// The receiver compares incoming packages with this global to decide whether to
				// start the process service.
				AppConfig.targetApp = new AppInfo(packageName);
				IntentFilter intentfilter = new IntentFilter();
				intentfilter.addAction("android.intent.action.PACKAGE_ADDED");
				// Package broadcasts carry a package: data URI, so without this scheme the filter
				// would match none of them.
				intentfilter.addDataScheme("package");
				context.registerReceiver(receiver, intentfilter);
				
				SdkApi.startDownloadReport(context, packageName, new DownloadReportCallback());
			}
			
		} catch (Exception e) {
			Log.e("Receiver", "Exception:" + e.getMessage());
		}
	}

	/**
	 * Walks the /proc snapshot until it finds this process's pid marked foreground; returns false
	 * when the list runs out first, including when the pid is absent.
	 */
	private static boolean isSelfProcessRunningApp() {
		List l = listProcesses();
		int p = android.os.Process.myPid();
		Iterator it = l.iterator();

		AppProcess appProcess;
		do {
			if (!it.hasNext()) {
				return false;
			}

			appProcess = (AppProcess) it.next();
		} while (appProcess.pid != p || !appProcess.foreground);

		return true;
	}

	/**
	 * Keeps foreground app processes whose uid is below 1000 or above 9999, whose name has no
	 * colon, and whose package has a launcher intent. Example: uid 10057 passes the range test
	 * while 1000 does not, and com.example.app:push fails the colon test. Non-numeric entries and
	 * pids whose AppProcess throws are skipped.
	 */
	public static List getLaunchableProcesses(Context context) {
		List result = new ArrayList();
		File dir = new File("/proc");
		File procFiles[] = dir.listFiles();
		PackageManager pm = context.getPackageManager();

		for (int i = 0; i < procFiles.length; i++) {
			if (procFiles[i].isDirectory()) {
				int pid = -1;
				try {
					pid = Integer.parseInt(procFiles[i].getName());
				} catch (NumberFormatException numberformatexception) {
					continue;
				}
				try {
					AppProcess proc = new AppProcess(pid);
					if (proc.foreground && (proc.uid < 1000 || proc.uid > 9999)
							&& !proc.name.contains(":")
							&& pm.getLaunchIntentForPackage(proc.getPackageName()) != null) {
						result.add(proc);
					}
				} catch (NotAppProcessException e) {

				} catch (IOException ex) {

				}
			}
		}
		return result;
	}

	/**
	 * The same /proc walk with no filter: every pid that AppProcess accepts is returned, in
	 * directory listing order.
	 */
	public static List listProcesses() {
		List result = new ArrayList();
		File dir = new File("/proc");
		File procFiles[] = dir.listFiles();

		for (int i = 0; i < procFiles.length; i++) {
			if (procFiles[i].isDirectory()) {
				int pid = -1;
				try {
					pid = Integer.parseInt(procFiles[i].getName());
				} catch (NumberFormatException numberformatexception) {
					continue;
				}
				try {
					AppProcess proc = new AppProcess(pid);
					result.add(proc);
				} catch (NotAppProcessException e) {

				} catch (IOException ex) {

				}
			}
		}
		return result;
	}

	/**
	 * From API 22 the result is built from /proc and wrapped in RunningAppProcessInfo holding only
	 * name, pid and uid, with a null package list; below that the ActivityManager list is returned
	 * as is.
	 */
	private static List getRunningProcessInfos(Context context) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List processes = listProcesses();
			
		    List list = new ArrayList();
		    for (AppProcess row : (List<AppProcess>) processes) {
                ActivityManager.RunningAppProcessInfo appInfo = new ActivityManager.RunningAppProcessInfo(row.name, row.pid, null);
                appInfo.uid = row.uid;
            	list.add(appInfo);
            }
			return list;
            
		} else {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			return am.getRunningAppProcesses();
		}
	}

	/**
	 * Builds a ProcessEntry for each numeric pid without the app check; a pid whose entry throws
	 * IOException is left out.
	 */
	private static List listProcessStatuses() {
		List result = new ArrayList();
		File dir = new File("/proc");
		File procFiles[] = dir.listFiles();

		for (int i = 0; i < procFiles.length; i++) {
			if (procFiles[i].isDirectory()) {
				int pid = -1;
				try {
					pid = Integer.parseInt(procFiles[i].getName());
				} catch (NumberFormatException numberformatexception) {
					continue;
				}
				try {
					ProcessEntry status = new ProcessEntry(pid);
					result.add(status);
				} catch (IOException ioexception) {
				}
			}
		}
		return result;
	}

	public final void release() {
		unregisterReceiver();
	}

    public static class InstalledBroadcastReceiver extends BroadcastReceiver {
        private String pendingValue;
        /**
         * Null or empty means any added package is accepted.
         */
        private String packageName;
        private AppInstaller installer;

        public InstalledBroadcastReceiver(AppInstaller appInstaller) {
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
        public void onReceive(Context context, Intent intent) {
            try {
                // The data string has the form package:com.example.app, so removing the prefix
                // leaves the bare package name.
                String pkgName = intent.getDataString().replace("package:", "");
                // Other apps installed meanwhile are not the one awaited: keep waiting for it.
                if (!DRUtil.isEmpty(packageName) && !pkgName.equals(packageName)) {
                    return;
                }
                // Any exception from here on skips the later steps, which leaves this receiver
                // registered.
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkgName));
                // The process service starts only for the package that the last installApk call
                // stored in AppConfig.targetApp.
                if (!DRUtil.isEmpty(AppConfig.targetApp.packageName) && pkgName.equals(AppConfig.targetApp.packageName)) {
                    DRUtil.startProcessService(context, AppConfig.targetApp);
                }
                installer.unregisterReceiver();
            
                // The report callback registers a log callback for the URL the report returns.
                SdkApi.startInstallReport(context, packageName, new InstallReportCallback());
            
            } catch (Exception e) {
                Log.e("Receiver", "Exception:" + e.getMessage());
            }
        }
    }
}
