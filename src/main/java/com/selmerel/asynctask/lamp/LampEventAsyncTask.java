/*
 * Sends a lamp event operation to each lamp on the current Wi-Fi and waits for the lamps to answer
 * before it posts one result. doInBackground reads the operation code, an SSID and an extra value
 * from params. It waits for the shared LooperThread to create its handler, then keeps the lamps
 * whose stored SSID matches, together with the event at the same index. Each operation goes to
 * DeviceNetworkUtil with the looper thread's handler. Every reply lowers a counter, and at zero
 * the thread calls onCompleted with its failure list, which sets isStop and ends the polling loop.
 * The final message carries the operation code and a text built from the timed-out titles.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.asynctask.im.OnCompleteListener;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.vo.lamp.EALightInfo;
import com.velneria.vo.lamp.LampEventInfoVO;
import com.velneria.vo.lamp.LampInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LampEventAsyncTask extends BaseAsyncTask implements
		OnCompleteListener {

	private List<LampEventInfoVO> events;
	private List<LampInfoVO> lamps;
	private DeviceNetworkUtil deviceUtil;
	private List<LampInfoVO> localMac;
	private Handler mHandler;
	/**
	 * Static, so one looper thread serves every instance in the process. Later tasks reuse it and
	 * replace its listener, counter and target handler.
	 */
	private static LooperThread looperThread;
	private List<LampEventInfoVO> localEvents;
	private boolean isStop;
	/**
	 * Taken from params[2] and passed unchanged with every lamp operation.
	 */
	private String ens;
	
	/**
	 * Set from the looper thread's completion callback; getErrorDiscription turns it into the
	 * result text.
	 */
	private List<String> timeoutTitle;

	public LampEventAsyncTask(Context context, BaseActivity.MessageHandler messageHandler,
			List<LampEventInfoVO> eventList, List<LampInfoVO> lampList,
			Handler m_handler) {
		super(context, messageHandler);
		events = eventList;
		lamps = lampList;
		localMac = new ArrayList<LampInfoVO>();
		localEvents = new ArrayList<LampEventInfoVO>();
		mHandler = m_handler;
		// Only the first constructed task creates and starts the thread.
		if(looperThread == null){
			looperThread = new LooperThread();
			looperThread.start();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params must hold at least three entries: the operation code, the SSID to match and the
		// value kept in ens.
		String docode = params[0];
		String ssid = params[1];
		ens = params[2];
		what = ConstantInterface.OPERATE_START;
		msg = docode;
		sendMessageOut(what, msg);
		Handler opHandler = looperThread.getOpHandler();
		// The thread creates its handler only after Looper.prepare, so this polls every 500 ms
		// until it exists. An interrupt is ignored and polling goes on.
		while(opHandler == null){
			try {
				Thread.sleep(500);
				opHandler = looperThread.getOpHandler();
			} catch (InterruptedException e) {
			}
		}
		// cancel only calls a non-null listener, so this must be set before any operation is sent
		// or isStop is never set by the callback.
		looperThread.setOnCompletedListener(this);

		deviceUtil = new DeviceNetworkUtil(opHandler);
		
		filterLamps(ssid);
		int count = localMac.size();
		// With no lamp on the SSID, nothing is sent and the wait loop below is skipped, so the
		// result is posted at once.
		if (localMac.size() > 0) {
			// The reply counter starts at the number of matched lamps.
			looperThread.init(count,localMac,mHandler,mContext.get());
			boolean isConnected = NetWorkUtil.checkWifiState(mContext.get());
			if (!isConnected) {
				what = ConstantInterface.NETWORK_ERROR;
				msg = ResourcesUtil.getString(mContext.get(),
						R.string.common_network_connetfail);
				// Only the what code reaches mHandler, because msg is not attached. Returning here
				// skips the polling loop and the OPERATE_SUCC message.
				mHandler.sendEmptyMessage(what);
				return null;
			}
			// Only the first matched lamp is checked against the current Wi-Fi.
			if (!isOperateValid(localMac.get(0))){

				what = ConstantInterface.NETWORK_ERROR;
				msg = ResourcesUtil.getString(mContext.get(),
						R.string.common_network_connetDevicefail);
				mHandler.sendEmptyMessage(what);
				return null;
			}
			opToLocal(docode, localMac,localEvents);
		} else {
			isStop = true;
		}
		
		// Polls every 100 ms until onCompleted sets isStop or the thread is interrupted.
		while(!isStop){
			try {
				Thread.currentThread().sleep(100);
			} catch (InterruptedException e) {
				isStop = true;
			}
		}
		
		what = ConstantInterface.OPERATE_SUCC;
		info.clear();
		info.put("msg", docode);
		// "ret" is an empty string when no titles were reported.
		info.put("ret", getErrorDiscription());
		EventManager.sendMsgToHandle(m_handler, what, info);
		return null;
	}

	/**
	 * lamp i is sent event i, so both lists must be index-aligned, as filterLamps builds them.
	 */
	private void opToLocal(String docode,List<LampInfoVO> lamps,List<LampEventInfoVO> events) {
		if (lamps.size() > 0) {
			for (int i = 0; i < lamps.size(); i++) {
				deviceUtil.operateLampEvent(lamps.get(i).getIpAddress(), lamps
						.get(i).getDeviceMac(),
						ens, docode, events.get(i));
			}
		}
	}

	/**
	 * Keeps lamp i and event i together, so events needs at least as many entries as lamps. For
	 * example, SSIDs "A", empty and "A" with ssid "A" keep lamps 0 and 2 and events 0 and 2.
	 */
	private void filterLamps(String ssid) {
		for (int i = 0; i < lamps.size(); i++) {
			String tempSSID = lamps.get(i).getSsid();
			if (!TextUtils.isEmpty(tempSSID) && tempSSID.equals(ssid)) {
				localMac.add(lamps.get(i));
				localEvents.add(events.get(i));
			}
		}
	}

	/**
	 * 是否本地局域网进行操作
	 * 
	 * @return
	 */
	public boolean isOperateValid(LampInfoVO lampInfo) {
		// The lamp is valid when its SSID is non-empty and equals the connected SSID. Otherwise it
		// is valid only when its role code is not "03", so a mismatched lamp with role "03" gives
		// false.
		boolean isValid = false;

		// 如果设备绑定了ssid,则需要判断当前连接的ssid和对应的设备的ssid是否匹配.
		String ssid = lampInfo.getSsid();
		String curSSID = NetWorkUtil.getWifiSSID(mContext.get());
		if (!StringSplitterUtil.isNullOrEmpty(ssid) && ssid.equals(curSSID)) {
			isValid = true;
		}
		else if (!lampInfo.getRoleCode().equals("03")) {
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Joins the titles with commas, drops the last comma and appends the localized timeout text.
	 * For example, ["Desk","Hall"] gives "Desk,Hall" plus that text; null or empty gives "".
	 */
	private String getErrorDiscription(){
		StringBuffer sb = new StringBuffer();
		String macs ="";
		if(timeoutTitle != null && timeoutTitle.size()>0){
			for(String title:timeoutTitle){
				sb.append(title).append(",");
			}
			macs = sb.substring(0, sb.length()-1) + ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_optimeout);
		}
		return macs;
	}

	@Override
	public void onCompleted() {
		isStop = true;
	}

	@Override
	public void onCompleted(List<String> errorMac) {
		isStop = true;
		// Stores the list reference passed by the looper thread.
		timeoutTitle = errorMac;
	}

	/**
	 * The Serializable and String callbacks do nothing here.
	 */
	@Override
	public void onCompleted(Serializable data) {
		
	}

	@Override
	public void onCompleted(String data) {
		
	}
	
	
	/**
	 * Runs an Android Looper so device replies are handled on this thread, and counts them down
	 * toward completion.
	 */
	class LooperThread extends Thread { 
		Looper looper;
		Handler opHandler;
		OnCompleteListener mListener;
		private int taskCount;
		private Handler mMsgHandler;
		protected Map<String, Object> infoMap;
		protected List<String> localFailTitle;
		/**
		 * Each task resets the counter and gets a fresh map and failure list before sending.
		 */
		public void init(int count, List<LampInfoVO> lampList,Handler msgHandler, Context context){
			taskCount = count;
			mMsgHandler = msgHandler;
			infoMap = new HashMap<String, Object>();
			localFailTitle = new ArrayList<String>();
		}
		
	   @Override
		public void run() { 
	        try { 
	            Looper.prepare(); 
	            looper = Looper.myLooper();
	            initMessageHandler();
	            Looper.loop(); 
	        } catch (RuntimeException e) {
	        	// A RuntimeException ends the loop and sets the outer task's what and msg fields.
	        	what = 4;
				msg = "operation fail,please wait for a while.";
	        } 
	        
	    } 
	   
		/**
		 * 实例化消息处理器
		 */
		private void initMessageHandler() {
			if (opHandler == null) {
				// Built on this thread after Looper.prepare, so it is bound to this thread's
				// looper; the null check makes it a one-time creation.
				opHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						int what = msg.what;
						Bundle data = msg.getData();
						try {
							switch (what) {
							case ConstantInterface.USER_OFFLINE:
								// A USER_OFFLINE reply sets the counter to zero, so the check below always
								// ends the wait.
								taskCount = 0;
								what = ConstantInterface.USER_OFFLINE;
								String result =  data.getString("msg");
								infoMap.clear();
								infoMap.put("msg", result);
								// Posts the offline code with the reply text to the task's message
								// handler.
								EventManager.sendMsgToHandle(mMsgHandler, what, infoMap);
								break;
							case ConstantInterface.OPERATE_SINGLE_LOCALSUCC:
								EALightInfo resetLampInfo = (EALightInfo) data
										.getSerializable("msg");
								Log.i("tag", "本地请求成功");
								taskCount--;
								break;
							case ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT:
								EALightInfo refreshDeviceLampInfo = (EALightInfo) data
										.getSerializable("msg");
								// A timeout lowers the counter like a success does, so one silent
								// lamp cannot hold the wait open.
								taskCount--;
								break;
							default:
								break;
							}
						} catch (Exception e) {
							// Any exception while reading a reply, such as a failed cast, also
							// ends the wait.
							cancel();
						}
						super.handleMessage(msg);
						Log.i("tag", "taskCount:"+taskCount);
						// The counter is set from the lamp count and lowered by each lamp's reply.
						if(taskCount <= 0){
							cancel();
						}
					}
				};
			}
		}

		public Handler getOpHandler() {
			return opHandler;
		}
		
	    private void cancel(){
	    	if(mListener!=null){
	    		mListener.onCompleted(localFailTitle);
	    	}
	    }
	    
	    public void setOnCompletedListener(OnCompleteListener listener){
	    	mListener = listener;
	    }
	    
	    
	} 


}
