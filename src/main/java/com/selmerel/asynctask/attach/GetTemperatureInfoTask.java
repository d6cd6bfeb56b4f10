/*
 * Requests one attachment's current temperature record through getTemperature and passes the
 * parsed reply object to the handler. It follows the same sequence as the formaldehyde task: code
 * 1 first, then one of GET_TEMPERATURE_SUCC, USER_OFFLINE, GET_TEMPERATURE_FAIL or NETWORK_ERROR.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonGetTemperatureParamInfo;
import com.velneria.vo.asyncJson.attach.JsonGetTemperatureRetInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 *获取温度实时信息
 */
public class GetTemperatureInfoTask extends BaseAsyncTask{

	public GetTemperatureInfoTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		// params must hold the session id, device MAC and appendix MAC; fewer elements throws
		// ArrayIndexOutOfBoundsException.
		sessionId = params[0];
		deviceMac = params[1];
		String appendixMac = params[2];
		
		// Code 1 is posted before connectivity is checked, so it is sent even when offline.
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		
		JsonGetTemperatureParamInfo paramInfo = new JsonGetTemperatureParamInfo();
		paramInfo.setSessionId(sessionId);
		paramInfo.setDeviceMac(deviceMac);
		paramInfo.setAppendixMac(appendixMac);
		
		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		if(isConnectInternet){
			try {
				ReturnObj ret = saveToServer(paramInfo, "getTemperature");
				
				// This local msg shadows the inherited field, so on success the field stays empty.
				String msg = ret.getMsg();
				
				JsonGetTemperatureRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonGetTemperatureRetInfo.class);
				
				what = ConstantInterface.GET_TEMPERATURE_SUCC;
				// The parsed reply object itself is sent with GET_TEMPERATURE_SUCC; it is not
				// checked for success or null first.
				sendMessageOut(what, retInfo);
				
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				sendMessageOut(what, msg);
			} catch (RequestFailException e) {
				// Request failures pass the exception's message text on to the handler.
				what = ConstantInterface.GET_TEMPERATURE_FAIL;
				msg = e.getMessage();
				sendMessageOut(what, msg);
			}
			
		}else{
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(),R.string.common_network_connetfail);
			sendMessageOut(what, msg);
		}
		return null;
	}
}
