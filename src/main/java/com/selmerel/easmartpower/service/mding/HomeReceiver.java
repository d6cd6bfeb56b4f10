/*
 * Reacts to three system broadcasts: a close-dialogs broadcast with reason "homekey" sets
 * PageOne.isHome, screen off re-enables the keyguard through FastMenu_Service.keyL when it exists,
 * and user present stores the wall-clock time in lockT. Any exception, such as a missing reason
 * extra, is printed and ignored.
 */
package com.selmerel.easmartpower.service.mding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selmerel.easmartpower.mding.data.PageOne;

public class HomeReceiver extends BroadcastReceiver {

	/**
	 * Holds System.currentTimeMillis from the last user-present broadcast, and 0 until one
	 * arrives.
	 */
	public static long lockT=0;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				Log.e("", "reason = "+reason);
				if (reason.equals("homekey")) {
					PageOne.isHome = true;
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				if (FastMenu_Service.keyL != null) {
					FastMenu_Service.keyL.reenableKeyguard();
				}
			} else if (action.equals("android.intent.action.USER_PRESENT")) {	
				lockT=System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
