/*
 * Runs one operation code against a batch of device MACs. Devices on the phone's current wifi SSID
 * are operated directly by IP, and the rest go to the server in one request on a separate thread.
 * Both paths post results to the handler of one static LooperThread, which updates the shared
 * DeviceInfoVO list and database, counts down pending results and calls back onCompleted when the
 * count reaches zero. doInBackground polls isStop until that callback, then sends OPERATE_SUCC
 * with a description built from invalid devices or the failed names reported back. init must run
 * before any result message arrives.
 */
package com.selmerel.asynctask.device;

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
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.remote.EaBoxInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceOperateInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceOperateRetInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operates a batch of devices, locally over wifi or through the server.
 */
public class OperateAsyncTask extends BaseAsyncTask implements OnCompleteListener{


	/**
	 * Copies the MACs but keeps deviceList by reference, so the looper's updates change the
	 * caller's objects. looperThread is static, so the first task starts it and later tasks reuse
	 * it.
	 */
	public OperateAsyncTask(Context context, BaseActivity.MessageHandler m_Handler,List<String> macs, List<DeviceInfoVO> deviceList) {
		super(context, m_Handler);
		deviceMacs.addAll(macs);
		curDevices=deviceList;
		localMac=new ArrayList<DeviceInfoVO>();
		serverMac=new ArrayList<String>();
		invalidMacs=new ArrayList<DeviceInfoVO>();
		timeoutTitle=new ArrayList<String>();
		if (looperThread==null) {
			looperThread = new LooperThread();
			looperThread.start();
		}
	}

	private List<DeviceInfoVO> curDevices;
	private boolean isStop;
	private DeviceNetworkUtil deviceUtil;	 

	
	private List<String> deviceMacs=new ArrayList<String>();
	/**
	 * MACs sent to the server in one request.
	 */
	private List<String> serverMac;
	/**
	 * Devices whose SSID equals the SSID passed in, operated directly.
	 */
	private List<DeviceInfoVO> localMac;
	/**
	 * Role code 03 devices that are off that SSID; they are never operated and are only named in
	 * the result text.
	 */
	private List<DeviceInfoVO> invalidMacs;
	/**
	 * Display names of failed devices, handed over by the looper when the batch ends.
	 */
	private List<String> timeoutTitle;
	/**
	 * Fourth parameter, passed unchanged to every local operate call.
	 */
	private String ens;
	private static LooperThread looperThread;
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		// params must hold docode, sessionId, ssid and ens in that order.
		String docode=params[0];
		String sessionId=params[1];
		String ssid=params[2];
		ens= params[3];

		what = ConstantInterface.OPERATE_START;
		msg= docode;
		sendMessageOut(what, msg);
		
		try{
			Handler opHandler=looperThread.getOpHandler();
			// wait until the looper thread has created its handler
			while(opHandler==null){
				try {
					Thread.sleep(500);
					opHandler=looperThread.getOpHandler();
				} catch (InterruptedException e) {
				}
			}
			// Set before any request is sent, so results reach this task and not an earlier one.
			looperThread.setOnCompletedListener(this);
					deviceUtil=new DeviceNetworkUtil(opHandler);
					filterDevices(ssid);
					// one task for the whole server request plus one per local device
					int count=(serverMac.size()>0?1:0)+localMac.size();
					if(count>0){
						// Must come before either request starts, since the handler decrements
						// taskCount and reads these lists.
						looperThread.init(count,curDevices,serverMac,m_handler,mContext.get());
						opToServer(docode,sessionId,serverMac,opHandler);
						if(localMac.size()>0){
							// On either failure below the method returns without waiting and
							// without sending OPERATE_SUCC.
							boolean isConnected= NetWorkUtil.checkWifiState(mContext.get());
							if (!isConnected) {
								what = ConstantInterface.NETWORK_ERROR;
								msg = ResourcesUtil.getString(mContext.get(),
										R.string.common_network_connetfail);
								sendMessageOut(what, msg);
								return null;
							}
							// Only the first local device is checked. It passes when its SSID
							// equals the current wifi SSID, or when its role code is not 03.
							if(!isOperateValid(localMac.get(0))){
								what = ConstantInterface.NETWORK_ERROR;
								msg = ResourcesUtil.getString(mContext.get(),
										R.string.common_network_connetDevicefail);
								sendMessageOut(what, msg);
								return null;
							}
							
							opToLocal(docode,localMac);
						}
						// Polls every 100 ms until onCompleted sets isStop; an interrupt also ends
						// the wait.
						while (!isStop) {
							try  
							{  
								Thread.currentThread().sleep(100);
							}  
							catch(InterruptedException e)  
							{ 
								this.isStop = true;
							} 
						}
					}
					// Also reached when count is 0, for example when every MAC was invalid; the
					// ret text then explains why.
					what = ConstantInterface.OPERATE_SUCC;
					info.clear();
			     	info.put("msg", docode);
			     	info.put("ret", getErrorDiscription());
			     	EventManager.sendMsgToHandle(m_handler, what, info);
			       return null;
		}catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
		
	  }
	
	/**
	 * Checks whether the device may be operated from the current network.
	 */
	public boolean isOperateValid(DeviceInfoVO deviceInfo) {
		// A device passes when its SSID matches the current wifi. Otherwise it passes unless its
		// role code is 03.
		boolean isValid=false;
		String ssid= deviceInfo.getSsid();
		String curSSID= NetWorkUtil.getWifiSSID(mContext.get());
		
		if(!StringSplitterUtil.isNullOrEmpty(ssid) && ssid.equals(curSSID)){
			
				isValid=true;
			
	     }else{
	    	
	    	 if(!deviceInfo.getRoleCode().equals("03")){
	    		 
	    		 isValid=true;
		      }
	    	 
		}
		
		return isValid;
	}	
	/**
	 * Lookup uses DeviceInfoVO.equals against a probe carrying the first device's user name and
	 * each MAC. An empty curDevices throws here, which doInBackground catches, so no OPERATE_SUCC
	 * is sent.
	 */
	private void filterDevices(String ssid){
		DeviceInfoVO tempInfo=new DeviceInfoVO();
		String userName=curDevices.get(0).getUserName();
		Log.i("tag", "userName is ------" + userName);
		tempInfo.setUserName(userName);
		// MACs with no match are dropped. Matches on the SSID go local; others with role 03 become
		// invalid; all others go to the server.
		for (String mac : deviceMacs) {
			tempInfo.setDeviceMac(mac);
			DeviceInfoVO deviceInfo=searchDeviceInfo(curDevices, tempInfo);
			if(deviceInfo!=null){
				
				String tempSSID=deviceInfo.getSsid();
				if(!TextUtils.isEmpty(tempSSID)&&tempSSID.equals(ssid)){
					localMac.add(deviceInfo);
				}else{
					if(deviceInfo.getRoleCode().equals("03")){
						invalidMacs.add(deviceInfo);
					}else{
						serverMac.add(mac);
					}
				}
			}
		}
	}
	
	/**
	 * Invalid devices take priority over failed names. Example: invalid devices A and B give "A,B"
	 * followed by the invalid-operation text. In the all-unmatched case the offline text goes into
	 * msg and the returned string stays empty.
	 */
	private  String getErrorDiscription(){
		StringBuffer sb=new StringBuffer();
		String macs="";
		if(invalidMacs.size()>0){
			if(invalidMacs.size()==1){
				macs=mContext.get().getResources().getString(R.string.devicemain_net_tip1)+
						invalidMacs.get(0).getDisplayName()+mContext.get().getResources().getString(R.string.devicemain_net_tip2);
			}else{
				for (DeviceInfoVO info : invalidMacs) {
					sb.append(info.getDisplayName()).append(",");
				}
				// The substring drops the trailing comma.
				macs=sb.substring(0, sb.length()-1)+ResourcesUtil.getString(mContext.get(),
						R.string.devicelist_toast_invalidOp);
			}
		}else{
			if(timeoutTitle.size()>0){
				for (String title : timeoutTitle) {
					sb.append(title).append(",");
				}
				macs=sb.substring(0, sb.length()-1)+ResourcesUtil.getString(mContext.get(),
						R.string.devicelist_toast_optimeout);
			}else{
				if(deviceMacs.size()>0){
					if(localMac.size()+serverMac.size()==0){
						msg=ResourcesUtil.getString(mContext.get(),
								R.string.devicelist_toast_offline);
					}
				}
			}
		}
	
		return macs;
		
	}
	/**
	 * Sends the operation to the server; the result is posted to opHandler.
	 */
	private void opToServer(String docode,String sessionId,List<String> macs,Handler opHandler)

	{
		// No thread starts for an empty list, so no server message is counted.
		if(macs.size()>0){
			OperateAsyncTask.RequestFromServer serverThread=new RequestFromServer(opHandler,sessionId,docode,macs);
			serverThread.start();
		}
	}
	private void opToLocal(String docode,List<DeviceInfoVO> devices) {
		
		if(devices.size()>0){
			
			for (DeviceInfoVO mac : devices) {
				// One call per device, each with the same ens and docode.
				deviceUtil.operateDevice(mac.getIpAddress(), mac.getDeviceMac(), ens, docode, mac.getType());
			}
		}
	}

	

	/**
	 * Returns the first element equal to infoVO, or null when none matches.
	 */
	private DeviceInfoVO searchDeviceInfo(List<DeviceInfoVO> deviceList, DeviceInfoVO infoVO) {
		DeviceInfoVO ret = null;
		for (DeviceInfoVO info : deviceList) {
			if (info.equals(infoVO)) {
				ret = info;
				break;
			}
		}
		return ret;
	}
	
	 /**
	  * Sends the server request off the task thread and ends by posting one message to curHandler.
	  * That message carries the result code and a "msg" entry.
	  */
	 class RequestFromServer extends Thread{
		 private Handler curHandler;
		 private List<String> curMac;
		 private String curSessionId;
		 private String curDocode;
		 public RequestFromServer(Handler handler,String sessionId,String docode,List<String> macs){
			   curHandler=handler;
			   curSessionId=sessionId;
			   curDocode=docode;
			   curMac=macs;
		   }
		 @Override
		public void run() {
			
			// A local map, separate from the task's info map.
			HashMap<String, Object> info = new HashMap<String, Object>();
			boolean isConnectInternet= NetWorkUtil.isConnectInternet(mContext.get());
			 if (isConnectInternet) {
				JsonDeviceOperateInfo opInfo=new JsonDeviceOperateInfo();
				opInfo.setDocode(curDocode);
				opInfo.setSessionId(curSessionId);
				opInfo.setDeviceMacs(curMac);
				try{
					ReturnObj ret=saveToServer(opInfo,"operate");
					Log.i("tag", "\u6279\u91cf\u64cd\u4f5c\u670d\u52a1\u5668\u8fd4\u56de\u7684\u7ed3\u679c\u662f"+ret.getMsg());
					if (ret.isSucc()) {
						Log.i("tag", "opSucc");
						// The docode echoed in the reply decides how the looper updates the server
						// devices.
						JsonDeviceOperateRetInfo  retInfo=JsonUtil.readObjectFromJson(ret.getMsg(), JsonDeviceOperateRetInfo.class);
						what=ConstantInterface.OPERATE_SINGLE_SERVERSUCC;
						msg=retInfo.getDocode();
						info.put("msg", msg);
					}
				}catch (UserOffLineException e) {
					what = ConstantInterface.USER_OFFLINE;
					msg = e.getMessage();
					info.put("msg", msg);
				} catch(RequestFailException e){
					what = ConstantInterface.OPERATE_SINGLE_SERVERFAIL;
					msg= e.getMessage();
					Log.i("tag", "err"+msg);
					// A failure whose return flag is 1 is sent as OPERATE_SINGLE_SERVERNETERROR,
					// not OPERATE_SINGLE_SERVERFAIL, so the looper records a network error without
					// marking the device offline.
					if(e.getRet().getFlag()==1){
						what = ConstantInterface.OPERATE_SINGLE_SERVERNETERROR;
					}
					info.put("msg", msg);
				}catch(Exception e){
					// Any other failure counts as a plain server failure with an empty message.
					what = ConstantInterface.OPERATE_SINGLE_SERVERFAIL;
					msg= "";
					info.put("msg", msg);
				}
			}else{
				// NETWORK_ERROR makes the looper zero its count and end the whole batch.
				what =ConstantInterface.NETWORK_ERROR;
				msg =ResourcesUtil.getString(mContext.get(),
						R.string.common_network_connetfail);
				info.put("msg", msg);
			}
			 EventManager.sendMsgToHandle(curHandler, what, info);
		}
	 }
	 
	 /**
	  * Owns the Looper on which all results are handled, so taskCount and the device list are only
	  * changed on this thread.
	  */
	 class LooperThread extends Thread {
			Looper looper;
			Handler opHandler;
			/**
			 * Reused for each outgoing error message and cleared first.
			 */
			protected Map<String, Object> infoMap;
			OnCompleteListener mListener;
			/**
			 * Names handed to the listener when the batch ends.
			 */
			protected List<String> localFailTitle;
			private DeviceInfoController devCon;
			/**
			 * Each success or failure message decrements this count. Codes NETWORK_ERROR and
			 * USER_OFFLINE set it to 0 and end the batch at once.
			 */
			private int taskCount; // number of pending results
			private List<DeviceInfoVO> mDeviceList;
			private List<String> mServerMac;
			private BaseActivity.MessageHandler mMsgHandler;

			/**
			 * Resets the per-batch state; reused across tasks because the thread is static.
			 */
			public void init(int taskCount,List<DeviceInfoVO> deviceList,List<String> mac,BaseActivity.MessageHandler msgHandler,Context context) {
				this.taskCount = taskCount;
				mDeviceList=deviceList;
				mServerMac=mac;
				mMsgHandler=msgHandler;
				infoMap = new HashMap<String, Object>();
				localFailTitle=new ArrayList<String>();
				devCon=new DeviceInfoController(context);
			}

			/**
			 * getOpHandler returns null until initMessageHandler runs here, which is why
			 * doInBackground polls for it. Looper.loop then blocks for the thread's life.
			 */
			public void run() {
				try {
					Looper.prepare();
					looper = Looper.myLooper();
					initMessageHandler();
					Looper.loop();
				} catch (RuntimeException e) {
					what =  4;
					msg = "operation fail,please wait for a while.";
				}
			}

			private void initMessageHandler() {
				if (opHandler == null) {
					// Created after Looper.prepare, so the no-argument Handler binds to this
					// thread's looper.
					opHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							int what = msg.what;
							Bundle data = msg.getData();
							try {
								switch (what) {
								case ConstantInterface.NETWORK_ERROR: {
									what = ConstantInterface.NETWORK_ERROR;
									String err = data.getString("msg");
									// Zeroing the count makes the check after the switch end the
									// batch at once.
									taskCount = 0;
									infoMap.clear();
									infoMap.put("msg", err);
									EventManager.sendMsgToHandle(mMsgHandler, what,
											infoMap);
								}
									break;
								case ConstantInterface.USER_OFFLINE: {
									taskCount = 0;
									what = ConstantInterface.USER_OFFLINE;
									String err = data.getString("msg");
									infoMap.clear();
									infoMap.put("msg", err);
									EventManager.sendMsgToHandle(mMsgHandler, what,
											infoMap);
								}
									break;
								case ConstantInterface.OPERATE_SINGLE_LOCALSUCC: {
									EaBoxInfo info = (EaBoxInfo) data
											.getSerializable("msg");
									Log.i("tag", "\u672c\u5730\u8bf7\u6c42\u6210\u529f");
									updateLocalInfo(info);
								}
									break;
								// A local timeout still counts as one finished result.
								case ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT:
									EaBoxInfo resultInfo = (EaBoxInfo) data.getSerializable("msg");
									clearWifiInfo(resultInfo.getDid());
									break;
								case ConstantInterface.OPERATE_SINGLE_SERVERSUCC: {
									String docode = data.getString("msg");
									Log.i("tag", "\u670d\u52a1\u5668\u8bf7\u6c42\u6210\u529f");
									updateServerInfo(docode);
								}
									break;
								case ConstantInterface.OPERATE_SINGLE_SERVERNETERROR: {
									updateServerNetWorkInfoError();
								}
									break;
								case ConstantInterface.OPERATE_SINGLE_SERVERFAIL: {
									updateServerInfoError();
								}
									break;
								}
							} catch (Exception e) {
								// Any exception while handling ends the batch early with the names
								// collected so far.
								cancel();
							}

							super.handleMessage(msg);
							Log.i("tag", "taskCount:" + taskCount);
							// all results received
							if (taskCount <= 0)
								cancel();
						}
					};
				}

			}

			public Handler getOpHandler() {
				return opHandler;
			}
			/**
			 * A timed-out device loses its SSID and IP address and is marked off. It is saved and
			 * its name is recorded as failed.
			 */
			private void clearWifiInfo(String mac){
				taskCount--;
				DeviceInfoVO infoVO = new DeviceInfoVO();
				infoVO.setDeviceMac(mac);
				infoVO = searchDeviceInfo(mDeviceList, infoVO);
				if (infoVO != null) {
					infoVO.setSsid("");
					infoVO.setIpAddress("");
					infoVO.setDeviceState(false);
				}
				//update  db
				devCon.updateDeviceInfo(infoVO);
				localFailTitle.add(infoVO.getDisplayName());
			}

			/**
			 * "1" means locked or on; the device is found by the reply's sid and saved to the
			 * database.
			 */
			private void updateLocalInfo(EaBoxInfo info) {
				taskCount--;
				DeviceInfoVO infoVO = new DeviceInfoVO();
				infoVO.setDeviceMac(info.getSid());
				infoVO = searchDeviceInfo(mDeviceList, infoVO);
				if (infoVO != null) {
					infoVO.setLocked(("1".equals(info.getLk())) ? true : false);
					infoVO.setTurnOn(("1".equals(info.getO_c())) ? true : false);
					infoVO.setDeviceState(true);
				}
				//update  db
				devCon.updateDeviceInfo(infoVO);
			}

			/**
			 * One decrement covers the whole server batch. Codes 01 and 02 switch the device on or
			 * off, 03 and 04 lock or unlock it, and any other code changes nothing. Only the
			 * in-memory list is updated.
			 */
			private void updateServerInfo(String docode) {
				taskCount--;
				for (String mac : mServerMac) {
					DeviceInfoVO infoVO=new DeviceInfoVO();
					infoVO.setDeviceMac(mac);
					infoVO = searchDeviceInfo(mDeviceList, infoVO);
					if(infoVO != null) {
						if ("01".equals(docode)) {
							infoVO.setTurnOn(true);
						} else if ("02".equals(docode)) {
							infoVO.setTurnOn(false);
						} else if ("03".equals(docode)) {
							infoVO.setLocked(true);
						} else if ("04".equals(docode)) {
							infoVO.setLocked(false);
						}
					}
				}
			}

			/**
			 * A device is marked offline and named only when exactly one MAC went to the server.
			 * With more, only the count drops.
			 */
			private void updateServerInfoError() {
				taskCount--;
				if(mServerMac.size()==1){
					String mac=mServerMac.get(0);
					DeviceInfoVO infoVO=new DeviceInfoVO();
					infoVO.setDeviceMac(mac);
					infoVO = searchDeviceInfo(mDeviceList, infoVO);
					if (infoVO != null) {
						infoVO.setDeviceState(false);
					   localFailTitle.add(infoVO.getDisplayName());
					}
				}
			}
			
			/**
			 * Like updateServerInfoError, but the device's state is left unchanged.
			 */
			private void updateServerNetWorkInfoError() {
				taskCount--;
				if(mServerMac.size()==1){
					String mac=mServerMac.get(0);
					DeviceInfoVO infoVO=new DeviceInfoVO();
					infoVO.setDeviceMac(mac);
					infoVO = searchDeviceInfo(mDeviceList, infoVO);
					if (infoVO != null) {
					   localFailTitle.add(infoVO.getDisplayName());
					}
				}
			}
			
			

			/**
			 * Passes the failed names to the listener, which is this task's onCompleted(List) and
			 * stops its wait.
			 */
			private void cancel() {
				if(mListener!=null){
					mListener.onCompleted(localFailTitle);
				}
			}
			
			public void setOnCompletedListener(OnCompleteListener listener){
				mListener=listener;
			}
		}

	@Override
	public void onCompleted() {

		// Ends the polling loop in doInBackground.
		isStop=true;
	}

	@Override
	public void onCompleted(String data) {
	
	}
	@Override
	public void onCompleted(Serializable data) {
	
	}

	@Override
	public void onCompleted(List<String> timeoutTitle) {
					// getErrorDiscription reads these names after the polling loop ends.
					isStop=true;
					this.timeoutTitle=timeoutTitle;
	}
}
