package com.selmerel.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted and onScrollingFinished() methods of this listener should be called when 
 * <li> wheel scroll starts
 * <li> wheel scroll ends
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started
	 * @param wheel - this
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling finished
	 * @param wheel - this
	 */
	void onScrollingFinished(WheelView wheel);
	
}
