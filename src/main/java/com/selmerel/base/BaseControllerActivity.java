/*
 * Resolves which remote-controller setting an activity shows when it is created. A non-empty
 * "shortCutInfo" intent extra holds JSON naming a user, a device and a setting. That device and
 * setting replace the application's device list and controller list, each as the only entry at
 * index 0. Without the extra, the application's current controller is used. Once a setting is
 * found, its key-to-value entries are indexed by position in key2ValuesMap.
 */
package com.selmerel.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.selmerel.controller.attach.AttachRemoteController;
import com.selmerel.controller.device.DeviceInfoController;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.AttachShortCutInfo;
import com.velneria.vo.device.DeviceInfoVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseControllerActivity extends BaseActivity {
	/**
	 * True only when the launch intent carried a non-empty shortcut payload.
	 */
	protected boolean isShortCut;
	protected AttachControllerSettingVO mCurSettingInfo;
	protected List<AttachControllerKey2ValueVO> mCurKey2Values;
	protected Map<Integer, AttachControllerKey2ValueVO> key2ValuesMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		String content = getIntent().getStringExtra("shortCutInfo");
		// A missing extra and an empty one both count as a normal launch.
		if (content != null && !content.equals("")) {
			isShortCut = true;
		} else {
			isShortCut = false;
		}
		if (isShortCut) {
			DeviceInfoController deviceController = new DeviceInfoController(this);
			AttachShortCutInfo info = (AttachShortCutInfo) JsonUtil.readObjectFromJson2(content, AttachShortCutInfo.class);
			String deviceMac = info.getDeviceMac();
			String userName = info.getUserName();
			DeviceInfoVO deviceInfo = deviceController.selectDeviceInfo(userName, deviceMac);
			List<DeviceInfoVO> deviceList = eaApp.getDeviceList();
			// The shared list is cleared and refilled, and index 0 is then selected, so the
			// shortcut's device becomes the current one for code that reads the application state.
			deviceList.clear();
			deviceList.add(deviceInfo);
			eaApp.setCurSelectedIndex(0);
			curDevice = deviceInfo;
			String settingId = info.getSettingId();
			AttachRemoteController remoteController = new AttachRemoteController(this);
			mCurSettingInfo = remoteController.querySingleSettingInfo(settingId, true);
			List<AttachControllerSettingVO> controllers = eaApp.getControllers();
			controllers.clear();
			controllers.add(mCurSettingInfo);
			eaApp.setCurControllerSelectedIndex(0);
		} else {
			mCurSettingInfo = eaApp.getCurControllerInfo();
		}
		// With no setting found, mCurKey2Values and key2ValuesMap stay null.
		if (mCurSettingInfo != null) {
			mCurKey2Values = mCurSettingInfo.getKey2Values();
			initKey2ValuesMap(mCurKey2Values);
		}
	}

	@SuppressLint("UseSparseArrays")
	protected void initKey2ValuesMap(List<AttachControllerKey2ValueVO> key2Values) {
		key2ValuesMap = new HashMap<Integer, AttachControllerKey2ValueVO>();
		// Entries that share a position overwrite each other, so the last one in the list wins.
		for (AttachControllerKey2ValueVO key2Value : key2Values) {
			key2ValuesMap.put(key2Value.getPosition(), key2Value);
		}
	}
}
