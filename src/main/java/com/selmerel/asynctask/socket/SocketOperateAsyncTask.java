/*
 * Sends a switch or lock command to the selected smart sockets and reports one combined result.
 * Each device goes either straight to the device over the current Wi-Fi or into a single server
 * request. doInBackground sorts the MACs with filterDevices, calls init on the shared
 * LooperThread, starts the server thread and the local calls, then polls isStop. On the looper
 * thread, opHandler receives every result message, updates the cached SocketInfoVO objects and the
 * database, and counts tasks down. When the count runs out it calls onCompleted with the names of
 * failed devices, which getErrorDiscription turns into the final text.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.asynctask.im.OnCompleteListener;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.socket.EaSocketRetInfo;
import com.velneria.vo.asyncJson.socket.JsonSocketOperateInfo;
import com.velneria.vo.asyncJson.socket.JsonSocketOperateRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.SocketInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SocketOperateAsyncTask
 * @Description: 智能插座，锁，操作
 * @File: SocketOperateAsyncTask.java
 * @Package com.selmerel.asynctask.socket
 */
public class SocketOperateAsyncTask extends BaseAsyncTask implements OnCompleteListener {
	/**
	 * Shared by every task in the process. Only the first constructor call creates and starts it,
	 * so later tasks reuse its looper and handler and reset its listener, counter and lists
	 * through setOnCompletedListener and init.
	 */
	private static LooperThread looperThread;
	// 当前用户设备信息
	private List<SocketInfoVO> curDevices;
	// 存放当前wifi下的mac地址
	private List<SocketInfoVO> localMac;
	// 操作本地ip的功能
	private DeviceNetworkUtil deviceUtil;
	// 存放页面表示的mac地址
	private List<String> deviceMacs = new ArrayList<String>();

	// 存服务器操作Mac的集合
	private List<String> serverMac;
	// 存放无任何网络信息的设备
	private List<SocketInfoVO> invalidMacs;
	// 存放执行超时的设备名称
	private List<String> timeoutTitle;

	/**
	 * Taken from params[4] and passed unchanged to every local operateSocket call.
	 */
	private String ens;

	/**
	 * Set from the looper thread by onCompleted, or by an interrupt, and polled by doInBackground
	 * to end its wait.
	 */
	private boolean isStop;

	// 创建异步任务
	public SocketOperateAsyncTask(Context context, BaseActivity.MessageHandler msgHandler, List<String> selectedMacS,
			List<SocketInfoVO> curDevices) {
		super(context, msgHandler);
		// Copied into this task's own list, so later changes to the caller's list don't alter
		// which MACs are processed.
		deviceMacs.addAll(selectedMacS);
		this.curDevices = curDevices;
		localMac = new ArrayList<SocketInfoVO>();
		serverMac = new ArrayList<String>();
		invalidMacs = new ArrayList<SocketInfoVO>();
		timeoutTitle = new ArrayList<String>();

		// 开启线程
		if (looperThread == null) {
			looperThread = new LooperThread();
			looperThread.start();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Expected order is operation type, docode, session id, current Wi-Fi SSID, ens. Fewer
		// than five entries throw here, before any message is sent.
		String operateType = params[0];
		String docode = params[1];
		String sessionId = params[2];
		String ssid = params[3];
		ens = params[4];

		what = ConstantInterface.OPERATE_START;
		msg = docode;
		sendMessageOut(what, msg);

		try {

			boolean isConnetInternet = NetWorkUtil.isConnectInternet(mContext.get());
			if (isConnetInternet) {
				// 等待消息线程的Handler创建完成
				Handler opHandler = looperThread.getOpHandler();
				// The handler is created on the looper thread after start(), so the first task may
				// see null here. It retries every 500 ms and ignores interrupts.
				while (opHandler == null) {
					try {
						Thread.sleep(500L);
						opHandler = looperThread.getOpHandler();
					} catch (InterruptedException e) {
					}
				}
				// Rebinds completion to this task, so cancel() on the looper thread sets this
				// instance's isStop and timeoutTitle.
				looperThread.setOnCompletedListener(this);
				deviceUtil = new DeviceNetworkUtil(opHandler);

				filterDevices(ssid);
				// 服务器请求计为一个任务，本地每个设备各计一个任务
				int total = (serverMac.size() > 0 ? 1 : 0) + localMac.size();
				if (total > 0) {
					// Runs before any request is sent, so the counter and fail list exist before
					// the first result message can reach the handler.
					looperThread.init(total, curDevices, serverMac, m_handler, mContext.get());
					// 操作服务器
					opToServer(operateType, docode, sessionId, serverMac, opHandler);

					// 操作本地
					if (localMac.size() > 0) {
						// The server thread has already started at this point, so returning here
						// leaves its reply to be handled by the looper thread later.
						boolean isConnected = NetWorkUtil.checkWifiState(mContext.get());
						if (!isConnected) {
							what = ConstantInterface.NETWORK_ERROR;
							msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
							sendMessageOut(what, msg);
							return null;
						}
						// 如果不是当前家里插座的Vo对象，则提示，不允许操作。
						if (!isOperateValid(localMac.get(0))) {
							what = ConstantInterface.NETWORK_ERROR;
							msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetDevicefail);
							sendMessageOut(what, msg);
							return null;
						}

						opToLocal(operateType, docode, localMac);
					}

					// 等待操作完成
					while (!isStop) {
						try {
							Thread.currentThread().sleep(100L);
						} catch (InterruptedException e) {
							// 被中断，结束等待
							isStop = true;
						}
					}
				}
				// Also reached when total is 0. The text then comes from the invalid-device or
				// offline branches of getErrorDiscription.
				what = ConstantInterface.OPERATE_SUCC;
				// 发送操作结果
				info.clear();
				info.put("msg", docode);
				info.put("ret", getErrorDiscription());
				EventManager.sendMsgToHandle(m_handler, what, info);
			} else {
				what = ConstantInterface.NETWORK_ERROR;
				msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
				sendMessageOut(what, msg);
			}
		} catch (Exception e) {
			// Exceptions are only printed, and the task returns without a final message.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns true when the device SSID equals the current Wi-Fi SSID, or when it differs and the
	 * role code is not "03". Example: role "03" with empty SSID gives false, and role "01" with a
	 * different SSID gives true.
	 */
	public boolean isOperateValid(SocketInfoVO deviceInfo) {
		boolean isValid = false;
		String ssid = deviceInfo.getSsid();
		// 得到当前wifi
		String curSSID = NetWorkUtil.getWifiSSID(mContext.get());
		// 与设备的ssid一致
		if (StringSplitterUtil.isNullOrEmpty(ssid) || !ssid.equals(curSSID)) {
			if (!deviceInfo.getRoleCode().equals("03")) {
				return true;
			}
		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * For each selected MAC found in curDevices: a stored SSID equal to the given one sends the
	 * device to localMac, role "03" sends it to invalidMacs, and anything else sends it to
	 * serverMac. MACs not found land in no list. curDevices must be non-empty because of get(0).
	 */
	private void filterDevices(String ssid) {

		// One template object is reused for every MAC, since searchDeviceInfo compares only the
		// MAC.
		SocketInfoVO tempInfo = new SocketInfoVO();
		String userName = curDevices.get(0).getUserName();
		tempInfo.setUserName(userName);
		for (String mac : deviceMacs) {
			tempInfo.setDeviceMac(mac);
			SocketInfoVO deviceInfo = searchDeviceInfo(curDevices, tempInfo);
			if (deviceInfo != null) {
				String tempSSID = deviceInfo.getSsid();
				if (!TextUtils.isEmpty(tempSSID) && tempSSID.equals(ssid)) {
					localMac.add(deviceInfo);
				} else {
					if (deviceInfo.getRoleCode().equals("03")) {
						invalidMacs.add(deviceInfo);
					} else {
						serverMac.add(mac);
					}
				}
			}
		}
	}

	/**
	 * Picks one message in priority order: invalid devices, then timed-out names, then the offline
	 * case. In the offline case only the msg field is set, and the returned text stays empty.
	 */
	private String getErrorDiscription() {
		StringBuffer sb = new StringBuffer();
		String macs = "";
		// 是否设备没有归属
		if (invalidMacs.size() > 0) {
			if (invalidMacs.size() == 1) {
				macs = mContext.get().getResources().getString(R.string.devicemain_net_tip1)
						+ invalidMacs.get(0).getDisplayName()
						+ mContext.get().getResources().getString(R.string.devicemain_net_tip2);
			} else {
				for (SocketInfoVO info : invalidMacs) {
					sb.append(info.getDisplayName()).append(",");
				}
				// Example: names "Desk" and "Lamp" build "Desk,Lamp,". The substring drops the
				// trailing comma before the tip text is appended.
				macs = sb.substring(0, sb.length() - 1)
						+ ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_invalidOp);
			}
		} else {
			// 提示设备操作超时

			if (timeoutTitle.size() > 0) {
				for (String title : timeoutTitle) {
					sb.append(title).append(",");
				}
				macs = sb.substring(0, sb.length() - 1)
						+ ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_optimeout);
			} else {
				// 设备不在线(服务器与本地都无操作的mac集合)
				if (deviceMacs.size() > 0 && (localMac.size() + serverMac.size()) == 0) {
					msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_offline);
				}
			}
		}
		return macs;
	}

	/**
	 * All server MACs go in one request on its own thread, whose result is posted to opHandler.
	 */
	private void opToServer(String operateType, String docode, String sessionId, List<String> macs, Handler opHandler) {
		if (macs.size() > 0) {
			RequestFromServer serverThread = new RequestFromServer(opHandler, sessionId, operateType, docode, macs);
			serverThread.start();
		}
	}

	/**
	 * One call per device, using its stored IP and MAC. deviceUtil was created with opHandler.
	 */
	private void opToLocal(String operateType, String docode, List<SocketInfoVO> devices) {
		if (devices.size() > 0) {
			for (SocketInfoVO mac : devices) {
				deviceUtil.operateSocket(mac.getIpAddress(), mac.getDeviceMac(), ens, operateType, docode);
			}
		}
	}

	/**
	 * Linear search by MAC that returns the first match, or null when none matches.
	 */
	private SocketInfoVO searchDeviceInfo(List<SocketInfoVO> deviceList, SocketInfoVO infoVO) {
		SocketInfoVO ret = null;
		for (SocketInfoVO info : deviceList) {
			if (info.getDeviceMac().equals(infoVO.getDeviceMac())) {
				ret = info;
				break;
			}
		}
		return ret;
	}

	/**
	 * 调用服务器请求
	 * 
	 * @ClassName: RequestFromServer
	 */
	class RequestFromServer extends Thread {
		private List<String> curMac;
		private String curSessionId;
		private String curDocode;
		private Handler curHandler;
		private String operateType;

		public RequestFromServer(Handler curHandler, String CurSessionId, String operateType, String CurDocode,
				List<String> curMac) {
			this.curHandler = curHandler;
			this.curSessionId = CurSessionId;
			this.operateType = operateType;
			this.curDocode = CurDocode;
			this.curMac = curMac;
		}

		/**
		 * Maps the outcome to a code and posts it to curHandler. Success gives SERVERSUCC with the
		 * parsed reply, and the offline user case gives USER_OFFLINE. Request failure gives
		 * SERVERFAIL, or SERVERNETERROR for flag 1. Any other exception gives SERVERFAIL with an
		 * empty message, and no internet gives NETWORK_ERROR. These writes go to the outer task's
		 * what and msg fields from this thread.
		 */
		public void run() {
			HashMap<String, Object> info = new HashMap<String, Object>();
			// 是否连接网络
			boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
			if (isConnectInternet) {
				JsonSocketOperateInfo opInfo = new JsonSocketOperateInfo();
				opInfo.setOperateType(operateType);
				opInfo.setDocode(curDocode);
				opInfo.setSessionId(curSessionId);
				opInfo.setDeviceMacs(curMac);
				try {
					ReturnObj ret = saveToServer(opInfo, "operateEaSocket");
					if (ret.isSucc()) {
						JsonSocketOperateRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(),
								JsonSocketOperateRetInfo.class);
						what = ConstantInterface.OPERATE_SINGLE_SERVERSUCC;
						info.put("msg", retInfo);
					}
				} catch (UserOffLineException e) {
					what = ConstantInterface.USER_OFFLINE;
					msg = e.getMessage();
					info.put("msg", msg);
				} catch (RequestFailException e) {
					what = ConstantInterface.OPERATE_SINGLE_SERVERFAIL;
					msg = e.getMessage();
					// Flag 1 is sent as OPERATE_SINGLE_SERVERNETERROR, which counts a failure
					// without marking the device offline.
					if (e.getRet().getFlag() == 1) {
						what = ConstantInterface.OPERATE_SINGLE_SERVERNETERROR;
					}
					info.put("msg", msg);
				} catch (Exception e) {
					what = ConstantInterface.OPERATE_SINGLE_SERVERFAIL;
					msg = "";
					info.put("msg", msg);
				}
			} else {
				what = ConstantInterface.NETWORK_ERROR;
				msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_connetfail);
				info.put("msg", msg);
			}
			EventManager.sendMsgToHandle(curHandler, what, info);
		}
	}

	/**
	 * 线程: 监控消息队列
	 */
	class LooperThread extends Thread {
		Looper looper;
		private BaseActivity.MessageHandler mMsgHandler;
		Handler opHandler;
		private SocketInfoController devCon;
		private List<SocketInfoVO> mDeviceList;
		private List<String> mServerMac;
		/**
		 * Outstanding results. Each result case decrements it, the error cases zero it, and the
		 * handler completes once it is zero or below.
		 */
		private int taskCount;

		// 消息数据与操作失败的设备名称
		protected Map<String, Object> infoMap;
		/**
		 * Names of failed devices, handed to the listener as its timeoutTitle list.
		 */
		protected List<String> localFailTitle;
		OnCompleteListener mListener;

		public void init(int total, List<SocketInfoVO> deviceList, List<String> serverMac,
				BaseActivity.MessageHandler msgHandler, Context context) {
			taskCount = total;
			mDeviceList = deviceList;
			mServerMac = serverMac;
			mMsgHandler = msgHandler;
			infoMap = new HashMap<String, Object>();
			localFailTitle = new ArrayList<String>();
			devCon = new SocketInfoController(context);
		}

		/**
		 * Looper.prepare must come before initMessageHandler, so that the handler binds to this
		 * thread's queue.
		 */
		public void run() {
			try {
				Looper.prepare();
				looper = Looper.myLooper();
				initMessageHandler();
				Looper.loop();
			} catch (RuntimeException e) {
				what = 4;
				msg = "operation fail,please wait for a while.";
			}
		}

		private void initMessageHandler() {
			if (opHandler == null) {
				// The no-argument Handler constructor binds to the calling thread's looper, which
				// is this thread.
				opHandler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						int what = msg.what;
						Bundle bundle = msg.getData();
						try {
							switch (what) {
							case ConstantInterface.USER_OFFLINE:
								// 用户异常信息
								what = ConstantInterface.USER_OFFLINE;
								String errorMsg = bundle.getString("msg");

								// Zeroing the counter makes the check after the switch finish the
								// whole operation at once, whatever tasks remain.
								taskCount = 0;

								infoMap.clear();
								// 发送错误提示消息
								infoMap.put("msg", errorMsg);
								EventManager.sendMsgToHandle(mMsgHandler, what, infoMap);
								break;
							case ConstantInterface.OPERATE_SINGLE_SERVERFAIL:
								// 更新服务器操作失败
								updateServerInfoError();
								break;
							case ConstantInterface.OPERATE_SINGLE_LOCALSUCC:
								EaSocketRetInfo info = (EaSocketRetInfo) bundle.getSerializable("msg");
								// 更新本地操作信息
								updateLocalInfo(info);
								break;
							case ConstantInterface.OPERATE_SINGLE_SERVERSUCC:
								// 服务器操作成功
								JsonSocketOperateRetInfo retinfo = (JsonSocketOperateRetInfo) bundle
										.getSerializable("msg");
								updateServerInfo(retinfo);

								break;
							case ConstantInterface.OPERATE_SINGLE_LOCALTIMEOUT:
								// 本地操作失败
								info = (EaSocketRetInfo) bundle.getSerializable("msg");
								// Timeout messages look the device up by getDid, while success
								// messages use getSid.
								clearWifiInfo(info.getDid());
								break;
							case ConstantInterface.NETWORK_ERROR:
								what = ConstantInterface.NETWORK_ERROR;
								errorMsg = bundle.getString("msg");
								taskCount = 0;

								infoMap.clear();
								// 发送错误提示消息
								infoMap.put("msg", errorMsg);
								EventManager.sendMsgToHandle(mMsgHandler, what, infoMap);
								break;
							case ConstantInterface.OPERATE_SINGLE_SERVERNETERROR:
								updateServerNetWorkInfoError();
								break;
							default:
								break;
							}
						} catch (Exception e) {
							// Any exception inside a case ends the wait at once, even if tasks
							// remain.
							cancel();
						}

						super.handleMessage(msg);
						// Uses <= 0 so that a counter zeroed by an error, or pushed below zero by
						// extra replies, still completes.
						if (taskCount <= 0) {
							cancel();
						}
					}
				};
			}
		}

		public Handler getOpHandler() {
			return opHandler;
		}

		/**
		 * Clearing the SSID and IP means a later filterDevices sees an empty SSID and routes the
		 * device to the server, or to invalid for role "03".
		 */
		private void clearWifiInfo(String mac) {
			taskCount--;
			SocketInfoVO infoVO = new SocketInfoVO();
			infoVO.setDeviceMac(mac);
			infoVO = searchDeviceInfo(mDeviceList, infoVO);
			// 设置为离线
			if (infoVO != null) {
				infoVO.setSsid("");
				infoVO.setIpAddress("");
				infoVO.setDeviceState(false);
			}
			// 改变数据库离线，与wifi信息。
			devCon.updateSocketInfo(infoVO);
			// 记录操作失败的设备名称
			localFailTitle.add(infoVO.getDisplayName());
		}

		/**
		 * lk "1" means locked. The first three characters of O_c set the three jacks: "101" opens
		 * jacks 0 and 2 and closes jack 1. This needs at least three characters and three jacks.
		 */
		private void updateLocalInfo(EaSocketRetInfo info) {
			taskCount--;
			SocketInfoVO infoVO = new SocketInfoVO();
			infoVO.setDeviceMac(info.getSid());
			infoVO = searchDeviceInfo(mDeviceList, infoVO);
			// 更新锁信息
			if (infoVO != null) {
				infoVO.setLocked("1".equals(info.getLk()));
				// 更新开关信息
				for (int i = 0; i < 3; i++) {
					infoVO.getJack().get(i).setOpen("1".equals(String.valueOf(info.getO_c().charAt(i))));
				}

				infoVO.setDeviceState(true);
			}

			devCon.updateSocketInfo(infoVO);
		}

		/**
		 * Applies one result to every server MAC: type "03" locks, "04" unlocks, and otherwise
		 * each docode character '1' opens and '2' closes its jack while other characters leave it
		 * unchanged. Example: "120" opens jack 0, closes jack 1 and leaves jack 2 as it was. Only
		 * the cached objects change here.
		 */
		private void updateServerInfo(JsonSocketOperateRetInfo info) {
			taskCount--;
			for (String mac : mServerMac) {
				SocketInfoVO infoVO = new SocketInfoVO();
				infoVO.setDeviceMac(mac);
				infoVO = searchDeviceInfo(mDeviceList, infoVO);
				if (infoVO != null) {
					if ("03".equals(info.getOperateType())) {
						// 锁操作
						infoVO.setLocked(true);
					} else if ("04".equals(info.getOperateType())) {
						infoVO.setLocked(false);
					} else {
						for (int i = 0; i < 3; i++) {
							if ("1".equals(String.valueOf(info.getDocode().charAt(i)))) {
								infoVO.getJack().get(i).setOpen(true);
							} else if ("2".equals(String.valueOf(info.getDocode().charAt(i)))) {
								infoVO.getJack().get(i).setOpen(false);
							}
						}
					}

				}
			}
		}

		/**
		 * 更新服务器操作失败
		 */
		private void updateServerInfoError() {
			// Only a single-device request marks that device offline and records its name. With
			// several MACs it just counts down.
			taskCount--;
			if (mServerMac.size() == 1) {
				String mac = mServerMac.get(0);
				SocketInfoVO infoVO = new SocketInfoVO();
				infoVO.setDeviceMac(mac);
				infoVO = searchDeviceInfo(mDeviceList, infoVO);
				if (infoVO != null) {
					infoVO.setDeviceState(false);
					// 记录操作失败的设备名称
					localFailTitle.add(infoVO.getDisplayName());
				}
			}
		}

		/**
		 * 更新服务器操作失败(返回flag为1)，不改变设备在线状态
		 */
		private void updateServerNetWorkInfoError() {
			taskCount--;

			// 单个设备操作失败，记录设备名称
			if (mServerMac.size() == 1) {
				String mac = mServerMac.get(0);
				SocketInfoVO infoVO = new SocketInfoVO();
				infoVO.setDeviceMac(mac);
				infoVO = searchDeviceInfo(mDeviceList, infoVO);
				if (infoVO != null) {
					// 记录操作失败的设备名称
					localFailTitle.add(infoVO.getDisplayName());
				}
			}
		}

		/**
		 * Passes the fail list to the listener. With a task as listener, this ends that task's
		 * wait.
		 */
		private void cancel() {
			if (mListener != null) {
				mListener.onCompleted(localFailTitle);
			}
		}

		public void setOnCompletedListener(OnCompleteListener listener) {
			mListener = listener;
		}
	}

	@Override
	public void onCompleted(String msg) {
	}

	@Override
	public void onCompleted(Serializable obVo) {

	}

	@Override
	public void onCompleted() {
		isStop = true;
	}

	/**
	 * Keeps the looper's list itself, which getErrorDiscription reads after the wait ends.
	 */
	@Override
	public void onCompleted(List<String> timeoutTitle) {
		isStop = true;
		this.timeoutTitle = timeoutTitle;
	}
}
