package com.selmerel.commons;

/**
 * 把字符串拆成 unicode 编码传给设备，收到时再还原；每个字符写成 "\\u" 加 4 位十六进制，
 * 例如 "中a" 为 "\\u4e2d\\u0061"
 */
public class UnicodeConverter {

	/** 编码：每个字符换成 \\uXXXX；null 返回空字符串 */
	public static String enCodeToSplitUnicode(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// toHexString drops leading zeros, so "a" gives "61" and is padded to "0061".
			// Characters outside the BMP are two chars and become two escapes.
			String hex = Integer.toHexString(str.charAt(i));
			sb.append("\\u");
			for (int j = hex.length(); j < 4; j++) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/** 解码：\\uXXXX 还原为字符，其他内容原样保留；null 返回空字符串 */
	public static String deCodeFromSplitUnicode(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < str.length()) {
			if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
				try {
					sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// not an escape: copied as it is
				}
			}
			sb.append(str.charAt(i));
			i++;
		}
		return sb.toString();
	}
}
