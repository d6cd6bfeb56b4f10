/*
 * Declares view fields for a device's icon, title, location, type and ID, with a constructor that
 * takes an Activity.
 */
package com.selmerel.component.device;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class DeviceOperateInfoViewHolder {
	private View contentView;
	private ImageButton iconImg;
	private TextView title;
	private TextView location;
	private TextView type;
	private TextView ID;
	
	public DeviceOperateInfoViewHolder(Activity activity) {
	}
}
