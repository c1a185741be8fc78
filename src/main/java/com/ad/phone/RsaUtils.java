/*
 * RSA-encrypts strings with a fixed embedded key and returns Base64 text. encrypt slices the
 * input, parsePublicKey turns the Base64 X.509 key into a PublicKey, and concatBytes appends each
 * cipher block to the output.
 */
package com.ad.phone;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * rsa加密工具类
 */
public final class RsaUtils {
	/**
	 * Encrypts in 64-character slices, each with a fresh cipher, and joins the blocks. A failure
	 * gives null; empty input gives "".
	 */
	public static String encrypt(String str) {
		byte[] encrypted = new byte[0];
		try {
			try {
				// Slices are counted in characters but encrypted as default-charset bytes. A
				// 150-character string gives the slices 0–63, 64–127 and 128–149, which makes
				// three cipher blocks.
				for (int i = 0; i < str.length(); i += 64) {
					PublicKey publicKey;
					Cipher cipher;
					// The last slice is shorter than 64 characters and runs to the end of the
					// string.
					if (i + 64 > str.length()) {
						// The key is parsed and a new Cipher is obtained for every slice, so no
						// cipher state carries over between blocks.
						publicKey = parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQCIOdh8zuJqT/XNfQnwQqq/dA\nZ5RJSuEyhzi6vv3TRBrPMWglQEyAzLH8gJBRkJx+cWKHVUz0bfjg4d7iC9TAhqSd\nJGYHjrhF6RU1iwjC6kSsI2IHIH2JiK+FdAuAyUjnqkLS8HOuw1M3Bd5fluNlKlHb\nZo6tdNOi33qHynmL1wIDAQAB");
						cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
						byte[] slice = str.substring(i, str.length()).getBytes();
						cipher.init(Cipher.ENCRYPT_MODE, publicKey);
						encrypted = concatBytes(encrypted, cipher.doFinal(slice));
					} else {
						publicKey = parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQCIOdh8zuJqT/XNfQnwQqq/dA\nZ5RJSuEyhzi6vv3TRBrPMWglQEyAzLH8gJBRkJx+cWKHVUz0bfjg4d7iC9TAhqSd\nJGYHjrhF6RU1iwjC6kSsI2IHIH2JiK+FdAuAyUjnqkLS8HOuw1M3Bd5fluNlKlHb\nZo6tdNOi33qHynmL1wIDAQAB");
						cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
						byte[] slice = str.substring(i, i+64).getBytes();
						cipher.init(Cipher.ENCRYPT_MODE, publicKey);
						encrypted = concatBytes(encrypted, cipher.doFinal(slice));
					}
					
					
				}
			} catch (Exception e) {
				// Exceptions print a stack trace and return null. Throwables that are not
				// Exceptions reach the outer catch, and the bytes gathered so far are still
				// encoded.
				e.printStackTrace();
				return null;
			}
		} catch (Throwable t) {
		}
		// Base64.DEFAULT wraps lines and ends with a newline.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
		
	}
	
	private static byte[] concatBytes(byte[] first, byte[] second) {
		// A null array counts as length zero.
		int i = first != null ? first.length : 0;
		int j = second != null ? second.length : 0;
		byte[] joined = null;
		// When both inputs are empty the result is null, not an empty array.
		if (i + j > 0)
			joined = new byte[i + j];
		if (i > 0)
			System.arraycopy(first, 0, joined, 0, i);
		if (j > 0)
			System.arraycopy(second, 0, joined, i, j);
		return joined;
	}
	
	private static PublicKey parsePublicKey(String key)
		    throws NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
	}
	
}
