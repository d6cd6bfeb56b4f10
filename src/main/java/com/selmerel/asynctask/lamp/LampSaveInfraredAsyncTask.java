/*
 * Saves infrared lamp settings from the LampInfrareInfo given at construction to the server in the
 * background. It sends a start message with what 1, and if online copies the settings and the MAC
 * into a JsonLampSaveInfraredInfo and calls saveToServer. One final message then carries the
 * outcome in what and msg.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.lamp.JsonLampSaveInfraredInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampInfrareInfo;

/**
 * 修改红外线设备异步类
 * 
 */
public class LampSaveInfraredAsyncTask extends BaseAsyncTask {

	/***当前编辑的红外线信息*/
	private LampInfrareInfo curInfraredInfo;
	  
	public LampSaveInfraredAsyncTask(Context context,BaseActivity.MessageHandler messageHandler,LampInfrareInfo infraredInfo) {
		super(context, messageHandler);
		this.curInfraredInfo=infraredInfo;
		
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// Unlike the respire task, params come as session id first, then device MAC.
		String sessionId=params[0];
		String deviceMac=params[1];
		what=1;
		msg="";
		sendMessageOut(what, msg);
		
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if(isConnected){
			try{
				JsonLampSaveInfraredInfo saveInfo=new JsonLampSaveInfraredInfo();
				saveInfo.setSessionId(sessionId);
				saveInfo.setDids(curInfraredInfo.getDids());
				saveInfo.setEnable(curInfraredInfo.getEnable());
				saveInfo.setOnTime(curInfraredInfo.getOnTime());
				saveInfo.setOffTime(curInfraredInfo.getOffTime());
				saveInfo.setColor(curInfraredInfo.getColor());
				saveInfo.setDelay(curInfraredInfo.getDelay());	
				saveInfo.setDeviceMac(deviceMac);
			
				ReturnObj ret=saveToServer(saveInfo, "lightSaveInfraredInfo");
				if(ret.isSucc()){
					Log.i("tag","刷新返回的结果是"+ret.getMsg());
					// A reply that is not a success and throws nothing leaves what 1 and an empty
					// msg, so the closing message repeats the start message.
					what=65537;
					msg="";
				}						   
				
			}catch (UserOffLineException e) {
				what=ConstantInterface.USER_OFFLINE;
				msg=e.getMessage();			
		    }catch (RequestFailException e) {
				// Request failures report what 4 with the exception text; no "9990" translation is
				// done here.
				what=4;
				msg=e.getMessage();
			}					
		 }else{
			what=ConstantInterface.NETWORK_ERROR;
			msg=ResourcesUtil.getString(mContext.get(), R.string.tip_network);
		}		
					
		sendMessageOut(what, msg);
		// The result is null on every path, so callers must rely on the messages rather than the
		// return value.
		return null;
	}
	
}
