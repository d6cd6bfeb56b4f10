/*
 * Named colors and states for tree items, each tied to an integer code from 0 to 9 with 8 left
 * unused.
 */
package com.velneria.vo.enums;

public enum EATreeItemColorEnum {
	orange(0), cyan(1), tomato(2), blue(3), crimson(
			4), indigo(5), red(6), close(
					7), offline(9);

	private int val;

	private EATreeItemColorEnum(int v) {
		this.val = v;
	}

	public int getValue() {
		return this.val;
	}

	/**
	 * Changes the code held by the shared enum constant, so every holder of that constant sees the
	 * new value.
	 */
	public void setValue(int v) {
		this.val = v;
	}

	/**
	 * Switches on literal codes rather than the stored values, so setValue does not affect it; 8
	 * and other unlisted codes yield orange.
	 */
	public static EATreeItemColorEnum fromValue(int v) {
		EATreeItemColorEnum returnObj = EATreeItemColorEnum.orange;
		switch (v) {
		case 0:
			returnObj = orange;
			break;
		case 1:
			returnObj = cyan;
			break;
		case 2:
			returnObj = tomato;
			break;
		case 3:
			returnObj = blue;
			break;
		case 4:
			returnObj = crimson;
			break;
		case 5:
			returnObj = indigo;
			break;
		case 6:
			returnObj = red;
			break;
		case 7:
			returnObj = close;
			break;
		case 9:
			returnObj = offline;
			break;
		default:
			break;
		}
		return returnObj;
	}

}
