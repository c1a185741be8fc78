/*
 * Installs itself as the process-wide default uncaught-exception handler, appends a text crash
 * report to a log file on external storage, and uploads that file's contents when the network is
 * available. init has to run first: it records the handler that was default before, stores the
 * context that report building and upload both use, and uploads any log left from an earlier run.
 * On a crash, uncaughtException builds the report in memory, appends it to the file, attempts the
 * upload, then forwards the exception to the earlier handler. getLogFile returns null when
 * external storage is not mounted, which turns both writing and uploading off.
 */
package com.sellevo.dr.crash;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.device.SdkApi;
import com.sellevo.dr.http.HttpClientUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 程序异常捕获器.
 */
public final class CrashHandler implements
        java.lang.Thread.UncaughtExceptionHandler {
    private static final String TAG = "DRCrashHandler";
    
    /**
     * The default handler found at init; crashes are forwarded to it after logging, so the
     * platform's usual crash handling still follows.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    
    /**
     * Set only by init; uncaughtException dereferences it for package and device details, and
     * sendCrashLog passes it to the network check.
     */
    private Context context;
    /**
     * Eagerly created singleton, so every caller of getInstance shares one handler and its state.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();
    
    public static CrashHandler getInstance(){
        return INSTANCE;
    }

    /**
     * Called from init: uploads a log from an earlier crash only if the file is already there.
     */
    private synchronized void checkCrashLog() {
        File logFile = getLogFile();
        if (logFile != null && logFile.exists()) {
            sendCrashLog();
        }
    }

    /**
     * Synchronized on this instance, like checkCrashLog, so one read-upload-delete sequence cannot
     * interleave with another. The file is read whole, then uploaded and deleted only when the
     * network check passes; otherwise it stays for a later attempt.
     */
    private synchronized void sendCrashLog() {
        File logFile = getLogFile();
        if (logFile == null) {
            return;
        }
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        // Stays null when the file cannot be opened, which skips the upload and leaves the file
        // untouched.
        StringBuffer crashLog = null;
        try {
            reader = new FileReader(logFile);
            bufferedReader = new BufferedReader(reader);
            String line = "";
            crashLog = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators, so the report's lines are uploaded joined with
                // no separator.
                crashLog.append(line);
            }

            // Closing and nulling here keeps the finally block from closing the reader again after
            // a successful read.
            reader.close();
            reader = null;
            bufferedReader.close();
            bufferedReader = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 读取到的内容（即使只读到一部分）在有网络时上报，然后删除日志文件
        if (crashLog != null && DRUtil.isNetworkAvailable(context)) {
            // The file is deleted as soon as this call returns, without checking any result from
            // it.
            HttpClientUtil.registerCachedListener(SdkApi.getExceptionUrl(), crashLog.toString(), false, null);
            if (logFile.exists()) {
                logFile.delete();
            }
        }
    }
    
    /**
     * A null context is ignored, leaving the handler uninstalled. Otherwise the current default is
     * saved before this instance replaces it, and the pending-log check runs last because it needs
     * the context.
     */
    public final void init(Context appContext){
        if (null != appContext) {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defaultHandler != this) {
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
            this.context = appContext;
            checkCrashLog();
        }
    }

    @Override
    public final void uncaughtException(Thread th, Throwable ex) {
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        FileWriter fileWriter = null;
        try {
        	Date nowDate = new Date();
            File logFile = getLogFile();
            // Without mounted external storage nothing is recorded and the crash goes straight to
            // the earlier handler.
            if (logFile == null) {
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(th, ex);
                }
                return;
            }
        	// Creates the DRLog/CrashLog directories and an empty file on the first crash, before
        	// the file is opened for appending.
        	if (!logFile.getParentFile().exists()) {
        		logFile.getParentFile().mkdirs();
        	}
        	if (!logFile.exists()) {
        		logFile.createNewFile();
        	}
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            // Append mode keeps earlier reports that have not yet been uploaded and deleted.
            fileWriter = new FileWriter(logFile, true);

            printWriter.println(" Date:" + dateFormat.format(nowDate));
            printWriter.println("---------------System Infomation---------------");
            String pkgName = this.context.getPackageName();
            printWriter.println(" AppPkgName:" + pkgName);
            printWriter.println(" DR_SDK_VERSION:" + "1.2.1");
            String appId = SdkApi.getAppIdValue();
            printWriter.println(" APPID:" + appId);
            // Package details are best effort: if the lookup throws, placeholders -1, null and
            // Unkown are printed so the report keeps the same fields.
            try {
                PackageManager pm = this.context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                printWriter.println(" VersionCode:" + packageInfo.versionCode);
                printWriter.println(" VersionName:" + packageInfo.versionName);
                // Debug is true when the app's FLAG_DEBUGGABLE bit is set.
                printWriter.println(new StringBuilder(" Debug:").append((packageInfo.applicationInfo.flags & 
                        ApplicationInfo.FLAG_DEBUGGABLE) != 0).toString());
            } catch (Exception e) {
                printWriter.println(" VersionCode:" + -1);
                printWriter.println(" VersionName:" + null);
                printWriter.println(" Debug:" + "Unkown");
            }

            // If reading the device ID throws, the outer catch ends collection here, so the build
            // properties and exception sections are left out of the file.
            TelephonyManager mPhone = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = mPhone.getDeviceId();
            printWriter.println(" imei:" + imei);
            // Each build property is read through SystemProperties by reflection;
            // getSystemProperty returns unknown on any failure, so one missing property does not
            // cut the report short.
            printWriter.println(" Board:" + RequestConfig.getSystemProperty("ro.product.board", "unknown"));
            printWriter.println(" ro.bootloader:" + RequestConfig.getSystemProperty("ro.bootloader", "unknown"));
            printWriter.println(" ro.product.brand:" + RequestConfig.getSystemProperty("ro.product.brand", "unknown"));
            printWriter.println(" ro.product.cpu.abi:" + RequestConfig.getSystemProperty("ro.product.cpu.abi", "unknown"));
            printWriter.println(" ro.product.cpu.abi2:" + RequestConfig.getSystemProperty("ro.product.cpu.abi2", "unknown"));
            printWriter.println(" ro.product.device:" + RequestConfig.getSystemProperty("ro.product.device", "unknown"));
            printWriter.println(" ro.build.display.id:" + RequestConfig.getSystemProperty("ro.build.display.id", "unknown"));
            printWriter.println(" ro.build.fingerprint:" + RequestConfig.getSystemProperty("ro.build.fingerprint", "unknown"));
            printWriter.println(" ro.hardware:" + RequestConfig.getSystemProperty("ro.hardware", "unknown"));
            printWriter.println(" ro.build.host:" + RequestConfig.getSystemProperty("ro.build.host", "unknown"));
            printWriter.println(" ro.build.id:" + RequestConfig.getSystemProperty("ro.build.id", "unknown"));
            printWriter.println(" ro.product.manufacturer:" + RequestConfig.getSystemProperty("ro.product.manufacturer", "unknown"));
            printWriter.println(" ro.product.model:" + RequestConfig.getSystemProperty("ro.product.model", "unknown"));
            printWriter.println(" ro.product.name:" + RequestConfig.getSystemProperty("ro.product.name", "unknown"));
            printWriter.println(" gsm.version.baseband:" + RequestConfig.getSystemProperty("gsm.version.baseband", "unknown"));
            printWriter.println(" ro.build.tags:" + RequestConfig.getSystemProperty("ro.build.tags", "unknown"));
            printWriter.println(" ro.build.type:" + RequestConfig.getSystemProperty("ro.build.type", "unknown"));
            printWriter.println(" ro.build.user:" + RequestConfig.getSystemProperty("ro.build.user", "unknown"));
            printWriter.println(" ro.build.version.codename:" + RequestConfig.getSystemProperty("ro.build.version.codename", "unknown"));
            printWriter.println(" ro.build.version.incremental:" + RequestConfig.getSystemProperty("ro.build.version.incremental", "unknown"));
            printWriter.println(" ro.build.version.release:" + RequestConfig.getSystemProperty("ro.build.version.release", "unknown"));
            printWriter.println(" ro.build.version.sdk:" + RequestConfig.getSystemProperty("ro.build.version.sdk", "unknown"));

            printWriter.println("\n\n------------Exception-----------\n\n");
            printWriter.println("---------" + "Exception message:" + ex.getLocalizedMessage() + "\n");
            printWriter.println("---------" + "Exception StackTrace:");
            // getProcessName matches this PID in the running app process list and gives null when
            // no entry matches.
            printWriter.println(" Process:" + getProcessName() + ", PID:" + Process.myPid() + "\n");
            ex.printStackTrace(printWriter);
            
            // Closing the PrintWriter does not lose the collected text, since StringWriter keeps
            // its buffer after close.
            printWriter.close();
        } catch (Throwable t) {
            // Do nothing
        }finally {
            try {
                // Both writers exist only once the file was opened, so this appends the report,
                // even one cut short above, and then uploads the whole file, including any older
                // unsent reports.
                if (stringWriter != null && fileWriter != null) {
                    fileWriter.write(stringWriter.toString());
                    fileWriter.flush();
                    fileWriter.close();
                    stringWriter.close();
                    sendCrashLog();
                }
                
            } catch (IOException e) {
                // ignore
            }
          }
          // 系统默认的exception处理器处理异常
          if (defaultHandler != null) {
            defaultHandler.uncaughtException(th, ex);
        }
    }
    
    /**
     * Fixed path under the external storage root; null unless the state equals
     * Environment.MEDIA_MOUNTED ("mounted").
     */
    private static File getLogFile() {
        String state = Environment.getExternalStorageState();
        if (state.equals("mounted")) {
        	File logFile = new File(Environment.getExternalStorageDirectory(), "DRLog/CrashLog/CrashLog.log");
        	return logFile;
        } else {
            return null;
        }
    }
    
    private static String getImei(Context context) {
        TelephonyManager mPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String strDeviceId = mPhone.getDeviceId();
        return strDeviceId;
    }
    
    private String getProcessName() {
        ActivityManager manager = (ActivityManager) 
                this.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> list = manager.getRunningAppProcesses();   
        int pid = Process.myPid();
        for (RunningAppProcessInfo appProcess : list) {   
            if (appProcess.pid == pid) {
                return appProcess.processName;  
            }   
        } 
        return null;
    }
}
