/*
 * Opens the private magic_pref preferences file and reads the stored login user name from it.
 */
package com.selmerel.easmartpower.mding.data;

import android.content.Context;
import android.content.SharedPreferences;

public class MPreferenceUtil {
	
	private SharedPreferences preferences;
	private static final String DEFAULT_STRING = "";
	public static final int MODE = Context.MODE_PRIVATE;
	public static final String NAME = "magic_pref";
	public static final int DEFAULT_LOGINTIME = 10;
	//登录用户名
	public static final String USERNAME = "userName";

	public MPreferenceUtil(Context context){
		
		preferences = context.getSharedPreferences(NAME, MODE);
	}

	public String getUserName() {
		// Returns an empty string, not null, when no name has been stored.
		return preferences.getString(USERNAME, DEFAULT_STRING);
	}
	
}
