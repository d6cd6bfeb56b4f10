/*
 * Two-letter language codes for Chinese, English and Japanese, held as string constants.
 */
package com.velneria.vo.enums;

/**
 * 公共语言类型
 *
 */
public class EALanguageType {
	// zh:中文
	// en:英文
	// ja:日文
	public static final String CHINIESE = "zh";

	public static final String ENGLISH = "en";

	public static final String JAPANESE = "ja";

}
