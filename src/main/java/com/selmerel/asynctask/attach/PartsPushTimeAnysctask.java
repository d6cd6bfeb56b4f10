/*
 * Saves a push time window for a device's accessory on the server: begin, end and an enable flag,
 * stamped with the phone's current time. It reports the outcome to the handler as a code and
 * message. Without an internet connection no request is made, and NETWORK_ERROR is sent with the
 * network tip.
 */
package com.selmerel.asynctask.attach;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.attach.JsonSetPartsTimeInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.util.Date;

/**
 * <配件推送时间设置>
 * 
 */

public class PartsPushTimeAnysctask extends BaseAsyncTask {

	public PartsPushTimeAnysctask(Context context,
			BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Expects six parameters in this order: session id, device MAC, accessory MAC, begin, end
		// and enable flag.
		String sessionId = params[0];
		String deviceMac = params[1];
		String appendixMac = params[2];
		String begin = params[3];
		String end = params[4];
		String enablde = params[5];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());

		// NETWORK_ERROR stays as the result code only on the no-network path.
		what = ConstantInterface.NETWORK_ERROR;
		if (isConnected) {
			JsonSetPartsTimeInfo info = new JsonSetPartsTimeInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setAppendixMac(appendixMac);
			info.setBegin(begin);
			info.setEnd(end);
			// The phone's current time, formatted by DateUtil, is sent along with the window.
			info.setMobileTime(DateUtil.getTimeFormatTime(new Date()));
			info.setEnable(enablde);
			try {
				ReturnObj result = saveToServer(info,
						"setAttachmentPushTime");
				// Success and server refusal both send an empty message; only the exception paths
				// carry their own text.
				if (result.isSucc()) {
					what = ConstantInterface.PARTSPUSHTIME_SUCCESS;
					msg = "";
				} else {
					what = ConstantInterface.PARTSPUSHTIME_FAIL;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				// A failed request is reported as 2343, distinct from a server-side refusal
				// (PARTSPUSHTIME_FAIL).
				what = 2343;
				msg = e.getMessage();
				e.printStackTrace();
			}
			sendMessageOut(what, msg);
		} else {
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(what, msg);
		}

		return null;
	}
}
