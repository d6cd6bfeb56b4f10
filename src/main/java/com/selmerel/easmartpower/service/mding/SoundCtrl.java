/*
 * Plays short feedback through the system audio and vibrator services. The vibrate helpers act
 * only when DataMgr.swith_bt[1] is true, using 500 ms for the long vibration and 100 ms for the
 * short one.
 */
package com.selmerel.easmartpower.service.mding;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.selmerel.easmartpower.mding.data.DataMgr;

public class SoundCtrl {
	public static void playTipSound(Context ctx) {
		try {
			AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		      mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	private static void playVibrate(Context ctx, long vibrateTime) {
		try {
			Vibrator vibrator = (Vibrator) ctx
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(vibrateTime);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public static void playLongVibrate(Context ctx) {
		if (DataMgr.swith_bt[1])
			playVibrate(ctx, 500);
	}

	public static void playShortVibrate(Context ctx) {
		if (DataMgr.swith_bt[1])
			playVibrate(ctx, 100);
	}
}
