/*
 * Fetches one lamp's infrared settings from the server and copies them into the LampInfrareInfo
 * object the caller passed in. doInBackground posts code 1 first. If the internet is reachable it
 * sends the session id and device MAC as "lightGetInfraredInfo", parses the JSON reply and copies
 * its fields. It then posts the resulting code and message once.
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
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampGetInfrareRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRefreshInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampInfrareInfo;

/***
 * 获取红外设置任务
 */
public class LampGetInfraredAsyncTask extends BaseAsyncTask {

	private LampInfrareInfo curInfraredInfo;
	
	public LampGetInfraredAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler,LampInfrareInfo infraredInfo) {
		super(context, messageHandler);
		this.curInfraredInfo = infraredInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		// Code 1 with an empty message is posted before any work starts.
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		// 网络存在的情况
		String sessionId = params[0];
		String deviceMac = params[1];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());		
		if (isConnected) {
			// 将资料传给服务器
			try {
				JsonLampRefreshInfo refreshInfo = new JsonLampRefreshInfo();
				refreshInfo.setSessionId(sessionId);
				refreshInfo.setDeviceMac(deviceMac);
				
				ReturnObj ret = saveToServer(refreshInfo,
						"lightGetInfraredInfo");
				
				// On an unsuccessful reply, what stays 1 and msg stays empty, so the final message
				// repeats the start code.
				if (ret.isSucc()) {
					Log.i("tag", "刷新返回的结果是"+ret.getMsg());
					JsonLampGetInfrareRetInfo retInfo = JsonUtil.readObjectFromJson(ret.getMsg(), JsonLampGetInfrareRetInfo.class);
					LampInfrareInfo lampRefresh = retInfo.getInfrared();
					refreshInfraredInfo(lampRefresh);	
					// LAMP_GETINFRARED marks success to the message handler.
					what = ConstantInterface.LAMP_GETINFRARED;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();			
			} catch (RequestFailException e) {
				// Request failures are posted as code 4 with the exception text.
				what = 4;
				msg = e.getMessage();
			}
		} else {
			what = ConstantInterface.NETWORK_ERROR;
			msg = ResourcesUtil.getString(mContext.get(),
					R.string.tip_network);
		}
		sendMessageOut(what, msg);
		return null;
	}
	/***
	 * 刷新更新成功更改之前的红外设置信息
	 * @param lampRefresh
	 * @return
	 */
	public boolean refreshInfraredInfo(LampInfrareInfo lampRefresh) {
		// The fields are copied into the caller's object, so its holders see the new values. A
		// null reply leaves it unchanged, and the method returns true in every case.
		if (lampRefresh != null) {
			curInfraredInfo.setDids(lampRefresh
					.getDids());
			curInfraredInfo.setEnable(lampRefresh.getEnable());
			curInfraredInfo.setOnTime(lampRefresh
					.getOnTime());
			curInfraredInfo.setOffTime(lampRefresh
					.getOffTime());
			curInfraredInfo.setColor(lampRefresh
					.getColor());
			curInfraredInfo.setDelay(lampRefresh
					.getDelay());
		}
		return true;
	}

}
