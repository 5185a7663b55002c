/*
 * Encrypts and decrypts byte arrays with a symmetric block cipher in one call each, using a key
 * and IV given as strings. Both public methods build a fresh key spec and Cipher on every call, so
 * no cipher state is shared between calls. The algorithm and transformation names come from decode
 * rather than from the ALGORITHM and TRANSFORMATION constants.
 */
package com.baidu.location.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final byte encodedData[] = { 110, 48, -53, 89, -5, -15, 35,
		-21, 0, -2, 19, -34, 4, 7, -17, 29, -28, -18, -4, -1, -6, -6, 6, -5,
		-15 };
	private static int decodeKey = 185;

	// Builds an obfuscated string from the offsets in encodedData.
	private static String decode(int i, int j, int k) {
		int index = 22 - k * 19;
		int value = 65 - i * 3;
		int length = j * 17 + 3;
		byte chars[] = new byte[length];
		int last = length - 1;
		if (encodedData == null) {
			value = value - index - 1;
		}
		for (int pos = 0;; pos++) {
			chars[pos] = (byte) value;
			index++;
			if (pos == last)
				break;
			value -= 1 + encodedData[index];
		}
		return new String(chars, 0);
	}

	private AesCipher() {
	}

	/**
	 * The key and IV strings become bytes in the platform default charset, so their byte lengths,
	 * not their character counts, must match what the cipher accepts. A null iv or key throws
	 * NullPointerException.
	 */
	public static byte[] decrypt(String iv, String key, byte data[])
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), decode(
				encodedData[8], encodedData[8], encodedData[8]).intern());
		Cipher cipher = Cipher.getInstance(decode(encodedData[8],
				-encodedData[19], -encodedData[19]).intern());
		// init throws InvalidKeyException or InvalidAlgorithmParameterException when the key or IV
		// length does not fit the algorithm.
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
		// Ciphertext whose padding does not check out throws BadPaddingException instead of
		// returning partial data.
		return cipher.doFinal(data);
	}

	public static byte[] encrypt(String iv, String key, byte data[])
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), decode(
				encodedData[8], encodedData[8], encodedData[8]).intern());
		Cipher cipher = Cipher.getInstance(decode(encodedData[8],
				-encodedData[19], -encodedData[19]).intern());
		// It takes the same key and IV rules as decrypt.
		cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
		return cipher.doFinal(data);
	}
}
