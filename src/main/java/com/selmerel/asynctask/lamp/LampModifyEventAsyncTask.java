/*
 * Sends an edited lamp event to the server as "lightModifyEvent" and, on success, saves the event
 * locally with its colors stored as strings. doInBackground posts code 1 and then presets
 * NETWORK_ERROR. It fills a JsonLampModifyEvent from the session id, identity and event fields,
 * and posts the outcome once.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampEventController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.lamp.JsonLampModifyEvent;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampEventInfoVO;

/***
 * 修改事件异步任务
 */
public class LampModifyEventAsyncTask extends BaseAsyncTask {


	private Context context;
	private LampEventInfoVO eventInfo;

	public LampModifyEventAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler,LampEventInfoVO eventInfo) {
		super(context, messageHandler);
		this.context = context;
		this.eventInfo = eventInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		// 网络存在的情况
		what = ConstantInterface.NETWORK_ERROR;
		// sessionId is the inherited field; params[1] carries the event identity.
		sessionId = params[0];
		String identity = params[1];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());		
		if (isConnected) {
			// 将资料传给服务器
			JsonLampModifyEvent addInfo = new JsonLampModifyEvent();
			addInfo.setSessionId(sessionId);
			addInfo.setIdentity(identity);
			addInfo.setOnTime(eventInfo.getOnTime());
			addInfo.setOffTime(eventInfo.getOffTime());
			addInfo.setNumber(eventInfo.getNumber());
			addInfo.setIsOnOff(eventInfo.getIsOnOff());
			addInfo.setColor1(eventInfo.getColor1());
			addInfo.setColor2(eventInfo.getColor2());
			try {
				ReturnObj ret = saveToServer(addInfo, "lightModifyEvent");
				boolean isSuccess = ret.isSucc();
				// When the call is not successful, what stays NETWORK_ERROR with an empty msg.
				if (isSuccess) {
					addLocalEvent();
					// Code 5 is success, shown with the "add ok" string.
					what = 5;
					msg = context.getResources().getString(R.string.alarm_info_add_ok);	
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
			String tip = context.getResources().getString(R.string.tip_network);
			msg = tip;
		}
		sendMessageOut(what, msg);
		return null;
	}
	
	/***
	 * 将事件的颜色信息保存到本地
	 */
	public void addLocalEvent() {
		// The color objects are turned into strings before insertOrUpdateEventInfo, so the stored
		// record carries both forms.
		LampEventController eventCon = new LampEventController(mContext.get());
		eventInfo.setColorInfo1(eventInfo.getObjectToString(eventInfo.getColor1()));
		eventInfo.setColorInfo2(eventInfo.getObjectToString2(eventInfo.getColor2()));
		eventCon.insertOrUpdateEventInfo(eventInfo);
	}

}
