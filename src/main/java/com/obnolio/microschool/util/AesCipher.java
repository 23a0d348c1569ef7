/*
 * AES helper using CBC mode with PKCS5 padding, with the key and IV supplied as hex strings.
 * getInstance builds one shared instance; hexToBytes turns both strings into bytes for
 * SecretKeySpec and IvParameterSpec. encrypt works on raw bytes, encryptToBase64 wraps it with
 * UTF-8 encoding and Base64Util, and decryptFromBase64 reverses that path. Crypto failures are
 * printed and turned into a null result rather than thrown.
 */
package com.obnolio.microschool.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private Cipher cipher;
	SecretKeySpec key = null;
	AlgorithmParameterSpec iv = null;

	private static AesCipher instance = null;

	private AesCipher(String key, String iv) {
		try {
			// An AES key must be 16, 24 or 32 bytes (32, 48 or 64 hex characters) and the IV 16
			// bytes; wrong sizes surface later as init failures that return null.
			this.iv = new IvParameterSpec(hexToBytes(iv));
			this.key = new SecretKeySpec(hexToBytes(key), "AES");
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}

	// the first key and iv passed in are kept for all later calls
	public static AesCipher getInstance(String key, String iv) {
		if (instance == null) {
			instance = new AesCipher(key, iv);
		}
		return instance;
	}

	public static byte[] hexToBytes(String hex) {
		int m = 0;
		// Two hex characters make one byte: "a1b2" has length 4, giving 2 bytes 0xA1 and 0xB2;
		// with an odd length the last character is ignored.
		int byteLen = hex.length() >> 1;

		byte[] ret = new byte[byteLen];
		for (int i = 0; i < byteLen; i++) {
			m = i << 1;

			// parseShort throws NumberFormatException on non-hex characters; masking and the byte
			// cast turn "ff" (255) into -1.
			ret[i] = (byte) (Short.parseShort(hex.substring(m, m + 2), 16) & 0xFF);
		}
		return ret;
	}

	public byte[] encrypt(byte[] plaintext) {
		try {
			// Every call re-initializes the shared cipher, so a mode left by an earlier decrypt
			// never carries into encryption.
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			return cipher.doFinal(plaintext);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		// Reached only when init or doFinal failed.
		return null;
	}

	public String encryptToBase64(String str) {
		try {
			// UTF-8 here pairs with the UTF-8 decoding in decryptFromBase64, so non-ASCII text
			// round-trips.
			byte[] dataBytes = str.getBytes("utf-8");
			dataBytes = encrypt(dataBytes);
			String encryptStr = Base64Util.encodeToString(dataBytes, 0,
					dataBytes.length, 8);
			return encryptStr;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;

	}

	public String decryptFromBase64(String encryptStr) {
		try {
			// Set to decrypt mode with the same key and IV used for encryption, which CBC needs to
			// recover the plaintext.
			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			byte[] bytesrc = encryptStr.getBytes();
			byte[] strTemp = Base64Util.decode(bytesrc, 0, bytesrc.length,
					8);
			byte[] retByte = cipher.doFinal(strTemp);
			return new String(retByte, "utf-8");
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

}
