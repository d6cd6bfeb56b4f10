/*
 * Rebuilds the signed-in user's device list for a given SSID, plus the sorted tree list, and
 * reports the outcome through the handler. doInBackground loads the devices stored for the user
 * and SSID, gives some of them a default attachment, then either merges the server's "renovate"
 * reply into that list (register role, online) or uses the local list unchanged. The merge in
 * refreshDeviceList and updateDeviceInfo matches server entries to local ones by MAC, appends
 * unknown devices, overwrites their fields and writes each one to the database. curDeviceList and
 * mSortList belong to the caller and are filled in place. upDateAlarmInfo and upDateDelayInfo turn
 * server task records into alarm and delay objects.
 */
package com.selmerel.asynctask.device;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.devicelist.DeviceListController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRenovateInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRenovateRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceTaskInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceTaskRetInfo;
import com.velneria.vo.asyncJson.device.JsonReturnInfo;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EADeviceState;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.DelayInfo;
import com.velneria.vo.time.SingleAlarmInfo;
import com.velneria.vo.user.UserVO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设备列表刷新Task
 * 
 */
public class RefreshDeviceListAsyncTask extends BaseAsyncTask {

	/**
	 * Created at the start of doInBackground; the merge methods use it for lookups and database
	 * writes, so they must run after that point.
	 */
	private DeviceInfoController devCon;// 单个设备控制类
	/**
	 * Shared by both upDate methods; it is built without an explicit Locale or TimeZone, so
	 * parsing follows the device defaults.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Base list that the server reply merges into; devices the server reports but that are not
	 * found here are appended.
	 */
	List<DeviceInfoVO> localDevices = null;// 本地的设备列表
	/**
	 * Consulted only for the image path and new-device flag of devices missing from localDevices.
	 */
	List<DeviceInfoVO> curUserDevices = null;// 当前用户的设备列表信息
	private DeviceListController devListCon;
	private String  curSsid;
	private List<DeviceInfoVO> curDeviceList;
	private UserVO curUser;
	/**
	 * Caller's list; sorted results are appended to it and it is never cleared here.
	 */
	private List<DeviceTreeSortInfo> mSortList;

	public RefreshDeviceListAsyncTask(Context context,BaseActivity.MessageHandler handler,List<DeviceInfoVO> deviceList,UserVO user,List<DeviceTreeSortInfo> sortList) {
		super(context, handler);
		this.curDeviceList=deviceList;
		this.curUser=user;
		this.mSortList=sortList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			devCon = new DeviceInfoController(mContext.get());
			devListCon=new DeviceListController(mContext.get());
			// params[0] is the SSID; the session id comes from the user object, not from params.
			curSsid = params[0];
			sessionId = curUser.getSessionId();
			what = 1;
			sendMessageOut(what, "正在刷新..");
			msg = "";
			
			// With no SSID there is nothing stored to merge against, so the local list starts
			// empty.
			if (StringSplitterUtil.isNullOrEmpty(curSsid)) {
				localDevices = new ArrayList<DeviceInfoVO>();
			} else {
				localDevices = devCon.selectDeviceList(curUser.getUserName(), curSsid);
				for (DeviceInfoVO device : localDevices) {
					String type = device.getType();
					// Type "16" is skipped; any other device whose MAC starts with "accf" or whose
					// type is "05", "14" or "18" has its attachment list replaced by a single
					// default entry.
					if (!"16".equals(type)) {
						if (device.getDeviceMac().startsWith("accf") || "05".equals(type) || "14".equals(type) || "18".equals(type)) {
							AttachmentInfo attachInfo = new AttachmentInfo();
							// 默认附件：固定前缀加设备MAC
							attachInfo.setAttachId("ffff0000a5a5" + device.getDeviceMac());
							attachInfo.setType("03010000");
							AttachDetailInfo detailInfo = new AttachDetailInfo();
							detailInfo.setPushBegin("00");
							detailInfo.setPushEnd("00");
							attachInfo.setDetailInfo(detailInfo);
							device.getAttachmentList().clear();
							device.getAttachmentList().add(attachInfo);
						}
					}
				}
			}
			// This is queried even when curSsid is empty.
			curUserDevices = devCon.selectUserDeviceList(curUser.getUserName(), curSsid);
			RoleEnum role = curUser.getRoleCode();
			
			// Only the register role contacts the server; every other role takes the local list
			// after a one-second pause.
			if (role == RoleEnum.register) {
					 
					boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
					if (isConnectInternet) {
						try {
							// False when the reply is unsuccessful or carries no device list.
							boolean isSucc = requestDeviceListFromServer(sessionId);
							if (isSucc) {
								what = ConstantInterface.DEVICE_REFRESH_SUCC;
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
							// A failure message containing "9964" is reported as success using
							// only the local list; any other failure gives what 4 with the
							// exception message.
							if (msg.contains("9964")) {
								what = ConstantInterface.DEVICE_REFRESH_SUCC;
								msg = "";
								curDeviceList.clear();
								curDeviceList.addAll(localDevices);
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
					// An interrupt only prints the stack trace, and the task still reports
					// success.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				what = ConstantInterface.DEVICE_REFRESH_SUCC;
				msg = "";
				curDeviceList.clear();
				curDeviceList.addAll(localDevices);
			}

			// Sorting runs when either list is non-empty, and its result is appended, so entries
			// already in mSortList stay there.
			if (curDeviceList.size() > 0||mSortList.size()>0) {
				mSortList.addAll(devListCon.sortDeviceList(curDeviceList, curUser.getUserName()));
			}
		} catch (Exception e) {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
		}
		
		sendMessageOut(what, msg);
		return null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// After the base class handles the result, the task drops its reference to the caller's
		// list; the list itself keeps its contents.
		curDeviceList = null;
	}
	

	/**
	 * 从服务器端获取设备列表
	 * 
	 * @throws RequestFailException
	 * @throws UserOffLineException
	 */
	private boolean requestDeviceListFromServer(String sessionId) throws UserOffLineException, RequestFailException {
		// Returns true only when the reply succeeds and contains a device list, because
		// refreshDeviceList always returns true.
		boolean isSucc=false;
		JsonDeviceRenovateInfo requestInfo = new JsonDeviceRenovateInfo();
		requestInfo.setSessionId(sessionId);
		ReturnObj ret = this.saveToServer(requestInfo, "renovate");
		if (ret.isSucc()) {
			JsonReturnInfo retsInfo = new JsonReturnInfo();
			// The new instance serves only to supply the class for parsing; its own fields are
			// discarded.
			retsInfo = JsonUtil.readObjectFromJson(ret.getMsg(), retsInfo.getClass());
			List<JsonDeviceRenovateRetInfo> retInfo = retsInfo.getDevices();

			if (retInfo != null) {
				isSucc=refreshDeviceList(retInfo);
			}
		}
		return isSucc;
	}
     /**
      * 刷新设备列表
      * @param retInfoList
      */
	private boolean refreshDeviceList(List<JsonDeviceRenovateRetInfo> retInfoList) {

		// This initial object is replaced by the lookup in the first loop iteration.
		DeviceInfoVO tempDevice = new DeviceInfoVO();
		for (JsonDeviceRenovateRetInfo retInfo : retInfoList) {
			String mac = retInfo.getMac();
			String type=null;
			// A missing type defaults to "01" for new devices; for devices already known,
			// updateDeviceInfo keeps the local type instead.
			if(TextUtils.isEmpty(retInfo.getType())){
				type="01";
			}else{
				type=retInfo.getType();
			}
			// Only the reply entry's MAC is lowercased; the local variable mac keeps the received
			// case and is used for the lookups and for a new device's MAC.
			retInfo.setMac(mac.toLowerCase());
			tempDevice = devCon.searchDeviceInfo(mac, localDevices);

			// The new device takes its image path and new flag from the user's device list, is
			// marked non-local and is appended, so later entries and the final list include it.
			if (tempDevice == null) {// 本地未找到
				tempDevice = new DeviceInfoVO();
				tempDevice.setDeviceMac(mac);
				String imgPath = devCon.searchImgPath(mac, curUserDevices);
				boolean isNewDevice = devCon.searchIsNew(mac, curUserDevices);
				tempDevice.setImgPath(imgPath);
				tempDevice.setNewDevice(isNewDevice);
				tempDevice.setType(type);
				tempDevice.setLocal(false);
				localDevices.add(tempDevice);
			} else {
				tempDevice.setLocal(true);
			}
			// Server fields are applied before the user name is set and the row is written, so the
			// stored record carries both.
			updateDeviceInfo(retInfo, tempDevice);
			tempDevice.setUserName(curUser.getUserName());
			upDateDeviceInfoToDb(tempDevice);

		}
		// The caller's list is replaced by every local device, including local devices the server
		// did not report.
		curDeviceList.clear();
		curDeviceList.addAll(localDevices);
		return true;	
	}

	/**
	 * 更新设备信息
	 * @param retInfo
	 * @param deviceInfo
	 * @return
	 */
	private boolean updateDeviceInfo(JsonDeviceRenovateRetInfo retInfo, DeviceInfoVO deviceInfo) {
		// Stays false on every path; refreshDeviceList ignores the return value.
		boolean isSucc = false;
		String remark = retInfo.getRemark();
		String deviceType = retInfo.getDeviceType();
		String title = retInfo.getName();
		String stateStr = retInfo.getDeviceState();
		String place = retInfo.getPlace();
		String floor = retInfo.getFloor();
		int isTopNum=retInfo.getIsTop();
		boolean isTop=false;
		// Only the value 1 marks the device as pinned; any other number clears it.
		if(isTopNum==1){
	        isTop=true;
		}else{
			isTop=false;
		}
		
		String type=null;
		if(TextUtils.isEmpty(retInfo.getType())){
			type=deviceInfo.getType();
		}else{
			type=retInfo.getType();
		}
		
		JsonDeviceAttachRetInfo appendixInfo = retInfo.getAppendix();
		if (TextUtils.isEmpty(appendixInfo.getMac())) {
			appendixInfo = null;
		}

		deviceInfo.setDeviceState(!"05".equals(stateStr));
		deviceInfo.setDeviceTitle(title);
		deviceInfo.setDeviceRemark(remark);
		deviceInfo.setDeviceType(deviceType);
		deviceInfo.setTurnOn(EADeviceState.isOn(stateStr));
		deviceInfo.setLocked(EADeviceState.isLock(stateStr));
		deviceInfo.setRoleCode(retInfo.getRole());
		deviceInfo.setTop(isTop);
		// Place and floor are written to both the position fields and the place and floor fields.
		deviceInfo.setDeivcePosition(place);
		deviceInfo.setDeviceFloor(floor);
		deviceInfo.setPlace(place);
		deviceInfo.setFloor(floor);
		deviceInfo.setType(type);	
		List<AttachmentInfo> attachList = deviceInfo.getAttachmentList();
		// The current first attachment is kept as a fallback; for example, type "14" with no
		// server appendix and an existing entry X leaves the list as [X].
		AttachmentInfo preAttachInfo = null;
		if (attachList.size() > 0) {
			preAttachInfo = attachList.get(0);
		}
		// Unlike the single-device refresh, this entry also copies the push begin and end values
		// from the server.
		if (appendixInfo != null) {
			AttachmentInfo attachInfo = new AttachmentInfo();
			AttachDetailInfo detailInfo = new AttachDetailInfo();
			detailInfo.setPushBegin(appendixInfo.getBegin());
			detailInfo.setPushEnd(appendixInfo.getEnd());
			attachInfo.setAttachId(appendixInfo.getMac());
			attachInfo.setType(appendixInfo.getType());
			attachInfo.setDetailInfo(detailInfo);
			attachList.clear();
			attachList.add(attachInfo);
		} else {
			// Other types without a server appendix keep their attachment list as it was.
			if ("05".equals(type) || "14".equals(type) || "18".equals(type)) {
				if (preAttachInfo != null) {
					attachList.clear();
					attachList.add(preAttachInfo);
				} else {
					AttachmentInfo attachInfo = new AttachmentInfo();
					// 默认附件：固定前缀加设备MAC
					attachInfo.setAttachId("ffff0000a5a5" + deviceInfo.getDeviceMac());
					attachInfo.setType("03010000");
					AttachDetailInfo detailInfo = new AttachDetailInfo();
					detailInfo.setPushBegin("00");
					detailInfo.setPushEnd("00");
					attachInfo.setDetailInfo(detailInfo);
					attachList.clear();
					attachList.add(attachInfo);
				}
			}
		}
		JsonDeviceTaskRetInfo recentlyTask = retInfo.getRecentlyTask();
		deviceInfo.setRecentlyTask(recentlyTask);
		return isSucc;
	}

	/**
	 * Always returns true; the task type is fixed to "01" and each enable flag is decoded through
	 * taskInfo.isEnable.
	 */
	public boolean upDateAlarmInfo(AlarmInfo alarmInfo, JsonDeviceTaskInfo taskInfo) {
		boolean isSucc = true;
		alarmInfo.setTaskType("01");
		alarmInfo.setEnable(taskInfo.isEnable(taskInfo.getAllOnOff()));

		SingleAlarmInfo tempSingleAlarm = alarmInfo.getTurnOnAlarm();
		tempSingleAlarm.setEnable(taskInfo.isEnable(taskInfo.getOnEnable()));
		String time = taskInfo.getOnTime();
		// Defaults to now; when the on time is empty or fails to parse, this default stays, and
		// the off alarm reuses whatever date holds after the on step rather than a fresh now.
		Date date = new Date();
		if (!StringSplitterUtil.isNullOrEmpty(time)) {
			// The last two characters are dropped before parsing, so a 21-character value is cut
			// to the 19 characters of the pattern; a one-character value throws
			// StringIndexOutOfBoundsException here, outside the try.
			time = time.substring(0, time.length() - 2);
			try {
				date = df.parse(time);
			} catch (ParseException e) {

			}
		}

		tempSingleAlarm.setTime(date);

		tempSingleAlarm = alarmInfo.getTurnOffAlarm();
		tempSingleAlarm.setEnable(taskInfo.isEnable(taskInfo.getOffEnable()));
		time = taskInfo.getOffTime();
		if (!StringSplitterUtil.isNullOrEmpty(time)) {
			time = time.substring(0, time.length() - 2);
			try {
				date = df.parse(time);
			} catch (ParseException e) {

			}
		}

		tempSingleAlarm.setTime(date);
		return isSucc;
	}

	/**
	 * Always returns false; the on time is preferred and the off time used when it is empty, and
	 * because the cut and parse sit inside the try, any failure leaves the delay time unchanged.
	 */
	public boolean upDateDelayInfo(DelayInfo delayInfo, JsonDeviceTaskInfo taskInfo) {
		boolean isSucc = false;
		String time = taskInfo.getOnTime();
		if (StringSplitterUtil.isNullOrEmpty(time)) {
			time = taskInfo.getOffTime();
		}

		if (!StringSplitterUtil.isNullOrEmpty(time)) {
			try {
				time = time.substring(0, time.length() - 2);
				Date delayTime = df.parse(time);
				delayInfo.setTime(delayTime);
			} catch (Exception e) {
			}
		}
		boolean isOnEnable = taskInfo.isEnable(taskInfo.getOnEnable());
		boolean isOffEnable = taskInfo.isEnable(taskInfo.getOffEnable());
		// For example, on disabled and off enabled gives flag "02" and enabled true.
		if (isOnEnable) {
			delayInfo.setFlag("01");
		} else {
			delayInfo.setFlag("02");
		}
		delayInfo.setEnable(isOnEnable || isOffEnable ? true : false);
		delayInfo.setTaskType("02");
		return isSucc;
	}
	
	private boolean upDateDeviceInfoToDb(DeviceInfoVO tempDevice) {
		// Returns the controller's insert-or-update result, which refreshDeviceList does not
		// check.
		return devCon.insertOrUpdateDeviceInfo(tempDevice);
	}

	

}
