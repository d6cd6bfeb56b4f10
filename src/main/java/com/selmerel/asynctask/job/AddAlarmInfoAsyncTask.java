/*
 * Adds or modifies a device timer on the server, using params in the order device MAC, tag,
 * session id. checkAlarmTime runs first and can reject the timer with code 4 before any request is
 * made. add and update build the same task payload with formatted on/off times and "01"/"02"
 * enable flags. They differ in where the identity comes from (a new UUID or the existing run code)
 * and in the endpoint ("addAlarm" or "modifyAlarm"). Non-repeating timers whose time has passed
 * are moved forward by one day before sending.
 */
package com.selmerel.asynctask.job;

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
import com.velneria.vo.asyncJson.job.JsonAlarmAddInfo;
import com.velneria.vo.asyncJson.job.JsonAlarmAddTaskInfo;
import com.velneria.vo.asyncJson.job.JsonAlarmModifyInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

/**
 * @Description 增加任务信息
 */
public class AddAlarmInfoAsyncTask extends BaseAsyncTask
{

	/**
	 * Only this value is compared in doInBackground. Any other tag, EDIT_TAG included, takes the
	 * update path.
	 */
	public static final String ADD_TAG = "add";

	public static final String EDIT_TAG = "edit";
	// 要增加的定时信息
	private AlarmInfo mAlarmInfo;
	private String msg = "";
	private Context context;

	public AddAlarmInfoAsyncTask(Context context,
	        BaseActivity.MessageHandler handler, AlarmInfo alarmInfo)
	{
		super(context, handler);
		this.context = context;
		this.mAlarmInfo = alarmInfo;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// Code 1 announces the start. Code NETWORK_ERROR is the default reported if nothing later changes it.
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		what = ConstantInterface.NETWORK_ERROR;
		// 参数
		boolean isSuccess = false;
		String deviceMac = params[0];
		String tag = params[1];
		sessionId = params[2];
		// 参数
		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
		if (isConnected)
		{
			// A null result means the times passed the check. A non-null result is the failure
			// text, sent with code 4 and no server call.
			String ret = checkAlarmTime();
			if (ret == null)
			{
				if (tag.equals(ADD_TAG)) // 增加时间
				{
					isSuccess = add(deviceMac);
				}
				else
				{
					// 修改
					isSuccess = update(deviceMac);
				}
			}
			else
			{
				what = 4;
				msg = ret;
			}
		}
		else
		{
			String tip = context.getResources().getString(R.string.tip_network);
			msg = tip;
		}
		sendMessageOut(what, msg);
		return isSuccess;
	}

	private boolean add(String deviceMac)
	{
		// 参数
		boolean isSuccess = false;
		// 生成新的定时
		String uuid = StringSplitterUtil.getUUID();
		// The new UUID is stored as the run code, so later modify and delete requests refer to the
		// same timer identity.
		mAlarmInfo.setRunCode(uuid);
		SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();
		mAlarmInfo.setEnable(true);
		if (!openInfo.isEnable() || !openInfo.isEnable())
		{
		}
		// 生成JSON文件
		JsonAlarmAddInfo alarmInfo = new JsonAlarmAddInfo();
		alarmInfo.setDeviceMac(deviceMac);
		alarmInfo.setMobileTime(new Date());
		alarmInfo.setSessionId(sessionId);
		JsonAlarmAddTaskInfo taskInfo = new JsonAlarmAddTaskInfo();
		taskInfo.setIdentity(uuid);
		taskInfo.setAllOnOff("01"); // 默认打开
		taskInfo.setWeek(mAlarmInfo.getWeek());
		// 不重复的定时，已过去的时间顺延一天
		String week = mAlarmInfo.getWeek();
		Date now = new Date();
		Date openTime = openInfo.getTime();
		Date closeTime = closeInfo.getTime();
		// A timer counts as non-repeating when week is null, empty, or seven zeros. Example: at
		// 18:00, an on time of 07:00 today becomes 07:00 tomorrow, while an off time of 20:00
		// stays.
		if (week == null || week.equals("") || week.equals("0,0,0,0,0,0,0"))
		{
			// 增加1天
			openTime = addDay(openTime, now);
			closeTime = addDay(closeTime, now);
		}
		// The shifted dates are written back into mAlarmInfo, so the caller holds the same times
		// that were sent.
		openInfo.setTime(openTime);
		closeInfo.setTime(closeTime);
		// "01" means enabled and "02" disabled. The same variable is reused for the off flag
		// below.
		String singleOnOff = "01";
		if (openInfo.isEnable())
		{
			singleOnOff = "01";
		}
		else
		{
			singleOnOff = "02";
		}
		taskInfo.setOnTime(DateUtil.getFormatTime(openTime));
		taskInfo.setOnEnable(singleOnOff);
		if (closeInfo.isEnable())
		{
			singleOnOff = "01";
		}
		else
		{
			singleOnOff = "02";
		}
		taskInfo.setOffTime(DateUtil.getFormatTime(closeTime));
		taskInfo.setOffEnable(singleOnOff);
		alarmInfo.setAlarmInfo(taskInfo);
		try
		{
			// 返回json结果
			ReturnObj ret = saveToServer(alarmInfo, "addAlarm");
			// A not-success reply that does not throw leaves the code at NETWORK_ERROR and msg at
			// "".
			isSuccess = ret.isSucc();
			if (isSuccess)
			{
				what = 5;
				msg = context.getResources().getString(
				        R.string.alarm_info_add_ok);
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
			// Only a message exactly equal to "9990" is replaced with the completed tip text.
			// Other messages pass through unchanged.
			if ("9990".equals(msg))
			{
				msg = ReturnObjUtil.getCompleteTipInfo(msg);
			}
		}
		return isSuccess;
	}

	/**
	 * 
	 *@Description 时间早于当前时间时顺延一天
	 *@param time
	 *@param now
	 */
	private Date addDay(Date time, Date now)
	{
		Date retDate = time;
		// Adds at most one day, so a time from two days ago is still in the past afterwards.
		if (time.before(now))
		{
			retDate = DateUtil.addDay(time, 1);
		}
		return retDate;
	}

	private boolean update(String deviceMac)
	{
		boolean isSuccess = false;
		SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();
		// 修改单个定时 启动状态
		mAlarmInfo.setEnable(true);
		if (!openInfo.isEnable() || !openInfo.isEnable())
		{
		}
		// 生成JSON文件
		JsonAlarmModifyInfo alarmInfo = new JsonAlarmModifyInfo();
		alarmInfo.setMobileTime(new Date());
		alarmInfo.setSessionId(sessionId);
		alarmInfo.setDeviceMac(deviceMac);
		JsonAlarmAddTaskInfo taskInfo = new JsonAlarmAddTaskInfo();
		// Reuses the existing run code, so mAlarmInfo must already carry the identity set when the
		// timer was added or refreshed.
		taskInfo.setIdentity(mAlarmInfo.getRunCode());
		taskInfo.setAllOnOff("01"); // 默认打开
		taskInfo.setWeek(mAlarmInfo.getWeek());
		// 不重复的定时，已过去的时间顺延一天
		String week = mAlarmInfo.getWeek();
		Date now = new Date();
		Date openTime = openInfo.getTime();
		Date closeTime = closeInfo.getTime();
		if (week == null || week.equals("") || week.equals("0,0,0,0,0,0,0"))
		{
			// 增加1天
			openTime = addDay(openTime, now);
			closeTime = addDay(closeTime, now);
		}
		openInfo.setTime(openTime);
		closeInfo.setTime(closeTime);
		String singleOnOff = "01";
		if (openInfo.isEnable())
		{
			singleOnOff = "01";
		}
		else
		{
			singleOnOff = "02";
		}
		taskInfo.setOnTime(DateUtil.getFormatTime(openTime));
		taskInfo.setOnEnable(singleOnOff);
		if (closeInfo.isEnable())
		{
			singleOnOff = "01";
		}
		else
		{
			singleOnOff = "02";
		}
		taskInfo.setOffTime(DateUtil.getFormatTime(closeTime));
		taskInfo.setOffEnable(singleOnOff);
		alarmInfo.setAlarmInfo(taskInfo);
		try
		{
			// 返回json结果
			ReturnObj ret = saveToServer(alarmInfo, "modifyAlarm");
			isSuccess = ret.isSucc();
			if (isSuccess)
			{
				what = 5;
				msg = context.getResources().getString(
				        R.string.alarm_info_update_ok);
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
			// Same "9990" handling as add.
			if ("9990".equals(msg))
			{
				msg = ReturnObjUtil.getCompleteTipInfo(msg);
			}
		}
		return isSuccess;
	}

	/**
	 * 
	 *@Description 检查定时时间
	 */
	private String checkAlarmTime()
	{
		// Date.getHours and getMinutes use the default time zone and ignore the day and seconds.
		// So 07:15 today and 07:15:30 tomorrow also count as equal.
		String ret = null;
		SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();
		boolean isRepeated = false;
		boolean isUnNeedCheck = false;
		// When either on or off is disabled no check is made. Otherwise equal hour and minute are
		// rejected, e.g. on 07:15 and off 07:15 returns the failure text.
		if (!openInfo.isEnable() || !closeInfo.isEnable())
		{
			isUnNeedCheck = true;
		}
		if (!isUnNeedCheck)
		{
			// 校验时间
			Date openTime = openInfo.getTime();
			Date closeTime = closeInfo.getTime();
			int srcHours = openTime.getHours();
			int destHours = closeTime.getHours();
			int srcMinutes = openTime.getMinutes();
			int destMinutes = closeTime.getMinutes();
			if (srcHours == destHours && srcMinutes == destMinutes)
			{
				isRepeated = true;
			}
		}
		if (isRepeated)
		{
			// The same failure text is used for both add and edit.
			ret = context.getResources().getString(
			        R.string.alarm_info_update_fail);
		}
		return ret;
	}
}
