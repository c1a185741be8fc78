/*
 * Static /proc scans that mirror those in AppInstaller: every numeric directory under /proc is
 * read as a pid and turned into a ProcessEntry or an AppProcess, and entries whose construction
 * fails are skipped. The variants differ in the type they build and the filter they apply.
 * getRunningProcessInfos and isSelfProcessRunningApp build on AppInstaller.listProcesses rather
 * than this class's own copy. The constructor throws, so the class holds only static members.
 */
package com.sellevo.dr.pkg;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sellevo.dr.process.AppProcess;
import com.sellevo.dr.process.NotAppProcessException;
import com.sellevo.dr.process.ProcessEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    private ProcessUtils() {
        throw new AssertionError("no instances");
    }

    /**
     * Keeps every pid that a ProcessEntry can be read for, with no app check; any pid whose entry
     * throws IOException is left out.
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

    /**
     * Keeps foreground app processes with a uid outside 1000 to 9999, a name without a colon and a
     * package that has a launcher intent.
     */
    private static List listLaunchableProcesses(Context context) {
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
                    // Example: uid 10057 named com.example.app passes if it has a launcher; uid
                    // 1000 fails the range test, and com.example.app:push fails the colon test.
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
     * Every pid that AppProcess accepts, unfiltered; non-app processes and unreadable entries are
     * dropped through the caught exceptions.
     */
    private static List listProcesses() {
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
     * From API 22 the list is built from /proc and wrapped in RunningAppProcessInfo holding only
     * name, pid and uid; earlier versions return the ActivityManager list directly.
     */
    private static List getRunningProcessInfos(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List processes = AppInstaller.listProcesses();

            List list = new ArrayList();
            for (AppProcess row : (List<AppProcess>) processes) {
                ActivityManager.RunningAppProcessInfo appInfo = new ActivityManager.RunningAppProcessInfo(
                        row.name, row.pid, null);
                appInfo.uid = row.uid;
                list.add(appInfo);
            }
            return list;

        } else {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            return am.getRunningAppProcesses();
        }
    }

    /**
     * Scans until this process's pid appears marked foreground; returns false if the list ends
     * first.
     */
    private static boolean isSelfProcessRunningApp() {
        List l = AppInstaller.listProcesses();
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

}
