/*
 * Sends a breathing-lamp schedule to the server in the background, either as a new entry or as a
 * change to an existing one. doInBackground reads the device MAC, an add/edit tag and a session id
 * from its params. When the network is up, checkTime validates the on/off times, and then add or
 * update builds the payload and calls saveToServer. Both add and update roll past times of a
 * one-time schedule forward and write them back into the alarms of the LampRespireInfoVO given to
 * the constructor. Each path leaves the outcome in the inherited what/msg fields, and a closing
 * message reports it.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.DateUtil;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ReturnObjUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.lamp.JsonLampAddRespireInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampModifyRespireInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

/**
 * 修改/新增呼吸灯异步类
 * 
 */
public class LampRespireModifyAsyncTask extends BaseAsyncTask {

	/** 上下文 */
	private Context context;
	/** 从跳转的地方带过来的信息 */
	private LampRespireInfoVO mRespireInfo;
	/** 修改类型标识 */
	public static final String ADD_TAG = "add";
	/**
	 * doInBackground compares the tag only with ADD_TAG, so EDIT_TAG and any other value go to
	 * update.
	 */
	public static final String EDIT_TAG = "edit";
	
	/**
	 * lightInfo is kept by reference, so its on/off alarm times can be changed in place by add or
	 * update.
	 */
	public LampRespireModifyAsyncTask(Context context,
			BaseActivity.MessageHandler messageHandler, LampRespireInfoVO lightInfo) {
		super(context, messageHandler);
		this.context = context;
		this.mRespireInfo = lightInfo;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// A first message with what 1 and an empty text goes out before any work. what is then
		// preset to NETWORK_ERROR, so the offline path, and a server reply that is not a success, report with
		// NETWORK_ERROR.
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
		what = ConstantInterface.NETWORK_ERROR;

		boolean isSuccess = false;

		// Params must be ordered MAC, tag, session id; fewer than three throws
		// ArrayIndexOutOfBoundsException.
		String deviceMac = params[0];
		String tag = params[1];
		// Stored in the inherited field that add and update copy into their payloads.
		sessionId = params[2];

		boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());

		if (isConnected) {

			// A non-null result is a failure text; it goes out with what 4 and no server call is
			// made.
			String ret = checkTime();
			if (ret == null) {
				if (tag.equals(ADD_TAG)) {
					isSuccess = add(deviceMac);
				} else {
					isSuccess = update(deviceMac);
				}
			} else {
				what = 4;
				msg = ret;
			}

		} else {
			// what keeps the preset NETWORK_ERROR, so only the text is set here.
			String tip = context.getResources().getString(R.string.tip_network);
			msg = tip;
		}

		// One final message carries whatever what and msg the branch left. A failed reply without
		// an exception leaves what NETWORK_ERROR and an empty msg.
		sendMessageOut(what, msg);

		return isSuccess;
	}

	/**
	 * Builds the add payload, which has no identity, and returns the server's success flag; on
	 * success what becomes 5 with the update-ok text.
	 */
	private boolean add(String deviceMac) {
		boolean isSuccess = false;
		SingleAlarmInfo openInfo = mRespireInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mRespireInfo.getTurnOffAlarm();

		if (openInfo.isEnable()) {
		}

		JsonLampAddRespireInfo respireInfo = new JsonLampAddRespireInfo();
		respireInfo.setSessionId(sessionId);
		respireInfo.setMobileTime(new Date());
		respireInfo.setDeviceMac(deviceMac);
		respireInfo.setNumber(mRespireInfo.getNumber());
		respireInfo.setWeek(mRespireInfo.getWeek());
		respireInfo.setIsOnOff(mRespireInfo.getIsOnOff());
		respireInfo.setModel(mRespireInfo.getModel());
		respireInfo.setRing(mRespireInfo.getRing());
		respireInfo.setUsers(mRespireInfo.getUsers());
		respireInfo.setColor1(mRespireInfo.getColor1());
		respireInfo.setColor2(mRespireInfo.getColor2());

		String week = mRespireInfo.getWeek();
		// 如果重复时间为 ‘单次’，则把已过的开、关时间顺延到第二天
		Date now = new Date();
		Date openTime = openInfo.getTime();
		Date closeTime = closeInfo.getTime();
		// A null or empty week, or all seven flags zero, counts as one-time. For example, with now
		// at 18:00, an on time of 07:30 today moves to 07:30 tomorrow while 22:00 stays.
		if (null == week || week.equals("") || week.equals("0,0,0,0,0,0,0")) {
			openTime = addDay(openTime, now);
			closeTime = addDay(closeTime, now);
		}
		// The possibly shifted dates are written back into the caller's VO, so it sees the same
		// times that were sent.
		openInfo.setTime(openTime);
		closeInfo.setTime(closeTime);

		// Formatting happens after the shift, so the server receives the rolled-forward times.
		respireInfo.setOnTime(DateUtil.getFormatTime(openTime));
		respireInfo.setOffTime(DateUtil.getFormatTime(closeTime));

		try {
			ReturnObj returnObj = saveToServer(respireInfo, "lightAddRespire");
			isSuccess = returnObj.isSucc();
			if (isSuccess) {
				what = 5;
				msg = context.getResources().getString(
						R.string.alarm_info_update_ok);
			}

		} catch (UserOffLineException e) {
			what = ConstantInterface.USER_OFFLINE;
			msg = e.getMessage();
		} catch (RequestFailException e) {
			what = 4;
			msg = e.getMessage();
			// Only the message "9990" is swapped for a full tip via ReturnObjUtil; other failure
			// texts go out unchanged.
			if ("9990".equals(msg)) {
				msg = ReturnObjUtil.getCompleteTipInfo(msg);
			}
		}

		return isSuccess;
	}

	/**
	 * Mirrors add, but sends a JsonLampModifyRespireInfo carrying the record identity to
	 * "lightModifyRespire".
	 */
	private boolean update(String deviceMac) {
		boolean isSuccess = false;
		SingleAlarmInfo openInfo = mRespireInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mRespireInfo.getTurnOffAlarm();

		if (openInfo.isEnable()) {
		}

		JsonLampModifyRespireInfo respireInfo = new JsonLampModifyRespireInfo();
		respireInfo.setSessionId(sessionId);
		respireInfo.setMobileTime(new Date());
		respireInfo.setDeviceMac(deviceMac);
		// The identity selects which existing breathing-lamp entry the server changes.
		respireInfo.setIdentity(mRespireInfo.getIdentity());
		respireInfo.setNumber(mRespireInfo.getNumber());
		respireInfo.setWeek(mRespireInfo.getWeek());
		respireInfo.setIsOnOff(mRespireInfo.getIsOnOff());
		respireInfo.setModel(mRespireInfo.getModel());
		respireInfo.setRing(mRespireInfo.getRing());
		respireInfo.setUsers(mRespireInfo.getUsers());
		respireInfo.setColor1(mRespireInfo.getColor1());
		respireInfo.setColor2(mRespireInfo.getColor2());

		// 如果重复时间为 ‘单次’，则把已过的开、关时间顺延到第二天
		String week = mRespireInfo.getWeek();
		Date now = new Date();
		Date openTime = openInfo.getTime();
		Date closeTime = closeInfo.getTime();
		// The same one-time rule as in add: past times move one day ahead before formatting.
		if (null == week || week.equals("") || week.equals("0,0,0,0,0,0,0")) {
			openTime = addDay(openTime, now);
			closeTime = addDay(closeTime, now);
		}
		openInfo.setTime(openTime);
		closeInfo.setTime(closeTime);

		respireInfo.setOnTime(DateUtil.getFormatTime(openTime));
		respireInfo.setOffTime(DateUtil.getFormatTime(closeTime));

		try {
			ReturnObj returnObj = saveToServer(respireInfo, "lightModifyRespire");
			isSuccess = returnObj.isSucc();

			if (isSuccess) {
				what = 5;
				msg = context.getResources().getString(
						R.string.alarm_info_update_ok);
			}

		} catch (UserOffLineException e) {
			what = ConstantInterface.USER_OFFLINE;
			msg = e.getMessage();
		} catch (RequestFailException e) {
			what = 4;
			msg = e.getMessage();
			if ("9990".equals(msg)) {
				msg = ReturnObjUtil.getCompleteTipInfo(msg);
			}
		}

		return isSuccess;
	}

	/** 如果时间已过，则设置为第二天 */
	private Date addDay(Date time, Date now) {
		Date retDate = time;
		if (time.before(now)) {
			retDate = DateUtil.addDay(time, 1);
		}
		return retDate;
	}

	/**
	 * Returns null when the times are acceptable, otherwise the alarm_info_update_fail text.
	 */
	private String checkTime() {
		SingleAlarmInfo openInfo = mRespireInfo.getTurnOnAlarm();
		SingleAlarmInfo closeInfo = mRespireInfo.getTurnOffAlarm();

		// The check is skipped when both alarms are enabled.
		boolean isUnNeedCheck = openInfo.isEnable() && closeInfo.isEnable();

		boolean isRepeated = false;
		if (!isUnNeedCheck) {
			Date openTime = openInfo.getTime();
			Date closeTime = closeInfo.getTime();

			int srcHours = openTime.getHours();
			int destHours = closeTime.getHours();
			int srcMinutes = openTime.getMinutes();
			int destMinutes = closeTime.getMinutes();

			// Only hour and minute are compared, so 08:15 on different days still counts as the
			// same time and is rejected.
			if (srcHours == destHours && srcMinutes == destMinutes) {
				isRepeated = true;
			}
		}

		String ret = null;
		if (isRepeated) {
			ret = context.getResources().getString(
					R.string.alarm_info_update_fail);
		}
		return ret;
	}

}
