/*
 * Holds public references to one list row's views and its position.
 */
package com.selmerel.component.device;

import android.view.View;
import android.widget.ImageView;

public abstract class BaseDeviceListViewHolder {
	
	public View itemClickContentView;
	public View contentView;
	public ImageView iconImg;
	public int position;
	
}
