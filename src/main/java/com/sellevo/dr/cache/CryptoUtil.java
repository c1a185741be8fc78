/*
 * Singleton helper that turns strings into uppercase hex digests (MD5, SHA1, HMAC) and DES or AES
 * ciphertexts, and decrypts such hex back to text. Digest, HMAC and cipher wrappers funnel into
 * digestHex, computeHmac and symmetricCrypt, which encode text with charsetName, run the JCA
 * primitive and hex-encode the result through bytesToHex; decryption runs hexDecode first. These
 * three print failures and return null instead of throwing, while the static AES helpers declare
 * their exceptions. A separate static pair XORs bytes with the hash of a context string.
 */
package com.sellevo.dr.cache;

import android.annotation.SuppressLint;
import android.os.Build;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: 加密
 */
public class CryptoUtil {
	/**
	 * Charset used to turn text into bytes; each use falls back to the platform default when this
	 * is null.
	 */
	private String charsetName = "UTF-8";
	/**
	 * Key length in bits given to the key generator by the instance AES methods.
	 */
	private int keySize = 128;
	private int flags;
	private static final String hexDigits = "0123456789ABCDEF";

	private static String md5Algorithm = "MD5";
	private static String sha1Algorithm = "SHA1";
	private static String hmacMd5Algorithm = "HmacMD5";
	private static String hmacSha1Algorithm = "HmacSHA1";
	private static String desAlgorithm = "DES";
	private static String aesAlgorithm = "AES";

	private static CryptoUtil defaultInstance;

	private CryptoUtil() {
	}

	/**
	 * volatile so a thread that sees a non-null instance in the unlocked check also sees it fully
	 * constructed; the second check inside the lock stops two threads from each creating one.
	 */
	private volatile static CryptoUtil instance = null;

	public static CryptoUtil getInstance() {
		if (instance == null) {
			synchronized (CryptoUtil.class) {
				if (instance == null) {
					instance = new CryptoUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * 生成MD5摘要
	 */
	private String md5Hex(String content) {
		return this.digestHex(content, "MD5");
	}

	/**
	 * 生成SHA1摘要
	 */
	private String sha1Hex(String content) {
		return this.digestHex(content, "SHA1");
	}

	/**
	 * 生成HmacMd5摘要
	 */
	private String hmacMd5Hex(String content, String hmac) {
		String p = this.computeHmac(content, "HmacMD5", hmac);
		return p;
	}

	/**
	 * 生成HmacSha1摘要
	 */
	private String hmacSha1Hex(String content, String hmac) {
		String p = this.computeHmac(content, "HmacSHA1", hmac);
		return p;
	}

	/**
	 * des加密
	 */
	private String desEncrypt(String content, String desKey) {
		return this.symmetricCrypt(content, "DES", desKey, 0, true);
	}

	/**
	 * des解密
	 */
	private String desDecrypt(String content, String desKey) {
		return this.symmetricCrypt(content, "DES", desKey, 0, false);
	}

	/**
	 * aes 加密
	 */
	private String aesEncryptWithKeySize(String content, String aesKey) {
		return this.symmetricCrypt(content, "AES", aesKey, this.keySize, true);
	}

	/**
	 * aes 解密
	 */
	public final String aesDecryptWithKeySize(String content, String aesKey) {
		return this.symmetricCrypt(content, "AES", aesKey, this.keySize, false);
	}

	/**
	 * 对称加密解密
	 */
	private String symmetricCrypt(String content, String algorithm,
			String secretKey, int keySize, boolean en) {
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
			// keySize 0 selects the DES path: the generator is seeded from the key text alone and
			// keeps its default key length.
			if (keySize == 0) {
				byte[] seed = (this.charsetName == null ? secretKey.getBytes()
						: secretKey.getBytes(this.charsetName));
				keyGen.init(new SecureRandom(seed));
			} else {
				// With no key text the generator uses its own randomness, so the key is not tied
				// to any input.
				if (secretKey == null) {
					keyGen.init(keySize);
				} else {
					byte[] seed = (this.charsetName == null ? secretKey
							.getBytes() : secretKey.getBytes(this.charsetName));
					SecureRandom secureRandom = null;
					// On SDK above 16 the SHA1PRNG comes from the provider named Crypto, otherwise
					// from the default provider; decryption only recovers the text if this
					// generator yields the same key as it did at encryption.
					if (Build.VERSION.SDK_INT > 16)
						secureRandom = SecureRandom.getInstance("SHA1PRNG",
								"Crypto");
					else
						secureRandom = SecureRandom.getInstance("SHA1PRNG");
					secureRandom.setSeed(seed);
					keyGen.init(keySize, secureRandom);
				}
			}
			SecretKey key = keyGen.generateKey();
			SecretKeySpec keySpec = new SecretKeySpec(key.getEncoded(),
					algorithm);
			Cipher cipher = Cipher.getInstance(algorithm);
			if (en) {
				// Mode 1 is Cipher.ENCRYPT_MODE; the ciphertext is returned as uppercase hex, so
				// decrypt input must be that hex.
				cipher.init(1, keySpec);
				return bytesToHex(cipher.doFinal(this.charsetName == null ? content
						.getBytes() : content.getBytes(this.charsetName)));
			}
			// Mode 2 is Cipher.DECRYPT_MODE; the plaintext bytes are turned back into a String
			// with the platform default charset.
			cipher.init(2, keySpec);
			return new String(cipher.doFinal(hexDecode(content)));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Hashes msg with the named MessageDigest and returns uppercase hex, e.g. the 16 bytes of MD5
	 * become 32 characters; returns null if the algorithm is missing or encoding fails.
	 */
	private String digestHex(String msg, String digestType) {
		String digestHexed = null;
		try {
			MessageDigest md = MessageDigest.getInstance(digestType);
			byte[] digest = md
					.digest(this.charsetName == null ? msg.getBytes() : msg
							.getBytes(this.charsetName));
			digestHexed = encodeHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digestHexed;
	}

	/**
	 * 生成Hmac加密摘要
	 */
	private String computeHmac(String msg, String algorithm, String key) {
		String digestHexed = null;
		try {
			SecretKey sk = null;
			// A null key makes a random HMAC key, so two calls on the same text give different
			// results.
			if (key == null) {
				KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
				sk = keyGen.generateKey();
			} else {
				byte[] bs = null;
				if (this.charsetName == null) {
					bs = key.getBytes();
				} else {
					bs = key.getBytes(this.charsetName);
				}
				sk = new SecretKeySpec(bs, algorithm);
			}
			Mac mac = Mac.getInstance(algorithm);
			mac.init(sk);
			// The key was encoded with charsetName, but the message uses the platform default
			// charset.
			byte[] digest = mac.doFinal(msg.getBytes());
			digestHexed = encodeHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digestHexed;
	}

	/**
	 * Returns the string's hashCode XORed with key; a null msg throws NullPointerException.
	 */
	private static int xorHashCode(int key, String msg) {
		int i = msg.hashCode();
		return i ^ key;
	}

	public static String xorEncode(String msg, String context) {
		byte[] bytes = msg.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			// The int hash is XORed into each byte and the cast keeps only the low 8 bits, e.g. a
			// hash of 0x1234 flips bits with 0x34; applying the same mask twice restores a byte,
			// which is how xorDecode inverts this.
			bytes[i] = (byte) (bytes[i] ^ context.hashCode());
		}
		return bytesToHex(bytes);
	}

	public static String xorDecode(String hex, String context) {
		// Decodes the hex made by xorEncode, applies the same mask, and rebuilds the String with
		// the default charset.
		byte[] bytes = hexDecode(hex);
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (bytes[i] ^ context.hashCode());
		}
		return new String(bytes);
	}

	private static String aesEncryptHex(String msg, String key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Key bytes come from deriveAesKey, so the same key string has to reproduce the same
		// 256-bit key for aesDecryptHex to succeed.
		byte[] b = deriveAesKey(key.getBytes());
		byte[] data = msg.getBytes();
		SecretKeySpec keySpec = new SecretKeySpec(b, aesAlgorithm);
		Cipher cipher = Cipher.getInstance(aesAlgorithm);
		cipher.init(1, keySpec);
		byte[] cbyte = cipher.doFinal(data);
		return bytesToHex(cbyte);
	}

	private static String aesDecryptHex(String msg, String key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] b = deriveAesKey(key.getBytes());
		byte[] data = hexDecode(msg);
		SecretKeySpec keySpec = new SecretKeySpec(b, aesAlgorithm);
		Cipher cipher = Cipher.getInstance(aesAlgorithm);
		cipher.init(2, keySpec);
		byte[] result = cipher.doFinal(data);
		return new String(result);
	}

	/**
	 * Seeds SHA1PRNG with the key bytes and asks for a 256-bit AES key; the result is only
	 * reproducible if the generator output depends on that seed alone.
	 */
	@SuppressLint("TrulyRandom")
	private static byte[] deriveAesKey(byte[] key)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator keygen = KeyGenerator.getInstance(aesAlgorithm);
		SecureRandom random = null;
		if (Build.VERSION.SDK_INT > 16)
			random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		else
			random = SecureRandom.getInstance("SHA1PRNG");
		random.setSeed(key);
		keygen.init(256, random);
		return keygen.generateKey().getEncoded();
	}

	/**
	 * Raw key bytes are used directly, so their length must be one AES accepts (16, 24 or 32
	 * bytes) or init throws InvalidKeyException.
	 */
	private static byte[] aesEncrypt(byte[] key, byte[] msg)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(key, aesAlgorithm);
		Cipher cipher = Cipher.getInstance(aesAlgorithm);
		cipher.init(1, keySpec);
		byte[] cbyte = cipher.doFinal(msg);
		return cbyte;
	}

	/**
	 * Inverse of aesEncrypt; it needs the same key bytes that encrypted pwd.
	 */
	private static byte[] aesDecrypt(byte[] key, byte[] pwd)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(key, aesAlgorithm);
		Cipher cipher = Cipher.getInstance(aesAlgorithm);
		cipher.init(2, keySpec);
		byte[] deb = cipher.doFinal(pwd);
		return deb;
	}

	private static String stringToHex(String str) {
		byte[] arr = str.getBytes();
		return bytesToHex(arr);
	}

	private static String hexToString(String hex) {
		byte[] arr = hexDecode(hex);
		return new String(arr);
	}

	/**
	 * Returns an empty string for null; otherwise two uppercase hex characters per byte, so the
	 * output is twice as long as the input.
	 */
	private static String bytesToHex(byte[] bytes) {
		String hex = "";
		if (bytes == null) {
			return hex;
		}
		StringBuffer buf = new StringBuffer(bytes.length * 2);
		int l = bytes.length;
		for (int i = 0; i < l; i++) {
			appendHexByte(buf, bytes[i]);
		}
		hex = buf.toString();
		return hex;
	}

	/**
	 * Reads each pair of characters as one byte and ignores an odd trailing character: "0A1" gives
	 * the single byte 0x0A. A non-hex pair is printed and leaves that byte and later ones zero,
	 * while a null hex throws NullPointerException.
	 */
	private static byte[] hexDecode(String hex) {
		byte[] arr = new byte[0];
		try {
			int l = hex.length() / 2;
			arr = new byte[l];
			for (int i = 0; i < arr.length; i++) {
				arr[i] = Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16)
						.byteValue();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return arr;
	}

	private static String encodeHex(byte[] arg) {
		return bytesToHex(arg);
	}

	/**
	 * Masking with 0x0F after the shift undoes sign extension: byte -1 (0xFF) shifts to -1, masks
	 * to 15 and writes "FF".
	 */
	private static void appendHexByte(StringBuffer buf, byte b) {
		buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0F)).append(
				"0123456789ABCDEF".charAt(b & 0x0F));
	}
}
