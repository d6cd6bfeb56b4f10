/*
 * Deletes a set of timed tasks from one socket jack on the server and, only after the server
 * accepts, removes them from the local alarm list. It reports JOB_DELETE_START first. It then
 * reports exactly one result: JOB_DELETE_SUCC, JOB_DELETE_FAIL, USER_OFFLINE, or NETWORK_ERROR
 * when offline.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.socket.JsonJackAlarmDeleteInfo;
import com.velneria.vo.base.AbstractTimeInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.time.AlarmInfo;

import java.util.List;

public class DeleteJackAlarmInfoAsyncTask extends BaseAsyncTask {

	private Context context;
	/**
	 * Tasks selected for deletion; their run codes identify them to the server, and they are
	 * removed from mAlarmList on success.
	 */
	private List<AbstractTimeInfo> mCurTaskList;
	/**
	 * The caller's list, changed in place by removeAll.
	 */
	private List<AlarmInfo> mAlarmList;
	private String deviceMac;

	public DeleteJackAlarmInfoAsyncTask(Context context,
			BaseActivity.MessageHandler m_handler, List<AbstractTimeInfo> mCurTaskList,
			List<AlarmInfo> mAlarmList) {
		super(context, m_handler);
		this.context = context;
		this.mCurTaskList = mCurTaskList;
		this.mAlarmList = mAlarmList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = ConstantInterface.JOB_DELETE_START;
		sendMessageOut(what, "正在删除所选任务信息,请稍候..");

		// Arguments are session id, device MAC and jack number, in that order.
		sessionId = params[0];
		deviceMac = params[1];
		String socketjackNumber = params[2];
		what = ConstantInterface.NETWORK_ERROR;

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			// 1、封装数据
			JsonJackAlarmDeleteInfo delInfo = new JsonJackAlarmDeleteInfo();
			// From here, failure is the default code for the request branches.
			what = ConstantInterface.JOB_DELETE_FAIL;
			delInfo.setDeviceMac(deviceMac);
			delInfo.setSessionId(sessionId);
			delInfo.setSocketJackNumber(socketjackNumber);
			// 2、封装要同步的任务列表
			List<String> identityList = delInfo.getIdentityList();
			for (AbstractTimeInfo timeInfo : mCurTaskList) {
				identityList.add(timeInfo.getRunCode());
			}

			try {
				// 3、同步服务器,若同步成功再更新本地
				ReturnObj obj = saveToServer(delInfo,
						"removeAlarmEaSocket");
				if (obj.isSucc()) {
					// removeAll matches with equals, so every entry of mAlarmList equal to any
					// entry of mCurTaskList is dropped.
					mAlarmList.removeAll(mCurTaskList);
					what = ConstantInterface.JOB_DELETE_SUCC;
					msg = mContext
							.get()
							.getResources()
							.getString(R.string.power_delete_succ);
					sendMessageOut(what, msg);
					return null;
				} else {
					msg = mContext.get().getResources()
							.getString(R.string.power_delete_fail);
					// The server's message is appended directly after the delete-fail string.
					sendMessageOut(what, msg + obj.getMsg());
					return null;
				}
			} catch (UserOffLineException ex) {
				what = ConstantInterface.USER_OFFLINE;
				sendMessageOut(what, ex.getMessage());
				return null;
			} catch (RequestFailException ex) {
				what = ConstantInterface.JOB_DELETE_FAIL;
				String errorMsg = ex.getMessage();
				// A failure message containing 9990 anywhere is replaced by the tip_taskunvalid
				// string.
				if (errorMsg.contains("9990")) {
					errorMsg = ResourcesUtil.getString(mContext.get(),
							R.string.tip_taskunvalid);
				}
				sendMessageOut(what, errorMsg);
				return null;
			}
		}
		// Reached only when offline, with what still NETWORK_ERROR.
		String tip = context.getResources().getString(R.string.tip_network);
		sendMessageOut(what, tip);
		return null;
	}
}
