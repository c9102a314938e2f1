/*
 * Decrypts Base64 text into a UTF-8 string using AES in CBC mode. The first 16 decoded bytes are
 * the IV, and the rest is the padded ciphertext. The key is the SHA-256 digest of the key text.
 */
package com.pellerel.cameo.v22;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the connection file (conInfo.ciph) that Activator reads at start-up.
 * Format: Base64 text of the 16-byte IV followed by the AES/CBC/PKCS5 ciphertext;
 * the AES key is the SHA-256 of the key text; the plain text is UTF-8.
 */
public final class CryptoUtils {

	private static final int IV_LENGTH = 16;

	private CryptoUtils() {
	}

	public static String dc_decrypt(String cipherText, String key) throws GeneralSecurityException {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet, and
		// trim drops surrounding whitespace, so wrapped or newline-terminated file content still
		// decodes.
		byte[] all = Base64.getMimeDecoder().decode(cipherText.trim());
		// SHA-256 always yields 32 bytes, so any key text becomes an AES-256 key.
		byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
				new IvParameterSpec(Arrays.copyOfRange(all, 0, IV_LENGTH)));
		// Only the bytes after the IV are decrypted. A wrong key or damaged data normally fails
		// the padding check with a GeneralSecurityException.
		byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}
}
