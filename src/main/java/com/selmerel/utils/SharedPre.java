/*
 * Reads and writes two values in the app's default SharedPreferences: the "verifing" flag, default
 * false, and "clickcount", default 0. The setters use commit, so each write is saved synchronously
 * before they return.
 */
package com.selmerel.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPre {

	public static void setVerifing(Context _context, boolean verifing) {
		PreferenceManager.getDefaultSharedPreferences(_context).edit().putBoolean("verifing", verifing).commit();
	}

	public static boolean getVerifing(Context _context) {
		return PreferenceManager.getDefaultSharedPreferences(_context).getBoolean("verifing", false);
	}
	public static void setClcikCount(Context _context, int clickcount) {
		PreferenceManager.getDefaultSharedPreferences(_context).edit().putInt("clickcount", clickcount).commit();
	}

	public static int getClcikCount(Context _context) {
		return PreferenceManager.getDefaultSharedPreferences(_context).getInt("clickcount", 0);
	}
}
