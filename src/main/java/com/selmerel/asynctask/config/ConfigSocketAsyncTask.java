/*
 * Finds sockets on the local network after configuration by sending UDP probes and merging each
 * reply into a shared device list, its sorted copy, the database and the UI handler.
 * doInBackground waits for any earlier search to end, passes its parameters to one static looper
 * thread, and waits for that thread's Handler. It then has DeviceNetworkUtil send packets to that
 * Handler and spins until the task is cancelled. The looper parses replies, registers devices with
 * the server on short-lived threads that post back what 369, and merges the results. cancelMe
 * reports success or failure from the looper's found count before cancelling.
 */
package com.selmerel.asynctask.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.config.EAWifiInfoManager;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.controller.socket.SocketListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceInitInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.json.udp.UDPReturnInfo;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.velneria.vo.user.UserVO;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 面板配置后异步查询设备
 *  配置后启用udp。
 * 	插座配置完成后，使用udp查询设备信息。
 *  更新插座的在线状态
 */
public class ConfigSocketAsyncTask extends BaseAsyncTask {
	
	/**
	 * Message code last sent to the UI handler; each send path overwrites it first.
	 */
	int what = -1;

	private String userName;
	
	private String ssid;
	
	private boolean isLogin;
	
	/**
	 * 手机网卡的mac地址
	 */
	private String phoneEns;
	
	Looper looper;
	
	/**
	 * Static and reassigned by every constructor; findDevice reads this field, while
	 * dealDeviceInfo works on the reference handed to MessageThread.init.
	 */
	private static List<SocketInfoVO> aDeviceList;

	private List<DeviceTreeSortInfo> aSortList;
	
	private EAWifiInfo mWifiInfo;

	private boolean mIsConfiguring;

	private SocketInfoController devCon;

	private UserVO curUserInfo;

	private DeviceNetworkUtil util;

	/**
	 * Static guard shared by all instances: false while a search runs, so a new doInBackground
	 * waits in one-second steps until the previous task's loop ends and sets it back to true.
	 */
	private static boolean isStop = true;

	private static Context mContext;
	
	/**
	 * One looper thread for the process. As a non-static inner class it keeps the instance that
	 * created it as its outer object, so the outer fields it reads (userName, phoneEns, devCon,
	 * info) are that first task's, not later tasks'.
	 */
	private static MessageThread localThread;

	/**
	 * 构造函数，该构造函数中，不管在线还是不在线都启用udp进行查找
	 * 
	 * @param context
	 */
	public ConfigSocketAsyncTask(Context context, BaseActivity.MessageHandler handler,
			List<SocketInfoVO> deviceList,List<DeviceTreeSortInfo> sortList,
			EAWifiInfo wifiInfo, boolean isConfiguring, UserVO userInfo) {
		super(context, handler);
		mContext = context;
		m_handler = handler;
		aDeviceList = deviceList;
		mWifiInfo = wifiInfo;
		mIsConfiguring = isConfiguring;
		devCon = new SocketInfoController(mContext);
		curUserInfo = userInfo;
		aSortList = sortList;
		// Only the first constructed task creates and starts the thread; later tasks reuse it and
		// its Handler.
		if (localThread == null) {
			localThread = new MessageThread();
			localThread.start();
		}
	}

	
	/**
	 * Reports the outcome before cancelling. With at least one device found it sends what=FIND_SUCCESS and
	 * config_success. With zero found it sends what=FIND_FAIL and config_fail. It then cancels with
	 * interruption.
	 */
	public boolean cancelMe(boolean b) {
		// count is reset by init and raised by updateInfo once for each device added or
		// re-reported with role 01 during this search.
		int count = localThread.getCount();
		if (count > 0) {
			what = ConstantInterface.FIND_SUCCESS;
			info.clear();
			info.put("msg", mContext.getResources().getString(R.string.config_success));
			EventManager.sendMsgToHandle(m_handler, what, info);
		} else {
			what = ConstantInterface.FIND_FAIL;
			info.clear();
			info.put("msg", mContext.getResources().getString(R.string.config_fail));
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		return super.cancel(true);
	}

	/**
	 * 是否接收到udp数据
	 * @return
	 */
	public boolean hasUdpInfo() {
		boolean rtn = false;
		try {
			// True only after a reply with cmd "1" has arrived since the last init; any exception
			// falls back to false.
			rtn = localThread.hasUdpInfo();
		} catch (Exception e) {}
		return rtn;
	}

	@Override
	protected Boolean doInBackground(String... file) {
		// 等待上一次查找结束
		while(!isStop){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Claimed before reading parameters so a later task blocks in the loop above; both exit
		// paths below set it back to true.
		isStop = false;
		boolean isSuccess = false;
		try {
			// Expects user name, phone MAC and session ID in that order; fewer than three throws
			// and ends in the catch that sends what=4.
			userName = file[0];
			phoneEns = file[1];
			sessionId = file[2];
			ssid = mWifiInfo.getSsid();
			// Clears the looper's found-MAC map, count and hasUdpInit so this search starts empty.
			localThread.init(aDeviceList,aSortList, isLogin, m_handler,
					userName, sessionId, ssid, curUserInfo);
			Handler handler = localThread.getHandler();
			// The Handler is built on the looper thread after start, so it can still be null just
			// after construction; poll every 500 ms.
			while (handler == null) {
				try {
					Thread.sleep(500);
					handler = localThread.getHandler();
				} catch (InterruptedException e) {
				}
			}
			boolean enable = NetWorkUtil.checkWifiState(mContext);
			// Without Wi-Fi, what=53 is sent and no packets go out, but the task still waits below
			// until it is cancelled.
			if (!enable) {
				info.put("msg", mContext.getResources().getString(R.string.config_wifiEmpty));
				what = 53;
				EventManager.sendMsgToHandle(m_handler, what, info);
			} else {
				if (mIsConfiguring) {
					// Only a fresh configuration stores the Wi-Fi info.
					EAWifiInfoManager.updateOrinsert(mContext, mWifiInfo);
				}
				util = new DeviceNetworkUtil(handler);
				Log.i("looper", "looper start:"+util.toString());
				util.sendSocketPackage();
			}
			// Busy-waits until the task is cancelled, for example by cancelMe; only then is
			// sending stopped and isStop released.
			while(!this.isCancelled()){
			}
			if (util != null) {
				util.stopSendSocketPackage();
			}
			isStop = true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			if(util != null){
				util.stopSendSocketPackage();
			}
			isStop = true;
			Log.i("tag",String.valueOf(e.getMessage()));
			info.put("msg",mContext.getResources().getString(R.string.config_error));
			// Sent after sending has stopped and isStop has been released.
			what = 4;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		Log.i("tag","stoping..");
		return isSuccess;
	}

	/**
	 * Holds per-search state; every message to its Handler runs on this thread one at a time, so
	 * lookups and list merges happen in arrival order.
	 */
	class MessageThread extends Thread {
		private boolean isRunning;
		private List<SocketInfoVO> mDeviceList;
		private BaseActivity.MessageHandler m_handler;
		private int count;
		/**
		 * 登录用户的名
		 */
		private String mUserName;
		/**
		 *连接的wifi的SSID
		 */
		private String mSSID;
		
		private Handler handler;

		private boolean hasUdpInit = false;

		private UserVO mUser;

		/**
		 * MACs already handled in this search, mapped to their IP; findDevice ignores any reply
		 * whose MAC is already here.
		 */
		private HashMap<String, String> findingMacList = new HashMap<String, String>();

		/**
		 * 最近扫描的列表信息
		 */
		private List<DeviceTreeSortInfo> mSortList;
		
		public MessageThread() {
		}
		
		public boolean isRunning() {
			return isRunning;
		}
		public void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}
		public int getCount() {
			return count;
		}

		/**
		 * Called once per search before packets are sent; the Handler built in run survives across
		 * calls.
		 */
		public void init(List<SocketInfoVO> deviceList, List<DeviceTreeSortInfo> sortList,boolean isLogin,
				BaseActivity.MessageHandler handler, String userName,
				String sessionId, String ssid, UserVO user) {
			findingMacList.clear();
			mDeviceList = deviceList;
			m_handler = handler;
			count = 0;
			mUserName = userName;
			mSSID = ssid;
			mUser = user;
			mSortList = sortList;
			hasUdpInit = false;
		}
				
		private void updateInfo(String mac) {
			// Counts one found device and sends FIND_SINGLESUCCESS with the MAC under "ret" and
			// the config_find_device text followed by the MAC under "msg".
			count ++;
			info.clear();
			info.put("msg",
					new StringBuilder(mContext
							.getResources()
							.getString(
									R.string.config_find_device))
							.append(mac).toString());
			info.put("ret", mac);
			int what = ConstantInterface.FIND_SINGLESUCCESS;
			EventManager.sendMsgToHandle(
					m_handler, what, info);
		}

		private void upperLimitInfo() {
			info.clear();
			info.put("msg", mContext.getResources().getString(
					R.string.config_find_limit));
			int what = ConstantInterface.FIND_LIMIT;
			EventManager.sendMsgToHandle(
					m_handler, what, info);
		}
		public boolean hasUdpInfo() {
			return hasUdpInit;
		}

		@Override
		public void run() {
			try {
				isRunning = true;
				Log.i("looper", "normal:"+ Thread.currentThread().getId());
				// prepare must run before the Handler is built so the Handler binds to this
				// thread's looper; loop then blocks until the looper quits.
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
		 * 查找设备是否存在
		 * @param infoVO 要查找的对象
		 * @return 是否包含的布尔类型
		 */
		public boolean isContainsDevice(SocketInfoVO infoVO) {
			SocketInfoVO tempInfoVO = searchDeviceInfo(infoVO);
			return tempInfoVO != null;
		}

		private void initMessageHandler() {
			if(handler == null){
				// Built only once, since run executes once for the life of the thread.
				handler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					Log.i("looper", "udp finding");
					int what = msg.what;
					Bundle data = msg.getData();
					UDPReturnInfo udpInfo;
					String roleCode;
					switch (what) {
					// 120 carries a raw reply string; 369 carries a UDPReturnInfo plus a role
					// flag, posted by InitToServerThread.
					case 120:
						String result = data.getString("msg");
						try {
							// A failing reply is printed and dropped, and the loop keeps running.
							findDevice(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 369:
						udpInfo = (UDPReturnInfo) data
								.get("msg");
						roleCode = data.getString("flag");
						dealDeviceInfo(udpInfo, roleCode);
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
			System.out.println("hinder:"+handler);
			}
		}
		
		public Handler getHandler(){
			return handler;
		}
			
		/**
		 * 查找设备信息
		 * 
		 * @param infoVO
		 * @return
		 */
		private SocketInfoVO searchDeviceInfo(SocketInfoVO infoVO){
			SocketInfoVO ret = null;
			// Returns the first element equal to infoVO under SocketInfoVO.equals, or null.
			for (SocketInfoVO info : mDeviceList) {
				if (info.equals(infoVO)) {
					ret = info;
					break;
				}
			}
			return ret;
		}

		/**
		 * 查找设备
		 * @param result 由协议返回的json串
		 * @return
		 */
		private boolean findDevice(String result) {
			Log.i("looper", "udp findDevice start");
			boolean isSuccess = false;
			UDPReturnInfo udpInfo = DeviceNetworkUtil.getUDPReturnInfo(result);
			if (udpInfo != null) {
				SocketInfoVO infoVO = new SocketInfoVO();
				String mac = udpInfo.getMac();
				infoVO.setDeviceMac(mac);
				String cmd = udpInfo.getCmd();
				udpInfo.getAdmin();
				// cmd "1" is what hasUdpInfo reports as UDP data having arrived.
				if("1".equals(cmd)){
					hasUdpInit = true;
				} 
				
				if (!findingMacList.containsKey(mac)) {
					//如果是访客角色
					if (RoleEnum.visitor.getValue().equals(mUserName)) {
						// Visitors skip the server: the device is merged at once with role 03 and
						// its MAC recorded.
						dealDeviceInfo(udpInfo, "03");
						findingMacList.put(udpInfo.getMac(), udpInfo.getIp());
					} else {
						if (TextUtils.isEmpty(cmd)) {
							/**
							 * 判断socket是否已上锁.0:开，1:关
							 */
							Integer lk = Integer.parseInt("1");
							// Only a reply whose lock flag differs from 1 is sent to the server,
							// and its result returns later as message 369; a locked device's MAC
							// is recorded here without a merge.
							boolean sendToServer = (lk != udpInfo.getLk());
							if (sendToServer) {
								initToServer(udpInfo);
							}
							findingMacList.put(udpInfo.getMac(),
									udpInfo.getIp());
						} else {
							// A non-empty cmd removes a matching device through the controller;
							// the MAC is not recorded, so every such reply repeats this.
							SocketInfoVO deviceInfovo = devCon.searchDeviceInfo(mac, aDeviceList);
							if (deviceInfovo != null) {
								devCon.deleteDeviceList(deviceInfovo);
							}
						}
					}
				}
			}
			return isSuccess;
		}

		/**
		 * 设备信息处理
		 * 
		 * @param udpInfo
		 *            返回的设备信息对象
		 * @return 是否处理成功
		 */
		private boolean dealDeviceInfo(UDPReturnInfo udpInfo, String roleCode) {
			boolean isSuccess = false;
			if (udpInfo == null) {
				return isSuccess;
			}
			// Type 11 marks a newly found device; the known-device branch below replaces it with
			// 01.
			SocketInfoVO infoVO = getDeviceInfoFromUdpInfo(udpInfo, roleCode);
			// 设置设备类型为普通设备
			infoVO.setType("11");
			// Holds the list lock for the whole merge, including the database write and the
			// re-sort.
			synchronized (mDeviceList) {
				SocketListController listController = new SocketListController(mContext);
				boolean isContain = isContainsDevice(infoVO);
				
				if (!isContain) {
					// An unknown locked device is left out and false is returned.
					if(!infoVO.isLocked()){
						// The check is <= 100, so a list of 100 still takes one more: 100 becomes
						// 101, and the next unknown device gets FIND_LIMIT instead.
						if(mDeviceList.size() <= 100){
							infoVO.setNewDevice(true);
							// 新添加的设备，默认只有3孔
							for (int i = 1; i <= 3; i++) {
								// 给设备添加线路
								JackInfoVO jackInfo = new JackInfoVO();
								// Jacks take the name prefix plus 1 to 3 and the numbers "01" to
								// "03", each tied to the socket's MAC and user.
								jackInfo.setJackName("插孔" + i);
								jackInfo.setJackNumber("0" + i);
								jackInfo.setSocketMac(infoVO.getDeviceMac());
								jackInfo.setUserName(infoVO.getUserName());
								infoVO.getJack().add(jackInfo);
							}
							// 根据开关状态设置插孔状态
							DeviceNetworkUtil.convertSocketOpStateToJack(udpInfo
									.getO_c(), infoVO);
							// 保存当前查找回的设备到数据库
							devCon.insertOrUpdateSocketInfo(infoVO);
							// Any equal entry is dropped so the device appears once, at the head,
							// before mSortList is rebuilt from the whole list.
							if (isContainsDevice(infoVO)) {
								mDeviceList.remove(infoVO);
							}
							mDeviceList.add(0, infoVO);
							mSortList.clear();
							mSortList.addAll(listController
									.sortSocketList(mDeviceList, userName));
							isSuccess = true;
							updateInfo(infoVO.getDeviceMac());
							Log.i("updateDevice:","mac:" + infoVO.getDeviceMac());
						} else {
							// At the limit the device is not added, yet true is returned.
							isSuccess = true;
							upperLimitInfo();
						}
					}
				} else {
					SocketInfoVO tempInfoVO = searchDeviceInfo(infoVO);
					// 更新查找列表所对应的最后状态
					if (tempInfoVO != null) {
						infoVO.setNewDevice(tempInfoVO.isNewDevice());
						infoVO.setDeviceType(tempInfoVO.getDeviceType());
						// A known device keeps its stored new-device flag and device type and gets
						// type 01.
						infoVO.setType("01");
						try{
							// The numerically smaller role code wins: stored "03" with incoming
							// "01" gives "01", and stored "01" with incoming "03" keeps "01". A
							// non-numeric code on either side falls back to the incoming one.
							int localRole = Integer.parseInt(tempInfoVO.getRoleCode());
							int curRole = Integer.parseInt(roleCode);
							if(curRole < localRole){
								infoVO.setRoleCode(roleCode);
							}else{
								infoVO.setRoleCode(tempInfoVO.getRoleCode());
							}
							// 角色为01时，作为新设备加入查找列表
							if("01".equals(roleCode)){
								//设置为新设备
								infoVO.setNewDevice(true);
								// Role 01, the flag a successful server registration posts, marks
								// the device new, moves it to the head, re-sorts and counts it
								// like a new find.
								tempInfoVO.setNewDevice(true);
								if (isContainsDevice(infoVO)) {
									mDeviceList.remove(infoVO);
								}
								mDeviceList.add(0, infoVO);
								mSortList.clear();
								mSortList.addAll(listController
										.sortSocketList(mDeviceList, userName));
								updateInfo(infoVO.getDeviceMac());
								Log.i("updateDevice:","mac:" + infoVO.getDeviceMac());
							}
						} catch (NumberFormatException e) {
							infoVO.setRoleCode(roleCode);
						}
						
					}
					// 保存当前查找回的设备到到数据库
					upDateDeviceInfoToDB(infoVO);
					isSuccess = true;
				}
			}
			return isSuccess;
		}
		
		/**
		 * 更新设备信息到数据库中
		 * 
		 * @param infoVO
		 */
		private void upDateDeviceInfoToDB(SocketInfoVO infoVO){
			// 保存当前查找回的设备到数据库
			devCon.insertOrUpdateSocketInfo(infoVO);
			// The known-device path puts an equal entry in the list, so a match is found and
			// receives the merged values.
			SocketInfoVO ret = searchDeviceInfo(infoVO);
			ret.cloneSocketInfo(infoVO);
		}
		
		/**
		 * 
		 * 将配置成功后udp指令返回的设备信息保存到Server数据中
		 * 
		 * @param udpInfo
		 */
		public void initToServer(UDPReturnInfo udpInfo) {
			
			// Registration runs on its own thread, off the looper, and posts its outcome back to
			// this Handler as what 369; mUser must have been set by init.
			InitToServerThread thread = new InitToServerThread(udpInfo, mUserName, mUser.getSessionId(), handler);
			thread.start();
		}


		/**
		 * udp收到的信息->SocketInfoVO对象
		 * 
		 * @param boxInfo
		 * @return
		 */
		private SocketInfoVO getDeviceInfoFromUdpInfo(UDPReturnInfo boxInfo, String roleCode) {
			SocketInfoVO infoVO = new SocketInfoVO();
			String deviceMac = boxInfo.getMac();
			infoVO.setDeviceMac(deviceMac);
			infoVO.setSsid(mSSID);
			String ip = boxInfo.getIp();
			infoVO.setIpAddress(ip);
			infoVO.setDeviceState(true);
			int lk = boxInfo.getLk();
			String oc = boxInfo.getO_c();
			// Lock flag 1 means locked and o_c "1" means on; phoneEns comes from the outer task
			// and the user name from init.
			boolean locked = Integer.parseInt("1") == lk;
			boolean isOpened = "1".equals(oc);
			infoVO.setLocked(locked);
			infoVO.setTurnOn(isOpened);
			infoVO.setPhoneEns(phoneEns);
			infoVO.setUserName(mUserName);
			infoVO.setRoleCode(roleCode);
			return infoVO;
		}
		
		/**
		 * Short-lived worker that reports one device to the server and posts the result back to
		 * the looper.
		 */
		class InitToServerThread extends Thread{
			Handler mHandler;
			UDPReturnInfo mUdpInfo;
			String sUserName;
			String sSessionId;
			
			public InitToServerThread(UDPReturnInfo udpInfo,String userName,String sessionId, Handler handler) {
				mUdpInfo = udpInfo;
				sUserName = userName;
				sSessionId = sessionId;
				mHandler = handler;
			}

			public void run() {
				doInit();
			};
			
			private boolean doInit(){
				boolean isSuccess = false;
				Log.i("toServer:","start doinit:");
				if (mUdpInfo == null) {
					return isSuccess;
				}
				Log.i("toServer:","start2:"+ mUdpInfo.getMac());
				// Role 03 only shapes the object built for the request; the role sent back is the
				// flag chosen below.
				SocketInfoVO infoVO = getDeviceInfoFromUdpInfo(mUdpInfo, "03");
				try {
					isSuccess = initDeviceInfoToServer(infoVO);
					Log.i("toServer:","end :"+ isSuccess);
					HashMap<String, Object> data = new HashMap<String, Object>();
					// Success posts flag 01 and failure flag 03; both reach dealDeviceInfo through
					// case 369.
					if (isSuccess) {
						data.put("msg", mUdpInfo);
						data.put("flag", "01");
					} else {
						isSuccess = false;
						data.put("msg", mUdpInfo);
						data.put("flag", "03");
					}
					EventManager.sendMsgToHandle(
							mHandler, 369, data);
				} catch (Exception e) {
					// An invalid-device error ends here, so nothing is posted and the device is
					// left only in findingMacList.
					e.printStackTrace();
				}
				return isSuccess;
			}
			
			/**
			 * 
			 * 初始化方法 。将设备初始化信息发部到服务器
			 * 
			 * @param infoVO
			 *            SocketInfoVO
			 * @return boolean
			 * @throws Exception
			 *             设备无效(9984)时
			 */
			@SuppressWarnings("unused")
			private boolean initDeviceInfoToServer(SocketInfoVO infoVO) throws Exception {
				// Visitors report success without contacting the server.
				if (sUserName.equals(RoleEnum.visitor.getValue())) {
					/* 如果是访客，不发送到服务端 */
					return true;
				}
				boolean isSucc = false;
				// 03上锁 04解锁
				String lockStateCode = "";
				if (infoVO.isLocked()) {
					lockStateCode = "03";
				} else {
					lockStateCode = "04";
				}
				// 01通电 02断电
				String ocStateCode = "";
				if (infoVO.isTurnOn()) {
					ocStateCode = "01";
				} else {
					ocStateCode = "02";
				}
				// 组装json对象
				JsonDeviceInitInfo jsonInfo = new JsonDeviceInitInfo();
				jsonInfo.setDeviceMac(infoVO.getDeviceMac());
				// State is the power code, a comma, then the lock code: on and unlocked gives
				// "01,04", off and locked "02,03".
				jsonInfo.setDeviceState(new StringBuilder().append(ocStateCode)
						.append(",").append(lockStateCode).toString());
				jsonInfo.setSessionId(sSessionId);
				try {
					ReturnObj ret = saveToServer(jsonInfo, "initEaSocket");
					isSucc = ret.isSucc();
				} catch (UserOffLineException e) {
					isSucc = false;
				} catch (RequestFailException e) {
					String msg = e.getMessage();
					// Only code 9984 leaves as an exception; every other failure returns false.
					if ("9984".equals(msg)) {
						throw new Exception("invalid device.");
					}
					isSucc = false;
				} catch (Exception e) {
					isSucc = false;
				}
				return isSucc;
			}
			
		}

	}
	
	/**
	 * Must be called before the task runs for the value to be passed to init.
	 */
	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}


}
