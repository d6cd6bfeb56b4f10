/*
 * Fetches one page of a device's log from the server, appends each entry to the caller's list with
 * its e-mail replaced by a user display name, and reports the outcome to the activity's handler as
 * a what code and a message. The caller passes the list and a mode string to the constructor, then
 * runs the task with device MAC, page size, time flag and session id. Code 289 goes out before the
 * connectivity check, and one result message follows on each path that completes.
 */
package com.selmerel.asynctask.logs;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.user.UserController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.logs.DeviceLogInfo;
import com.velneria.vo.asyncJson.logs.JsonDeviceLogInfo;
import com.velneria.vo.asyncJson.logs.JsonDeviceLogRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.UserVO;

import java.util.HashMap;
import java.util.List;

public class DeviceLogAsyncTask extends BaseAsyncTask {
	private DeviceLogInfo logInfo;
	private List<DeviceLogInfo> list;
	private ReturnObj ret;
	private String more;

	/**
	 * The list is filled in place and never cleared here, so a refresh needs a list the caller has
	 * emptied; more must not be null, because it is compared with equals.
	 */
	public DeviceLogAsyncTask(Context context, BaseActivity.MessageHandler handler,
			List<DeviceLogInfo> list, String more) {
		super(context, handler);
		this.more = more;
		this.list = list;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Parameters are positional: 0 device MAC, 1 page size, 2 time flag, 3 session id, an
		// order unlike the other log tasks, which put the session id first.
		String deviceMac = params[0];
		String pageSize = params[1];
		String timeFlag = params[2];
		sessionId = params[3];
		sendMessageOut(
				289,
				"正在查询...");
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			JsonDeviceLogInfo info = new JsonDeviceLogInfo();
			info.setSessionId(sessionId);
			info.setDeviceMac(deviceMac);
			info.setPageSize(pageSize);
			info.setTimeFlag(timeFlag);
			try {
				ret = saveToServer(info, "deviceLog");
				if (ret.isSucc()) {
					JsonDeviceLogRetInfo jsoninfo = JsonUtil
							.readObjectFromJson(ret.getMsg(),
									JsonDeviceLogRetInfo.class);
					UserController controller = new UserController(
							mContext.get());
					// caches the display name looked up for each e-mail
					HashMap<String, String> userNameList = new HashMap<String, String>();
					// Each entry copies id, name, msg and time from the response, and its e-mail
					// is resolved through the map, so getUserInfo runs once per distinct e-mail;
					// for example, ten entries from two addresses cause two lookups.
					for (int i = 0; i < jsoninfo.getAppendix().size(); i++) {
						logInfo = new DeviceLogInfo();
						logInfo.setId(jsoninfo.getAppendix().get(i).getId());
						logInfo.setName(jsoninfo.getAppendix().get(i).getName());
						logInfo.setMsg(jsoninfo.getAppendix().get(i).getMsg());
						logInfo.setTime(jsoninfo.getAppendix().get(i).getTime());
						String email = jsoninfo.getAppendix().get(i)
								.getEmail();
						logInfo.setEmail(jsoninfo.getAppendix().get(i)
								.getEmail());
						String userName;
						if (!userNameList.containsKey(email)) {
							UserVO vo = controller.getUserInfo(email);
							if (vo != null) {
								userName = vo.getUserName();
							} else {
								userName = email;
							}
							userNameList.put(email, userName);
						} else {
							userName = userNameList.get(email);
						}
						// The e-mail field ends up holding the display name, or the raw e-mail
						// when getUserInfo returns null.
						logInfo.setEmail(userName);
						list.add(logInfo);
					}
					// Only the exact text "more" selects 2308 for an appended page; any other
					// value reports 290.
					if (more.equals("more")) {
						what = 2308;
						msg = "";
					} else {
						what = 290;
						msg = "";
					}
				} else {
					// A response whose isSucc is false sends 291 with an empty message and adds
					// nothing to the list.
					what = 291;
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
			// Without a connection no request is built, and only NETWORK_ERROR with the localized
			// tip text is sent.
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
			sendMessageOut(ConstantInterface.NETWORK_ERROR, msg);
		}
		return null;
	}

}
