/*
 * Days of the week coded Sunday 1 to Saturday 7, plus 0 for UnSelected and 8 for All. Each day has
 * an English abbreviation and a Chinese numeral.
 */
package com.velneria.vo.enums;

public enum WeekEnum {
	UnSelected(0), Monday(2), Tuesday(3), Wednesday(4), Thursday(5), Friday(6), Saturday(
			7), Sunday(1), All(8);

	private int val;

	public String getDescriptionEn() {
		String ret = "";
		switch (this) {
		case Monday:
			ret = "Mon.";
			break;
		case Tuesday:
			ret = "Tue.";
			break;
		case Wednesday:
			ret = "Wed.";
			break;
		case Thursday:
			ret = "Thur.";
			break;
		case Friday:
			ret = "Fri.";
			break;
		case Saturday:
			ret = "Sat.";
			break;
		case Sunday:
			ret = "Sun.";
			break;
		default:
			break;
		}
		return ret;
	}

	private WeekEnum(int value) {
		this.val = value;
	}

	public int getValue() {
		return this.val;
	}

	/**
	 * Returns the Chinese numeral for the day, e.g. Wednesday gives "三"; UnSelected and All give
	 * an empty string.
	 */
	public String getDescription() {
		String ret = "";
		switch (this) {
		case Monday:
			ret = "一";
			break;
		case Tuesday:
			ret = "二";
			break;
		case Wednesday:
			ret = "三";
			break;
		case Thursday:
			ret = "四";
			break;
		case Friday:
			ret = "五";
			break;
		case Saturday:
			ret = "六";
			break;
		case Sunday:
			ret = "日";
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Returns the code as text, so Monday prints as "2" rather than its name.
	 */
	@Override
	public String toString() {
		return String.valueOf(this.val);
	}

	/**
	 * Codes 0 to 7 map to their days; 8 and any other number fall back to All, e.g. 9 gives All.
	 */
	public static WeekEnum fromValue(int value) {
		WeekEnum week = All;
		switch (value) {
		case 0:
			week = UnSelected;
			break;
		case 1:
			week = Sunday;
			break;
		case 2:
			week = Monday;
			break;
		case 3:
			week = Tuesday;
			break;
		case 4:
			week = Wednesday;
			break;
		case 5:
			week = Thursday;
			break;
		case 6:
			week = Friday;
			break;
		case 7:
			week = Saturday;
			break;
		default:
			break;
		}
		return week;
	}
}
