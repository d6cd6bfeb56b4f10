/*
 * Fetches a device's timers from the server with "queryAlarm". The JSON in the reply message is
 * parsed into JsonAlarmRefreshRetInfo, and the device's alarm list is rebuilt in place from it.
 * param[0] is the session id. Outcome codes are 5 on success, 4 on request or parse failure, and
 * USER_OFFLINE. NETWORK_ERROR is sent when offline or when the reply is not a success.
 */
package com.selmerel.asynctask.job;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.job.JsonAlarmRefreshInfo;
import com.velneria.vo.asyncJson.job.JsonAlarmRefreshRetInfo;
import com.velneria.vo.asyncJson.job.JsonAlarmRefreshTaskInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.SingleAlarmInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *@Description 重新获取任务信息
 */
public class RefreshAlarmInfoTask extends BaseAsyncTask
{

	private String mDeviceMac;

	private DeviceInfoVO curDevice;

	/**
	 * Its pattern must match the server's on/off time strings. It is used only within this task's
	 * own run.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public RefreshAlarmInfoTask(Context context,
	        BaseActivity.MessageHandler handler, DeviceInfoVO device)
	{
		super(context, handler);
		this.curDevice = device;
	}

	@Override
	protected Boolean doInBackground(String... param)
	{
		String sessionId = param[0];
		mDeviceMac = curDevice.getDeviceMac();
		what = ConstantInterface.NETWORK_ERROR;
		// Gives this run a fresh info map.
		info = new HashMap<>();
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected)
		{
			refreshData(sessionId);
		}
		else
		{
			msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
		}
		sendMessageOut(what, msg);
		return null;
	}

	/**
	 * @Description 获取设备定时信息
	 */
	private void refreshData(String sessionId)
	{
		// 生成JSON文件
		JsonAlarmRefreshInfo jsonInfo = new JsonAlarmRefreshInfo();
		jsonInfo.setDeviceMac(mDeviceMac);
		jsonInfo.setSessionId(sessionId);
		jsonInfo.setMobileTime(DateUtil.getFormatTime(new Date()));
		try
		{
			ReturnObj ret = saveToServer(jsonInfo, "queryAlarm");
			// 成功
			if (ret.isSucc())
			{
				// On success the reply message carries the JSON body, not display text.
				String content = ret.getMsg();
				JsonAlarmRefreshRetInfo retInfo = JsonUtil
				        .readObjectFromJson(content,
				                JsonAlarmRefreshRetInfo.class);
				// 更新本地缓存
				this.refreshAlarmInfo(retInfo.getAlarms());
				what = 5;
				msg = "";
			}
		}
		catch (UserOffLineException e)
		{
			what = ConstantInterface.USER_OFFLINE;
			msg = e.getMessage();
		}
		catch (RequestFailException e)
		{
			what = 4;
			msg = e.getMessage();
		}
		catch (Exception e)
		{
			what = 4;
			msg = ResourcesUtil.getString(mContext.get(),
			        R.string.devicelist_toast_refreshFail);
		}
	}

	private void refreshAlarmInfo(List<JsonAlarmRefreshTaskInfo> retAlarmList)
	{
		// 只有在线才能成功刷新 通过服务器端获取任务信息 并更新缓存
		List<AlarmInfo> alarmList = curDevice.getAlarmList();
		// 清空
		alarmList.clear();
		for (JsonAlarmRefreshTaskInfo alarmInfo : retAlarmList)
		{
			AlarmInfo tempAlarm = new AlarmInfo();
			tempAlarm.setRunCode(alarmInfo.getIdentity());
			upDateAlarmInfo(tempAlarm, alarmInfo);
			alarmList.add(tempAlarm);
		}
	}

	/**
	 * Always returns true. It fills the task type, the overall enable flag, the week and both
	 * single alarms from one server entry.
	 */
	public boolean upDateAlarmInfo(AlarmInfo alarmInfo,
	        JsonAlarmRefreshTaskInfo taskInfo)
	{
		boolean isSucc = true;
		alarmInfo.setTaskType("01");

		// 1.设置全部时间启动
		alarmInfo.setEnable(taskInfo.isEnable(taskInfo.getAllOnOff()));

		// 2.覆盖星期数
		alarmInfo.setWeek(taskInfo.getWeek());

		// 3.设置开启时间
		SingleAlarmInfo tempSingleAlarm = alarmInfo.getTurnOnAlarm();
		tempSingleAlarm.setEnable(taskInfo.isEnable(taskInfo.getOnEnable()));
		String time = taskInfo.getOnTime();
		// Defaults to the current time when the on time is empty or unparseable.
		Date date = new Date();
		if (!StringSplitterUtil.isNullOrEmpty(time))
		{
			try
			{
				// A ParseException leaves date unchanged.
				date = df.parse(time);
			}
			catch (ParseException e)
			{
			}
		}
		tempSingleAlarm.setTime(date);
		// 4.设置关闭时间
		tempSingleAlarm = alarmInfo.getTurnOffAlarm();
		tempSingleAlarm.setEnable(taskInfo.isEnable(taskInfo.getOffEnable()));
		// date is not reset before parsing the off time. Example: on "08:00" parsed and off time
		// empty gives an off time of 08:00 too.
		time = taskInfo.getOffTime();
		if (!StringSplitterUtil.isNullOrEmpty(time))
		{
			try
			{
				date = df.parse(time);
			}
			catch (ParseException e)
			{
			}
		}
		tempSingleAlarm.setTime(date);
		return isSucc;
	}
}
