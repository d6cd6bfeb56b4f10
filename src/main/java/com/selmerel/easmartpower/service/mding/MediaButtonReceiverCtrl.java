/*
 * Turns raw media-button, headset-plug and close-system-dialogs broadcasts into service intents
 * and static flags. A button down only counts repeats and stamps when a press starts. Each
 * accepted up asks for a short vibration, then starts the service as either a long press or a
 * plain press carrying the event time. The static timing fields are shared across receiver
 * instances, so the down and up handling depend on each other's timestamps. Plug broadcasts closer
 * than 100 ms are dropped; the rest register the short menu and are forwarded with their state and
 * mic extras.
 */
package com.selmerel.easmartpower.service.mding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import com.selmerel.commons.PreferenceUtil;
import com.selmerel.easmartpower.mding.data.Defines;
import com.selmerel.easmartpower.mding.data.PageOne;

public class MediaButtonReceiverCtrl extends BroadcastReceiver {
	/**
	 * Uptime in ms of the down that started the current press; it only moves forward once the
	 * previous press has been released.
	 */
	private static long lastDownT=0;
	private static long lastUpT=0;
	/**
	 * Downs since the last accepted up; key repeats while held raise it, and above 10 it can pick
	 * the long-press path.
	 */
	private static int repeatNum=0;
	private static long lastPlugT = 0;
	public static boolean isErJiIn=false;
	private static long lastState = -1;

	/**
	 * Starts the mb-event service with the headset op plus the raw state and mic values, which may
	 * be -1 when the broadcast lacked them.
	 */
	private void sendHeadSetPlugBack(Context ct,int nhsState, int nhsMic) {
		Intent nm = new Intent();
		nm.setAction(Defines.nm_service_action_mbevent);
		nm.putExtra(Defines.nm_rawmb_op, Defines.v_rawmb_opheadset);
		nm.putExtra(Defines.nm_rawmb_nhsstate, nhsState);
		nm.putExtra(Defines.nm_rawmb_nhsmic, nhsMic);
		ct.startService(nm);
	}
		public long delay=0l;
	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
			Log.e("", "in the media button  rec ctrl and action="+action);
			KeyEvent event = (KeyEvent) intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (event == null)
				return;
			int nAction = event.getAction();
			long justDown = event.getDownTime();
			if (nAction == KeyEvent.ACTION_UP) {
			     boolean isDistanceEnable=false;
		         boolean isDistanceHide=false;
				// An up within 100 ms of the last accepted up, or 500 ms or more after its own
				// down time, is ignored; e.g. down at uptime 10000 and up handled at 10600 gives
				// 600 >= 500, so it is dropped and no timing state changes.
				if (SystemClock.uptimeMillis()-lastUpT<100||SystemClock.uptimeMillis()-justDown>=500) {
					Log.e("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@/n@@@@@@@@@@@@@@@@@@无效","up t "+SystemClock.uptimeMillis());	
					return;
				}
				PreferenceUtil preUtil=new PreferenceUtil(ctx);
				isDistanceEnable=preUtil.getBooleanValue("distance_enable", false);
				isDistanceHide=preUtil.getBooleanValue("distance_state",false);
				// When both distance preferences are true, the up is swallowed before lastUpT or
				// repeatNum change.
				if (isDistanceEnable&&isDistanceHide) {
					return;
				}
				
			}
			
			
			if (nAction == KeyEvent.ACTION_UP) {
				
				// Stamped before the long-press test, so the held time runs from lastDownT up to
				// now.
				lastUpT=SystemClock.uptimeMillis();
				SoundCtrl.playShortVibrate(ctx);
				long endtime = event.getEventTime();
				// A zero event time falls back to the current uptime, so the press intent always
				// carries a time.
				if (endtime == 0)
					endtime = SystemClock.uptimeMillis();
				// held for a while with many repeated downs: treat as a long press
 				if (lastUpT-lastDownT>500&&repeatNum>10) {
 					Intent t4 = new Intent(Defines.v_rawmb_op_longpress);
 					ctx.startService(t4);
 				}else{
 				Intent t = new Intent();
				t.setAction(Defines.nm_service_action_mbevent);
				t.putExtra(Defines.nm_rawmb_op, Defines.v_rawmb_oppress);
				t.putExtra(Defines.nm_rawmb_ltimeevent, endtime);
				ctx.startService(t);
 				}
					// Reset only after an accepted up; ups dropped above leave the count as is, so
					// their repeats carry into the next press.
					repeatNum=0;
			} else if (nAction == KeyEvent.ACTION_DOWN) {
				
				repeatNum++;
				// Before any down or any up has been recorded, the first down just takes the start
				// time.
				if (lastDownT==0||lastUpT==0) {
					lastDownT=SystemClock.uptimeMillis();	
					
				}else {
					// A new press starts only after the previous one was released; repeats of a
					// held key leave the start time unchanged.
					if (lastDownT<lastUpT ) {						
						lastDownT=SystemClock.uptimeMillis();
					}else {
						Log.v("", "lastDownT>lastUpT"+"downt="+lastDownT+"up t"+lastUpT);
					}
				}	
			} else {
				return;
			}
		} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			// Wall-clock gap since the last plug broadcast that was not dropped; it also feeds the
			// 2000 ms test below.
			long delatT = System.currentTimeMillis()-lastPlugT;
			if (delatT < 100) {
				Log.e("", "重复插入信息 and delta t ="+(System.currentTimeMillis()-lastPlugT));
				return;
			}
			else
				lastPlugT = System.currentTimeMillis();
			int state = -1;
			int mic = -1;
			Log.e("", "插入了声控设备");
			if (intent.hasExtra(Defines.nm_hs_state))
				state = intent.getIntExtra(Defines.nm_hs_state, -1);
			if (intent.hasExtra(Defines.nm_hs_mic))
				mic = intent.getIntExtra(Defines.nm_hs_mic, -1);
			PageOne.registShortMenuTo(ctx);

		   // The forward is skipped only when lastState is 1, the new state is 0 and the previous
		   // broadcast came under 2000 ms ago.
		   if (!(1==lastState&&0==state&&delatT < 2000)) sendHeadSetPlugBack(ctx,state, mic);
			Log.e("", "state=" + state);
		} 
		else if (  action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {    
		    String reason = intent.getStringExtra("reason");    
		    // Only the home-key reason sets the quit flag; other dialog closes are ignored.
		    if("homekey".equals(reason)) { 
		    	PageOne.isQuit = true;
		    }    
		} 
	}
}
