/*
 * Runs a lamp discovery session in the background. It broadcasts discovery packets through
 * DeviceNetworkUtil and handles the replies on a looper thread that all task instances share. Each
 * new MAC in a reply is handled in one of three ways: it is added directly for the visitor user,
 * it is registered with the server first on a separate thread, or it is removed when the reply
 * carries a command. Accepted lamps are saved through LampInfoController and put at the front of
 * the caller's lamp list, the sorted list is rebuilt, and progress messages go to the activity
 * handler. A static stop flag makes a new task wait until the previous one ends, and cancelMe
 * reports the result and cancels the task, which stops the broadcast.
 */
package com.selmerel.asynctask.config;

import android.annotation.SuppressLint;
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
import com.selmerel.controller.lamp.LampInfoController;
import com.selmerel.controller.lamp.LampListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.dao.lamp.impl.LampDaoImpl;
import com.velneria.vo.asyncJson.device.JsonDeviceInitInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.json.udp.UDPReturnInfo;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.user.UserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigLampAsyncTask extends BaseAsyncTask {
	/**
	 * Set through setIsLogin and passed to the shared thread by init in doInBackground.
	 */
	private boolean isLogin;
	/**
	 * Static and true while no task is running discovery; doInBackground waits for it, so sessions
	 * from different instances never overlap.
	 */
	private static boolean isStop = true;
	private String userName;
	private String phoneEns;
	private static Context mContext;
	/**
	 * Static, so each new task replaces it; findLamp looks up MACs to delete in this list rather
	 * than in the thread's own list.
	 */
	private static List<LampInfoVO> aLampList;
	private List<DeviceTreeSortInfo> aSortList;
	private String ssid;
	private EAWifiInfo mWifiInfo;
	private boolean mIsConfiguring;
	private LampInfoController lampCon;
	private DeviceNetworkUtil util;
	private UserVO curUserInfo;
	
	/**
	 * Assigned from inside MessageThread.run once that thread has prepared its looper.
	 */
	Looper looper;
	
	/**
	 * Code of the last message this task sent to the activity handler.
	 */
	int what = -1;
	
	public ConfigLampAsyncTask(Context context, BaseActivity.MessageHandler handler,List<LampInfoVO> list, List<DeviceTreeSortInfo> aSortList, EAWifiInfo wifiInfo, boolean isConfiguring,UserVO userInfo) {
		super(context, handler);
		mContext = context;
		m_handler = handler;
		aLampList = list;
		mWifiInfo = wifiInfo;
		mIsConfiguring = isConfiguring;
		lampCon = new LampInfoController(mContext);
		curUserInfo = userInfo;
		this.aSortList = aSortList;
		
		// The thread is static and created only once, and as an inner class it stays bound to the
		// first instance, so the info map and lampCon it uses belong to that instance.
		if(localThread == null) {
			localThread = new MessageThread();
			localThread.start();
		}
		
	}

	/**
	 * 发现设备后，需要将udpInfo 封装成LampInfo对象,进行 闭锁 和 初始化判断
	 *
	 */
	class MessageThread extends Thread {
		private Handler handler;
		/**
		 * Lamps newly added since the last init; cancelMe reads it to choose between success and
		 * failure.
		 */
		private int count;
		
		private List<DeviceTreeSortInfo> mSortList;
		private String mUserName; // 当前用户
		private String mPhoneEns;
		private BaseActivity.MessageHandler m_handler;
		private List<LampInfoVO> mLampList;
		private boolean mIsLogin; // 是否登录
		private String mSSID;
		private String mSessionId;
		private UserVO mUser;
		private Map<EAFloorEnum, List<LampInfoVO>> mLampMap;
		/**
		 * MACs already handled in the current session, mapped to their IP; cleared by init so a
		 * new session handles every device again.
		 */
		private HashMap<String, String> findingMacList = new HashMap<String, String>();
		private List<String> adminMacList = new ArrayList<String>();
		
		private boolean isRunning;
		
		public boolean isRunning() {
			return isRunning;
		}

		public void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}

		public int getCount() {
			return count;
		}

		public void init(List<LampInfoVO> list, List<DeviceTreeSortInfo> sortList, boolean isLogin,  BaseActivity.MessageHandler handler, String userName, String sessionId, String ssid,UserVO user) {
			this.findingMacList.clear();
			this.mLampList = list;
			this.mIsLogin = isLogin;
			this.m_handler = handler;
			this.count = 0;
			this.mUserName = userName;
			this.mSessionId = sessionId;
			this.mSSID = ssid;
			mUser = user;
			this.mSortList = sortList;
		}

		private void updateInfo(String mac) {
			// Only new lamps reach here, so count never includes updates to lamps already in the
			// list.
			count++;

			info.clear();
			info.put("msg",mContext.getResources().getString(R.string.config_find_device) + mac);
			info.put("ret",mac); 
			int what = ConstantInterface.FIND_SINGLESUCCESS;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		
		private void upperLimitInfo() {

			info.clear();
			info.put("msg",mContext.getResources().getString(R.string.config_find_limit));
			int what = ConstantInterface.FIND_LIMIT;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		
		@Override
		public void run() {
			try{
				isRunning = true;
				Log.i("looper", "normal:" + Thread.currentThread().getId());
				// The looper must be prepared before the Handler is created, because the Handler
				// binds to the current thread's looper; loop blocks until that looper quits.
				Looper.prepare();
				looper = Looper.myLooper();
				initMessageHandler();
				Looper.loop();
				isRunning = false;
			} catch(Exception e) {
				e.printStackTrace();
				isRunning = false;
			}
		}
		
		/**
		 * 判断当前路板集合信息中包含对象
		 * @param infoVO 需要判定的路板
		 * @return
		 */
		public boolean isContainsLamp(LampInfoVO infoVO) {
			boolean isContainsDevice = false;
			LampInfoVO tempInfoVO = searchLampInfo(infoVO);
			if (tempInfoVO != null) {
				isContainsDevice = true;
			}
			return isContainsDevice;
		}

		@SuppressLint("HandlerLeak") 
		private void initMessageHandler() {
			// handler stays null until run reaches this point, which is why doInBackground polls
			// getHandler.
			if (handler == null) {
				handler = new Handler() {
					public void handleMessage(Message msg) {
							Log.i("looper", "udp finding");
							int what = msg.what;
							Bundle data = msg.getData();
							switch(what) {
							// Raw reply text under key msg, parsed by findLamp.
							case 114:
								//发现设备调用的handler消息
								String result = data.getString("msg");
								try {
									findLamp(result);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							// Posted by InitToServerThread.doInit with the reply under msg and the
							// role code, 01 or 03, under flag.
							case 369:
								//设备初始化到服务器后的handler消息
								UDPReturnInfo udpInfo = (UDPReturnInfo)data.get("msg");
								String roleCode = data.getString("flag");
								dealLampInfo(udpInfo, roleCode);
								break;
							}
							super.handleMessage(msg);
					}
				};
				System.out.println("hinder:" + handler);
			}
		}

		public Handler getHandler() {
			return this.handler;
		}

		private LampInfoVO searchLampInfo(LampInfoVO infoVO) {
			LampInfoVO ret = null;
			for(LampInfoVO info : mLampList) {
				if(info.equals(infoVO)) {
					ret = info;
					break;
				}
			}
			return ret;
		}
		
		private boolean findLamp(String info) {
			Log.i("looper", "udp findDevice start");
			boolean isSuccess = false;
			UDPReturnInfo udpInfo = DeviceNetworkUtil.getUDPReturnInfo(info);
			if (udpInfo != null) {
				LampInfoVO infoVO = new LampInfoVO();
				String mac = udpInfo.getMac();
				EALightColorInfo color = udpInfo.getOptn().getColr();
				infoVO.setDeviceMac(mac);
				infoVO.setColorInfo(color);
				String cmd = udpInfo.getCmd();
				udpInfo.getAdmin();
				System.out.println(findingMacList.toString());
				// A MAC is handled once per session; repeated broadcasts from the same lamp are
				// ignored until the next init.
				if (!findingMacList.containsKey(mac)) {
					// The visitor user skips server registration, and the lamp is added directly
					// with role 03.
					if(RoleEnum.visitor.getValue().equals(mUserName)){
						dealLampInfo(udpInfo, "03");
						findingMacList.put(udpInfo.getMac(), udpInfo.getIp());
						
					}else if(TextUtils.isEmpty(cmd)) {
						// When the reply's lk equals 1, the lamp is not sent to the server, but
						// its MAC is still recorded, so it is neither registered nor added this
						// session.
						boolean isAdmin = Integer.parseInt("1") == udpInfo.getLk();
					    if(!isAdmin) {
					    	initToServer(udpInfo);
					    }
						findingMacList.put(udpInfo.getMac(), udpInfo.getIp());
					}else {
						LampInfoVO lampInfovo = lampCon.searchLampInfo(mac, aLampList);
						if(lampInfovo!=null){
							lampCon.deleteLampList(lampInfovo);
						}
					}
					
				}
			}
			
			return isSuccess;
		}

		/**
		 * 解析lampinfo信息并存入列表与数据库
		 * @param udpInfo
		 * @param roleCode
		 * @return
		 */
		private boolean dealLampInfo(UDPReturnInfo udpInfo, String roleCode) {
			boolean isSuccess = false;
			if (udpInfo == null) {
				return isSuccess;
			}
			LampInfoVO infoVO = getLampInfoFromUdpInfo(udpInfo,roleCode);
			infoVO.setType("02");
			
			LampDaoImpl lampDAO = new LampDaoImpl(mContext);

			// Locks the list object given to init, so code elsewhere synchronizing on that list
			// never sees the add and re-sort half done.
			synchronized (mLampList) {
				LampListController listController = new LampListController(mContext);
				boolean isContain = isContainsLamp(infoVO);
				if (!isContain) {
					// Locked lamps that are not yet in the list are skipped, and no message is
					// sent for them.
					if (!infoVO.isLocked()) {
						// The check runs before adding, so the list can reach 101 entries: at 100
						// entries the test fails and the lamp is added, and at 101 the limit
						// message is sent instead.
						if(mLampList.size()>100) {
							isSuccess = true;
							upperLimitInfo();
						}else {
							infoVO.setNewDevice(true);
							lampCon.insertOrUpdateLampInfo(infoVO);
							if (isContainsLamp(infoVO)) {
								mLampList.remove(infoVO);
							}
							mLampList.add(0, infoVO);
							// mSortList is cleared and refilled in place so the caller's reference
							// sees the new order.
							mSortList.clear();
							mSortList.addAll(listController.sortLampList(mLampList, mUserName));
							isSuccess = true;
							updateInfo(infoVO.getDeviceMac());
							Log.i("updateDevice:", "mac:" + infoVO.getDeviceMac());
						}
					}
				} else {
					LampInfoVO tempInfoVO = searchLampInfo(infoVO);
					if (tempInfoVO != null) {
						infoVO.setNewDevice(tempInfoVO.isNewDevice());
						infoVO.setDeviceType(tempInfoVO.getDeviceType());
						infoVO.setType("02");
						try {
							// The numerically smaller role code wins; for example, local 03 and
							// incoming 01 give 01, while local 01 and incoming 03 keep 01.
							int localRole = Integer.parseInt(
									tempInfoVO.getRoleCode());
							int curRole = Integer.parseInt(roleCode);
							if(curRole<localRole){
								infoVO.setRoleCode(roleCode);
							}else{
								infoVO.setRoleCode(tempInfoVO.getRoleCode());
							}
						}catch(NumberFormatException e) {
							// If either code is not a number, the incoming code is used.
							infoVO.setRoleCode(roleCode);
						}
					}
					upDateLampInfoToDB(infoVO, lampDAO);
					isSuccess = true;
				}
			}
			
			return isSuccess;
		}
		/**
		 * Must be called only when infoVO is already in mLampList; the stored entry is updated in
		 * place with cloneLampInfo, so references held elsewhere see the new values.
		 */
		private void upDateLampInfoToDB(LampInfoVO infoVO,LampDaoImpl lampDAO) {
			lampCon.insertOrUpdateLampInfo(infoVO);
			LampInfoVO ret = searchLampInfo(infoVO);
			ret.cloneLampInfo(infoVO);
		}
		
		public void initToServer(UDPReturnInfo udpInfo) {
			// Passes the looper thread's handler, so the server result comes back as message 369
			// and is handled on MessageThread; the session id comes from mUser, not from the one
			// passed to init.
			InitToServerThread thread = new InitToServerThread(udpInfo,mUserName,mUser.getSessionId(),handler);
			thread.start();
		}

		class InitToServerThread extends Thread {
			UDPReturnInfo mUdpInfo;
			String sUserName;
			String sSessionId;
			Handler mHandler;
			public InitToServerThread(UDPReturnInfo udpInfo,String userName,String sessionId,Handler handler) {
				mUdpInfo = udpInfo;
				sUserName = userName;
				sSessionId = sessionId;
				mHandler = handler; 
			}
			
			public void run() {
				doInit();
			}
			
			private boolean doInit() {
				boolean isSuccess = false;
				Log.i("toServer:",	"start doinit:");
				if (mUdpInfo == null) {
					return isSuccess;
				}
				Log.i("toServer:", "start2:" + mUdpInfo.getMac());
				// The lamp is built with role 03 only to send it to the server; the role actually
				// stored is chosen by the flag in message 369.
				LampInfoVO infoVO = getLampInfoFromUdpInfo(mUdpInfo, "03");
				try {
					isSuccess = initLampInfoToServer(infoVO);
					Log.i("toServer:", "end :" + isSuccess);
					HashMap<String, Object> data = new HashMap<String, Object>();
					if (isSuccess) {
						data.put("msg", mUdpInfo);
						data.put("flag", "01");
					}else {
						isSuccess=false;
						data.put("msg", mUdpInfo);
						data.put("flag", "03");
					}
					EventManager.sendMsgToHandle(mHandler, 369, data);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return isSuccess;
			}
			
			/**
			 * 向服务器保存路板信息
			 * @param infoVO 服务器路板对象
			 * @return
			 * @throws Exception
			 */
			private boolean initLampInfoToServer(LampInfoVO infoVO) throws Exception {
				boolean isSucc = true;
				// For the visitor user nothing is sent, and the result is success.
				if (!sUserName.equals(RoleEnum.visitor.getValue())) {// 普通用户才需要向服务端传递数据
					// 当闭锁 和 开关状态
					String lockStateCode;
					if (infoVO.isLocked()) {// 闭锁状态
						lockStateCode = "03";
					} else {
						lockStateCode = "04";
					}
					// 普通用户才需要向服务端传递数据
					String ocStateCode;
					if (infoVO.isTurnOn()) {// 开启
						ocStateCode = "01";
					} else {
						ocStateCode = "02";
					}
					// 服务器 json 格式 为：deviceState = "01,04"
					// 01=开启，02=关闭，03=锁定，04=解锁
					JsonDeviceInitInfo jsonInfo = new JsonDeviceInitInfo();
					jsonInfo.setDeviceMac(infoVO.getDeviceMac());
					// For example, a lamp that is on and unlocked gives 01,04.
					jsonInfo.setDeviceState(ocStateCode + "," + lockStateCode);
					jsonInfo.setSessionId(sSessionId);
					ReturnObj ret;
					try {
						ret = saveToServer(jsonInfo, "init");
						if(ret.isSucc()) {
							return isSucc;
						}
						isSucc = false;
						
					} catch (UserOffLineException e) {
						isSucc = false;
					} catch (RequestFailException e) {
						String msg = e.getMessage();
						// Only this server code is turned into an exception; every other failure
						// just returns false.
						if("9984".equals(msg)){
							throw new Exception("invalid device.");
						}
						isSucc = false;
					} catch (Exception e) {
						isSucc = false;
					}
					
				}
				return isSucc;
			}
			
		}

		/**
		 * 根据UDPReturnInfo 创建LampInfoVO
		 * @param lightInfo
		 * @param roleCode 设置的角色
		 * @return
		 */
		private LampInfoVO getLampInfoFromUdpInfo(UDPReturnInfo lightInfo,String roleCode) {
			// The lock and on/off states come from the optn block, where the string 1 means locked
			// or on; SSID, user name and phoneEns come from what init and doInBackground set.
			LampInfoVO infoVO = new LampInfoVO();
			String deviceMac = lightInfo.getMac();
			infoVO.setDeviceMac(deviceMac);
			infoVO.setSsid(mSSID);
			String ip = lightInfo.getIp();
			infoVO.setIpAddress(ip);
			infoVO.setDeviceState(true);
			EALightColorInfo colorInfo = lightInfo.getOptn().getColr();
			String lk = lightInfo.getOptn().getLk();
			String oc = lightInfo.getOptn().getO_c();
			String model = lightInfo.getOptn().getTyp();
			boolean isLocked = "1".equals(lk);// 闭锁状态
			boolean isOpened = "1".equals(oc);
			infoVO.setLocked(isLocked);
			infoVO.setTurnOn(isOpened);// 开关状态
			infoVO.setPhoneEns(mPhoneEns);
			infoVO.setUserName(mUserName);
			infoVO.setRoleCode(roleCode);
			infoVO.setColorInfo(colorInfo);
			infoVO.setColor(infoVO.getObjectToString(colorInfo));// 传递报文颜色
			infoVO.setModel(model);
			return infoVO;
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Polls once a second until the previous session sets the static flag back to true.
		while(!isStop) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isStop = false;
		boolean result = false;
		try {
			// Expects at least three params, in order: user name, phoneEns, session id.
			userName = params[0];
			phoneEns = params[1];
			sessionId = params[2];
			
			ssid = mWifiInfo.getSsid();
			
			localThread.init(aLampList, aSortList, isLogin, m_handler, userName, sessionId, ssid,curUserInfo);
			localThread.mPhoneEns = phoneEns;
			
			Handler mhandler = localThread.getHandler();
			// The looper thread creates its handler asynchronously, so this waits until it exists
			// before the broadcast can post replies to it.
			while(mhandler == null) { //等待
				try {
					Thread.sleep(500);
					mhandler = localThread.getHandler();
				} catch (InterruptedException e) {
				}
			}
			
			boolean enable = NetWorkUtil.checkWifiState(mContext);
			// With Wi-Fi off, no packets are sent, but the task still waits below until it is
			// cancelled.
			if (!enable) {
				info.put("msg", mContext.getResources().getString(R.string.config_wifiEmpty));
				what = 53;
				EventManager.sendMsgToHandle(m_handler, what, info);
			}else {
				if (mIsConfiguring) { // 当前状态是配置当中
					EAWifiInfoManager.updateOrinsert(mContext, mWifiInfo);
				}
				// Replies are routed to the looper thread's handler, not to the activity handler.
				util = new DeviceNetworkUtil(mhandler);
				Log.i("looper", "looper start:" + util.toString());
				util.sendLampPackage();
			}
			// Keeps the task alive while discovery runs; cancelMe ends it through cancel.
			while(!isCancelled()){
				
			}
			if(util!=null){
				util.stopSendLampPackage();
			}
			
			isStop = true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			if(util!=null){
				util.stopSendLampPackage();
			}
			isStop = true;
			Log.i("tag", String.valueOf(e.getMessage()));
			info.put("msg", mContext.getResources().getString(R.string.config_error));
			what = 4;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		
		Log.i("tag", "stoping..");
		return result;
	}

	/**
	 * Sends the final result before cancelling. If at least one new lamp was added this session,
	 * message FIND_SUCCESS (success) is sent, otherwise message FIND_FAIL (fail). The cancel then
	 * ends the wait loop in doInBackground.
	 */
	public boolean cancelMe(boolean flag) {
		// 中断的时候判断 发包内容
		int count = localThread.getCount();
		// count is reset by init at the start of each session, so only lamps added in this session
		// count.
		if (count > 0) {// 发现了设备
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

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	private static MessageThread localThread;
	
	
}
