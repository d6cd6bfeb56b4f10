/*
 * Checks mobile numbers and e-mail addresses with whole-string matches, and finds the first IPv4
 * address anywhere in a text.
 */
package com.selmerel.commons;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则校验工具：手机号、邮箱（规则与 utils.Verification 中的相同），以及从文本中取出 IP 地址
 */
public class RegularValidUtil {

	/** 13x、15x（154 除外）、180、185 至 189 开头的 11 位号码 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

	private static final Pattern IP_PATTERN = Pattern
			.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	/** 手机号是否合法；null 为不合法 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string to fit, e.g. "13812345678" passes and "15412345678"
		// fails.
		return mobiles != null && MOBILE_PATTERN.matcher(mobiles).matches();
	}

	/** 邮箱是否合法；null 为不合法 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * 文本中的第一个 IPv4 地址，没有时返回空字符串
	 */
	public static String getIp(String text) {
		if (text == null) {
			return "";
		}
		Matcher m = IP_PATTERN.matcher(text);
		return m.find() ? m.group() : "";
	}
}
