/*
 * Reads the current Wi-Fi SSID in the background and reports it on the UI thread. An empty SSID
 * posts NETWORK_ERROR. Otherwise it posts NETWORK_OK with an EAWifiInfo under "msg": the stored
 * one for that SSID or, if none exists, a new one with that SSID and an empty password.
 */
package com.selmerel.asynctask.config;

import android.content.Context;
import android.os.AsyncTask;

import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.config.EAWifiInfoManager;
import com.velneria.vo.info.EAWifiInfo;

import java.util.HashMap;
import java.util.Map;

public class CheckWifiStateTask extends AsyncTask<String, String, String> {
	public BaseActivity.MessageHandler m_handler;
	private Context mContext;
	private Map<String, Object> info;

	public CheckWifiStateTask(Context context, BaseActivity.MessageHandler handler) {
		mContext = context;
		m_handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		// check wifi state
		String SSID = NetWorkUtil.getWifiSSID(mContext);
		info = new HashMap<String, Object>();
		return SSID;
	}

	@Override
	public void onPostExecute(String result) {
		if (result == "") {
			EventManager.sendMsgToHandle(m_handler,
					ConstantInterface.NETWORK_ERROR, null);
		} else {
			EAWifiInfo wifiInfo = EAWifiInfoManager.select(mContext, result);
			if (wifiInfo == null) {
				wifiInfo = new EAWifiInfo();
				wifiInfo.setSsid(result);
				wifiInfo.setPassword("");
			}
			info.clear();
			info.put("msg", wifiInfo);
			EventManager.sendMsgToHandle(m_handler,
					ConstantInterface.NETWORK_OK, info);
		}
		// Drops the context and handler after the one report so the finished task holds neither.
		mContext = null;
		m_handler = null;
	}

}
