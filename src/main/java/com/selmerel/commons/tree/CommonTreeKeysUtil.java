/*
 * Holds shared integer keys and reusable layout parameter objects for the tree view, plus two
 * helpers that flip a state key to its opposite. The collapse/expand side keys (0 to 3) pair up
 * through convertState, while the plain COLLAPSE and EXPAND keys (4, 5) pair up through
 * convertControlState. Values repeat across groups, for example 1 is COLLAPSE_RIGHT, HIDE_MORE and
 * ORIENTATION_LEFT, so a value only has meaning inside its own group.
 */
package com.selmerel.commons.tree;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 界面控制Key值
 * 
 */
public class CommonTreeKeysUtil {

	/** 折叠生效 **/
	public final static int COLLAPSE_LEFT = 0;
	/**
	 * Each side has a collapse key and an expand key two apart: left uses 0 and 2, right uses 1
	 * and 3.
	 */
	public final static int COLLAPSE_RIGHT = 1;
	public final static int EXPAND_LEFT = 2;
	public final static int EXPAND_RIGHT = 3;

	/**
	 * Kept outside the 0 to 3 range so these two never collide with the side-specific keys in
	 * convertState.
	 */
	public final static int COLLAPSE = 4;
	public final static int EXPAND = 5;

	/**
	 * Shares its value with COLLAPSE_RIGHT and ORIENTATION_LEFT, so it must not be compared
	 * against those groups.
	 */
	public final static int HIDE_MORE = 1;

	/** 隐藏附属图标 **/
	public final static int HIDE_ATTACH = 2;

	/** 隐藏时钟图标 **/
	public final static int HIDE_CLOCK = 3;

	/** 隐藏设置图标 **/
	public final static int HIDE_SETTING = 4;

	/** 隐藏用户图标 **/
	public final static int HIDE_USER = 5;

	/** 隐藏功率图标 **/
	public final static int HIDE_GONGLV = 6;

	/** 树形结构显示在左边 **/
	public final static int ORIENTATION_LEFT = 1;

	/** 树形结构显示在右边 **/
	public final static int ORIENTATION_RIGHT = 0;

	/** RelativeLayout.LayoutParams.WRAP_CONTENT-WRAP_CONTENT **/
	public final static RelativeLayout.LayoutParams ww_param = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	/** RelativeLayout.LayoutParams.MATCH_PARENT-WRAP_CONTENT **/
	public final static RelativeLayout.LayoutParams mw_param = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	/** RelativeLayout.LayoutParams.MATCH_PARENT-MATCH_PARENT **/
	public final static RelativeLayout.LayoutParams mm_param = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	/** LinearLayout.LayoutParams.WRAP_CONTENT-WRAP_CONTENT **/
	public static final android.widget.LinearLayout.LayoutParams ll_ww_param = new android.widget.LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Swaps collapse and expand while keeping the side, e.g. EXPAND_RIGHT (3) gives COLLAPSE_RIGHT
	 * (1). Any input outside 0 to 3 falls through and returns 0, which is the same value as
	 * COLLAPSE_LEFT.
	 */
	public static int convertState(int hideState) {
		int retState = 0;
		switch (hideState) {
		case COLLAPSE_LEFT:
			retState = EXPAND_LEFT;
			break;
		case COLLAPSE_RIGHT:
			retState = EXPAND_RIGHT;
			break;
		case EXPAND_LEFT:
			retState = COLLAPSE_LEFT;
			break;
		case EXPAND_RIGHT:
			retState = COLLAPSE_RIGHT;
			break;
		}
		return retState;
	}

	/**
	 * Swaps COLLAPSE (4) and EXPAND (5). Any other input returns 0, which is neither of these two
	 * keys.
	 */
	public static int convertControlState(int hideState) {
		int retState = 0;
		switch (hideState) {
		case COLLAPSE:
			retState = EXPAND;
			break;
		case EXPAND:
			retState = COLLAPSE;
			break;
		}
		return retState;
	}

}
