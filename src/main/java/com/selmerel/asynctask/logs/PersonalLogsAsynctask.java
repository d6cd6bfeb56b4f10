/*
 * Loads one page of the session user's own log, identified only by the session id, and appends the
 * message and time of each entry to the caller's list. The what code tells apart a first load
 * (GETMYLOG_SUCC), an appended page (2308), a server-side failure, an offline session and a
 * request failure. A missing connection sends NETWORK_ERROR without building a request.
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
import com.velneria.vo.asyncJson.logs.JsonPersonalLogInfo;
import com.velneria.vo.asyncJson.logs.JsonPersonalLogRetInfo;
import com.velneria.vo.asyncJson.logs.PersonalLogInfo;
import com.velneria.vo.json.service.ReturnObj;

import java.util.List;

public class PersonalLogsAsynctask extends BaseAsyncTask {
	private PersonalLogInfo logInfo;
	private List<PersonalLogInfo> list;
	private ReturnObj result;
	private String more;

	public PersonalLogsAsynctask(Context context, BaseActivity.MessageHandler handler,
			List<PersonalLogInfo> list, String more) {
		super(context, handler);
		this.list = list;
		this.more = more;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Parameters are positional: 0 session id, 1 page size, 2 time flag; no device or appendix
		// MAC is sent.
		sessionId = params[0];
		String pageSize = params[1];
		String timeFlag = params[2];
		sendMessageOut(
				2309,
				"正在查询...");
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonPersonalLogInfo info = new JsonPersonalLogInfo();
			info.setSessionId(sessionId);
			info.setPageSize(pageSize);
			info.setTimeFlag(timeFlag);
			try {
				result = saveToServer(info, "myLog");
				if (result.isSucc()) {
					JsonPersonalLogRetInfo jsoninfo = JsonUtil
							.readObjectFromJson(result.getMsg(),
									JsonPersonalLogRetInfo.class);
					// more is compared exactly and must not be null; for example, "More" with a
					// capital M reports GETMYLOG_SUCC rather than 2308.
					if (more.equals("more")) {
						what = 2308;
					} else {
						what = ConstantInterface.GETMYLOG_SUCC;
					}
					msg = "";
					// Entries come from getLogs, not getAppendix as in the device and part tasks,
					// and only msg and time are copied onto the caller's list.
					for (int i = 0; i < jsoninfo.getLogs().size(); i++) {
						logInfo = new PersonalLogInfo();
						logInfo.setMsg(jsoninfo.getLogs().get(i).getMsg());
						logInfo.setTime(jsoninfo.getLogs().get(i).getTime());
						list.add(logInfo);
					}
				} else {
					// A response whose isSucc is false sends GETMYLOG_FAIL with an empty message
					// and leaves the list untouched.
					what = ConstantInterface.GETMYLOG_FAIL;
					msg = "";
				}
			} catch (UserOffLineException e) {
				what = ConstantInterface.USER_OFFLINE;
				msg = e.getMessage();
				e.printStackTrace();
			} catch (RequestFailException e) {
				// A request failure reports GETMYLOG_EXCEPTION here, not the REFRESHEXCEPTION used
				// by the other log tasks.
				what = ConstantInterface.GETMYLOG_EXCEPTION;
				msg = e.getMessage();
				e.printStackTrace();
			}
			sendMessageOut(what, msg);
		} else {
			// Offline, the localized tip goes out with NETWORK_ERROR and no request is made.
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(ConstantInterface.NETWORK_ERROR, msg);
		}
		return null;
	}

}
