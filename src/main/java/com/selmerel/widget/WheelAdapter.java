package com.selmerel.widget;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	
    /**
     * Gets items count
     * @return the count of wheel items
     */
	int getItemsCount();
	
    /**
     * Gets a wheel item by index (from 0 to getItemsCount()-1)
     * @param index - the item index
     * @return the wheel item text or null
     */
	String getItem(int index);
    
	/**
	 * Gets maximum length of text representation
	 * @return the length in symbols of longest text
	 */
	int getMaximumLength();
	
}
