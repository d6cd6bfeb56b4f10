/*
 * Reports whether the SSID of the phone's current Wi-Fi matches a device's SSID, giving false when
 * either value is null or empty. The no-argument form reads both values itself, from NetWorkUtil
 * and from the application's current device.
 */
package com.selmerel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.base.EAApplication;
import com.selmerel.commons.NetWorkUtil;
import com.velneria.vo.device.DeviceInfoVO;

/**
 * 
 *选择设备
 * 
 *
 */
public class SelectDevice {
	

	private Context context;
	private EAApplication eaApp;
		
	private String localssid; // 当前连接wifi的ssid
	private String ssid; // 当前选中设备的ssid
	
	public SelectDevice(Context context, EAApplication eaApp){
		this.context = context;
		this.eaApp = eaApp;
	}
	
	/**
	 * 比较本地wifi的ssid和所选设备的ssid是否一致
	 * 
	 * @param localssid
	 *            当前连接wifi的ssid
	 * @param device
	 *            选中的设备
	 * @return 判断是否是保存的设备
	 */
	public boolean selectDevice(String localssid, DeviceInfoVO device) {
		// Only the ssid field changes here; the parameter hides the localssid field, which keeps
		// its earlier value.
		ssid = device.getSsid();

		return !TextUtils.isEmpty(localssid) && !TextUtils.isEmpty(ssid)
				&& localssid.equals(ssid);
	}
	
	public boolean selectDevice()
	{
		localssid = NetWorkUtil.getWifiSSID(context);
		ssid = eaApp.getCurDeviceInfo().getSsid();

		return !TextUtils.isEmpty(localssid) && !TextUtils.isEmpty(ssid)
				&& localssid.equals(ssid);
	}
}
