package com.selmerel.component.chat;

import android.view.View;

/**
 * 兼容
 * 
 *
 */
public class Compat {
	/**
	 * Integer division gives 16 ms, a little shorter than a real 60 fps frame.
	 */
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;//对ui渲染的时间间隔
    /**
     * 兼容
     * @param view
     * @param runnable
     */
    public static void postOnAnimation(View view, Runnable runnable) {
        // This always uses a fixed delay and does not sync with the display frame.
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
