package cn.garmelin.android.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper methods for request parameters, encryption and device info
 */
public class NetUtils {

  /**
   * Every pair ends with "&", and a null or empty value becomes "key=". Order follows HashMap
   * iteration, not insertion, e.g. {a:"x y"} gives "a=x+y&".
   */
  public static String buildQueryString(HashMap<String, String> params) {
    StringBuilder paramsBuilder = new StringBuilder();
    Iterator<String> iterator = params.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      try {
        if(TextUtils.isEmpty(params.get(key)))
        {
          paramsBuilder.append(key+"=");
          paramsBuilder.append("&");
        }
        else {
          paramsBuilder.append(key + "=").append(URLEncoder.encode(params.get(key), "utf-8"));
          paramsBuilder.append("&");
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return paramsBuilder.toString();
  }

  public static boolean hasWifiPermission(Context context) {
    return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The key is the first 16 UTF-8 bytes of nvs, zero-padded when shorter, giving AES-128; a 5-byte
   * nvs leaves bytes 5 to 15 zero. Returns NO_WRAP Base64, or "" if anything throws.
   */
  public static String encryptAes(String nvs,String inputparam){
    String strEncrypt = "";
    try {
      byte[] nvsByte00 = nvs.getBytes("UTF-8");
      byte[] nvs16 = new byte[16];
      System.arraycopy(nvsByte00,0,nvs16,0,Math.min(nvsByte00.length,16));
      byte[] param = inputparam.getBytes("UTF-8");
      SecretKeySpec skeySpec = new SecretKeySpec(nvs16, "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      byte[] encrypted = cipher.doFinal(param);
      byte[] encrypted00 = Base64.encode(encrypted,Base64.NO_WRAP);
      strEncrypt = new String(encrypted00);
    }catch (Exception e){}
    return strEncrypt;
  }

  /**
   * Same key derivation as encryptAes. Returns null, not "", on any failure, and decodes the
   * plaintext with the platform default charset.
   */
  public static String decryptAes(String nvs,String inputparam){
    String strDecrypt=null;
    try {
      byte[] nvsByte00 = nvs.getBytes("UTF-8");
      byte[] nvs16 = new byte[16];
      System.arraycopy(nvsByte00,0,nvs16,0,Math.min(nvsByte00.length,16));
      byte[] encrypted00 = Base64.decode(inputparam,Base64.DEFAULT);
      SecretKeySpec skeySpec = new SecretKeySpec(nvs16, "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      byte[] original = cipher.doFinal(encrypted00);
      strDecrypt = new String(original);
    }catch (Exception e){}
    return strDecrypt;
  }

  /**
   * Gives "-1,-1,emulator" or "deviceId,subscriberId,androidId", with "-1" for each part that
   * cannot be read.
   */
  public static String getDeviceFingerprint(Context context) {
    String deviceId = "";
    if (isEmulator(context)) {
      deviceId = "-1,-1,emulator";
    } else {
      deviceId = buildDeviceInfo(context);
    }

    return deviceId;
  }

  /**
   * All three conditions must hold, so a device with any readable identifier or another model name
   * is never reported as an emulator.
   */
  public static boolean isEmulator(Context context) {
    return null == getAndroidId(context) && isDeviceIdInvalid(context) && "sdk".equalsIgnoreCase(Build.MODEL);
  }

  private static boolean isDeviceIdInvalid(Context context) {
    String id = getDeviceId(context);
    if (null == id) {
      return true;
    }

    // An id made only of zeros, e.g. "000000000000000", counts as invalid.
    return id.replaceAll("0", "").equals("");
  }

  private static String buildDeviceInfo(Context context) {
    StringBuffer tmpId = new StringBuffer();

    try {
      String deviceId = getDeviceId(context);
      if (deviceId != null) {
        tmpId.append(deviceId);
      } else {
        tmpId.append("-1");
      }

      tmpId.append(",");
      String simId = getSubscriberId(context);
      if (simId != null) {
        tmpId.append(simId);
      } else {
        tmpId.append("-1");
      }

      // If an exception cuts this block short, parts already appended stay and androidId is still
      // appended after them.
      tmpId.append(",");
    } catch (Exception e) {
    }

    String androidId = getAndroidId(context);
    if (null != androidId) {
      tmpId.append(androidId);
    } else {
      tmpId.append("-1");
    }

    return tmpId.toString();
  }

  /**
   * Any exception, such as a missing permission, is swallowed and yields null.
   */
  protected static String getDeviceId(Context context) {
    String deviceId = null;
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      deviceId = tm.getDeviceId();
    } catch (Exception e) {
    }

    return deviceId;
  }

  protected static String getSubscriberId(Context context) {
    String subId = null;
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      subId = tm.getSubscriberId();
    } catch (Exception e) {
    }

    return subId;
  }

  protected static String getAndroidId(Context context) {
    String androidId = null;
    try {
      androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
    }

    return androidId;
  }

  /**
   * Returns null for a directory, a missing file or a read error; otherwise 32 lowercase hex
   * characters, with %032x keeping leading zero bytes.
   */
  public static String md5(File file){
    String md5string = null;
    if(file.isFile()){
      byte[] buffer = new byte[1024];
      MessageDigest md5 = null;
      try {
        md5 = MessageDigest.getInstance("MD5");
        FileInputStream fis = new FileInputStream(file);
        while(true){
          int numRead = fis.read(buffer, 0, 1024);
          if(numRead==-1)
            break;
          md5.update(buffer, 0, numRead);
        }
        fis.close();
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
      BigInteger bi = new BigInteger(1, md5.digest());
      md5string = String.format("%032x", bi);
    }
    return md5string;
  }

  /**
   * Returns null when the key is absent; throws NullPointerException when the application has no
   * meta-data at all.
   */
  public static Object getMetaData(Context mContext, String key){
    Object value = null;
    try {
      value = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return value;
  }
}
