package com.selmerel.utils;

import android.view.View;

/**
 * Keeps a button from being acted on twice by a quick double tap: after a click it takes no
 * further taps for a short while.
 */
public class SingleButton {

	private static final long DEFAULT_DELAY = 1000L;

	public static void ondelay(View v) {
		ondelay(v, DEFAULT_DELAY);
	}

	/**
	 * The view takes no taps for the given number of milliseconds.
	 */
	public static void ondelay(final View v, long delay) {
		// A null view is ignored.
		if (v == null) {
			return;
		}
		// The view stops taking taps at once. Its own message queue turns them back on after the
		// delay.
		v.setClickable(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(true);
			}
		}, delay);
	}
}
