package com.sellevo.dr.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtil {
	private static String GZIP_SUFFIX = ".gz";
	private static int BUFFER_SIZE = 1024;

	/**
	 * 压缩
	 */
	private static void compressPath(String zPathfileortorPath)
			throws IOException {
		gzipFile(new File(zPathfileortorPath));
	}

	private static void decompressPath(String zPathfileortorPath)
			throws IOException {
		gunzipFile(new File(zPathfileortorPath));
	}

	private static void compressFile(File file) throws IOException {
		gzipFile(file);
	}

	private static void decompressFile(File file) throws IOException {
		gunzipFile(file);
	}

	private static void gzipFile(File file) throws IOException {
		FileInputStream is = new FileInputStream(file);
		FileOutputStream os = new FileOutputStream(file.getPath() + GZIP_SUFFIX);
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte[] data = new byte[BUFFER_SIZE];
		while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
			gos.write(data, 0, count);
		}
		gos.finish();
		is.close();
		os.flush();
		os.close();
		file.delete();
	}

	private static void gzipPath(String zPathfileortorPath) throws IOException {
		File pathFile = new File(zPathfileortorPath);
		gzipFile(pathFile);
	}

	private static void gunzipFile(File file) throws IOException {
		String path = file.getPath();
		if (!path.endsWith(GZIP_SUFFIX)) {
			throw new IOException("no " + GZIP_SUFFIX + " suffix: " + path);
		}
		FileInputStream is = new FileInputStream(file);
		FileOutputStream os = new FileOutputStream(path.substring(0,
				path.length() - GZIP_SUFFIX.length()));
		gunzipStream(is, os);
		is.close();
		os.flush();
		os.close();
		file.delete();
	}

	private static void gunzipPath(String zPathfileortorPath)
			throws IOException {
		File pathFile = new File(zPathfileortorPath);
		gunzipFile(pathFile);
	}

	private static byte[] gunzipBytes(byte[] bytes) throws IOException {
		ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		byte[] bytes2 = null;
		gunzipStream(baos, bais);
		bytes2 = bais.toByteArray();
		bais.flush();
		bais.close();
		baos.close();
		return bytes2;
	}

	private static byte[] deflateBytes(byte[] bytes) throws IOException {
		ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream bais = new ByteArrayOutputStream();
		byte[] bytes2 = null;
		deflateStream(baos, bais);
		bytes2 = bais.toByteArray();
		bais.flush();
		bais.close();
		baos.close();
		return bytes2;
	}

	private static void gunzipStream(InputStream is, OutputStream os)
			throws IOException {
		GZIPInputStream gis = new GZIPInputStream(is);
		int count;
		byte[] data = new byte[BUFFER_SIZE];
		while ((count = gis.read(data, 0, BUFFER_SIZE)) != -1) {
			os.write(data, 0, count);
		}
		gis.close();
	}

	public static void deflateStream(InputStream is, OutputStream os)
			throws IOException {
		Deflater def = new Deflater(4, false);
		DeflaterOutputStream dos = new DeflaterOutputStream(os, def);
		int count;
		byte[] data = new byte[BUFFER_SIZE];
		while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
			dos.write(data, 0, count);
		}
		dos.finish();
		dos.flush();
		dos.close();
	}
}
