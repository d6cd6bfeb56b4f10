/*
 * Maps floor levels to signed integer codes and short labels, with B1 as -1, DEFAULT as 0 and ALL
 * as -100. fromValue parses numbers or numeric text and fromObject parses labels, and every parser
 * falls back to F1 when the input does not match.
 */
package com.velneria.vo.enums;

public enum EAFloorEnum { // 楼层数
	F3(3), // 第3层
	F2(2), // 第2层
	F1(1), // 第1层
	B1(-1), // B层
	DEFAULT(0), // 没有层
	ALL(-100); // 所有

	private int value;

	private EAFloorEnum(int val) {
		this.value = val;
	}

	/**
	 * DEFAULT and ALL both render as an empty string, since 0 maps to "" and -100 has no case.
	 */
	public String toString() {
		String retStr = "";
		switch (this.value) {
		case -1:
			retStr = "B1";
			break;
		case 0:
			retStr = "";
			break;
		case 1:
			retStr = "F1";
			break;
		case 2:
			retStr = "F2";
			break;
		case 3:
			retStr = "F3";
			break;
		}
		return retStr;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Code 0 and any unlisted number, including -100, map to F1, so DEFAULT and ALL are never
	 * returned.
	 */
	public static EAFloorEnum fromValue(int val) {
		EAFloorEnum eafe = EAFloorEnum.ALL;
		EAFloorEnum floor = EAFloorEnum.F1;
		switch (val) {
		case 1:
			floor = F1;
			break;
		case 2:
			floor = F2;
			break;
		case 3:
			floor = F3;
			break;
		case -1:
			floor = B1;
			break;
		case 0:
			floor = F1;
			break;
		default:
			floor = F1;
			break;
		}
		return floor;
	}

	public static EAFloorEnum fromValue(String val) {
		EAFloorEnum floor = EAFloorEnum.F1;
		if (val != null && !val.equals("")) {
			try {
				Integer value = Integer.parseInt(val);
				floor = fromValue(value.intValue());
			} catch (NumberFormatException ex) {
				// Do nothing
			}
		}
		return floor;
	}

	/**
	 * Compares the text against each floor's toString label, so "B1" gives B1, while null, empty
	 * or unknown text gives F1.
	 */
	public static EAFloorEnum fromObject(String val) {
		EAFloorEnum floor = EAFloorEnum.F1;
		if (val != null && !val.equals("")) {
			try {
				if (val.equals(F1.toString())) {
					floor = F1;
				} else if (val.equals(F2.toString())) {
					floor = F2;
				} else if (val.equals(F3.toString())) {
					floor = F3;
				} else if (val.equals(B1.toString())) {
					floor = B1;
				}
			} catch (NumberFormatException ex) {
				// Do nothing
			}
		}
		return floor;
	}
}
