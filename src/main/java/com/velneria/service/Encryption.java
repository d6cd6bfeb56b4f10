package com.velneria.service;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 通信数据加解密<br>
 * The JSON text sent to the cloud and to the devices is DES-encrypted (ECB, PKCS5 padding) from its
 * UTF-8 bytes and carried as upper-case hex; desencrypt reverses it.
 */
public class Encryption {

	private static final String KEY = "Ea#Pw8kS";

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** 加密 */
	public static String encrypt(String text) throws Exception {
		byte[] data = getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Each byte becomes two upper-case digits, high half first. The mask drops sign
			// extension, so byte -1 becomes "FF".
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	/** 解密 */
	public static String desencrypt(String hex) throws Exception {
		// Expects an even number of hex digits; an odd last digit is ignored. A non-hex pair
		// throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		// doFinal throws if the data is not a whole number of 8-byte blocks or the padding does
		// not check out.
		return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
	}

	private static Cipher getCipher(int mode) throws Exception {
		// A new Cipher is made on each call, so concurrent callers share no cipher state.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(KEY.getBytes("UTF-8"))));
		return cipher;
	}
}
