/*
 * Callback for alarm edits, reporting enable state and hour and minute as strings.
 */
package com.selmerel.listeners;

public interface OnAlarmEditChangedListener {
	public void onEnableChanged(boolean enabled); 
    public void onHourChanged(String hour); 
    public void onMiniteChanged(String minute);  
}
