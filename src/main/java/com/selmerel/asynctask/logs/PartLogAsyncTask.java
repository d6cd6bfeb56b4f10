/*
 * Requests one page of a part's log for a device MAC and appendix MAC, appends each returned entry
 * to the caller's list, and reports a what code and message to the handler. Unlike the device log,
 * it takes the session id as the first parameter, and its entries carry a type instead of a name
 * or e-mail. Success, server-side failure and the two caught exceptions each end in a single
 * sendMessageOut call, as does a missing connection.
 */
package com.selmerel.asynctask.logs;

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
import com.velneria.vo.asyncJson.logs.JsonPartLogInfo;
import com.velneria.vo.asyncJson.logs.JsonPartLogRetInfo;
import com.velneria.vo.asyncJson.logs.PartLogInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.util.List;

public class PartLogAsyncTask extends BaseAsyncTask {
	private PartLogInfo logInfo;
	private List<PartLogInfo> list;
	private String loadmore;
	private ReturnObj ret;

	public PartLogAsyncTask(Context context, BaseActivity.MessageHandler handler,
			List<PartLogInfo> list, String loadmore) {
		super(context, handler);
		this.loadmore = loadmore;
		this.list = list;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Parameters are positional: 0 session id, 1 device MAC, 2 appendix MAC, 3 page size, 4
		// time flag; fewer than five throws ArrayIndexOutOfBoundsException.
		sessionId = params[0];
		String deviceMac = params[1];
		String appendixMac = params[2];
		String pageSize = params[3];
		String timeFlag = params[4];
		// Code 2309 is sent before the connectivity check, so the handler receives it even when
		// offline.
		sendMessageOut(
				2309,
				"正在查询...");
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonPartLogInfo info = new JsonPartLogInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setAppendixMac(appendixMac);
			info.setPageSize(pageSize);
			info.setTimeFlag(timeFlag);
			try {
				ret = saveToServer(info, "appendixLog");
				if (ret.isSucc()) {
					JsonPartLogRetInfo jsoninfo = JsonUtil
							.readObjectFromJson(ret.getMsg(),
									JsonPartLogRetInfo.class);
					// The code is chosen before the loop: "more" gives 2308 and anything else
					// gives PART_REFRESH_SUCCESS, so an empty appendix list still reports success
					// with nothing added.
					if (loadmore.equals("more")) {
						what = 2308;
					} else {
						what = ConstantInterface.PART_REFRESH_SUCCESS;
					}
					msg = "";
					// Only id, type, msg and time are copied, and each new entry goes onto the
					// caller's list rather than a fresh one.
					for (int i = 0; i < jsoninfo.getAppendix().size(); i++) {
						logInfo = new PartLogInfo();
						logInfo.setId(jsoninfo.getAppendix().get(i).getId());
						logInfo.setType(jsoninfo.getAppendix().get(i).getType());
						logInfo.setMsg(jsoninfo.getAppendix().get(i).getMsg());
						logInfo.setTime(jsoninfo.getAppendix().get(i).getTime());
						list.add(logInfo);
					}
				} else {
					// A response whose isSucc is false sends PART_REFRESH_FAIL with an empty
					// message.
					what = ConstantInterface.PART_REFRESH_FAIL;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				what = ConstantInterface.REFRESHEXCEPTION;
				msg = e.getMessage();
				e.printStackTrace();
			}
			sendMessageOut(what, msg);
		} else {
			// With no connection, only NETWORK_ERROR and the localized tip are sent, and no
			// request is made.
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(ConstantInterface.NETWORK_ERROR, msg);
		}
		return null;
	}

}
