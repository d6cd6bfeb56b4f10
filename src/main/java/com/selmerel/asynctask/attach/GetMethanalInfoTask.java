/*
 * Reads one attachment's latest formaldehyde value through getFormalinValue and posts it to the
 * handler as a Double. Code 1 is sent before the connectivity check. After it comes exactly one
 * of: GET_METHANAL_SUCC with the value, USER_OFFLINE or GET_METHANAL_FAIL with the exception text,
 * or NETWORK_ERROR with a stock message.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;
import android.text.TextUtils;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.attach.JsonGetMethanalRetInfo;
import com.velneria.vo.asyncJson.attach.JsonGetTemperatureParamInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 获取甲醛检测器实时信息
 */
public class GetMethanalInfoTask extends BaseAsyncTask{

	public GetMethanalInfoTask(Context context, BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params hold the session id, device MAC and appendix MAC.
		sessionId = params[0];
		deviceMac = params[1];
		String appendixMac = params[2];
		
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		
		// The temperature request type is reused here because it carries the same three fields.
		JsonGetTemperatureParamInfo paramInfo = new JsonGetTemperatureParamInfo();
		paramInfo.setSessionId(sessionId);
		paramInfo.setDeviceMac(deviceMac);
		paramInfo.setAppendixMac(appendixMac);
		
		boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
		if(isConnectInternet){
			try {
				ReturnObj ret = saveToServer(paramInfo, "getFormalinValue");
				
				// This local msg shadows the inherited field, so the field keeps the empty text
				// set above.
				String msg = ret.getMsg();
				
				JsonGetMethanalRetInfo retInfo = JsonUtil.readObjectFromJson(msg, JsonGetMethanalRetInfo.class);
				double value;
				if(TextUtils.isEmpty(retInfo.getValue())){
					value = 0.0; 
				}else{
					// The hex reading is divided by 1000: "01F4" gives 500, which gives 0.5. Empty
					// text gives 0.0.
					value = Integer.parseInt(retInfo.getValue(),16)/1000.0;  
				}
				what = ConstantInterface.GET_METHANAL_SUCC;
				sendMessageOut(what, Double.valueOf(value));
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				sendMessageOut(what, msg);
			} catch (RequestFailException e) {
				what = ConstantInterface.GET_METHANAL_FAIL;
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
