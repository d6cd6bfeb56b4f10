/*
 * Creates a lamp event on the server for one device and, after the server confirms, saves the same
 * event locally. doInBackground reads session id, type code and device MAC from its arguments. It
 * copies the on and off times, number, switch flag and both colours from eventInfo into the
 * request sent under "lightAddEvent", and on success reports code 5 with the add success text.
 * addLocalEvent turns both colour objects into text fields of eventInfo before handing it to
 * LampEventController.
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
import com.velneria.vo.asyncJson.lamp.JsonLampAddEventInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampEventInfoVO;

public class LampAddEventAsyncTask extends BaseAsyncTask {
	private Context context;
	private LampEventInfoVO eventInfo;

	public LampAddEventAsyncTask(Context context, BaseActivity.MessageHandler handler,
			LampEventInfoVO eventInfo) {
		super(context, handler);
		this.context = context;
		this.eventInfo = eventInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		msg = "";
		sendMessageOut(what, msg);

		what = ConstantInterface.NETWORK_ERROR;
		sessionId = params[0];
		// Arguments in order: session id, type code, device MAC; fewer than three throws.
		String typeCode = params[1];
		String deviceMac = params[2];
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonLampAddEventInfo addInfo = new JsonLampAddEventInfo();
			addInfo.setSessionId(sessionId);
			addInfo.setTypeCode(typeCode);
			addInfo.setDeviceMac(deviceMac);
			addInfo.setOnTime(eventInfo.getOnTime());
			addInfo.setOffTime(eventInfo.getOffTime());
			addInfo.setNumber(eventInfo.getNumber());
			addInfo.setIsOnOff(eventInfo.getIsOnOff());
			addInfo.setColor1(eventInfo.getColor1());
			addInfo.setColor2(eventInfo.getColor2());
			try {
				ReturnObj ret = super.saveToServer(addInfo, "lightAddEvent");
				boolean isSuccess = ret.isSucc();
				if (isSuccess) {
					// The local copy is written only after server success. If the server reports
					// failure without an exception, what remains NETWORK_ERROR and msg remains empty.
					addLocalEvent();
					what = 5;
					msg = context.getResources().getString(
							R.string.alarm_info_add_ok);
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
			} catch (RequestFailException e) {
				what = 4;
				msg = e.getMessage();
			}
		} else {
			String tip = context.getResources().getString(R.string.tip_network);
			msg = tip;
		}

		sendMessageOut(what, msg);
		// Always returns null; the handler message is the only result.
		return null;
	}

	/**
	 * 保存事件到本地.
	 */
	public void addLocalEvent() {
		LampEventController eventCon = new LampEventController(mContext.get());
		// Two separate helpers convert the colour objects into colorInfo1 and colorInfo2 on
		// eventInfo itself, so the caller's object carries these strings afterwards.
		eventInfo.setColorInfo1(eventInfo.getObjectToString(eventInfo
				.getColor1()));
		eventInfo.setColorInfo2(eventInfo.getObjectToString2(eventInfo
				.getColor2()));
		eventCon.insertOrUpdateEventInfo(eventInfo);
		
	}

}
