/*
 * Callback for colour edits: colour with a flag, light level, a save with position, and a
 * double-change position.
 */
package com.selmerel.listeners;

public interface OnColorChangedListener {
	public void onColorChanged(int color, int flag);
	
	public void onLightChange(int light);
	
	public void onSaveChange(int light, int position, int color);
	
	public void onDoubleChange(int position);
}
