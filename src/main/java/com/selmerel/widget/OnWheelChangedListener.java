package com.selmerel.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method of this listener should be called when 
 * <li> wheel scroll ends
 * <li> wheel item is selected
 * <li> wheel changes programmatically
 */
public interface OnWheelChangedListener {
	
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel - this
	 * @param oldValue - old current item
	 * @param newValue - new current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
	
}
