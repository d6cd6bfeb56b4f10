/*
 * Callback for a guide-page button, with an overload that passes wifi and device values.
 */
package com.selmerel.listeners;

public interface OnGuidePageChangedListener {
	
	public void onButtonClicked();
	public void onButtonClicked(String valueWifi, String valueDevice);
	
}
