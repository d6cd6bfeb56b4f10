/*
 * Translates three broadcasts into startService calls. Add-function requests carrying both an id
 * and a name are forwarded with all their extras. Non-zero click codes from DealingBtService are
 * forwarded as "func_open_code". Volume changes made while DataMgr.isAudioInUse is set are handled
 * in pairs: the first records the previous volume and stream type, and the second restores that
 * volume and sends 9527 or 9528 depending on the direction. The pairing state lives in static
 * fields so it survives across onReceive calls and receiver instances.
 */
package com.selmerel.easmartpower.service.mding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.selmerel.easmartpower.mding.data.DataMgr;
import com.selmerel.easmartpower.mding.data.Defines;

public class FuncReceiver extends BroadcastReceiver {

	/**
	 * True while waiting for the first event of a volume pair, and false once its values are
	 * recorded.
	 */
	private static boolean isFirstGetVolume = true;
	private static int preVolume;
	private static int preMode;
	/**
	 * Uptime at which the last pair completed; volume events within 500 ms of it are ignored.
	 */
	private static long setVT = 0;
	/**
	 * Set from outside this class; while true, the next first-of-pair event is consumed and the
	 * flag cleared, without recording anything.
	 */
	public static boolean isInSelfCtrl = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String sAction = intent.getAction();
		Bundle bd = intent.getExtras();
		if (sAction.contentEquals("com.selmerel.hi.yianniu.addfunc")) {
			if (bd != null
					&& bd.containsKey("com.selmerel.hi.yianniu.addfunc_params_id")
					&& bd.containsKey("com.selmerel.hi.yianniu.addfunc_params_name")) {
				Intent addintent = new Intent("func_add_code");
				addintent.putExtras(bd);
				context.startService(addintent);
			}
		} else if (sAction.contentEquals(Defines.nm_yianniu_anction_code)) {
			Log.v("", "test");
			if (bd != null && bd.containsKey(Defines.nm_yianniu_value_code)) {
				int cd = bd.getInt(Defines.nm_yianniu_value_code);
				if (cd != 0) {
					Intent toService = new Intent("func_open_code");
					toService.putExtra("func_open_code", cd);
					context.startService(toService);
				}
			}
		} else if (sAction.equals("android.media.VOLUME_CHANGED_ACTION")) {

			if (DataMgr.isAudioInUse
					&& intent.hasExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE")
					&& intent.hasExtra("android.media.EXTRA_VOLUME_STREAM_TYPE")
					&& intent.hasExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE")) {
				Log.e("", "got the action of volume t="
						+ SystemClock.uptimeMillis());
				// Example: the first event records previous volume 5. If the second reports 6, the
				// difference is positive, so volume goes back to 5 and 9527 is sent; a report of 4
				// sends 9528.
				if (isFirstGetVolume) {
					if (isInSelfCtrl) {
						isInSelfCtrl = false;
					} else if (SystemClock.uptimeMillis() - setVT > 500) {
						isFirstGetVolume = false;
						preVolume = intent
								.getIntExtra(
										"android.media.EXTRA_PREV_VOLUME_STREAM_VALUE",
										-1);
						preMode = intent.getIntExtra(
								"android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
					}
				} else {
					// A second event within 500 ms of setVT is dropped and leaves the pair open.
					if (SystemClock.uptimeMillis() - setVT > 500) {
						setVT = SystemClock.uptimeMillis();
						isFirstGetVolume = true;
						int nowVolume = intent
								.getIntExtra(
										"android.media.EXTRA_VOLUME_STREAM_VALUE",
										-1);
						// An unchanged volume is read as a press at a limit: at 0 it sends 9528,
						// at any other level 9527.
						if (nowVolume - preVolume == 0) {
							// 音量未改变
							if (nowVolume == 0) {
								Intent toService = new Intent("func_open_code");
								toService.putExtra("func_open_code", 9528);
								context.startService(toService);
							} else {
								Intent toService = new Intent("func_open_code");
								toService.putExtra("func_open_code", 9527);
								context.startService(toService);
							}

						} else {
							AudioManager auMgr = (AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE);
							// setVT was just refreshed, so a volume broadcast arriving within 500
							// ms, such as one caused by this restore, is not recorded as a new
							// first event.
							auMgr.setStreamVolume(preMode, preVolume,
									AudioManager.FLAG_SHOW_UI);
							if (intent
									.getIntExtra(
											"android.media.EXTRA_VOLUME_STREAM_VALUE",
											-1) - preVolume > 0) {
								Intent toService = new Intent("func_open_code");
								toService.putExtra("func_open_code", 9527);
								context.startService(toService);
							} else if (intent
									.getIntExtra(
											"android.media.EXTRA_VOLUME_STREAM_VALUE",
											-1) - preVolume < 0) {
								Intent toService = new Intent("func_open_code");
								toService.putExtra("func_open_code", 9528);
								context.startService(toService);
							}
						}
					}
				}
			}
		}

	}

}
