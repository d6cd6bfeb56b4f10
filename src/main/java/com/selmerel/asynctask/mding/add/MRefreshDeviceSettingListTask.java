/*
 * Rebuilds the caller's list of desktop entries in the background: one entry per user device, then
 * one per accessory setting, each carrying its saved gesture and whether it is already on the
 * desktop. When online, devices are first refreshed from the server's "renovate" reply into the
 * local database; settings are fetched with "getControls" only when none are stored locally. Saved
 * configurations are matched by binary search, so the config list is sorted by device MAC for the
 * device pass and re-sorted by setting id for the settings pass. Progress goes out through
 * sendMessageOut, with code 1 at the start and code 5 at the end.
 */
package com.selmerel.asynctask.mding.add;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.device.DeviceInfoController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.controller.JsonConControlInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConGetControllerParamInfo;
import com.velneria.vo.asyncJson.attach.controller.JsonConGetControllerRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRenovateInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRenovateRetInfo;
import com.velneria.vo.asyncJson.device.JsonReturnInfo;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.enums.EADeviceState;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.mding.add.MoheAppInfo;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MRefreshDeviceSettingListTask extends BaseAsyncTask {
	private static final String TAG = "MRefreshDeviceSettingListTask";
	private AttachRemoteController arcController;
	/**
	 * Created in doInBackground before refreshDeviceInfos runs, which relies on it being set.
	 */
	DeviceInfoController devCon;
	/** 用户所在用户组下的设备列表 */
	List<DeviceInfoVO> localDevices = null;
	/** 用户关联的所有设备信息，包括根据条件从服务端更新的和查询本地的 */
	List<DeviceInfoVO> curUserDevices = null;
	/**
	 * Owned by the caller; it is cleared and refilled in place, so the caller sees the result
	 * through this list.
	 */
	private List<MoheAppInfo> mData;

	public MRefreshDeviceSettingListTask(Context context,
			BaseActivity.MessageHandler handler, List<MoheAppInfo> mData) {
		super(context, handler);
		this.mData = mData;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Expects user name, SSID and session id in that order; fewer than three params throws
		// before any message is sent.
		userName = params[0];
		String ssid = params[1];
		sessionId = params[2];

		what = 1;
		msg = "";
		sendMessageOut(what, msg);

		try {
			// Cleared before any work, so a failure partway leaves only the entries added before
			// the failure.
			mData.clear();
			// 查询出原先加入桌面的应用
			MAppDataController appController = new MAppDataController(mContext
					.get());
			List<MConfigInfoVO> configList = appController
					.queryDeviceAppConfigInfos(userName);
			// getGestureByDefault binary-searches with mDeviceComparator, so the list must be
			// sorted by that same comparator first.
			Collections.sort(configList, mDeviceComparator);

			// 1.更新设备列表, 遍历用户设备, 逐个确定是否加入桌面
			devCon = new DeviceInfoController(mContext.get());
			// 获得device列表
			refreshDeviceInfos(ssid);
			// Read with an empty SSID after the refresh, so devices just written from the server
			// reply are included.
			List<DeviceInfoVO> deviceList = devCon.selectUserDeviceList(
					userName, "");
			for (DeviceInfoVO deviceInfo : deviceList) {
				MoheAppInfo tempAppInfo = new MoheAppInfo();
				tempAppInfo.deviceMac = deviceInfo.getDeviceMac();
				tempAppInfo.title = deviceInfo.getDisplayName();
				tempAppInfo.imagePath = deviceInfo.getImgPath();

				// A non-numeric type throws here; the outer catch then ends both passes, and no
				// setting entries are added.
				tempAppInfo.type = Integer.parseInt(deviceInfo.getType());
				tempAppInfo.gesture = getGestureByDefault(
						tempAppInfo.deviceMac, configList);
				// A gesture of -1 or more means a saved config was found. With no config the value
				// is Integer.MIN_VALUE, giving false; a stored MIN_VALUE becomes -1, giving true;
				// a stored 3 also gives true.
				tempAppInfo.hasAdded = tempAppInfo.gesture >= -1;
				mData.add(tempAppInfo);
			}
			// Every setting entry gets type 4, whatever the device types parsed above are.
			int type = 4;

			// Re-sorted because getSettingGestureByDefault searches with mSettingIdComparator, and
			// the MAC order from above does not fit it.
			Collections.sort(configList, mSettingIdComparator);

			arcController = new AttachRemoteController(mContext.get());
			refreshSettingInfo();// 更新、获取配件信息
			List<AttachControllerSettingVO> settingList = arcController
					.querySettingInfo(userName);
			for (AttachControllerSettingVO setting : settingList) {
				MoheAppInfo tempAppInfo = new MoheAppInfo();
				tempAppInfo.settindId = setting.getId();
				tempAppInfo.title = setting.getName();
				tempAppInfo.imagePath = setting.getImgFath();
				tempAppInfo.type = type;
				tempAppInfo.gesture = getSettingGestureByDefault(
						tempAppInfo.settindId, configList);
				tempAppInfo.hasAdded = tempAppInfo.gesture >= -1;
				mData.add(tempAppInfo);
			}
		} catch (Exception ex) {

			// Any failure is only printed; control still falls through to the final code-5
			// message.
			try{
			System.out.println(ex.getMessage());
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
		

		// Sent on success and on failure alike, after the USER_OFFLINE code that refreshDeviceInfos may
		// have sent when the user is offline.
		what = 5;
		msg = "";
		sendMessageOut(what, msg);

		// The Boolean result is always null; callers get the outcome through mData and the handler
		// messages.
		return null;
	}

	/**
	 * 如果找不到设备相关配置，则手势默认值赋值-1,便于区分还没有被添加到桌面上来。
	 * 
	 * @param deviceMac
	 * @param configList
	 * @return
	 */
	private int getGestureByDefault(String deviceMac,
			List<MConfigInfoVO> configList) {
		// Integer.MIN_VALUE is what this returns when no config matches, which makes hasAdded
		// false.
		int ret = Integer.MIN_VALUE;
		MConfigInfoVO configInfoVO = new MConfigInfoVO();
		configInfoVO.setDeviceMac(deviceMac);
		// The probe carries only the MAC, the one field mDeviceComparator reads; a negative
		// position means no match.
		int position = Collections.binarySearch(configList, configInfoVO,
				mDeviceComparator);

		if (position >= 0) {
			MConfigInfoVO matchedInfo = configList.get(position);
			ret = matchedInfo.getGesture();
			// A stored Integer.MIN_VALUE is mapped to -1, so a device that has a config still
			// counts as added.
			if (ret == Integer.MIN_VALUE) {
				ret = -1;
			}
		}
		return ret;
	}

	/**
	 * 如果找不到配件相关配置，则手势默认值赋值-1,便于区分还没有被添加到桌面上来。
	 * 
	 * @param settingId
	 * @param configList
	 * @return
	 */
	private int getSettingGestureByDefault(String settingId,
			List<MConfigInfoVO> configList) {
		int ret = Integer.MIN_VALUE;
		MConfigInfoVO configInfoVO = new MConfigInfoVO();
		configInfoVO.setSettingId(settingId);
		// Works like getGestureByDefault but matches on setting id, so the list must be sorted by
		// mSettingIdComparator.
		int position = Collections.binarySearch(configList, configInfoVO,
				mSettingIdComparator);

		if (position >= 0) {
			MConfigInfoVO matchedInfo = configList.get(position);
			ret = matchedInfo.getGesture();
			if (ret == Integer.MIN_VALUE) {
				ret = -1;
			}
		}
		return ret;
	}

	/**
	 * 刷新并更新设备列表
	 * 
	 * @param curSsid
	 */
	private void refreshDeviceInfos(String curSsid) {
		// With a blank SSID localDevices starts empty, so refreshDeviceList treats every server
		// device as new.
		if (!StringSplitterUtil.isNullOrEmpty(curSsid)) {
			localDevices = devCon.selectDeviceList(userName, curSsid);
		} else {
			localDevices = new ArrayList<DeviceInfoVO>();
		}
		curUserDevices = devCon.selectUserDeviceList(userName, curSsid);
		boolean isConnectInternet = NetWorkUtil
				.isConnectInternet(mContext.get());
		// Without internet the server is skipped and the database contents are used as they are.
		if (isConnectInternet) {
			try {
				requestDeviceListFromServer(sessionId);
			} catch (UserOffLineException e) {
				// Reports the offline state to the handler; doInBackground still goes on and later
				// sends code 5.
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				sendMessageOut(what, msg);
			} catch (RequestFailException e) {
			}
		}
	}

	private boolean requestDeviceListFromServer(String sessionId)
			throws UserOffLineException, RequestFailException {
		boolean isSucc = false;
		JsonDeviceRenovateInfo requestInfo = new JsonDeviceRenovateInfo();
		requestInfo.setSessionId(sessionId);
		ReturnObj ret = saveToServer(requestInfo, "renovate");
		// Returns true only when the call succeeds and the reply holds a device list; an empty
		// list still returns true.
		if (ret.isSucc()) {
			JsonReturnInfo retsInfo = new JsonReturnInfo();
			retsInfo = JsonUtil.readObjectFromJson(ret.getMsg(), retsInfo
					.getClass());
			List<JsonDeviceRenovateRetInfo> retInfo = retsInfo.getDevices();
			if (retInfo != null) {
				isSucc = refreshDeviceList(retInfo);
			}
		}
		return isSucc;
	}

	/**
	 * 3.更新服务端的设备信息至本地，若本地不存在则新增。
	 * 
	 * @param retInfoList
	 * @return
	 */
	private boolean refreshDeviceList(List<JsonDeviceRenovateRetInfo> retInfoList) {
		DeviceInfoVO tempDevice = new DeviceInfoVO();
		for (JsonDeviceRenovateRetInfo retInfo : retInfoList) {
			String mac = retInfo.getMac();
			// The lowercased MAC is written back into retInfo, while the lookups and the new
			// record below use mac as received.
			retInfo.setMac(mac.toLowerCase());
			tempDevice = devCon.searchDeviceInfo(mac, localDevices);
			if (tempDevice == null) {
				tempDevice = new DeviceInfoVO();
				tempDevice.setDeviceMac(mac);
				String imgPath = devCon.searchImgPath(mac, curUserDevices);
				boolean isNewDevice = devCon.searchIsNew(mac, curUserDevices);
				tempDevice.setImgPath(imgPath);
				tempDevice.setNewDevice(isNewDevice);
				// An empty server type falls back to "01".
				tempDevice.setType(TextUtils.isEmpty(retInfo.getType()) ? "01" : retInfo.getType());
				tempDevice.setLocal(false);
				// Adding the new record to localDevices means a repeated MAC later in the same
				// reply takes the existing-device branch.
				localDevices.add(tempDevice);// 将新设备添加进列表中
			} else {
				tempDevice.setLocal(true);
			}
			updateDeviceInfo(retInfo, tempDevice);
			tempDevice.setUserName(userName);
			// Every device in the reply is written to the database, whether it is new or already
			// known.
			upDateDeviceInfoToDb(tempDevice);
		}

		return true;
	}

	/**
	 * 将服务端返回的设备信息赋值给device对象
	 * 
	 * @param retInfo
	 * @param deviceInfo
	 * @return
	 */
	private boolean updateDeviceInfo(JsonDeviceRenovateRetInfo retInfo,
			DeviceInfoVO deviceInfo) {
		boolean isSucc = false;
		String remark = retInfo.getRemark();
		String type = retInfo.getDeviceType();
		String title = retInfo.getName();
		String stateStr = retInfo.getDeviceState();
		String place = retInfo.getPlace();
		String floor = retInfo.getFloor();
		boolean isTop;
		// Only an isTop value of exactly 1 marks the device as top; any other value clears it.
		if (retInfo.getIsTop() == 1) {
			isTop = true;
		} else {
			isTop = false;
		}

		JsonDeviceAttachRetInfo appendixInfo = retInfo.getAppendix();
		// 暂时不更新配件
		if (TextUtils.isEmpty(appendixInfo.getMac())) {
		}

		// A state of "05" marks the device state false; any other string, null included, marks it
		// true.
		deviceInfo.setDeviceState(!"05".equals(stateStr));
		deviceInfo.setDeviceTitle(title);
		deviceInfo.setDeviceRemark(remark);
		deviceInfo.setDeviceType(type);
		deviceInfo.setTurnOn(EADeviceState.isOn(stateStr));
		deviceInfo.setLocked(EADeviceState.isLock(stateStr));
		deviceInfo.setRoleCode(retInfo.getRole());
		deviceInfo.setTop(isTop);
		// Place and floor are each stored in two fields of the record.
		deviceInfo.setDeivcePosition(place);
		deviceInfo.setDeviceFloor(floor);
		deviceInfo.setPlace(place);
		deviceInfo.setFloor(floor);
		return isSucc;
	}

	/**
	 * 4.保存主设备信息到数据库。
	 * 
	 * @param tempDevice
	 * @return
	 */
	private boolean upDateDeviceInfoToDb(DeviceInfoVO tempDevice) {
		return devCon.insertOrUpdateDeviceInfo(tempDevice);
	}

	private void refreshSettingInfo() {
		List<AttachControllerSettingVO> allSettings = arcController
				.querySettingInfo(userName);
		// 本地已有配件信息时不再从服务端获取
		if (allSettings != null && allSettings.size() != 0) {
		} else {
			JsonConGetControllerParamInfo jsonParam = new JsonConGetControllerParamInfo();
			jsonParam.setSessionId(sessionId);
			try {
				ReturnObj ret = saveToServer(jsonParam, "getControls");

				if (ret.isSucc()) {
					String msg = ret.getMsg();
					JsonConGetControllerRetInfo retInfo = JsonUtil
							.readObjectFromJson(msg,
									JsonConGetControllerRetInfo.class);
					if (retInfo != null) {
						updateControllerInfoToDB(retInfo);
					}
				}

			} catch (UserOffLineException e) {
			} catch (RequestFailException e) {
			}
		}
	}

	private boolean updateControllerInfoToDB(JsonConGetControllerRetInfo retInfo) {
		boolean isSucc = true;
		// Each control is copied into a new setting, tagged with the user name and inserted.
		for (JsonConControlInfo typeInfo : retInfo.getControls()) {
			AttachControllerSettingVO settingVO = new AttachControllerSettingVO();
			settingVO.copyFromJsonInfo(typeInfo);

			// 1.将配件信息保存到本地数据库

			settingVO.setUserName(userName);
			arcController.insertSettingInfo(settingVO);
		}
		return isSucc;
	}

	private Comparator<MConfigInfoVO> mDeviceComparator = new Comparator<MConfigInfoVO>() {

		@Override
		public int compare(MConfigInfoVO lhs, MConfigInfoVO rhs) {
			// Entries whose key is null sort after all others; the settings comparator below does
			// the same for setting ids.
			if (lhs.getDeviceMac() == null)
				return 1;

			if (rhs.getDeviceMac() == null)
				return -1;

			return lhs.getDeviceMac().compareTo(rhs.getDeviceMac());
		}
	};
	private Comparator<MConfigInfoVO> mSettingIdComparator = new Comparator<MConfigInfoVO>() {

		@Override
		public int compare(MConfigInfoVO lhs, MConfigInfoVO rhs) {
			if (lhs.getSettingId() == null)
				return 1;

			if (rhs.getSettingId() == null)
				return -1;

			return lhs.getSettingId().compareTo(rhs.getSettingId());
		}
	};
}
