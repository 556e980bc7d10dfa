/*
 * Encrypts and decrypts UTF-8 strings with AES, producing a Base64 string that carries its own IV.
 */
package com.ixrarex;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with the key taken from the MD5 of the key string. The Base64 text holds the random
 * IV followed by the cipher text.
 */
public class ZnenAES {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_SIZE = 16;

	public static String encrypt(String key, String plain) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Initialising encrypt mode without an IV makes the cipher generate a random one, which
		// the next line reads back.
		cipher.init(Cipher.ENCRYPT_MODE, createKey(key));
		byte[] iv = cipher.getIV();
		// PKCS5 pads to whole 16-byte blocks. A 5-byte string becomes 16 bytes, so the output has
		// 32 bytes with the IV and 44 Base64 characters.
		byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
		byte[] result = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String cipherText) throws Exception {
		byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first 16 bytes are the IV; data shorter than that throws here.
		cipher.init(Cipher.DECRYPT_MODE, createKey(key), new IvParameterSpec(data, 0, IV_SIZE));
		return new String(cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE), "UTF-8");
	}

	private static SecretKeySpec createKey(String key) throws Exception {
		// The MD5 digest is 16 bytes, so the key is AES-128 for any key string.
		return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
	}
}
