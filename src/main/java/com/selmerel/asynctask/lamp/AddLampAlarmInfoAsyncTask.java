/*
 * Saves one lamp timer to the server on a background thread, either as a new entry or as a change
 * to an existing one; the timer has an on half and an off half. doInBackground reads the device
 * MAC, an add-or-edit tag and a session id from its arguments and checks the network. It runs
 * checkAlarmTime when both halves share the same enable flag, then calls add or update. Both build
 * the same request from the shared mAlarmInfo, move one-off times that have already passed to the
 * next day, and record the result in what and msg. The handler gets a code-1 message first and one
 * final message at the end.
 */
package com.selmerel.asynctask.lamp;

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
import com.velneria.vo.asyncJson.lamp.JsonLampAlarmAddInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampAlarmAddTaskInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.time.SingleAlarmInfo;

import java.util.Date;

public class AddLampAlarmInfoAsyncTask extends BaseAsyncTask {
    /**
     * Value of the second argument that selects add; any other non-null value, EDIT_TAG included,
     * leads to update.
     */
    public static final String ADD_TAG = "add";
    public static final String EDIT_TAG = "edit";
    private String msg = "";
    private Context context;
    /**
     * The timer being saved. add and update change it in place (enable flag, run code, both times)
     * before the request is sent, so the caller's object is altered even when the server call
     * fails.
     */
    private LampAlarmInfo mAlarmInfo;

    public AddLampAlarmInfoAsyncTask(Context context,
            BaseActivity.MessageHandler handler, LampAlarmInfo alarmInfo) {
        super(context, handler);
        this.context = context;
        this.mAlarmInfo = alarmInfo;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        what = 1;
        msg = "";
        sendMessageOut(what, msg);

        // NETWORK_ERROR stays the result code when there is no network. Every later path overwrites it.
        what = ConstantInterface.NETWORK_ERROR;
        boolean isSuccess = false;
        // Arguments must hold at least three entries in this order: device MAC, tag, session id; a
        // null tag throws on equals.
        String deviceMac = params[0];
        String tag = params[1];
        sessionId = params[2];

        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnected) {
            String ret = null;
            // 都为遥控时需要校验时间
            if (mAlarmInfo.getTurnOnAlarm().isEnable() == mAlarmInfo.getTurnOffAlarm().isEnable()) {
                // When both flags are false, checkAlarmTime finds nothing to compare and returns
                // null, so only two enabled halves can be rejected here; with differing flags the
                // check is skipped entirely.
                ret = checkAlarmTime();
            }
            if (ret == null) {
                if (tag.equals(ADD_TAG)) {
                    isSuccess = add(deviceMac);
                } else {
                    isSuccess = update(deviceMac);
                }
            } else {
                // A clashing time ends the task with code 4 and the text from checkAlarmTime,
                // without contacting the server.
                what = 4;
                msg = ret;
            }

        } else {
            String tip = context.getResources().getString(R.string.tip_network);
            msg = tip;
        }

        sendMessageOut(what, msg);
        return isSuccess;
    }

    private boolean add(String deviceMac) {
        boolean isSuccess = false;
        // A fresh UUID serves both as the stored run code and as the request identity; update
        // later sends mAlarmInfo.getRunCode() as identity, so this value is what links the two.
        String uuid = StringSplitterUtil.getUUID();
        mAlarmInfo.setRunCode(uuid);
        SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
        SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();
        // The timer as a whole is always marked enabled, whatever the two halves say.
        mAlarmInfo.setEnable(true);
        if (openInfo.isEnable()) {
        }

        JsonLampAlarmAddInfo alarmInfo = new JsonLampAlarmAddInfo();
        alarmInfo.setDeviceMac(deviceMac);
        alarmInfo.setMobileTime(new Date());
        alarmInfo.setSessionId(sessionId);

        JsonLampAlarmAddTaskInfo taskInfo = new JsonLampAlarmAddTaskInfo();
        taskInfo.setIdentity(uuid);
        // The overall switch is always sent as "01"; further down, each half gets "01" when
        // enabled and "02" otherwise.
        taskInfo.setAllOnOff("01");
        taskInfo.setWeek(mAlarmInfo.getWeek());

        String week = mAlarmInfo.getWeek();
        Date now = new Date();
        Date openTime = openInfo.getTime();
        Date closeTime = closeInfo.getTime();
        // A null, empty or all-zero weekday string is treated as a one-off timer, and any time
        // before now is pushed one day ahead. Example: now is 14:00, on at 08:00 and off at 20:00
        // of the same day; on becomes 08:00 the next day and off stays unchanged.
        if (week == null || week.equals("") || week.equals("0,0,0,0,0,0,0")) {
            openTime = addDay(openTime, now);
            closeTime = addDay(closeTime, now);
        }
        // The adjusted times are written back into the shared object, so the caller sees the
        // shifted dates.
        openInfo.setTime(openTime);
        closeInfo.setTime(closeTime);
        String singleOnOff;
        singleOnOff = openInfo.isEnable() ? "01" : "02";
        taskInfo.setOnTime(DateUtil.getFormatTime(openTime));
        taskInfo.setOnEnable(singleOnOff);

        singleOnOff = closeInfo.isEnable() ? "01" : "02";
        taskInfo.setOffTime(DateUtil.getFormatTime(closeTime));
        taskInfo.setOffEnable(singleOnOff);
        taskInfo.setColor(mAlarmInfo.getColor());
        alarmInfo.setAlarmInfo(taskInfo);
        try {
            // The request goes out under the action name "lightAddAlarm"; failures arrive as the
            // two caught exceptions.
            ReturnObj ret = super.saveToServer(alarmInfo, "lightAddAlarm");
            // A false isSucc leaves what at NETWORK_ERROR and msg empty, with no message of its own.
            isSuccess = ret.isSucc();
            if (isSuccess) {
                what = 5;
                msg = context.getResources().getString(
                        R.string.alarm_info_add_ok);
            }
        } catch (UserOffLineException e) {
            what = ConstantInterface.USER_OFFLINE;
            msg = e.getMessage();
        } catch (RequestFailException e) {
            what = 4;
            msg = e.getMessage();
            // Only the message "9990" is swapped for the fuller text from
            // ReturnObjUtil.getCompleteTipInfo; any other message is shown as received.
            if ("9990".equals(msg)) {
                msg = ReturnObjUtil.getCompleteTipInfo(msg);
            }
        }
        return isSuccess;
    }

    /**
     * Mirrors add step for step, except that it keeps the existing run code as identity and uses
     * the action "lightModifyAlarm" and the update success text.
     */
    private boolean update(String deviceMac) {
        boolean isSuccess = false;
        SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
        SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();
        mAlarmInfo.setEnable(true);

        if (openInfo.isEnable()) {
        }

        JsonLampAlarmAddInfo alarmInfo = new JsonLampAlarmAddInfo();
        alarmInfo.setMobileTime(new Date());
        alarmInfo.setSessionId(sessionId);
        alarmInfo.setDeviceMac(deviceMac);
        JsonLampAlarmAddTaskInfo taskInfo = new JsonLampAlarmAddTaskInfo();
        taskInfo.setIdentity(mAlarmInfo.getRunCode());
        taskInfo.setAllOnOff("01");
        taskInfo.setWeek(mAlarmInfo.getWeek());

        String week = mAlarmInfo.getWeek();
        Date now = new Date();
        Date openTime = openInfo.getTime();
        Date closeTime = closeInfo.getTime();
        if (week == null || week.equals("") || week.equals("0,0,0,0,0,0,0")) {
            openTime = addDay(openTime, now);
            closeTime = addDay(closeTime, now);
        }
        openInfo.setTime(openTime);
        closeInfo.setTime(closeTime);
        String singleOnOff;
        singleOnOff = openInfo.isEnable() ? "01" : "02";
        taskInfo.setOnTime(DateUtil.getFormatTime(openTime));
        taskInfo.setOnEnable(singleOnOff);

        singleOnOff = closeInfo.isEnable() ? "01" : "02";
        taskInfo.setOffTime(DateUtil.getFormatTime(closeTime));
        taskInfo.setOffEnable(singleOnOff);
        taskInfo.setColor(mAlarmInfo.getColor());

        alarmInfo.setAlarmInfo(taskInfo);
        try {
            ReturnObj ret = super.saveToServer(alarmInfo,
                    "lightModifyAlarm");
            // As in add, a false result leaves what at NETWORK_ERROR and msg empty.
            isSuccess = ret.isSucc();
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

    /**
     * 单周模式，选择的时间小于当前时间时需要加一天
     */
    private Date addDay(Date time, Date now) {
        // Compares full instants, not time of day: a time equal to now is kept, and an earlier one
        // gets exactly one day added through DateUtil.addDay.
        Date retDate = time;
        if (time.before(now)) {
            retDate = DateUtil.addDay(time, 1);
        }
        return retDate;
    }

    /**
     * 校验设置的时间 1.两个都先为遥控时，校验时间是否相等
     */
    private String checkAlarmTime() {
        String ret = null;
        SingleAlarmInfo openInfo = mAlarmInfo.getTurnOnAlarm();
        SingleAlarmInfo closeInfo = mAlarmInfo.getTurnOffAlarm();
        // When either half is disabled, the comparison is skipped and null is always returned.
        boolean isUnNeedCheck = !(openInfo.isEnable() && closeInfo.isEnable());
        boolean isRepeated = false;
        // 校验时间是否相同
        if (!isUnNeedCheck) {
            Date openTime = openInfo.getTime();
            Date closeTime = closeInfo.getTime();
            // Only hour and minute in the default time zone are compared; dates and seconds are
            // ignored. Example: on at 07:30 Monday and off at 07:30 Tuesday counts as a clash.
            int srcHours = openTime.getHours();
            int destHours = closeTime.getHours();
            int srcMinutes = openTime.getMinutes();
            int destMinutes = closeTime.getMinutes();
            if ((srcHours == destHours) && (srcMinutes == destMinutes)) {
                isRepeated = true;
            }
        }

        if (isRepeated) {
            // The returned text both marks the clash and becomes the user message; null means the
            // times may be saved.
            ret = context.getResources().getString(R.string.alarm_info_update_fail);
        }
        return ret;
    }
}
