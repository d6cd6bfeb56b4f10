/*
 * Caches one AudioManager and sets the ringer mode. initAudioMgr, called by the PageOne
 * constructor, must run first, or the other methods throw NullPointerException.
 */
package com.selmerel.easmartpower.mding.data;

import android.content.Context;
import android.media.AudioManager;

public class Setting {
	private static AudioManager mAudioManager = null; 
	
	public static void initAudioMgr(Context ctx) {
		// The first caller's context supplies the manager; later calls keep it.
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		}
	}
	
	public static void ring() {
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	public static void ringAndVibrate() {
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	}

	public static void vibrate() {			
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}
	
	public static void noVibrateAndRing() {
		mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}
}
