/*
 * Keeps small key-value settings in three places: Properties files named by a hashed key in the
 * times directory, Properties files in the desc directory that are merged on save, and the app's
 * private "config" SharedPreferences. The static methods work directly on files. The instance
 * methods belong to a lazily created shared instance, whose memoryCache gathers every pair written
 * through writeProperty. clearExpiredFiles prunes the times directory by file age.
 */
package com.sellevo.dr.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigStore {

	/**
	 * volatile lets the double-checked locking in getInstance hand a fully built instance to other
	 * threads.
	 */
	private volatile static ConfigStore instance = null;
	private Map memoryCache;

	public ConfigStore() {
		memoryCache = new HashMap();
	}

	/**
	 * The unlocked test skips the monitor once the instance exists; the second test inside stops
	 * two racing threads from each creating one.
	 */
	public static ConfigStore getInstance() {
		if (instance == null) {
			synchronized (ConfigStore.class) {
				if (instance == null) {
					instance = new ConfigStore();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null when no file exists for the hashed key. Otherwise it returns the entry named by
	 * defaultValue, which is null when absent or when a failed load left the Properties empty.
	 */
	public static String readProperty(String key, String defaultValue) {
		String filename = DRUtil.hashString(key);
		String path = DiskCache.getTimesDir() + filename;

		boolean exist = DiskCache.fileExists(path);
		if (!exist) {
			return null;
		}

		Properties props = new Properties();
		try {
			InputStream in = new FileInputStream(path);
			props.load(in);
			in.close();
		} catch (IOException e) {
			Logger.logError("读取文件失败：" + e);
		}
		String value = props.getProperty(defaultValue);
		return value;
	}

	/**
	 * Returns null when the desc file is missing; a read error is printed, and the possibly partly
	 * filled Properties is still returned.
	 */
	public static Properties loadProperties(String name) {
		String path = DiskCache.getDescDir() + name;
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		Properties property = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				property.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return property;
	}

	/**
	 * Rewrites the whole file: existing entries are copied first, then updateProperty entries
	 * overwrite those with the same key. Example: file {a=1,b=2} with update {b=3} is stored as
	 * {a=1,b=3}.
	 */
	public static void saveProperties(String name, Properties updateProperty) {
		Map s = new HashMap();

		String path = DiskCache.getDescDir() + name;

		// 先读取已有的属性文件
		Properties html = loadProperties(name);
		if (html != null) {
			for (Object key : html.keySet()) {
				String value = (String) html.get(key);

				s.put(key, value);
			}
		}

		// 设为新值
		for (Object key : updateProperty.keySet()) {
			String value = (String) updateProperty.get(key);
			s.put(key, value);
		}
		// 存起来
		FileOutputStream out;
		try {
			// false truncates the file, which is safe because the merged map already holds every
			// entry to keep.
			out = new FileOutputStream(path, false);
			Properties prop = new Properties();
			prop.putAll(s);
			prop.store(out, "");
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setMemoryCache(Map map) {
		memoryCache = map;
	}

	/**
	 * 清理过期的配置文件
	 */
	public static void clearExpiredFiles() {
		String dir = DiskCache.getTimesDir();
		if (DRUtil.isEmpty(dir)) {
			return;
		}
		File f = new File(dir);
		if (!f.isDirectory()) {
			return;
		}
		File[] files = f.listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			long lastModify = file.lastModified();
			long now = System.currentTimeMillis();
			long interval = now - lastModify;
			// interval is a millisecond age, so fileExpireTime is compared in milliseconds; files
			// older than that are deleted.
			if (interval > AppConfig.fileExpireTime) {
				// 清除过期文件
				file.delete();
			}
		}
	}

	private Map getMemoryCache() {
		return memoryCache;
	}

	/**
	 * 提取SharedPreferences里的key-value
	 */
	public final synchronized String getPreference(Context context,
			String key) {
		if (context == null) {
			return "";
		}
		SharedPreferences preferences = context
				.getSharedPreferences("config", Context.MODE_PRIVATE);
		// An absent key yields the empty string, the same as a null context.
		return preferences.getString(key, "");
	}

	/**
	 * 保存key-value到SharedPreferences
	 */
	public final synchronized void putPreference(Context context,
			String key, String value) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// apply first appeared in Gingerbread, so older releases fall back to the blocking commit;
		// apply writes to disk in the background.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	/**
	 * The file for the hashed key gets every pair in memoryCache, so it also carries pairs written
	 * earlier through this instance under other keys. readProperty later reads back the pair named
	 * by defaultValue.
	 */
	public final void writeProperty(String key, String defaultValue,
			String value) {
		String filename = DRUtil.hashString(key);

		String path = DiskCache.getTimesDir() + filename;

		Properties props = new Properties();
		try {

			OutputStream out = new FileOutputStream(path);

			props.setProperty(defaultValue, value);

			for (Object k : props.keySet()) {
				String v = (String) props.get(k).toString();
				memoryCache.put(k.toString(), v);
			}
			memoryCache.put(defaultValue, value);

			props.putAll(memoryCache);

			props.store(out, "author: example.sdk");
			out.close();

		} catch (IOException e) {
			Logger.logError("写入文件失败" + e);
		}
	}

	/**
	 * 从SharedPreferences里移出key
	 */
	public final synchronized void removePreference(Context context,
			String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"config", Context.MODE_PRIVATE).edit();
		editor.remove(key);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
