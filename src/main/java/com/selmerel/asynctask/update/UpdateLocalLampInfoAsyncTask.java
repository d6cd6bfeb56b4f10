/*
 * Keeps a shared list of lamp records in step with devices found on the local Wi-Fi network. The
 * background method returns false at once when Wi-Fi is off. Otherwise it waits for one static
 * looper thread to publish its Handler, and hands that thread the SSID, the identity string, a
 * DeviceNetworkUtil built on that Handler and a listener. It then starts lamp packets every five
 * seconds. The looper thread handles replies as messages 114 (UDP) and 115 (HTTP) and edits the
 * lamp objects in place, and the listener forwards changes as messages 116, 117 and 118 to the
 * Handler given to the constructor. The background loop polls stop and pause flags every 100 ms
 * until cancelMe is called.
 */
package com.selmerel.asynctask.update;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.AttachManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.remote.EAUpdateBoxInfo;
import com.velneria.vo.asyncJson.attach.remote.JsonAcyBaseInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachInfo;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.enums.EAAcyType;
import com.velneria.vo.json.udp.UDPReturnInfo;
import com.velneria.vo.lamp.LampInfoVO;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 局域网自动更新
 */

public class UpdateLocalLampInfoAsyncTask extends BaseAsyncTask{
	public static final String TAG = "UpdateLocalLampInfoAsyncTask";
	/**
	 * Interval in milliseconds (5000) passed to sendLampPackage for the repeating lamp packets.
	 */
	private static final int DEFAULT_SPACETIME = 5*1000;
	/**
	 * Static, so task instances share one looper thread; the constructor replaces it only when it
	 * is null or reports it is not running, otherwise a new task reuses it and just swaps its lamp
	 * list.
	 */
	private static LooperThread mLooperThread = null;
	
	private Handler mHandler;
	private boolean mIsStop;
	private boolean mIsPause;
	private boolean mIsRunning;
	/**
	 * Last pause state actually applied to mDeviceUtil; comparing it with mIsPause makes pause and
	 * resume run once per change, not on every 100 ms poll.
	 */
	private boolean mPrePauseState;
	private DeviceNetworkUtil mDeviceUtil;
	private String phoneEns;
	
	
	public UpdateLocalLampInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,List<LampInfoVO> curLamps,Handler mhandler) {
		super(context, handler);
		
		if (mLooperThread == null || !mLooperThread.isRunning()) {
			mLooperThread = new LooperThread();
			mLooperThread.start();
		}
		// The list is stored by reference, and the looper thread changes the very objects in it,
		// so the caller sees the edits after a 117 or 118 message.
		mLooperThread.setCurLamps(curLamps);
		// Receives messages 116, 117 and 118 from the listener below; it is separate from the
		// MessageHandler given to the base class.
		mHandler = mhandler;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		mIsRunning = true;
		// params[0] is the identity string handed to the looper thread and passed on to
		// refreshLampInfo.
		phoneEns = params[0];
		boolean isConnectWifi = NetWorkUtil.checkWifiState(mContext.get());
		if (!isConnectWifi) {
			return false;
		} else {
			// These callbacks run on the looper thread, so each one only posts to mHandler: 117
			// means a lamp's state changed, 118 its attachment changed, and 116 carries raw
			// attachment JSON under the key "msg".
			OnUpLampDateInfoListener mOnUpDateInfoListener = new OnUpLampDateInfoListener() {
				
				@Override
				public void onUpDateLampInfo() {
					what = 117;
					mHandler.sendEmptyMessage(what);
				}

				@Override
				public void onUpDateAttachInfo() {
					what = 118;
					mHandler.sendEmptyMessage(what);
				}

				@Override
				public void onUpDateAttachJsonInfo(String jsonInfo) {
					what = 116;
					Message msg = Message.obtain();
					msg.what = what;
					Bundle data = new Bundle();
					data.putString("msg", jsonInfo);
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			};
			
			// 等待循环线程创建好消息处理器
			Handler handler = mLooperThread.getHandler();
			// The looper thread creates its Handler only inside run after Looper.prepare, so just
			// after start it can still be null; poll every 500 ms until it exists.
			while (handler == null) {
				try {
					Thread.currentThread().sleep(500);
					handler = mLooperThread.getHandler();
				} catch (InterruptedException e) {
				}
			}
			
			String SSID = NetWorkUtil.getWifiSSID(mContext.get());
			mLooperThread.setSSID(SSID);
			mLooperThread.setIdentity(phoneEns, mContext.get());
			// Built with the looper thread's Handler, which is why the wait above has to finish
			// first.
			mDeviceUtil = new DeviceNetworkUtil(handler);
			mLooperThread.setLampUtil(mDeviceUtil);
			mLooperThread.setOnUpDateInfoListener(mOnUpDateInfoListener);
			// Packets start only after the thread has its util, SSID, identity and listener,
			// because the reply handling uses all four.
			mDeviceUtil.sendLampPackage(DEFAULT_SPACETIME);
			while (true) {
				try {
					Thread.currentThread().sleep(100);
					if (mIsStop) {
						mDeviceUtil.stopSendLampPackage();
						mIsRunning = false;
						break;
					}
					// Edge detection: pause is applied only when mIsPause turns true and resume
					// only when it turns false, then mPrePauseState flips to match.
					if( mIsPause && !mPrePauseState ) {
						mDeviceUtil.pauseSendLampPackage();
						mPrePauseState = !mPrePauseState;
					} else if( !mIsPause && mPrePauseState ) {
						mDeviceUtil.resumeSendLampPackage();
						mPrePauseState = !mPrePauseState;
					}
				} catch (InterruptedException e) {
					// An interrupt, as from cancel(true), sets the stop flag, so the next pass
					// stops the packets and leaves the loop.
					mIsStop = true;
				}
			}
			
		}
		return null;
	}
	
	/**
	 * Sets the flag that the polling loop checks every 100 ms; nothing here quits the looper
	 * thread, which the next task can reuse.
	 */
	public void cancelMe() {
		super.cancel(true);
		mIsStop = true;
	}
	
	/**
	 * 刷新设备数据列表
	 * @param lampList
	 */
	public void refreshLampList(List<LampInfoVO> lampList) {
		// Later replies are matched against this new list.
		mLooperThread.setCurLamps(lampList);
	}
	
	public void pauseMe() {
		mIsPause = true;
	}
	
	public void resumeMe() {
		mIsPause = false;
	}
	
	public boolean isRunning() {
		return mIsRunning;
	}
	
	/**
	 * Owns a Looper and the Handler for device replies, so all lamp and attachment updates run
	 * here one message at a time.
	 */
	class LooperThread extends Thread {
		
		private List<LampInfoVO> curLamps;
		private Handler handler;
		private Looper looper;
		private boolean isRunning;
		private Object obj = new Object();
		private Object deviceLock = new Object();
		private DeviceNetworkUtil mLooperDeviceUtil;
		private String mSSID;
		private String mPhoneEns;
		private Context mCurContext;
		private OnUpLampDateInfoListener onUpDateInfoListener;
		private LampInfoController mController = new LampInfoController(mContext.get());
		
		private HashMap<String, String> findingMacList = new HashMap<String, String>();
		
		public LooperThread() {
		}
		
		public void setLampUtil(DeviceNetworkUtil mDeviceUtil) {
			mLooperDeviceUtil = mDeviceUtil;
		}
		
		public List<LampInfoVO> getCurLamps() {
			return curLamps;
		}

		public void setCurLamps(List<LampInfoVO> curLamps) {
			this.curLamps = curLamps;
		}
		
		public void setSSID(String sSID) {
			mSSID = sSID;
		}
		
		public void setIdentity(String phoneEns, Context context) {
			mPhoneEns = phoneEns;
			// Stores the application context, which outlives any activity passed in; a null
			// context leaves mCurContext null.
			mCurContext = context == null ? null : context.getApplicationContext();
		}
		
		public boolean isRunning() {
			return isRunning;
		}
		
		public void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}
		
		public void setOnUpDateInfoListener(OnUpLampDateInfoListener onUpDateInfoListener) {
			this.onUpDateInfoListener = onUpDateInfoListener;
		}
		
		public Handler getHandler() {
			return handler;
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}

		private void initMessageHandler() {
			// A Handler made without a Looper binds to the current thread's Looper, so this must
			// run after Looper.prepare inside run.
			if (handler == null) {
				handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						Log.i("looper", "udp finding");
						String result = "";
						final int what = msg.what;
						Bundle data = msg.getData();

						Log.v(TAG, "looper threadId:"+Thread.currentThread().getId());
						
						switch (what) {
						// The reply text is in the Bundle key "msg"; exceptions are caught per
						// message, so one bad reply does not end the loop.
						case 114:
							try {
								result = data.getString("msg");
								upDateIpAddressInfoByUdp(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 115:
							try {
								result = data.getString("msg");
								upDateIpAddressInfoByHttp(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;

						default:
							break;
						}
						super.handleMessage(msg);
					}

				};
			}
		}
		
		@Override
		public void run() {
			try {
				isRunning = true;
				// Looper.loop blocks until the looper quits, so isRunning stays true for the
				// thread's life; an exception resets it so the next task starts a new thread.
				Looper.prepare();
				looper = Looper.myLooper();
				
				initMessageHandler();
				
				Looper.loop();
				isRunning = false;
			} catch (Exception e) {
				e.printStackTrace();
				isRunning = false;
			}
		}
		
		/**
		 * UDP渠道返回的ｉｐ地址对数据进行更新
		 * @param result 返回结果
		 */
		private void upDateIpAddressInfoByUdp(String result) {
			UDPReturnInfo udpInfo = DeviceNetworkUtil.getUDPReturnInfo(result);
			Log.v(TAG, result);
			// A reply that does not parse is ignored.
			if (udpInfo != null) {
				String ip = udpInfo.getIp();
				String mac = udpInfo.getMac();
				LampInfoVO lampInfo = DeviceNetworkUtil.getLampInfoFromUdpInfo(udpInfo, mSSID);
				String where = " deviceMac=? ";
				String[] whereValue = { udpInfo.getMac() };
				// Writes the parsed lamp to storage by MAC, then asks the device for details,
				// passing 115, the same code the handler uses for HTTP replies.
				mController.updateLampInfo(lampInfo, where, whereValue);
				
				mLooperDeviceUtil.refreshLampInfo(ip, mac, "", mPhoneEns, 115);
				updateDataInfo(lampInfo);
			}
		}

		
		/**
		 * 更新数据信息
		 * @param lampInfoVO
		 * 
		 */
		private void updateDataInfo(LampInfoVO lampInfoVO) {
			
			// Only a lamp already in curLamps is updated; its state, on/off, lock, IP and colour
			// are copied from the reply, and 117 is sent only when one of them differs.
			synchronized (deviceLock) {
				LampInfoVO tempInfo = searchLampInfo(curLamps, lampInfoVO);
				boolean isNeedUpdate = false;
				if (tempInfo != null) {
					if (tempInfo.getDeviceState() == lampInfoVO.getDeviceState()
							&& tempInfo.isTurnOn() == lampInfoVO.isTurnOn()
							&& tempInfo.isLocked() == lampInfoVO.isLocked()
							&& lampInfoVO.getIpAddress().equals(tempInfo.getIpAddress())
							&& lampInfoVO.getColorInfo() == tempInfo.getColorInfo()) {
						isNeedUpdate = false;
					} else {
						isNeedUpdate = true;
					}

				}

				if (isNeedUpdate && onUpDateInfoListener != null) {
					tempInfo.setDeviceState(lampInfoVO.getDeviceState());
					tempInfo.setTurnOn(lampInfoVO.isTurnOn());
					tempInfo.setLocked(lampInfoVO.isLocked());
					tempInfo.setIpAddress(lampInfoVO.getIpAddress());
					tempInfo.setColorInfo(lampInfoVO.getColorInfo());
					// The SSID is read again from the current Wi-Fi, not taken from the reply.
					tempInfo.setSsid(NetWorkUtil.getWifiSSID(mCurContext));
					onUpDateInfoListener.onUpDateLampInfo();
				}
			}
		}
		
		
		/**
		 * 根据局域网设备返回的json数据，设置设备的附件信息
		 * @param jsonInfo json 数据
		 */
		private void upDateIpAddressInfoByHttp(String jsonInfo) {
			// Replies containing d_type "02" are also forwarded raw as message 116 before parsing.
			if (onUpDateInfoListener != null && jsonInfo.contains(",\"d_type\":\"02\"")) {
				onUpDateInfoListener.onUpDateAttachJsonInfo(jsonInfo);
			}
			
			synchronized (obj) {
				// Drops an empty "acy" value so parsing gives a null acy, which the branch below
				// treats as no attachment.
				jsonInfo = jsonInfo.replace(",\"acy\":\"\"", "");
				EAUpdateBoxInfo boxInfo = JsonUtil.readObjectFromJson(jsonInfo, EAUpdateBoxInfo.class);
				if (boxInfo != null) {
					String mac = boxInfo.getSid();
					JsonAcyBaseInfo baseInfo = boxInfo.getAcy();
					//判断是否需要更新附件信息
					boolean isNeedUpDate = false;
					LampInfoVO lampInfoVO = new LampInfoVO();
					lampInfoVO.setDeviceMac(mac);
					// A probe holding only the MAC is the search key, so a lamp is found only when
					// LampInfoVO.equals matches it on the MAC.
					LampInfoVO tempInfo = searchLampInfo(curLamps, lampInfoVO);
					if (tempInfo != null) {
						
						//存在附件信息
						if (baseInfo != null) {
							if (hasAttachment(baseInfo)) {
								String type = AttachManager.getAttachTypeByType(baseInfo.getD_type(), baseInfo.getS_type());
								List<AttachmentInfo> attachList = tempInfo.getAttachmentList();
								// Rebuilds only when the list is empty or its first entry has
								// another type. Example: list holds type A and the reply maps to
								// B, so the list is cleared, one B entry is added and 118 is sent;
								// a reply mapping to A again sends nothing.
								if (attachList.size() == 0 || (attachList.size() > 0 && !attachList.get(0).getType().equals(type))) {
									initAttachInfo(baseInfo, type, attachList, tempInfo);
									isNeedUpDate = true;
								}
								
							} else {
								//不存在附件，直接清除附件信息
								isNeedUpDate = clearAttachInfo(tempInfo);
							}
							
						} else {
							//不存在附件信息，直接清除附件信息
							isNeedUpDate = clearAttachInfo(tempInfo);
						}
						if (isNeedUpDate && onUpDateInfoListener != null) onUpDateInfoListener.onUpDateAttachInfo();
					}
				}
			}
			
		}
		
		/**
		 * 清除附件信息
		 * @param tempInfo 小夜灯信息
		 * @return boolean
		 */
		private boolean clearAttachInfo(LampInfoVO tempInfo) {
			// Returns true only when something was removed, so an already empty list sends no 118.
			boolean isNeedUpdate = false;
			List<AttachmentInfo> attachList =  tempInfo.getAttachmentList();
			if (attachList.size() > 0 ) {
				attachList.clear();
				tempInfo.setAttachment(null);
				isNeedUpdate = true;
			}
			return isNeedUpdate;
		}
		
		/**
		 * 初始化附件信息
		 */
		private void initAttachInfo(JsonAcyBaseInfo baseInfo, String type, List<AttachmentInfo> attachList ,LampInfoVO lamp) {
			
			// Keeps at most one attachment per lamp; the attachment JSON gets active and log count
			// "0" and the device id as its MAC.
			attachList.clear();
			AttachmentInfo attachInfo = new AttachmentInfo();
			AttachDetailInfo detailInfo = new AttachDetailInfo();
			attachInfo.setAttachId(baseInfo.getD_id());
			attachInfo.setType(type);
			attachInfo.setDetailInfo(detailInfo);
			attachList.add(attachInfo);
			
			JsonDeviceAttachInfo jsonAttach = new JsonDeviceAttachInfo();
			jsonAttach.setActive("0");
			jsonAttach.setLogCount("0");
			jsonAttach.setMac(baseInfo.getD_id());
			jsonAttach.setType(type);
			lamp.setAttachment(jsonAttach);
			
		}
		
		/**
		 * 判断是否存在关联信息
		 * @param baseInfo
		 * @return
		 */
		private boolean hasAttachment(JsonAcyBaseInfo baseInfo) {
			
			// An attachment counts as present only with a non-empty d_id and pow_off equal to
			// PowerOff.ON.
			return !baseInfo.getD_id().equals("") && baseInfo.getPow_off().equals(EAAcyType.PowerOff.ON);
		}
		
		/**
		 * Linear scan returning the first element equal to infoVO, or null when none matches.
		 */
		private LampInfoVO searchLampInfo(List<LampInfoVO> lampList, LampInfoVO infoVO) {
			LampInfoVO ret = null;
			for( LampInfoVO info : lampList ) {
				if( info.equals(infoVO) ) {
					ret = info;
					break;
				}
			}
			return ret;
		}
		
	}
	

	public interface OnUpLampDateInfoListener {
		
		/**
		 * 小夜灯更新数据回调接口
		 */
		void onUpDateLampInfo();
		
		/**
		 * 更新附件回调接口
		 */
		void onUpDateAttachInfo();
		
		/**
		 * 更新附件json回调接口
		 * @param jsonInfo json 数据
		 */
		void onUpDateAttachJsonInfo(String jsonInfo);
	}

}
