/*
 * Plays the raw alert sound with MediaPlayer, building a fresh player on each start and tracking
 * playback in its own isPlaying flag rather than asking the player. When the sound ends, the
 * completion listener restarts it while needStop is false, or calls stop when needStop is true.
 */
package com.selmerel.easmartpower.service;

import android.content.Context;
import android.media.MediaPlayer;

import com.selmerel.easmartpower.R;

public class AlarmPlayer {

	private MediaPlayer player;
	private Context mContext;
	private boolean isPlaying;
	// 是否需要自动停止播放 true-是 false-否
	private boolean needStop;

	public AlarmPlayer(Context context) {
		player = MediaPlayer.create(context, R.raw.alert);
		mContext = context;
	}

	public void start() {
		try {
			try {
				if (player != null && player.isPlaying()) {
					stop();
				}
			} catch (Exception e) {
				stop();
			}
			// A new player is needed because stop releases the previous one, and a released
			// MediaPlayer cannot be started again.
			player = MediaPlayer.create(mContext, R.raw.alert);
			player.setOnCompletionListener(completeListener);
			player.start();
			isPlaying = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			if (player != null) {
				// Stop and release only run when isPlaying is true, as start() leaves it.
				if (isPlaying) {
					player.stop();
					player.release();
					isPlaying = false;
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (!needStop) {
				// Restarting the finished player from its own listener makes the sound loop until
				// stop is called.
				mp.start();
			} else {
				stop();
			}
		}
	};

	public boolean isNeedStop() {
		return needStop;
	}

	public void setNeedStop(boolean needStop) {
		this.needStop = needStop;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Changing this flag changes whether stop actually stops and releases the player.
	 */
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

}
