/*
 * Discovers devices on the local Wi‑Fi for the configuration screen and merges them into a shared
 * device list. doInBackground waits for any earlier run to finish, hands the user and list data to
 * one long-lived looper thread, then starts a DeviceNetworkUtil sender whose replies arrive at
 * that thread's handler. Each reply is parsed and filtered by MAC, optionally registered with the
 * server on a short-lived worker thread whose result comes back to the same handler, then stored
 * in the database, the list and the sorted list, with progress messages posted to the UI handler.
 * cancelMe reports success or failure from how many devices were reported, then cancels.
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

public class ConfigMangoAsyncTask extends BaseAsyncTask {
	/**
	 * Shared by all instances; true means no task is inside the discovery loop, so the next
	 * doInBackground may start.
	 */
	private static boolean isStop = true;

	/**
	 * Static, so the looper thread's findDevice sees the list from the most recent construction.
	 */
	private static List<DeviceInfoVO> aDeviceList;
	private List<DeviceTreeSortInfo> aSortList;
	
	private EAWifiInfo mWifiInfo;
    /**
     * Static context used by the shared thread for resources, DAOs and controllers; each new task
     * replaces it.
     */
    private static Context mContext;

	private String ssid;
	private String userName;
	private String phoneEns;

	private boolean mIsConfiguring;

	private DeviceInfoController devCon;
	private UserVO curUserInfo;
	private boolean isLogin;

	Looper looper;
	
	private DeviceNetworkUtil util;

	/**
	 * Created once by the first constructor and reused by every later task; as an inner class it
	 * reads outer instance fields such as info, devCon and looper from that first task, while the
	 * static fields track the latest one.
	 */
	private static MessageThread localThread;
	
	int what = -1;

	class MessageThread extends Thread {
		private List<DeviceInfoVO> mDeviceList;
		private BaseActivity.MessageHandler m_handler;
		private boolean isRunning;
		private boolean mIsLogin;
		private String mUserName;
		private String mSessionId;
		private String mSSID;
		private String mPhoneEns;

		/**
		 * Set when a reply carries cmd "1"; reset by init and read through hasUdpInfo.
		 */
		private boolean hasUdpInit = false;

		/**
		 * Number of updateInfo calls since the last init; cancelMe reads it to choose success or
		 * failure.
		 */
		private int count;

		private Handler handler;

		/**
		 * MACs already handled in this run, mapped to their IP, so repeated replies from the same
		 * device are skipped until init clears the map.
		 */
		private HashMap<String, String> findingMacList = new HashMap<String, String>();

		private UserVO mUser;
		private List<DeviceTreeSortInfo> mSortList;

		private List<String> adminMacList = new ArrayList<String>();

		private Map<EAFloorEnum, List<DeviceInfoVO>> mDeviceMap;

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
		 * Must be called before replies arrive for a run: resets the seen-MAC map, the counter and
		 * the init flag and swaps in this run's list, handler and user data; mPhoneEns is set
		 * directly by the caller beforehand.
		 */
		public void init(List<DeviceInfoVO> deviceList,List<DeviceTreeSortInfo> sortList,
				boolean isLogin, BaseActivity.MessageHandler handler, String userName,
				String sessionId, String ssid, UserVO user) {
			findingMacList.clear();
			this.mDeviceList = deviceList;
			this.mIsLogin = isLogin;
			this.m_handler = handler;
			this.count = 0;
			this.mUserName = userName;
			this.mSessionId = sessionId;
			this.mSSID = ssid;
			this.mUser = user;
			this.mSortList=sortList;
			hasUdpInit = false;
		}

		public MessageThread() {
		}

		/**
		 * Counts one found device and posts FIND_SINGLESUCCESS with the localized text plus MAC
		 * under msg and the bare MAC under ret, reusing the outer task's info map after clearing
		 * it.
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

		/**
		 * Posts FIND_LIMIT when dealDeviceInfo refuses a device because the list is full.
		 */
		private void upperLimitInfo() {
			info.clear();
			info.put("msg", mContext.getResources().getString(
					R.string.config_find_limit));
			int what = ConstantInterface.FIND_LIMIT;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}

		public boolean hasUdpInfo() {
			return hasUdpInit;
		}

		/**
		 * Runs a looper on this thread so that UDP replies and worker results are handled one at a
		 * time; Looper.loop blocks until the looper quits, after which isRunning drops to false.
		 */
		public void run() {
			try {
				this.isRunning = true;
				Log.i("looper", "normal:" + Thread.currentThread().getId());
				Looper.prepare();

				looper = Looper.myLooper();
				// The handler must be built after Looper.prepare so it binds to this thread's
				// queue; until then getHandler returns null and doInBackground keeps polling.
				initMessageHandler();

				Looper.loop();

				this.isRunning = false;
			} catch (Exception e) {
				e.printStackTrace();
				this.isRunning = false;
			}
		}

		public boolean isContainsDevice(DeviceInfoVO infoVO) {
			DeviceInfoVO tempInfoVO = searchDeviceInfo(infoVO);
			return tempInfoVO != null;
		}

		/**
		 * The null check keeps the existing handler if this is called again.
		 */
		private void initMessageHandler() {
			if (handler == null) {
				handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						Log.i("looper", "udp finding");
						int what = msg.what;
						Bundle data = msg.getData();

						switch (what) {
						// Raw reply text under msg is parsed and filtered; exceptions are only
						// logged so the looper keeps running.
						case 0x81:
							String result = data.getString("msg");
							try {
								findDevice(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Result posted by InitToServerThread: the parsed reply under msg and the
						// role code under flag, 01 after a successful server init and 03
						// otherwise.
						case 0x171:
							UDPReturnInfo udpInfo = (UDPReturnInfo) data
									.get("msg");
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
		 * Linear scan using DeviceInfoVO.equals; returns the stored instance rather than the
		 * argument, or null if none matches.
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
		 * Returns false in every path, and the handler ignores the result. Replies that do not
		 * parse are dropped. For a visitor the device is merged at once with role 03.
		 */
		private boolean findDevice(String info) {
			Log.i("looper", "udp findDevice start");
			boolean isSuccess = false;

			UDPReturnInfo udpInfo = DeviceNetworkUtil.getUDPReturnInfo(info);

			if (udpInfo != null) {
				DeviceInfoVO infoVO = new DeviceInfoVO();

				String mac = udpInfo.getMac();
				infoVO.setDeviceMac(mac);

				String cmd = udpInfo.getCmd();
				udpInfo.getAdmin();

				if ("1".equals(cmd)) {
					hasUdpInit = true;
				}

				if (!findingMacList.containsKey(mac)) {
					if (RoleEnum.visitor.getValue().equals(mUserName)) {
						dealDeviceInfo(udpInfo, "03");
						findingMacList.put(udpInfo.getMac(), udpInfo.getIp());
					} else {
						// An empty cmd sends the device for server registration unless lk is 1,
						// and its MAC is marked seen either way.
						if (TextUtils.isEmpty(cmd)) {
							boolean isAdmin = (Integer.parseInt("1") == udpInfo
									.getLk());
							if (!isAdmin) {
								initToServer(udpInfo);
							}

							findingMacList
									.put(udpInfo.getMac(), udpInfo.getIp());
						} else {
							// A non-empty cmd removes the matching device through the controller
							// and does not mark the MAC seen, so repeats of that reply are handled
							// again.
							DeviceInfoVO deviceInfovo = devCon
									.searchDeviceInfo(mac, aDeviceList);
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
		 * Merges one reply while holding the list's monitor. A new unlocked device is saved, moved
		 * to the front and counted; a new locked device is ignored and false is returned. A known
		 * device keeps its new flag and device type from the stored copy, takes the lower numeric
		 * role code, and is written to both the database and the stored entry.
		 */
		private boolean dealDeviceInfo(UDPReturnInfo udpInfo, String roleCode) {
			boolean isSuccess = false;
			if (udpInfo == null) {
				return isSuccess;
			} else {
				DeviceInfoVO infoVO = getDeviceInfoFromUdpInfo(udpInfo,
						roleCode);
				infoVO.setType("16");
				DeviceDaoImpl deviceDAO = new DeviceDaoImpl(mContext);

				synchronized (mDeviceList) {
					DeviceListController listController = new DeviceListController(
							mContext);

					boolean isContain = isContainsDevice(infoVO);

					if (!isContain) {
						if (!infoVO.isLocked()) {
							// The size is checked before adding, so a list of 100 still accepts
							// one more (reaching 101), while 101 or more posts FIND_LIMIT and
							// saves nothing.
							if (mDeviceList.size() > 100) {
								isSuccess = true;
								upperLimitInfo();
							} else {
								infoVO.setNewDevice(true);
								devCon.insertOrUpdateDeviceInfo(infoVO);

								// Removes any equal entry so the list holds one copy, then puts
								// the new object first; the sorted list is refilled in place so
								// holders of that same list object see the new order.
								if (isContainsDevice(infoVO)) {
									mDeviceList.remove(infoVO);
								}

								mDeviceList.add(0, infoVO);
								
								mSortList.clear();
								mSortList.addAll(listController.sortDeviceList(mDeviceList,mUserName));

								isSuccess = true;
								updateInfo(infoVO.getDeviceMac());
								Log.i("updateDevice:", "mac:"
										+ infoVO.getDeviceMac());
							}
						}
					} else {

						DeviceInfoVO tempInfoVO = searchDeviceInfo(infoVO);
						if (tempInfoVO != null) {
							infoVO.setNewDevice(tempInfoVO.isNewDevice());
							infoVO.setDeviceType(tempInfoVO.getDeviceType());
							infoVO.setType("16");

							int localRole;
							try {
								localRole = Integer.parseInt(tempInfoVO
										.getRoleCode());
								int curRole = Integer.parseInt(roleCode);

								// Example: stored 03 and incoming 01 gives 1 < 3, so 01 is kept;
								// stored 01 and incoming 03 keeps 01. Non-numeric codes fall to
								// the catch, which takes the incoming code.
								if (curRole < localRole) {
									infoVO.setRoleCode(roleCode);
								} else {
									infoVO.setRoleCode(tempInfoVO.getRoleCode());
								}

								// An 01 result, sent after a successful server init, also marks
								// the device new, moves it to the front and counts it toward the
								// success total.
								if ("01".equals(roleCode)) {
									infoVO.setNewDevice(true);
									tempInfoVO.setNewDevice(true);

									if (isContainsDevice(infoVO)) {
										mDeviceList.remove(infoVO);
									}

									mDeviceList.add(0, infoVO);
									
									mSortList.clear();
									mSortList.addAll(listController.sortDeviceList(mDeviceList,mUserName));

									updateInfo(infoVO.getDeviceMac());
									Log.i("updateDevice:",
											"mac:" + infoVO.getDeviceMac());
								}
							} catch (NumberFormatException e) {
								infoVO.setRoleCode(roleCode);
							}
						}
						upDateDeviceInfoToDB(infoVO, deviceDAO);
						isSuccess = true;
					}
				}
			}
			return isSuccess;
		}

		/**
		 * Saves through the controller, then copies the new values into the instance already in
		 * the list; the caller only reaches this after isContainsDevice found that instance.
		 */
		private void upDateDeviceInfoToDB(DeviceInfoVO infoVO,
				DeviceDaoImpl deviceDAO) {
			devCon.insertOrUpdateDeviceInfo(infoVO);
			DeviceInfoVO ret = searchDeviceInfo(infoVO);
			ret.cloneDeviceInfo(infoVO);
		}

		/**
		 * Registration runs on its own thread so the network call does not block this looper; it
		 * uses the session id of the user passed to init, and its result returns through handler
		 * as 0x171.
		 */
		public void initToServer(UDPReturnInfo udpInfo) {
			InitToServerThread thread = new InitToServerThread(udpInfo,
					mUserName, mUser.getSessionId(), handler);
			thread.start();
		}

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

			// lk equal to 1 marks the device locked and o_c "1" marks it turned on.
			boolean isLocked = Integer.parseInt("1") == lk;

			boolean isOpened = "1".equals(oc);

			infoVO.setLocked(isLocked);
			infoVO.setTurnOn(isOpened);
			infoVO.setPhoneEns(mPhoneEns);
			infoVO.setUserName(mUserName);

			infoVO.setRoleCode(roleCode);

			return infoVO;
		}

		
		   class InitToServerThread extends Thread {

	            UDPReturnInfo mUdpInfo;

	            String sSessionId;

	            String sUserName;
	            
	            Handler mHandler;

	            public InitToServerThread(UDPReturnInfo udpInfo, String userName, String sessionId, Handler handler) {
	                mUdpInfo = udpInfo;
	                sUserName = userName;
	                sSessionId = sessionId;
	                mHandler = handler;
	            }

	            public void run() {

	                doInit();

	            }

	            /**
	             * Builds the device with role 03, attempts the server init and posts 0x171 with
	             * flag 01 on success or 03 on failure. If initDeviceInfoToServer throws, nothing
	             * is posted, so this reply adds no entry.
	             */
	            private boolean doInit() {

	                boolean isSuccess = false;
	                Log.i("toServer:", "start doinit:");
	                if (mUdpInfo == null) {
	                    return isSuccess;
	                } else {
	                    Log.i("toServer:", "start2:" + mUdpInfo.getMac());
	                    DeviceInfoVO infoVO = getDeviceInfoFromUdpInfo(mUdpInfo, "03");
	                    try {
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
	                        EventManager.sendMsgToHandle(mHandler, 0x171, data);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }

	                    return isSuccess;
	                }
	            }

	            /**
	             * Visitors skip the request and count as success. Otherwise the state is the
	             * on/off code then the lock code, e.g. on and unlocked gives 01,04, off and locked
	             * gives 02,03. Offline and other failures return false; a request failure with
	             * message 9984 is rethrown so doInit posts nothing.
	             */
	            private boolean initDeviceInfoToServer(DeviceInfoVO infoVO) throws Exception {
	                boolean isSucc = true;
	                if (!sUserName.equals(RoleEnum.visitor.getValue())) {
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

	                    JsonDeviceInitInfo jsonInfo = new JsonDeviceInitInfo();
	                    jsonInfo.setDeviceMac(infoVO.getDeviceMac());
	                    jsonInfo.setDeviceState(ocStateCode + "," + lockStateCode);
	                    jsonInfo.setSessionId(sSessionId);
	                    ReturnObj ret;
	                    try {
	                        ret = saveToServer(jsonInfo, "init");
	                        if (!ret.isSucc()) {
	                            isSucc = false;
	                        }
	                    } catch (UserOffLineException uE) {

	                        return false;
	                    } catch (RequestFailException re) {
	                        String msg = re.getMessage();
	                        if ("9984".equals(msg)) {
	                            throw new Exception("invalid device.");
	                        }
	                        return false;
	                    } catch (Exception e) {
	                        return false;
	                    }
	                }
	                return isSucc;
	            }
	        }
	}

	/**
	 * Every construction updates the static context and device list, but only the first starts the
	 * message thread.
	 */
	public ConfigMangoAsyncTask(Context context,
			BaseActivity.MessageHandler handler,
			List<DeviceInfoVO> deviceList, List<DeviceTreeSortInfo> sortList, EAWifiInfo wifiInfo,
			boolean isConfiguring, UserVO userInfo) {
		super(context, handler);

		mContext = context;
		m_handler = handler;
		aDeviceList = deviceList;
		this.mWifiInfo = wifiInfo;
		this.mIsConfiguring = isConfiguring;
		devCon = new DeviceInfoController(mContext);
		this.curUserInfo = userInfo;

		this.aSortList = sortList;
		if (localThread == null) {
			localThread = new MessageThread();
			localThread.start();
		}

	}
	
	@Override
	protected Boolean doInBackground(String... param) {
		// Waits while isStop is false, that is, while another task is still running; this run
		// then clears it until it ends.
		while (!isStop) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isStop = false;
		try {
			// Expects user name, phone ens and session id in that order; with fewer than three
			// params this throws and the catch reports config_error with code 0x04.
			userName = param[0];
			this.phoneEns = param[1];
			this.sessionId = param[2];
			this.ssid = mWifiInfo.getSsid();

			localThread.mPhoneEns = this.phoneEns;
			localThread.init(aDeviceList, aSortList, isLogin, m_handler, userName, sessionId, ssid, this.curUserInfo);

			Handler handler = localThread.getHandler();

			// wait until the message thread has created its handler
			while (handler == null) {
				try {
					Thread.sleep(500);
					handler = localThread.getHandler();
				} catch (InterruptedException e1) {

				}
			}
			
			// With Wi-Fi off, 0x35 is posted and nothing is sent, but the task still waits below
			// until it is cancelled.
			boolean enable = NetWorkUtil.checkWifiState(mContext);

			if (!enable) {
				info.put("msg",
						mContext.getResources().getString(
								R.string.config_wifiEmpty));
				what = 0x35;
				EventManager.sendMsgToHandle(m_handler, what, info);
			} else {
				// When configuring, the Wi‑Fi info is stored before sending starts.
				if (mIsConfiguring)
					EAWifiInfoManager.updateOrinsert(mContext, mWifiInfo);

				// Replies from the sender go to the message thread's handler, not to this task.
				util = new DeviceNetworkUtil(handler);
				Log.i("looper", "looper start:" + util.toString());
				
				util.sendMangoPackage();
			}

			// keep sending until the task is cancelled
			while (!isCancelled()) {

			}
			
			// Stops sending and releases isStop so a task waiting at the top of doInBackground can
			// proceed.
			if (util != null)
				util.stopSendMangoPackage();
			isStop = true;
		} catch (Exception e) {
			
			// Any failure stops the sender, releases isStop and posts config_error with code 0x04.
			System.out.println(e.getMessage());
			if(util!=null)
				util.stopSendMangoPackage();
			isStop = true;
			Log.i("tag", String.valueOf(e.getMessage()));
			info.put("msg", mContext.getResources().getString(
					R.string.config_error));
			what = 0x04;
			EventManager.sendMsgToHandle(m_handler, what, info);
		}
		Log.i("tag", "stoping..");
		// Returns false in every path.
		return false;
	}

	/**
	 * Reports the outcome before cancelling: FIND_SUCCESS if the thread counted any device since
	 * its last init, otherwise FIND_FAIL; the cancel always interrupts, whatever the argument.
	 */
	public boolean cancelMe(boolean mayInterruptIfRunning) {

		int count = localThread.getCount();
		if (count > 0) {
			what = ConstantInterface.FIND_SUCCESS;
			info.clear();
			info.put("msg",
					mContext.getResources().getString(R.string.config_success));
			EventManager.sendMsgToHandle(m_handler, what, info);
		} else {
			what = ConstantInterface.FIND_FAIL;
			info.clear();
			info.put("msg",
					mContext.getResources().getString(R.string.config_fail));
			EventManager.sendMsgToHandle(m_handler, what, info);
		}

		return super.cancel(true);
	}

	/**
	 * Returns false if the thread's query throws.
	 */
	public boolean hasUdpInfo() {

		boolean ret = false;
		try {
			ret = localThread.hasUdpInfo();
		} catch (Exception e) {

		}
		return ret;
	}
	/**
	 * Takes effect only if called before doInBackground passes the value to init.
	 */
	public void setIsLogin(boolean run) {
		this.isLogin = run;
	}

}
