/*
 * Static helpers that read and write device Wi-Fi records keyed by SSID, each call building its
 * own WifiInfoDAOImpl from the given Context.
 */
package com.selmerel.controller.config;

import android.content.Context;

import com.velneria.dao.device.impl.WifiInfoDAOImpl;
import com.velneria.vo.info.EAWifiInfo;

public class EAWifiInfoManager {

	/**
	 * 查询设备WIFI信息
	 * @param context
	 * @param SSID
	 * @return
	 */
	public static EAWifiInfo select(Context context,String SSID){
		EAWifiInfo wifiInfo=new EAWifiInfo();
		WifiInfoDAOImpl dao=new WifiInfoDAOImpl(context);
		// The lookup result replaces the object built above, so the caller gets exactly what
		// dao.get returns.
		wifiInfo=dao.get(SSID);
		return wifiInfo;
	}
	
	
	/**
	 * 保存设备WIFI信息
	 * @param context
	 * @param wifiInfo
	 * @return
	 */
	public static boolean insert(Context context,EAWifiInfo wifiInfo){
		boolean flag=false;
		WifiInfoDAOImpl dao=new WifiInfoDAOImpl(context);
		long re=dao.insert(wifiInfo, false);
		// flag turns true only when insert returns a value above zero.
		if(re>0){//插入成功
			flag=true;
		}
		return flag;
	}
	
	/**
	 * 先查询，不存在则插入设备WIFI信息，存在则更新
	 * @param context
	 * @param wifiInfo
	 * @return
	 */
	public static boolean updateOrinsert(Context context,EAWifiInfo wifiInfo){
		boolean flag=true;
		String ssid=wifiInfo.getSsid();
		WifiInfoDAOImpl dao=new WifiInfoDAOImpl(context);
		// Insert or update is chosen by a prior lookup on the same SSID; the returned flag stays
		// true on both paths.
		EAWifiInfo existInfo=dao.get(ssid);
		if(existInfo==null){
			dao.insert(wifiInfo, false);
		}else{
			dao.update(wifiInfo, String.class);
		}
		return flag;
	}
	
}
