/*
 * Looks up a container view by id in the given parent and calls initView only when it is found.
 * The class also keeps three Button fields.
 */
package com.selmerel.component.attach.air;

import android.view.View;
import android.widget.Button;

import com.selmerel.easmartpower.R;

public class AttachAirControllerZNBtnsViewHolder {
	
	private View mContentView;
	
	private Button btn_mode;
	private Button btn_strength;
	private Button btn_wind_directory;
	

	public AttachAirControllerZNBtnsViewHolder(View parent){
		mContentView = parent.findViewById(R.id.attach_control_air_center_center_id);
		
		if(mContentView != null){
			initView();
		}
	}

	private void initView() {
		
	}
}
