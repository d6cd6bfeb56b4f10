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
import com.velneria.vo.asyncJson.attach.JsonSetMonitorTimeInfo;
import com.velneria.vo.json.service.ReturnObj;

/**
 * 配件监测时间
 * 
 */
public class PartsMonitorTimeAsyncTask extends BaseAsyncTask {

	private ReturnObj result;

	public PartsMonitorTimeAsyncTask(Context context,
			BaseActivity.MessageHandler handler) {
		super(context, handler);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		sessionId = params[0];
		String deviceMac = params[1];
		String appendixMac = params[2];
		String begin = params[3];
		String end = params[4];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		// NETWORK_ERROR is the code sent when there is no network. It is replaced below once a request is
		// attempted.
		what = ConstantInterface.NETWORK_ERROR;
		if (isConnected) {
			JsonSetMonitorTimeInfo info = new JsonSetMonitorTimeInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setAppendixMac(appendixMac);
			info.setBegin(begin);
			info.setEnd(end);
			try {
				// The server returning failure (2051) is reported separately from a request that
				// could not complete (2343) and from an offline session (USER_OFFLINE).
				result = saveToServer(info, "setAttachmentCheckTime");
				if (result.isSucc()) {
					what = 2050;
					msg = "";
				} else {
					what = 2051;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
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
