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
		byte[] localObject = new byte[0];
		try {
			try {
				for (int i = 0; i < str.length(); i += 64) {
					PublicKey localMyPublickKey;
					Cipher localCipher;
					// The last slice is shorter than 64 characters and runs to the end of the
					// string.
					if (i + 64 > str.length()) {
						localMyPublickKey = parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQCIOdh8zuJqT/XNfQnwQqq/dA\nZ5RJSuEyhzi6vv3TRBrPMWglQEyAzLH8gJBRkJx+cWKHVUz0bfjg4d7iC9TAhqSd\nJGYHjrhF6RU1iwjC6kSsI2IHIH2JiK+FdAuAyUjnqkLS8HOuw1M3Bd5fluNlKlHb\nZo6tdNOi33qHynmL1wIDAQAB");
						localCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
						byte[] arrayOfByte = str.substring(i, str.length()).getBytes();
						localCipher.init(Cipher.ENCRYPT_MODE, localMyPublickKey);
						localObject = concatBytes((byte[]) localObject, localCipher.doFinal(arrayOfByte));
					} else {
						localMyPublickKey = parsePublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQCIOdh8zuJqT/XNfQnwQqq/dA\nZ5RJSuEyhzi6vv3TRBrPMWglQEyAzLH8gJBRkJx+cWKHVUz0bfjg4d7iC9TAhqSd\nJGYHjrhF6RU1iwjC6kSsI2IHIH2JiK+FdAuAyUjnqkLS8HOuw1M3Bd5fluNlKlHb\nZo6tdNOi33qHynmL1wIDAQAB");
						localCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
						byte[] arrayOfByte = str.substring(i, i+64).getBytes();
						localCipher.init(Cipher.ENCRYPT_MODE, localMyPublickKey);
						localObject = concatBytes((byte[]) localObject, localCipher.doFinal(arrayOfByte));
					}
					
					
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				return null;
			}
		} catch (Throwable localThrowable) {
		}
		// Flag 0 is Base64.DEFAULT, which wraps lines and ends with a newline.
		String value = Base64.encodeToString((byte[]) localObject, 0);
		return value;
		
	}
	
	/**
	 * Null and empty arrays count as length 0, and the result is null when both are empty.
	 */
	private static byte[] concatBytes(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2) {
		int i = paramArrayOfByte1 != null ? paramArrayOfByte1.length : 0;
		int j = paramArrayOfByte2 != null ? paramArrayOfByte2.length : 0;
		byte[] arrayOfByte = null;
		if (i + j > 0)
			arrayOfByte = new byte[i + j];
		if (i > 0)
			System.arraycopy(paramArrayOfByte1, 0, arrayOfByte, 0, i);
		if (j > 0)
			System.arraycopy(paramArrayOfByte2, 0, arrayOfByte, i, j);
		return arrayOfByte;
	}
	
	/**
	 * Expects Base64 text of an X.509-encoded RSA public key.
	 */
	private static PublicKey parsePublicKey(String restString)
		    throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] arrayOfByte = Base64.decode(restString, 0);
		X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(
				arrayOfByte);
		PublicKey localPublicKey = KeyFactory.getInstance("RSA").generatePublic(
				localX509EncodedKeySpec);
		return localPublicKey;
	}
	
}
