/*
 * Turns a numeric camera event type code into a localized label by looking up a string resource
 * through the given Context.
 */
package com.selmerel.commons.camera;

import android.content.Context;

import com.selmerel.easmartpower.R;

public class CameraParseTools {
	
	public static final String getEventType(Context context,int type,boolean isSearch){
		String evtype = "";
		switch(type){
		// Code 0 is the only case that depends on isSearch: a search gets the all-events label,
		// otherwise the full-time recording label.
		case 0:
			if(isSearch){
				evtype = context.getText(R.string.evttype_all).toString();
			}else {
				evtype = context.getText(R.string.evttype_fulltime_recording).toString();
			}
			break;
		case 1:
			evtype = context.getText(R.string.evttype_motion_detection).toString();
			break;
		case 2:
			evtype = context.getText(R.string.evttype_video_lost).toString();
			break;
		case 3:
			evtype = context.getText(R.string.evttype_io_alarm).toString();
			break;
		case 4:
			evtype = context.getText(R.string.evttype_motion_pass).toString();
			break;
		case 5:
			evtype = context.getText(R.string.evttype_video_resume).toString();
			break;
		case 6:
			evtype = context.getText(R.string.evttype_io_alarm_pass).toString();
			break;
		case 16:
			evtype = context.getText(R.string.evttype_expt_reboot).toString();
			break;
		case 17:
			evtype = context.getText(R.string.evttype_sd_fault).toString();
			break;
		}
		// Codes not listed, such as 7 through 15, leave evtype at its initial empty string.
		return evtype;
		
	}
	
}
