/*
 * Holds the shared helpers used by the request tasks in this package and the entry points that
 * start them. Each start method runs a task on a new thread. The task calls buildFullParams (the
 * base ids plus the DeviceInfo output), passes the result through encryptParams, adds
 * decode(getHostPrefix()) and an endpoint path in front, and hands the URL to postToMain so its
 * TextCallback sees it on the main looper. The appid and uid values come from deriveKey, which
 * calls length() on the static AppConfig.appId, so setAppCredentials must run before any request.
 */
package com.sellevo.dr.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sellevo.dr.Device;
import com.sellevo.dr.cache.AppInfo;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.http.TextCallback;
import com.sellevo.dr.storage.ConfigStore;

import java.net.URLEncoder;

/**
 * URL builders and background request starters
 */
public final class SdkApi {
    /**
     * Bound to the main looper when the class loads, so posted runnables run on the main thread no
     * matter which thread calls postToMain.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Packs a 16-hex-digit AppConfig.appId into a 64-bit value. Each two-digit pair becomes one
     * entry from 0 to 255, and the entries are placed into key1; key1[0] ends up in the top byte
     * and key1[7] in the bottom byte. Any other length returns 0, so appid and uid both become 0.
     */
    private static long deriveKey() {
        long result = 0L;
        short[] adId = new short[8];
        String adIdStr = AppConfig.appId;

        if (adIdStr.length() == 16) {
            for (int i = 0; i < 16; i += 2) {
                // Digit pairs 0-1, 2-3 and so on up to 14-15 are parsed as base 16, so 0a becomes
                // 10, while i / 2 runs from 0 to 7.
                adId[(int) (i / 2)] = Short.parseShort(adIdStr.substring(i, i + 2), 16);
            }

            short[] ap1 = {0, 0, 0, 0, 0, 0, 0, 0};

            for (int i = 0; i < 16; i += 2) {
                ap1[(int) (i / 2)] = (short) 0;
            }

            short[] key1 = {0, 0, 0, 0, 0, 0, 0, 0};
            int[] key2 = {};

            for (int i = 0; i < 8; i++) {
                key1[key2[i]] = (short) (adId[i] ^ ap1[i]);
            }

            for (int i = 0; i < 8; i++) {
                // Each entry is shifted left by i * 8 bits. Since every entry is at most 255, the
                // entries fill separate bytes and the sum equals a bitwise OR. If key1 were
                // {1,2,3,4,5,6,7,8}, the result would be 0x0102030405060708.
                result += ((long) key1[7 - i]) << (i << 3);
            }
        }

        return result;
    }

    /**
     * Returns the low 32 bits of the derived value as an unsigned decimal string. For
     * 0x0102030405060708 that is 0x05060708, which is 84281096.
     */
    public static String getAppIdValue() {
        return String.valueOf(deriveKey() & 0xFFFFFFFFL);
    }

    private static String getUidValue() {
        // Returns the high 32 bits; the same example gives 0x01020304, which is 16909060. The mask
        // matters because >> copies the sign bit into the upper bits.
        return String.valueOf(SdkApi.deriveKey() >> 32 & 0xFFFFFFFFL);
    }

    /**
     * Queues the runnable and returns at once. Any exception raised while posting is logged, not
     * thrown back to the worker thread.
     */
    static void postToMain(Runnable action) {
        try {
            if (mainHandler == null) {
                Looper.prepare();
                mainHandler = new Handler(Looper.getMainLooper());
                Looper.loop();
            }
            mainHandler.post(action);
        } catch (Exception e) {
            Logger.error("Handler has an exception:" + e.getMessage());
        }
    }

    /**
     * Both values go into static AppConfig fields shared by every request. appId needs 16 hex
     * digits for deriveKey to give non-zero ids.
     */
    public static void setAppCredentials(String appId, String appUserId) {
        AppConfig.appId = appId;
        AppConfig.appUserId = appUserId;
    }

    public static void setAppUserId(String userId) {
        AppConfig.appUserId = userId;
    }

    public static String getAppId() {
        return AppConfig.appId;
    }

    /**
     * Reads the host app's DR_APPKEY meta-data and turns non-string values into text. It returns
     * an empty string when there is no meta-data bundle, no such key, or the package lookup fails.
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData != null ? ai.metaData.get("DR_APPKEY") : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A missing token is mapped to an empty string, so callers can concatenate the result without
     * a null check.
     */
    public static String getToken() {
        String token = ConfigStore.getInstance().readProperty("TOKEN", "token");
        return token == null ? "" : token;
    }

    /**
     * Resolves the three base parameter names to the same values getBaseParams uses. Any other
     * key, including a different letter case, returns null.
     */
    public static String lookupParam(String key) {
        if ("appid".equals(key)) return getAppIdValue();
        if ("uid".equals(key)) return getUidValue();
        if ("appuserid".equals(key)) return AppConfig.appUserId;
        return null;
    }

    public static String getBaseParams() {
        // For example, ids 84281096 and 16909060 with user u1 give
        // appid=84281096&uid=16909060&appuserid=u1. A null appUserId appears as the text null.
        return "appid=" + getAppIdValue() + "&uid=" + getUidValue() + "&appuserid=" + AppConfig.appUserId;
    }

    /**
     * Adds no separator of its own: whatever DeviceInfo.collectInfo returns follows the appuserid
     * value exactly as returned.
     */
    public static String buildFullParams(Context context) {
        String baseParams = getBaseParams();
        String deviceInfo = DeviceInfo.collectInfo(context);
        return baseParams + deviceInfo;
    }

    public static String getExceptionUrl() {
        // The current time in milliseconds forms the whole query, so each call yields a different
        // URL.
        return decode("") + "/deep_encry_sdk_v12/post_exception.do?" + System.currentTimeMillis();
    }

    public static String getVersionUrl(Context context) {
        String version = AppInfo.getVersion(context);
        String abi = Build.CPU_ABI;
        // The version string and Build.CPU_ABI are joined with no separator inside the version
        // parameter, followed by a millisecond timestamp.
        return decode("") + "/deep_encry_sdk_v12/space_version.do?version=" + version + "" + abi + "&time=" + System.currentTimeMillis();
    }

    /**
     * Returns an empty string when AppInfo.encryptEnabled is false, so the request then carries an
     * empty query. Otherwise it calls Device.a with the params and the appid value as an int, and
     * URL-encodes the result as UTF-8. Any Throwable, including NumberFormatException when the
     * appid value exceeds 2147483647, is printed and also gives an empty string.
     */
    public static String encryptParams(Context context, String params) {
        String encryptedParams = "";
        try {
            if (!AppInfo.encryptEnabled) {
                return encryptedParams;
            }
            String temp = Device.a(context, params, Integer.parseInt(getAppIdValue()));
            encryptedParams = URLEncoder.encode(temp, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encryptedParams;
    }

    public static String getHostPrefix() {
        return "";
    }

    // API call initiators

    public static void startDownloadReport(Context context, String adId, TextCallback callback) {
        // Each start method creates a new thread per call, with no pooling or limit. Its callback
        // is reached later through postToMain, never synchronously inside the call.
        new Thread(new DownloadReportTask(adId, context, callback)).start();
    }

    public static void startInstallReport(Context context, String adId, TextCallback callback) {
        new Thread(new InstallReportTask(adId, context, callback)).start();
    }

    public static void startSpecialRequest(Context context, TextCallback callback) {
        new Thread(new SpecialTask(context, callback)).start();
    }

    public static void startCallbackCheck(Context context, TextCallback callback) {
        new Thread(new CallbackCheckTask(context, callback)).start();
    }

    public static void startActiveRequest(Context context, TextCallback callback) {
        new Thread(new ActiveTask(context, callback)).start();
    }

    public static void startSpaceEncryRequest(int type, Context context, TextCallback callback) {
        // type becomes SpaceEncryTask's code, which is appended to the request parameters.
        new Thread(new SpaceEncryTask(context, type, callback)).start();
    }

    public static void startCollectionRequest(Context context, int state, String bundleIds, String deletions, String reinstall, TextCallback callback) {
        new Thread(new CollectionTask(state, bundleIds, deletions, reinstall, context, callback)).start();
    }

    public static void startCachePreload(Context context, TextCallback callback) {
        new Thread(new CachePreloadTask(context, callback)).start();
    }

    public static void startAdReport(String adId, Context context, TextCallback callback) {
        new Thread(new ExceptionReportTask(adId, context, callback)).start();
    }

    public static void startCallbackReport(String runningProcesses, String channel, Context context, TextCallback callback) {
        // The arguments reach the constructor with channel before runningProcesses, the reverse of
        // this method's parameter order.
        new Thread(new CallbackReportTask(context, channel, runningProcesses, callback)).start();
    }

    public static void startScoreSpend(int value, Context context, TextCallback callback) {
        new Thread(new ScoreSpendTask(value, context, callback)).start();
    }

    public static void startScoreQuery(Context context, TextCallback callback) {
        new Thread(new ScoreQueryTask(context, callback)).start();
    }

    public static void startAppUserTask(String adId, Context context, TextCallback callback) {
        new Thread(new OpenAppReportTask(adId, context, callback)).start();
    }

    public static void startPostAction(Context context, TextCallback callback) {
        new Thread(new PostActionTask(context, callback)).start();
    }

    /**
     * This is the only start method without a Context, since SetTask uses no device parameters.
     */
    public static void startSetRequest(TextCallback callback) {
        new Thread(new SetTask(callback)).start();
    }

    /**
     * Reads the input two characters at a time. Each character minus 'A' (65) gives a 4-bit
     * nibble, the first high and the second low, and the resulting byte XOR 0x7F is one output
     * character. For example, the pair B,A gives (1 << 4 | 0) = 16, and 16 ^ 0x7F = 111. An odd
     * length makes charAt(i + 1) throw StringIndexOutOfBoundsException.
     */
    public static String decode(String encoded) {
        int length = encoded.length();
        String decoded = "";
        for (int i = 0; i < length; i += 2) {
            // Subtraction binds tighter than <<, so the shift applies to the already-offset first
            // character.
            decoded = decoded + (char) ((encoded.charAt(i) - 65 << 4 | encoded.charAt(i + 1) - 65) ^ 0x7F);
        }
        return decoded;
    }
}
