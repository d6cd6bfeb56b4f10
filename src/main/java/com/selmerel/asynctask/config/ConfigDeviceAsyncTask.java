/*
 * Runs one device-discovery session at a time. Each task waits for the previous session to end,
 * then points one long-lived looper thread at this session's lists, user and SSID. It starts
 * sending through DeviceNetworkUtil and idles until it is cancelled. The looper thread's handler
 * parses each reply, may register the device with the server on a side thread, merges it into the
 * device list, re-sorts the sort list and reports each addition. cancelMe closes the session and
 * reports the result from the thread's count.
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
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.devicelist.DeviceListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.dao.device.impl.DeviceDaoImpl;
import com.velneria.vo.asyncJson.device.JsonDeviceInitInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.info.EAWifiInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.json.udp.UDPReturnInfo;
import com.velneria.vo.user.UserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置设备的异步任务
 */
public class ConfigDeviceAsyncTask extends BaseAsyncTask {

	private static Context mContext;
	private DeviceInfoController devCon;
	/**
	 * 用户配置信息
	 */
	private EAWifiInfo mWifiInfo;

	private boolean mIsConfiguring;

	private static List<DeviceInfoVO> aDeviceList;

	private List<DeviceTreeSortInfo> aSortList;

	private boolean isLogin;

	private DeviceNetworkUtil util;

	int what = -1;

	/**
	 * 配置设备的线程
	 */
	private static MessageThread localThread;

	/**
	 * 当前信息
	 */
	private UserVO curUserInfo;
	private String userName;
	private String phoneEns;
	private String ssid;
	/**
	 * True while no session is running; doInBackground sets it false on entry and back to true
	 * when it leaves, so a second task waits until the first is cancelled.
	 */
	private static boolean isStop = true;

	public ConfigDeviceAsyncTask(Context context,
			BaseActivity.MessageHandler handler, List<DeviceInfoVO> deviceList,
			List<DeviceTreeSortInfo> sortList, EAWifiInfo wifiInfo,
			boolean isConfiguring, UserVO userInfo) {
		super(context, handler);
		mContext = context;
		m_handler = handler;
		aDeviceList = deviceList;
		mWifiInfo = wifiInfo;
		mIsConfiguring = isConfiguring;
		devCon = new DeviceInfoController(mContext);
		curUserInfo = userInfo;
		aSortList = sortList;
		// Only the first instance creates and starts the looper thread, and later instances reuse
		// it. Because it is an inner class, its uses of info, devCon and looper refer to that
		// first instance.
		if (localThread == null) {
			localThread = new MessageThread();
			localThread.start();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Polls once a second until the previous session releases isStop, so sessions run one
		// after another.
		while (!isStop) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		isStop = false;
		boolean isSuccess = false;
		try {
			userName = params[0];
			phoneEns = params[1];
			sessionId = params[2];
			ssid = mWifiInfo.getSsid();
			// init clears the thread's seen-MAC map, count and UDP flag, so each session starts
			// fresh; phoneEns is set just after because init takes no such argument.
			localThread.init(aDeviceList, aSortList, isLogin, m_handler,
					userName, sessionId, ssid, curUserInfo);
			localThread.mPhoneEns = phoneEns;
			Handler handler = localThread.getHandler();
			// The handler is built inside the thread after Looper.prepare, so it may not exist yet
			// right after start; poll every 500 ms until it does.
			while (handler == null) {
				try {
					Thread.sleep(500);
					handler = localThread.getHandler();
				} catch (InterruptedException e) {
				}
			}
			boolean wififlag;
			wififlag = NetWorkUtil.checkWifiState(mContext);
			// Without Wi-Fi the session reports code 53 with the config_wifiEmpty text and sends
			// nothing, but still stays in the wait below until cancelled.
			if (!wififlag) {
				info.put("msg", mContext.getResources().getString(
						R.string.config_wifiEmpty));
				what = 53;
				EventManager.sendMsgToHandle(m_handler, what, info);
			} else {
				// 保存wifi信息
				if (mIsConfiguring) {
					EAWifiInfoManager.updateOrinsert(mContext, mWifiInfo);
				}
				util = new DeviceNetworkUtil(handler);
				Log.i("looper", "looper start:" + util.toString());
				util.sendPackage();
			}

			// The session has no natural end: it spins here until cancel is called, for example by
			// cancelMe, then stops sending and frees isStop for the next task.
			while (!isCancelled()) {
			}
			if (util != null) {
				util.stopSendPackage();
			}
			isStop = true;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			if (util != null) {
				util.stopSendPackage();
			}
			isStop = true;
			Log.i("tag", String.valueOf(e.getMessage()));
			info.put("msg",
					mContext.getResources().getString(R.string.config_error));
			what = 4;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		Log.i("tag", "stoping..");

		return isSuccess;
	}

	/**
	 * Reports FIND_SUCCESS with the success text if at least one device was added during this run, otherwise
	 * FIND_FAIL with the failure text, then cancels with interrupt.
	 */
	public boolean cancelMe(boolean flag) {
		// count rises in updateInfo for each added device, and for each known device re-reported
		// with role "01"; init resets it to zero.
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

	public boolean hasUdpInfo() {
		boolean ret = false;
		try {
			ret = localThread.hasUdpInfo();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Must be called before the task executes, since doInBackground copies isLogin into the thread
	 * at init.
	 */
	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	Looper looper;

	/**
	 * 异步线程
	 * 
	 */
	class MessageThread extends Thread {
		private boolean isRunning;
		private BaseActivity.MessageHandler m_handler;
		private List<DeviceInfoVO> mDeviceList;
		private List<DeviceTreeSortInfo> mSortList;
		private Map<EAFloorEnum, List<DeviceInfoVO>> mDeviceMap;
		private boolean mIsLogin;
		private String mUserName;
		private String mSessionId;
		private String mPhoneEns;
		private UserVO mUser;
		private Handler handler;
		private String mSSID;
		private int count;
		private boolean hasUdpInit = false;

		/**
		 * Maps MAC to IP for devices already handled this session, so repeated broadcasts from one
		 * device are processed once; init clears it.
		 */
		private HashMap<String, String> findingMacList = new HashMap<String, String>();

		private List<String> adminMacList = new ArrayList<String>();

		public MessageThread() {
			super();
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

		public void init(List<DeviceInfoVO> deviceList,
				List<DeviceTreeSortInfo> sortList, boolean isLogin,
				BaseActivity.MessageHandler handler, String userName, String sessionId,
				String ssid, UserVO user) {
			findingMacList.clear();
			mDeviceList = deviceList;
			mIsLogin = isLogin;
			m_handler = handler;
			count = 0;
			mUserName = userName;
			mSessionId = sessionId;
			mSSID = ssid;
			mUser = user;
			mSortList = sortList;
			hasUdpInit = false;
		}

		/**
		 * Posts FIND_SINGLESUCCESS with the found-device text plus the MAC under "msg" and the
		 * bare MAC under "ret".
		 */
		private void updateInfo(String mac) {
			count++;
			info.clear();
			info.put("msg", mContext.getResources().getString(
					R.string.config_find_device)
					+ mac);
			info.put("ret", mac);
			int what = ConstantInterface.FIND_SINGLESUCCESS;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}

		private void upperLimitInfo() {
			info.clear();
			info.put("msg", mContext.getResources().getString(
					R.string.config_find_limit));
			int what = ConstantInterface.FIND_LIMIT;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}

		/**
		 * 是否找到了Udp信息
		 */
		public boolean hasUdpInfo() {
			return hasUdpInit;
		}

		@Override
		public void run() {
			try {
				isRunning = true;
				Log.i("looper", "normal:" + Thread.currentThread().getId());
				// Prepare must come first because a Handler built with no argument binds to the
				// current thread's looper; Looper.loop then blocks, so isRunning turns false only
				// when the loop quits or fails.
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
		 * 判断设备列表中是否包含该设备
		 * 
		 * @param infoVO
		 */
		public boolean isContainsDevice(DeviceInfoVO infoVO) {
			DeviceInfoVO tempInfoVO = searchDeviceInfo(infoVO);
			boolean isContainsDevice = tempInfoVO != null ? true : false;
			return isContainsDevice;
		}

		private void initMessageHandler() {
			if (handler == null) {
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Log.i("looper", "udp finding");
						int what = msg.what;
						Bundle data = msg.getData();
						UDPReturnInfo udpInfo;
						// Code 114 carries raw reply text under "msg"; code 369 carries a parsed
						// UDPReturnInfo under "msg" and a role code under "flag", as posted by
						// InitToServerThread.
						switch (what) {
						case 114:
							String result = data.getString("msg");
							try {
								findDevice(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 369:
							udpInfo = (UDPReturnInfo) data.get("msg");
							String roleCode = data.getString("flag");
							dealDeviceInfo(udpInfo, roleCode);
							break;
						}
						super.handleMessage(msg);
					}
				};
				System.out.println("hinder:" + handler);
			}
		}

		public Handler getHandler() {
			return handler;
		}

		/**
		 * 在设备列表中查找与之相等的设备信息
		 * 
		 * @param infoVO
		 */
		private DeviceInfoVO searchDeviceInfo(DeviceInfoVO infoVO) {
			DeviceInfoVO ret = null;
			for (DeviceInfoVO info : mDeviceList) {
				if (info.equals(infoVO)) {
					ret = info;
					break;
				}
			}
			return ret;
		}

		/**
		 * 发现了一个设备
		 * 
		 * @param result
		 *            返回的结果
		 */
		private boolean findDevice(String result) {
			Log.i("looper", "udp findDevice start");
			boolean isSuccess = false;
			// Unparseable replies give null and are ignored; the method returns false in every
			// case.
			UDPReturnInfo udpInfo = DeviceNetworkUtil.getUDPReturnInfo(result);
			if (udpInfo != null) {
				DeviceInfoVO infoVO = new DeviceInfoVO();
				String mac = udpInfo.getMac();
				infoVO.setDeviceMac(mac);
				String cmd = udpInfo.getCmd();
				udpInfo.getAdmin();
				// Any reply with cmd "1" marks the session as having UDP info, even for a MAC
				// already seen.
				if ("1".equals(cmd)) {
					hasUdpInit = true;
				}
				if (!findingMacList.containsKey(mac)) {
					// Visitors skip the server and add the device directly with role "03".
					if (RoleEnum.visitor.getValue().equals(mUserName)) {
						dealDeviceInfo(udpInfo, "03");
						findingMacList.put(udpInfo.getMac(), udpInfo.getIp());
					} else if (TextUtils.isEmpty(cmd)) {
						if (Integer.parseInt("1") != udpInfo.getLk()) {
							// 初始化服务器
							initToServer(udpInfo);
						}
						findingMacList.put(udpInfo.getMac(), udpInfo.getIp());
					} else {
						// Any other cmd removes the matching device through devCon. The MAC is not
						// recorded, so each such reply repeats the removal.
						DeviceInfoVO deviceInfovo;
						deviceInfovo = devCon.searchDeviceInfo(mac, aDeviceList);
						if (deviceInfovo != null) {
							// 列表中已有该设备则删除
							devCon.deleteDeviceList(deviceInfovo);
						}
					}
				}
			}
			return isSuccess;
		}

		/**
		 * 处理Udp的返回信息
		 * 
		 * @param udpInfo
		 */
		private boolean dealDeviceInfo(UDPReturnInfo udpInfo, String roleCode) {
			boolean isSuccess = false;
			if (udpInfo != null) {
				DeviceInfoVO infoVO = getDeviceInfoFromUdpInfo(udpInfo,
						roleCode);
				infoVO.setType("01");
				DeviceDaoImpl deviceDAO = new DeviceDaoImpl(mContext);
				synchronized (mDeviceList) {
					DeviceListController listController = new DeviceListController(
							mContext);
					boolean isContain = isContainsDevice(infoVO);
					// A new unlocked device is added unless the list holds over 100 entries. At
					// 100 it is added, making 101, and at 101 FIND_LIMIT is posted instead. A new
					// locked device is dropped silently.
					if (!isContain) {
						if (!infoVO.isLocked()) {
							if (mDeviceList.size() > 100) {
								isSuccess = true;
								upperLimitInfo();
							} else {
								// The device is persisted and placed once at the head, with any
								// equal entry removed first. The sort list is then rebuilt and the
								// addition reported.
								infoVO.setNewDevice(true);
								devCon.insertOrUpdateDeviceInfo(infoVO);
								if (isContainsDevice(infoVO)) {
									mDeviceList.remove(infoVO);
								}
								mDeviceList.add(0, infoVO);
								mSortList.clear();
								mSortList
										.addAll(listController.sortDeviceList(
												mDeviceList, mUserName));
								isSuccess = true;
								updateInfo(infoVO.getDeviceMac());
								Log.i("updateDevice:", "mac:" + infoVO.getDeviceMac());
							}
						}
					} else {
						// For a known device the numerically smaller role code wins: stored "03"
						// and incoming "01" give 1 < 3, so "01" is kept. Non-numeric codes fall
						// back to the incoming one.
						DeviceInfoVO tempInfoVO = searchDeviceInfo(infoVO);
						if (tempInfoVO != null) {
							infoVO.setNewDevice(tempInfoVO.isNewDevice());
							infoVO.setDeviceType(tempInfoVO.getDeviceType());
							infoVO.setType("01");
							try {
								int localRole = Integer.parseInt(tempInfoVO
										.getRoleCode());
								int curRole = Integer.parseInt(roleCode);
								if (curRole < localRole) {
									infoVO.setRoleCode(roleCode);
								} else {
									infoVO.setRoleCode(tempInfoVO.getRoleCode());
								}
								// Incoming role "01", which doInit sends after a successful
								// registration, marks the device new, moves it to the head and
								// reports it again.
								if ("01".equals(roleCode)) {
									infoVO.setNewDevice(true);
									tempInfoVO.setNewDevice(true);
									if (isContainsDevice(infoVO)) {
										mDeviceList.remove(infoVO);
									}
									mDeviceList.add(0, infoVO);
									mSortList.clear();
									mSortList.addAll(listController
											.sortDeviceList(mDeviceList,
													mUserName));
									updateInfo(infoVO.getDeviceMac());
									Log.i("updateDevice:", "mac:" + infoVO.getDeviceMac());
								}
							} catch (NumberFormatException e) {
								infoVO.setRoleCode(roleCode);
							}

						}
						// Known devices are always persisted and copied back into their list
						// entry, whatever the role outcome.
						upDateDeviceInfoToDB(infoVO, deviceDAO);
						isSuccess = true;
					}
				}
			}
			return isSuccess;
		}

		private void upDateDeviceInfoToDB(DeviceInfoVO infoVO,
				DeviceDaoImpl deviceDAO) {
			devCon.insertOrUpdateDeviceInfo(infoVO);
			// Assumes an equal entry is in the list, which holds in its only caller's branch; the
			// clone keeps that entry in step with the persisted values.
			DeviceInfoVO ret = searchDeviceInfo(infoVO);
			ret.cloneDeviceInfo(infoVO);
		}

		/**
		 * 
		 * 初始化服务器
		 */
		public void initToServer(UDPReturnInfo udpInfo) {
			// Uses the user object's session ID, not the one given to init, and posts the result
			// back to this looper's handler.
			InitToServerThread thread = new InitToServerThread(udpInfo,
					mUserName, mUser.getSessionId(), handler);
			thread.start();
		}

		class InitToServerThread extends Thread {

			UDPReturnInfo mUdpInfo;
			Handler mHandler;
			String sUserName;
			String sSessionId;

			public InitToServerThread(UDPReturnInfo udpInfo, String userName,
					String sessionId, Handler handler) {
				super();
				this.mUdpInfo = udpInfo;
				this.sUserName = userName;
				this.sSessionId = sessionId;
				this.mHandler = handler;
			}

			public void run() {
				doInit();
			}

			private boolean doInit() {
				boolean isSuccess = false;
				Log.i("toServer:", "start doinit:");
				if (mUdpInfo != null) {
					Log.i("toServer:", "start2:" + mUdpInfo.getMac());
					DeviceInfoVO infoVO = getDeviceInfoFromUdpInfo(mUdpInfo, "03");
					try {
						// Success sends flag "01" and failure flag "03", and both can still add
						// the device. If this call throws, nothing is posted and the device is not
						// added.
						isSuccess = initDeviceInfoToServer(infoVO);
						Log.i("toServer:", "end :" + isSuccess);
						HashMap<String, Object> data = new HashMap<String, Object>();
						if (isSuccess) {
							data.put("msg", mUdpInfo);
							data.put("flag", "01");
						} else {
							isSuccess = false;
							data.put("msg", mUdpInfo);
							data.put("flag", "03");
						}
						EventManager.sendMsgToHandle(mHandler,
								369, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return isSuccess;
			}

			/**
			 * 发送初始化信息到服务器
			 * 
			 * @param infoVO
			 */
			private boolean initDeviceInfoToServer(DeviceInfoVO infoVO)
					throws Exception {
				boolean isSucc = true;
				// Visitors send nothing and count as success.
				if (!(sUserName.equals(RoleEnum.visitor.getValue()))) {
					String lockStateCode;
					if (infoVO.isLocked()) {
						lockStateCode = "03";
					} else {
						lockStateCode = "04";
					}
					String ocStateCode;
					if (infoVO.isTurnOn()) {
						ocStateCode = "01";
					} else {
						ocStateCode = "02";
					}
					// 初始化Json对象设备信息
					JsonDeviceInitInfo jsonInfo = new JsonDeviceInitInfo();
					jsonInfo.setDeviceMac(infoVO.getDeviceMac());
					// Gives the on/off code then the lock code; for example, turned on and
					// unlocked gives "01,04".
					jsonInfo.setDeviceState(ocStateCode + ","
							+ lockStateCode);
					jsonInfo.setSessionId(sSessionId);
					try {
						// 发送设备信息到服务器
						ReturnObj ret = saveToServer(jsonInfo, "init");
						if (!ret.isSucc()) {
							isSucc = false;
						} else {
							isSucc = true;
						}
					} catch (UserOffLineException e) {
						isSucc = false;
					} catch (RequestFailException e) {
						String msg = e.getMessage();
						// Only a RequestFailException with message "9984" escapes as an exception;
						// going offline or any other failure just returns false.
						if ("9984".equals(msg)) {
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
		 * 根据Udp广播返回信息生成一个设备对象
		 * 
		 * @param boxInfo
		 * @param roleCode
		 */
		private DeviceInfoVO getDeviceInfoFromUdpInfo(UDPReturnInfo boxInfo,
				String roleCode) {
			DeviceInfoVO infoVO = new DeviceInfoVO();
			String deviceMac = boxInfo.getMac();
			infoVO.setDeviceMac(deviceMac);
			infoVO.setSsid(mSSID);
			String ip = boxInfo.getIp();
			infoVO.setIpAddress(ip);
			infoVO.setDeviceState(true);
			int lk = boxInfo.getLk();
			String oc = boxInfo.getO_c();
			// lk of 1 means locked and o_c of "1" means turned on; the device is marked present
			// with this session's SSID, user name and phoneEns.
			boolean locked = Integer.parseInt("1") == lk;
			boolean isOpened = "1".equals(oc);
			infoVO.setLocked(locked);
			infoVO.setTurnOn(isOpened);
			infoVO.setPhoneEns(mPhoneEns);
			infoVO.setUserName(mUserName);
			infoVO.setRoleCode(roleCode);
			return infoVO;
		}
	}

}
