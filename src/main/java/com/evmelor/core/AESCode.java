package com.evmelor.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC with PKCS5 padding over Base64 text, as the SDK server encrypts its replies. */
public class AESCode {

	/** The plain text of a Base64 AES/CBC text; an empty string when it cannot be read. */
	public static String desEncrypt(String data, String key, String iv) {
		try {
			// Surrounding whitespace is trimmed before Base64 decoding. DEFAULT also accepts line
			// breaks inside the data.
			byte[] in = Base64.decode(data.trim(), Base64.DEFAULT);
			// The plain text is trimmed too, so a whitespace-only reply comes back as "".
			return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		// Cipher keeps state between calls, so each decrypt gets a new instance.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}
}
