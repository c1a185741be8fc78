/*
 * Compresses and decompresses files, byte arrays and streams. gzipFile writes the file's name plus
 * .gz and gunzipFile writes the name without .gz, each deleting its source afterwards. gunzipBytes
 * and deflateBytes do the same work in memory through gunzipStream and deflateStream. All copying
 * runs in BUFFER_SIZE chunks, and only deflateStream is public.
 */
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
	private static void compressPath(String path)
			throws IOException {
		gzipFile(new File(path));
	}

	private static void decompressPath(String path)
			throws IOException {
		gunzipFile(new File(path));
	}

	private static void compressFile(File file) throws IOException {
		gzipFile(file);
	}

	private static void decompressFile(File file) throws IOException {
		gunzipFile(file);
	}

	private static void gzipFile(File file) throws IOException {
		FileInputStream is = new FileInputStream(file);
		// Output sits next to the input, e.g. data.txt becomes data.txt.gz; an existing file with
		// that name is overwritten.
		FileOutputStream os = new FileOutputStream(file.getPath() + GZIP_SUFFIX);
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte[] data = new byte[BUFFER_SIZE];
		while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
			gos.write(data, 0, count);
		}
		// finish writes the gzip trailer into os; without it the .gz file would end cut short once
		// os is closed.
		gos.finish();
		is.close();
		os.flush();
		os.close();
		// The original is deleted only after the compressed copy is closed; the boolean result of
		// delete is ignored.
		file.delete();
	}

	private static void gzipPath(String path) throws IOException {
		File pathFile = new File(path);
		gzipFile(pathFile);
	}

	private static void gunzipFile(File file) throws IOException {
		String path = file.getPath();
		// Input must end in .gz, and the output path drops that suffix, so a/b.txt.gz becomes
		// a/b.txt.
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

	private static void gunzipPath(String path)
			throws IOException {
		File pathFile = new File(path);
		gunzipFile(pathFile);
	}

	private static byte[] gunzipBytes(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] result = null;
		gunzipStream(input, output);
		result = output.toByteArray();
		output.flush();
		output.close();
		input.close();
		return result;
	}

	private static byte[] deflateBytes(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] result = null;
		deflateStream(input, output);
		result = output.toByteArray();
		output.flush();
		output.close();
		input.close();
		return result;
	}

	private static void gunzipStream(InputStream is, OutputStream os)
			throws IOException {
		GZIPInputStream gis = new GZIPInputStream(is);
		int count;
		byte[] data = new byte[BUFFER_SIZE];
		while ((count = gis.read(data, 0, BUFFER_SIZE)) != -1) {
			os.write(data, 0, count);
		}
		// Closing the GZIPInputStream also closes the InputStream passed in.
		gis.close();
	}

	public static void deflateStream(InputStream is, OutputStream os)
			throws IOException {
		// Level 4 with nowrap false gives zlib-wrapped output (header and checksum), not gzip, so
		// gunzipStream cannot read it.
		Deflater def = new Deflater(4, false);
		DeflaterOutputStream dos = new DeflaterOutputStream(os, def);
		int count;
		byte[] data = new byte[BUFFER_SIZE];
		while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
			dos.write(data, 0, count);
		}
		dos.finish();
		dos.flush();
		// Closing dos also closes the caller's OutputStream, so os cannot be written to
		// afterwards.
		dos.close();
	}
}
