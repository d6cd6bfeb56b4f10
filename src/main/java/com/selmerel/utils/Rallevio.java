/*
 * Loads a native library and wraps its byte-returning function, turning the bytes into a string
 * and passing it to Base64.decodeString.
 */
package com.selmerel.utils;

public class Rallevio {

	static {
		System.loadLibrary("RallevioErrorReport");
	}

	public static native byte[] getErrorString(String src);

	/**
	 * synchronized 同步，为了线程安全
	 * 
	 * @param src
	 * @return
	 */
	public static synchronized String getRallevioErrorString(String src) {

		String str_decryted = "";

		try {
			byte[] base_code = getErrorString(src);

			String str = new String(base_code);

			str_decryted = Base64.decodeString(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty string is returned when the native call or the decoding throws.
		return str_decryted;
	}
}
