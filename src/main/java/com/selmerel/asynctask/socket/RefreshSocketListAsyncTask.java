/*
 * Refreshes a user's smart-socket list in the background and reports the outcome to the screen
 * through sendMessageOut with a "what" code and message. doInBackground first loads the sockets
 * stored locally for the user and SSID, plus the user's stored controller settings, into shared
 * fields. Registered users with internet access then request "renovateEaSocket"; each returned
 * device is merged into localSockets, and its controls, jacks and attachment are rebuilt and
 * written to the database. Other roles reuse the local list. Either way the result is copied into
 * the caller's list and sorted into the caller's sort list.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.controller.socket.SocketListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.controller.JsonSocketConGetControllerParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonSocketConGetControllerRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRenovateInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceTaskRetInfo;
import com.velneria.vo.asyncJson.socket.JsonJackRenovateRetInfo;
import com.velneria.vo.asyncJson.socket.JsonSocketRenovateRetInfo;
import com.velneria.vo.asyncJson.socket.JsonSocketReturnInfo;
import com.velneria.vo.asyncJson.socket.attach.JsonSocketControlInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EADeviceState;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.info.ControllerTimeInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;
import com.velneria.vo.user.UserVO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 刷新智能插座列表
 */
public class RefreshSocketListAsyncTask extends BaseAsyncTask {

	/**
	 * Caller-owned list that is cleared and refilled in place, so the caller sees the new contents
	 * without receiving a new object.
	 */
	private List<SocketInfoVO> curSocketList;

	private UserVO curUser;
	private SocketInfoController socketCon;
	/**
	 * Caller-owned sort list; entries from sortSocketList are appended to it rather than replacing
	 * its contents.
	 */
	private List<DeviceTreeSortInfo> mSortList;
	private SocketListController socketListCon;
	private String type;
	private String curSsid;
	/**
	 * Used only when a server control has no matching local setting, to insert a new setting
	 * record.
	 */
	private AttachRemoteController arcController;
	private List<AttachControllerSettingVO> mSettingList;

	// 设父需操作的标识+设备操作时间
	List<ControllerTimeInfo> mSettingFlagTimeList;

	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * @param context
	 * @param msgHandler
	 */
	public RefreshSocketListAsyncTask(Context context, BaseActivity.MessageHandler msgHandler,
			List<SocketInfoVO> socketList,List<ControllerTimeInfo> settingFlagTimeList, UserVO curUser,
			List<DeviceTreeSortInfo> sortList) {
		super(context, msgHandler);
		this.curSocketList = socketList;
		this.curUser = curUser;
		this.mSortList = sortList;
		// Each setting that is found nowhere in localSettings is inserted through this controller.
		arcController = new AttachRemoteController(context);
		this.mSettingFlagTimeList=settingFlagTimeList;
	}

	/**
	 * Filled from the database in doInBackground; refreshSocketList appends sockets returned by
	 * the server that are not found here.
	 */
	List<SocketInfoVO> localSockets = null;// 本地智能插座列表
	/**
	 * Supplies the image path and new-device flag for sockets the server returns but localSockets
	 * lacks.
	 */
	List<SocketInfoVO> curUserSockets = null;

	/**
	 * Must stay sorted, because updateSocketInfo looks settings up in it with
	 * Collections.binarySearch.
	 */
	List<AttachControllerSettingVO> localSettings = null;
	/**
	 * Parses both server and stored setting timestamps; a string in any other layout raises
	 * ParseException, which updateSocketInfo ignores.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Always returns null, so callers must read the outcome from the last sendMessageOut call
	 * (what and msg) rather than from the result.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		
		AttachRemoteController remoteController = new AttachRemoteController(mContext.get());

	
		try {
			socketCon = new SocketInfoController(mContext.get());
			socketListCon = new SocketListController(mContext.get());
			// params[0] is the SSID; if no parameter is passed, the exception lands in the outer
			// catch and is reported as NETWORK_ERROR.
			this.curSsid = params[0];

			sessionId = curUser.getSessionId();
			type = "11";
			userName = curUser.getUserName();

			// Sends a progress message first so the screen can show the refresh is running before
			// any database or network work.
			what = 1;
			sendMessageOut(what, "正在刷新..");
		
			msg = "";

			// With no SSID, no local sockets are loaded and the list starts empty.
			if (!StringSplitterUtil.isNullOrEmpty(curSsid)) {
				localSockets = socketCon.selectSocketList(curUser.getUserName(), curSsid);
			} else {
				localSockets = new ArrayList<SocketInfoVO>();
			}
			localSettings = new ArrayList<AttachControllerSettingVO>();
		    // If curUserSockets has entries, settings are gathered per socket MAC; otherwise all
		    // of the user's settings are loaded at once.
		    if (curUserSockets != null && curUserSockets.size() != 0) {
                for (SocketInfoVO device : curUserSockets) {
                    localSettings.addAll(remoteController.queryUnRelatedSettingInfo(device.getUserName(),
                            device.getDeviceMac()));
                }
            } else {
                localSettings.addAll(remoteController.queryUnRelatedSettingInfo(curUser.getUserName()));
            }
            // Sorting here is required for the binary search in updateSocketInfo; on an unsorted
            // list that search can miss existing settings and insert duplicates.
            Collections.sort(localSettings);
		   
			// 本地智能插座
			curUserSockets = socketCon.selectUserSocketList(curUser.getUserName(), curSsid);

			// 游客 取本地数据，否则 拉取服务器数据
			RoleEnum role = curUser.getRoleCode();
			// Only the register role contacts the server; every other role is served from local
			// data.
			if (role == RoleEnum.register) {

				boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
				if (isConnectInternet) {
					try {

						// A false result (failed request or no devices field) is reported as what
						// 4 with the refresh-failed text.
						boolean isSucc = requestSocketListFromServer(sessionId);
						if (isSucc) {
							what = ConstantInterface.SOCKET_REFRESH_SUCC;
							msg = "";
						} else {
							what = 4;
							msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
						}
					} catch (UserOffLineException e) {
						what = ConstantInterface.USER_OFFLINE;
						msg = e.getMessage();
					} catch (RequestFailException e) {
						msg = e.getMessage();
						// A failure message containing "9964" is treated as a successful refresh
						// that shows the locally stored sockets.
						if (msg.contains("9964")) {
							what = ConstantInterface.SOCKET_REFRESH_SUCC;
							msg = "";
							curSocketList.clear();
							curSocketList.addAll(localSockets);
						} else if (ResourcesUtil.getServerErrorTip().equals(msg)) {
							what = 2;
							msg = "";
						} else {
							what = 4;
						}
					}

				} else {
					what = ConstantInterface.NETWORK_ERROR;
					msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_coninternetfail);
				}

			} else {
				try {
					// The one-second pause happens before the local list is published as a
					// successful refresh.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				what = ConstantInterface.SOCKET_REFRESH_SUCC;
				msg = "";
				curSocketList.clear();
				curSocketList.addAll(localSockets);
			}

			// 对智能插座列表进行 排序
			if (curSocketList.size() > 0 || mSortList.size() > 0) {
				mSortList.addAll(socketListCon.sortSocketList(curSocketList, curUser.getUserName()));
			}
		} catch (Exception e) {
			// Catches every remaining exception, including runtime ones from the steps above, and
			// reports it as a network error with refresh-failed text.
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
		}
		sendMessageOut(what, msg);
		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Drops the reference to the caller's list once the result has been posted.
		curSocketList = null;
	}

	/**
	 * 拉取服务器数据
	 * 
	 * @param sessionId
	 * @return
	 * @throws UserOffLineException
	 * @throws RequestFailException
	 */
	private boolean requestSocketListFromServer(String sessionId) throws UserOffLineException,
			RequestFailException {

		// 发送请求 从服务器拉取 智能插座列表
		boolean isSucc = false;
		JsonDeviceRenovateInfo requestInfo = new JsonDeviceRenovateInfo();
		requestInfo.setSessionId(sessionId);

		// When the request does not succeed, the method returns false and no local data changes.
		ReturnObj ret = saveToServer(requestInfo, "renovateEaSocket");
		if (ret.isSucc()) {
			JsonSocketReturnInfo retsInfo = new JsonSocketReturnInfo();
			JsonSocketReturnInfo parsedInfo = JsonUtil.readObjectFromJson(ret.getMsg(), retsInfo.getClass());
			List<JsonSocketRenovateRetInfo> retInfo = parsedInfo.getDevices();
			// A reply without a devices list also yields false.
			if (retInfo != null) {
				isSucc = refreshSocketList(retInfo);
			}
		}
		return isSucc;
	}

	/**
	 * 根据服务器返回的智能插座列表，更新本地智能插座列表和数据库中相应数据
	 * 
	 * @param retInfoList
	 * @return
	 * @throws UserOffLineException
	 */
	private boolean refreshSocketList(List<JsonSocketRenovateRetInfo> retInfoList) throws UserOffLineException {
		SocketInfoVO tempSocket = new SocketInfoVO();
		// Each server device is merged into localSockets and written to the database before the
		// next one is handled.
		for (JsonSocketRenovateRetInfo retInfo : retInfoList) {
			String mac = retInfo.getMac();
			// 服务器返回的mac转为小写
			retInfo.setMac(mac.toLowerCase());

			// 查找本地智能插座中有无此插座信息
			tempSocket = socketCon.searchSocketInfo(mac, localSockets);
			// A socket already in localSockets is updated in place and marked local; otherwise a
			// new one is built and appended to localSockets.
			if (tempSocket == null) {
				// 重新生成mac对应的一个智能插座
				tempSocket = new SocketInfoVO();
				tempSocket.setDeviceMac(mac);

				String imgPath = socketCon.searchImgPath(mac, curUserSockets);
				boolean isNewDevice = socketCon.searchIsNew(mac, curUserSockets);
				tempSocket.setImgPath(imgPath);
				tempSocket.setNewDevice(isNewDevice);
				tempSocket.setType("11");
				tempSocket.setLocal(false);
				localSockets.add(tempSocket);
			} else {
				tempSocket.setLocal(true);
				tempSocket.setType("11");
			}

			// 把服务器中智能插座的内容，更新到本地智能插座容器 和数据库中对应
			updateSocketInfo(retInfo, tempSocket);
			// The user name is set after updateSocketInfo so the database row belongs to the
			// current user.
			tempSocket.setUserName(curUser.getUserName());

			// 将更新后的信息更新到数据库
			upDateSocketInfoToDb(tempSocket);
		}
		// Clearing and refilling keeps the caller's list object while replacing its contents with
		// every local and server socket.
		curSocketList.clear();
		curSocketList.addAll(localSockets);
		// Returns true whenever the loop finishes, whatever the database writes reported.
		return true;
	}

	/**
	 * 更新智能插座信息从服务器返回数据到本地，判断设备有无变更标志代码
	 * 
	 * @param retInfo
	 * @return
	 * @throws UserOffLineException
	 */
	private boolean updateSocketInfo(JsonSocketRenovateRetInfo retInfo, SocketInfoVO socketInfo)
			throws UserOffLineException {
		boolean isSucc = false;
		String remark = retInfo.getRemark();
		String type = retInfo.getDeviceType();
		String title = retInfo.getName();

		String stateStr;
		// An empty server state is replaced by "05", which the next steps treat as the
		// device-state-false case.
		if (retInfo.getDeviceState().equals("")) {
			stateStr = "05";
		} else {
			stateStr = retInfo.getDeviceState();
		}

		String place = retInfo.getPlace();
		String floor = retInfo.getFloor();

		List<JsonSocketControlInfo> controls = retInfo.getControls();
		List<JsonJackRenovateRetInfo> jack = retInfo.getJack();
		JsonDeviceAttachRetInfo appendixInfo = retInfo.getAppendix();

		// An appendix without a MAC is discarded, so no attachment is added further down.
		if (appendixInfo != null) {
			if (TextUtils.isEmpty(appendixInfo.getMac())) {
				appendixInfo = null;
			}
		}

		// Device state is true for any state string except "05"; on and locked flags are derived
		// from the same string by EADeviceState.
		socketInfo.setDeviceState(!"05".equals(stateStr) ? true : false);
		socketInfo.setDeviceTitle(title);
		socketInfo.setDeviceRemark(remark);
		socketInfo.setDeviceType(type);
		socketInfo.setTurnOn(EADeviceState.isOn(stateStr));
		socketInfo.setLocked(EADeviceState.isLock(stateStr));
		socketInfo.setRoleCode(retInfo.getRole());
		socketInfo.setDeivcePosition(place);
		socketInfo.setDeviceFloor(floor);
		socketInfo.setType("11");
		// 处理 窗帘/空调 设置信息
		AttachRemoteController remoteController = new AttachRemoteController(mContext.get());
		AttachControllerSettingVO localSetting = null;
		List<AttachControllerSettingVO> controlList = socketInfo.getControls();
		AttachControllerSettingVO controllerSettingVO;
		// The socket's controls are rebuilt from the server list, so a control absent on the
		// server disappears from the socket.
		controlList.clear();
		for (JsonSocketControlInfo controlInfo : controls) {
			controllerSettingVO = new AttachControllerSettingVO();
			controllerSettingVO.setId(controlInfo.getFlag());
			controllerSettingVO.setCode(controlInfo.getCode());
			controllerSettingVO.setSecondClazzDescription(controlInfo.getText2());
			controllerSettingVO.setThridClazzDescription(controlInfo.getText3());
			controllerSettingVO.setName(controlInfo.getName());
			controllerSettingVO.setCombDeviceMac(socketInfo.getDeviceMac());
			controllerSettingVO.setUserName(curUser.getUserName());
			controllerSettingVO.setTimestamp(controlInfo.getTimestamp());
			// A non-negative index means a stored setting matches under
			// AttachControllerSettingVO's ordering; a negative one means it is new and is inserted
			// at once.
			int index = Collections.binarySearch(localSettings, controllerSettingVO);

			if (index >= 0) {
				localSetting = localSettings.get(index);
			} else {
				localSetting = null;
				AttachControllerSettingVO setting = new AttachControllerSettingVO();
				setting.setCode(controlInfo.getCode());
				setting.setSecondClazzDescription(controlInfo.getText2());
				setting.setThridClazzDescription(controlInfo.getText3());
				setting.setId((controlInfo.getFlag()));
				setting.setName(controlInfo.getName());
				setting.setUserName(curUser.getUserName());
				setting.setCombDeviceMac(socketInfo.getDeviceMac());
				controllerSettingVO.setTimestamp(controlInfo.getTimestamp());
				arcController.insertSettingInfo(setting);
			}
			// Only code "03" controls are checked for newer details from the server.
			if ("03".equals(controllerSettingVO.getCode())) {
				String curSettingNewTimeStemp = controlInfo.getTimestamp();

				Date newDate = null;
				Date curDate = null;

				// A parse failure is ignored, leaving newDate or curDate null.
				try {
					newDate = sdf.parse(curSettingNewTimeStemp);
					if (localSetting != null && localSetting.getTimestamp() != null) {
						curDate = sdf.parse(localSetting.getTimestamp());
					}

				} catch (ParseException e) {

				}

				// Details are fetched when there is no stored setting, no stored timestamp, or the
				// server timestamp is later than the stored one.
				if ((localSetting == null || localSetting.getTimestamp() == null || localSetting.getTimestamp()
						.equals(""))
						|| newDate.after(curDate)) {

					JsonSocketConGetControllerParamInfo jsonParam = new JsonSocketConGetControllerParamInfo();
					jsonParam.setSessionId(sessionId);
					jsonParam.setFlag(controllerSettingVO.getId());
					try {
						// Asks "getControlInfEaSocket" for this control's flag and copies the
						// returned keys into the setting along with the server timestamp.
						ReturnObj ret = saveToServer(jsonParam, "getControlInfEaSocket");
						if (ret.isSucc()) {
							String msg = ret.getMsg();
							JsonSocketConGetControllerRetInfo getRetInfo = JsonUtil.readObjectFromJson(msg,
									JsonSocketConGetControllerRetInfo.class);
							if (getRetInfo != null) {
								controllerSettingVO.copyKeyValuesFromJson(getRetInfo.getKeys());
								controllerSettingVO.setTimestamp(controlInfo.getTimestamp());
							}
						}
					} catch (UserOffLineException e) {
						// Going offline aborts the whole refresh; other request failures are
						// ignored, so the setting keeps only the list values.
						throw new UserOffLineException(e.getMessage());
					} catch (RequestFailException e) {

					}
				}
			}
			// Keeps the locally held air-template flag, which the server control data does not
			// supply.
			if (localSetting != null) {
				controllerSettingVO.setAirTemplate(localSetting.isAirTemplate());
			}
			// Every control is written, whether it was matched, newly inserted or refreshed.
			remoteController.insertSettingInfo(controllerSettingVO);
			
			
			// Records each control's flag and server timestamp in the caller's shared list, which
			// is sorted once all controls are processed.
			ControllerTimeInfo timeInfo=new ControllerTimeInfo();
			timeInfo.flag=controlInfo.getFlag();
			timeInfo.time=controlInfo.getTimestamp();
			mSettingFlagTimeList.add(timeInfo);
			
			controlList.add(controllerSettingVO);
			
		}
		//插座中空调和窗帘的  设置值变化时间
		Collections.sort(mSettingFlagTimeList);
		List<JackInfoVO> jackList = socketInfo.getJack();
		// Jacks are rebuilt from the server reply; a null or empty jack list leaves the socket
		// with no jacks.
		jackList.clear();
		JackInfoVO jackInfo;
		if (jack != null && jack.size() > 0) {
			for (JsonJackRenovateRetInfo jackInfoVO : jack) {
				jackInfo = new JackInfoVO();
				jackInfo.setJackName(jackInfoVO.getName());
				jackInfo.setJackNumber(jackInfoVO.getSocketJackNumber());
				// As with the device state, an empty jack state counts as "05" before the open
				// flag is derived.
				jackInfo.setOpen(EADeviceState.isOn(jackInfoVO.getJackState().equals("") ? "05" : jackInfoVO
						.getJackState()));
				jackInfo.setJackImgPath(jackInfoVO.getPhoto());
				jackInfo.setSocketMac(socketInfo.getDeviceMac());
				jackInfo.setUserName(curUser.getUserName());

				JsonDeviceTaskRetInfo recentlyTask = jackInfoVO.getRecentlyTask();
				jackInfo.setRecentlyTask(recentlyTask);

				jackList.add(jackInfo);
			}
		}

		// 处理 插座上的外部设备
		List<AttachmentInfo> attachList = socketInfo.getAttachmentList();
		// At most one attachment is kept, taken from the appendix when it has a MAC.
		attachList.clear();
		AttachDetailInfo detailInfo;
		AttachmentInfo attachInfo;
		if (appendixInfo != null) {
			attachInfo = new AttachmentInfo();
			detailInfo = new AttachDetailInfo();
			detailInfo.setPushBegin(appendixInfo.getBegin());
			detailInfo.setPushEnd(appendixInfo.getEnd());
			attachInfo.setAttachId(appendixInfo.getMac());
			attachInfo.setType(appendixInfo.getType());
			attachInfo.setDetailInfo(detailInfo);
			attachList.add(attachInfo);
		}

		return isSucc;
	}

	/**
	 * 将新的智能插座信息插入数据库
	 * 
	 * @param tempSocket
	 * @return
	 */
	private boolean upDateSocketInfoToDb(SocketInfoVO tempSocket) {
		// Returns the result of the last write only: with a failed socket write followed by one
		// successful jack write, the result is true.
		boolean isSucc = false;
		// 更新插座信息
		isSucc = socketCon.insertOrUpdateSocketInfo(tempSocket);

		// 更新插座上的插口信息
		for (JackInfoVO jackInfo : tempSocket.getJack()) {
			isSucc = socketCon.insertOrUpdateJackInfo(jackInfo);
		}

		return isSucc;
	}

}
