/*
 * Theme colors numbered 0 to 8, with fromValue turning a stored number back into its color.
 */
package com.velneria.vo.enums;

public enum EAThemeEnum {
	Red(0), Blue(1), Green(2), White(
			3), Black(4), LimeGreen(5), LightPink(
				6), Cyan(7), Yellow(8);

	private int value;

	private EAThemeEnum(int val) {
		this.value = val;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Numbers outside 0 to 8 fall through the default branch and keep the initial Red, so -1 or 9
	 * both give Red.
	 */
	public static EAThemeEnum fromValue(int val) {
		EAThemeEnum ret = EAThemeEnum.Red;
		switch (val) {
		case 0:
			ret = Red;
			break;
		case 1:
			ret = Blue;
			break;
		case 2:
			ret = Green;
			break;
		case 3:
			ret = White;
			break;
		case 4:
			ret = Black;
			break;
		case 5:
			ret = LimeGreen;
			break;
		case 6:
			ret = LightPink;
			break;
		case 7:
			ret = Cyan;
			break;
		case 8:
			ret = Yellow;
			break;
		default:
			break;
		}
		return ret;
	}
}
