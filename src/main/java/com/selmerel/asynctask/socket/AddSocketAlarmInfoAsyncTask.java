/*
 * Adds or edits a timed on/off schedule for one socket jack on a background thread and reports one
 * final message. doInBackground checks connectivity and rejects schedules whose enabled on and off
 * times share hour and minute. It then routes to add or update, which build the same
 * JsonJackAlarmAddInfo payload and differ in the request name and in add assigning a fresh UUID as
 * run code. Both leave their outcome in the what and msg fields for doInBackground to send.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.selmerel.net.DeviceNetworkUtil;
import com.velneria.vo.asyncJson.socket.JsonJackAlarmAddInfo;
import com.velneria.vo.asyncJson.socket.JsonJackAlarmAddTaskInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

public class AddSocketAlarmInfoAsyncTask extends BaseAsyncTask {

	/**
	 * Any third argument other than ADD_TAG, including EDIT_TAG, takes the update path.
	 */
	public static final String ADD_TAG = "add";
	public static final String EDIT_TAG = "edit";
	private Context context;
	private String msg = "";
	/**
	 * Changed in place: add sets its run code, and both paths set it enabled and replace its on
	 * and off times.
	 */
	private AlarmInfo mAlarmInfo;

	public AddSocketAlarmInfoAsyncTask(Context context, BaseActivity.MessageHandler handler,
			AlarmInfo alarmInfo) {
		super(context, handler);
		this.context = context;
		this.mAlarmInfo = alarmInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		what = 1;
		msg = "";
		sendMessageOut(what, msg);

		// Stays the reported code when offline, since that branch only sets msg.
		what = ConstantInterface.NETWORK_ERROR;// 默认失败的
		boolean isSuccess = false;
		// Arguments are device MAC, jack number, task tag and session id; the session id goes into
		// the inherited sessionId field that the payload builders read.
		String deviceMac = params[0];
		String socketjackNumber = params[1];
		String TASK_TAG = params[2];// 操作标志，是修改还是添加
		sessionId = params[3];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected) {
			// A non-null result is the user-facing duplicate-time text, reported under code 4
			// without contacting the server.
			String ret = checkAlarmTime();
			if (ret == null) {
				if (TASK_TAG.equals(ADD_TAG)) {
					isSuccess = add(deviceMac, socketjackNumber);
				} else {
					isSuccess = update(deviceMac, socketjackNumber);
				}
			} else {
				what = 4;
				msg = ret;
			}
		} else {
			msg = context.getResources().getString(R.string.tip_network);
		}
		sendMessageOut(what, msg);

		return isSuccess;
	}

	/**
	 * 添加
	 * 
	 * @param deviceMac
	 * @param socketjackNumber
	 * @return
	 */
	private boolean add(String deviceMac, String socketjackNumber) {
		boolean isSuccess = false;

		// 构建数据
		// 1. 添加前，先给UUID
		String uuid = StringSplitterUtil.getUUID();
		mAlarmInfo.setRunCode(uuid);
		SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();

		mAlarmInfo.setEnable(true);
		String isAvarible = openInfo.isEnable() ? "01" : "02";// 定时任务是否开启

		JsonJackAlarmAddInfo alarmInfo = new JsonJackAlarmAddInfo();// 值对象
		alarmInfo.setDeviceMac(deviceMac);
		alarmInfo.setSocketJackNumber(socketjackNumber);
		alarmInfo.setMobileTime(new Date());
		alarmInfo.setSessionId(sessionId);

		// 数据封装
		JsonJackAlarmAddTaskInfo taskInfo = new JsonJackAlarmAddTaskInfo();
		taskInfo.setIdentity(uuid);
		taskInfo.setDocode(DeviceNetworkUtil.getDocode(socketjackNumber,
				"01"));
		taskInfo.setWeek(mAlarmInfo.getWeek());
		// 2.时间补偿
		String week = mAlarmInfo.getWeek();
		Date now = new Date();
		Date openTime = openInfo.getTime();
		Date closeTime = closeInfo.getTime();
		// 时间补偿
		if (week == null || week.equals("") || week.equals("0,0,0,0,0,0,0")) {
			openTime = addDay(openTime, now);
			closeTime = addDay(closeTime, now);
		}
		openInfo.setTime(openTime);
		closeInfo.setTime(closeTime);
		String singleOnOff = "";
		// 开启任务
		singleOnOff = openInfo.isEnable() ? "01" : "02";
		taskInfo.setOnTime(DateUtil.getFormatTime(openTime));
		taskInfo.setOnEnable(singleOnOff);
		// 关闭任务
		singleOnOff = closeInfo.isEnable() ? "01" : "02";
		taskInfo.setOffTime(DateUtil.getFormatTime(closeTime));
		taskInfo.setOffEnable(singleOnOff);
		alarmInfo.setAlarmInfo(taskInfo);

		try {
			ReturnObj ret = saveToServer(alarmInfo, "addAlarmEaSocket");
			isSuccess = ret.isSucc();
			if (isSuccess) {
				what = 5;
				msg = context.getResources().getString(
						R.string.alarm_info_add_ok);
			}
		} catch (UserOffLineException ex) {
			what = ConstantInterface.USER_OFFLINE;
			msg = ex.getMessage();
		} catch (RequestFailException ex) {
			what = 4;
			msg = ex.getMessage();
			// Only a message equal to the exact string 9990 is replaced by ReturnObjUtil's
			// complete tip text; other failure text is shown as is.
			if ("9990".equals(msg)) {
				msg = ReturnObjUtil.getCompleteTipInfo(msg);
			}
		}
		return isSuccess;
	}

	/**
	 * Returns time unchanged unless it is strictly before now, then DateUtil.addDay(time, 1); a
	 * time equal to now is not shifted.
	 */
	private Date addDay(Date time, Date now) {
		Date retDate = time;
		if (time.before(now)) {
			retDate = DateUtil.addDay(time, 1);
		}
		return retDate;
	}

	/**
	 * 修改
	 * 
	 * @param deviceMac
	 * @param socketjackNumber
	 * @return
	 */
	private boolean update(String deviceMac, String socketjackNumber) {
		boolean isSuccess = false;
		// 构建数据
		SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();

		mAlarmInfo.setEnable(true);
		String isAvarible = openInfo.isEnable() ? "01" : "02";// 定时任务是否开启

		// 1、单个json数据封装
		JsonJackAlarmAddInfo alarmInfo = new JsonJackAlarmAddInfo();// 值对象
		alarmInfo.setMobileTime(new Date());
		alarmInfo.setSocketJackNumber(socketjackNumber);
		alarmInfo.setSessionId(sessionId);
		alarmInfo.setDeviceMac(deviceMac);

		// 2、数据封装
		JsonJackAlarmAddTaskInfo taskInfo = new JsonJackAlarmAddTaskInfo();
		// Unlike add, the identity is the run code already on the AlarmInfo, not a new UUID.
		taskInfo.setIdentity(mAlarmInfo.getRunCode());
		taskInfo.setDocode(DeviceNetworkUtil.getDocode(socketjackNumber,
				"01"));
		taskInfo.setWeek(mAlarmInfo.getWeek());
		// 2.时间补偿
		String week = mAlarmInfo.getWeek();
		Date now = new Date();
		Date openTime = openInfo.getTime();
		Date closeTime = closeInfo.getTime();
		// 时间补偿
		if (week == null || week.equals("") || week.equals("0,0,0,0,0,0,0")) {
			openTime = addDay(openTime, now);
			closeTime = addDay(closeTime, now);
		}
		openInfo.setTime(openTime);
		closeInfo.setTime(closeTime);
		String singleOnOff = "";
		// 开启任务
		singleOnOff = openInfo.isEnable() ? "01" : "02";
		taskInfo.setOnTime(DateUtil.getFormatTime(openTime));
		taskInfo.setOnEnable(singleOnOff);
		// 关闭任务
		singleOnOff = closeInfo.isEnable() ? "01" : "02";
		taskInfo.setOffTime(DateUtil.getFormatTime(closeTime));
		taskInfo.setOffEnable(singleOnOff);
		alarmInfo.setAlarmInfo(taskInfo);

		try {
			// 3、开始同步数据到服务器
			ReturnObj ret = saveToServer(alarmInfo, "modifyAlarmEaSocket");
			isSuccess = ret.isSucc();
			if (isSuccess) {
				what = 5;
				msg = context.getResources().getString(
						R.string.alarm_info_update_ok);
			}
		} catch (UserOffLineException ex) {
			what = ConstantInterface.USER_OFFLINE;
			msg = ex.getMessage();
		} catch (RequestFailException ex) {
			what = 4;
			msg = ex.getMessage();
			if ("9990".equals(msg)) {
				msg = ReturnObjUtil.getCompleteTipInfo(msg);
			}
		}
		return isSuccess;
	}

	/**
	 * 判断alarm时间是否重复。
	 * 
	 * @return
	 */
	private String checkAlarmTime() {
		boolean isRepeated = false;
		SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();

		// Duplicates are checked only when both the on and off alarms are enabled; if either is
		// disabled the result is null.
		boolean isUnNeedCheck = !(openInfo.isEnable() && closeInfo.isEnable());
		if (!isUnNeedCheck) {
			Date openTime = openInfo.getTime();
			Date closeTime = closeInfo.getTime();
			// Only hour and minute are compared, through Date.getHours and getMinutes, so dates
			// and seconds are ignored: 08:00 and 08:00 on different days count as repeated, 08:00
			// and 08:30 do not.
			int srcHours = openTime.getHours();
			int destHours = closeTime.getHours();

			int srcMinutes = openTime.getMinutes();
			int destMinutes = closeTime.getMinutes();

			isRepeated = ((srcHours == destHours) && (srcMinutes == destMinutes));
		}

		// Null means the times are acceptable; otherwise the alarm_info_update_fail string is
		// returned as the text to show.
		String ret = null;
		if (isRepeated) {
			ret = context.getResources().getString(
					R.string.alarm_info_update_fail);
		}
		return ret;
	}
}
