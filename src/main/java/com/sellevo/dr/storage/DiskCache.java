/*
 * Maps URLs and names to files under fixed folders on external storage: images, desc text and
 * times, plus a download folder and a log path. Each file name is DRUtil.hashString of the URL.
 * Each directory getter creates its folder on demand and returns the empty string when external
 * storage is not mounted. A missing file reads back as null or the empty string, and I/O errors
 * are logged or printed rather than thrown. Separate helpers locate a native library file in the
 * app-private "libs" directory.
 */
package com.sellevo.dr.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 本地缓存读取类。 会从磁盘的访问文件里读取本地缓存。
 */

public final class DiskCache {

	/**
	 * These are relative paths added to the external storage root. Each starts and ends with a
	 * slash, so the root, the folder and a hashed file name join by plain concatenation.
	 */
	private static String ROOT_DIR = "/.SysYQL/";
	private static String SDK_DIR = "/drsdk/";
	/**
	 * Sits under SDK_DIR, not under ROOT_DIR like the cache folders.
	 */
	public static String logDir = SDK_DIR + "log/";
	private static String DOWNLOAD_DIR = "/Download/";
	private static String imageDir = ROOT_DIR + "images/";
	private static String descDir = ROOT_DIR + "des/";
	private static String timesDir = ROOT_DIR + "times/";

	/**
	 * Appends to the URL's desc file, unlike saveText and writeText, which overwrite it;
	 * FileWriter uses the platform default charset.
	 */
	public static void appendText(String data, String url) {
		try {
			String filename = DRUtil.hashString(url);
			String path = DiskCache.getDescDir() + filename;
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(path, true);
			fw.write(data);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getTimesDir() {
		String rootdir = getExternalRoot();
		if (DRUtil.isEmpty(rootdir)) {
			return "";
		}
		String outdir = rootdir + DiskCache.timesDir;
		File file = new File(outdir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return outdir;
	}

	private static void writeBitmap(Bitmap bitmap, String imageFile) {
		try {
			File file = new File(imageFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality argument 90 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			Logger.logError(e + "");
		} catch (IOException e) {
			Logger.logError(e + "");
		}
	}

	/**
	 * Encodes as UTF-8, matching the decoding in readText.
	 */
	private static void writeTextFile(Object data, String descFile) {
		try {
			File file = new File(descFile);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
			writer.write(data.toString());
			fos.flush();
			// This pushes the buffered text into fos before fos is closed; a later writer.close
			// would otherwise try to flush into a closed stream.
			writer.flush();
			fos.close();
			writer.close();
		} catch (FileNotFoundException e) {
			Logger.logError(e + "");
		} catch (IOException e) {
			Logger.logError(e + "");
		}
	}

	/**
	 * Non-bitmap data, including null, is ignored.
	 */
	public static void saveImage(Object data, String url) {
		if (data != null && data instanceof Bitmap) {
			String filename = DRUtil.hashString(url);
			String path = DiskCache.getImageDir() + filename;
			writeBitmap((Bitmap) data, path);
		}
	}

	public static void saveText(String data, String url) {
		String filename = DRUtil.hashString(url);
		String path = DiskCache.getDescDir() + filename;
		writeTextFile(data, path);
	}

	/**
	 * Checks for the native library file in the app-private libs directory; getLibFile builds the
	 * same path without checking it.
	 */
	private static boolean isLibraryPresent(Context context) {
		File dir = context.getDir("libs", Context.MODE_PRIVATE);
		File file = new File(dir, "libjni_mantou.so");
		return file.exists() && file.isFile();
	}

	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static Bitmap loadBitmap(String url) {
		String filename = DRUtil.hashString(url);
		String path = DiskCache.getImageDir() + filename;
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		// decodeFile returns null for an undecodable file, which DataLoader treats as a cache
		// miss.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap;
	}

	private static File getLibFile(Context context) {
		File dir = context.getDir("libs", Context.MODE_PRIVATE);
		return new File(dir, "libjni_mantou.so");
	}

	private static InputStream openImageStream(String url) {
		String filename = DRUtil.hashString(url);
		String path = DiskCache.getImageDir() + filename;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			Logger.logError(e + "");
		}
		return fis;
	}

	private static String getExternalRoot() {
		String ext = Environment.getExternalStorageState();
		// Any state other than mounted, such as read-only, yields the empty string, which every
		// directory getter passes on.
		if (!ext.equals(Environment.MEDIA_MOUNTED)) {
			return "";
		}
		String rootDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		return rootDir;
	}

	private static File getLibDir(Context context) {
		File dir = context.getDir("libs", Context.MODE_PRIVATE);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	public static String getDescDir() {
		String rootdir = getExternalRoot();
		if (DRUtil.isEmpty(rootdir)) {
			return "";
		}
		String outdir = rootdir + DiskCache.descDir;
		File file = new File(outdir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return outdir;
	}

	/**
	 * Decodes UTF-8 one character at a time and returns the empty string for a missing file;
	 * DataLoader counts any non-empty result as a cache hit.
	 */
	public static String readText(String url) {
		String filename = DRUtil.hashString(url);
		String path = DiskCache.getDescDir() + filename;
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		String text = "";
		StringBuilder str = new StringBuilder();
		try {
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
			int read = 0;
			while ((read = reader.read()) != -1) {
				str.append((char) read);
			}
			fis.close();
			reader.close();
		} catch (FileNotFoundException e) {
			Logger.logError(e + "");
		} catch (IOException e) {
			Logger.logError(e + "");
		}
		// 出错时返回已读取的部分
		text = str.toString();
		return text;
	}

	/**
	 * Overwrites through FileWriter in the platform default charset, whereas saveText writes
	 * UTF-8.
	 */
	public static void writeText(String data, String url) {

		String filename = DRUtil.hashString(url);
		String path = DiskCache.getDescDir() + filename;

		try {
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file);
			fw.write(data);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String getImageDir() {
		String rootdir = getExternalRoot();
		if (DRUtil.isEmpty(rootdir)) {
			return "";
		}
		String outdir = rootdir + DiskCache.imageDir;
		File file = new File(outdir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return outdir;
	}

	private static String getRootDir() {
		String rootdir = getExternalRoot();
		if (DRUtil.isEmpty(rootdir)) {
			return "";
		}
		String outdir = rootdir + DiskCache.ROOT_DIR;
		File file = new File(outdir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return outdir;
	}

	public static String getDownloadDir() {
		String rootdir = getExternalRoot();
		if (DRUtil.isEmpty(rootdir)) {
			return "";
		}
		String outdir = rootdir + DiskCache.DOWNLOAD_DIR;
		File file = new File(outdir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return outdir;
	}

}
