/*
 * Fetches one socket jack's timer list from the server in the background and rebuilds that jack's
 * alarm entries in place. doInBackground checks connectivity. refreshData sends the jack's socket
 * MAC, jack number, session id and phone time under the "queryAlarmEaSocket" action.
 * refreshAlarmInfo turns each returned task into an AlarmInfo through upDateAlarmInfo. One message
 * code and text then go to the handler: 5 on success, 4 on a request or parsing failure, or the
 * offline or no-network code.
 */
package com.selmerel.asynctask.socket;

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
import com.velneria.vo.asyncJson.socket.JsonJackAlarmRefreshInfo;
import com.velneria.vo.asyncJson.socket.JsonJackAlarmRefreshRetInfo;
import com.velneria.vo.asyncJson.socket.JsonJackAlarmRefreshTaskInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.time.AlarmInfo;
import com.velneria.vo.time.SingleAlarmInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: RefreshJackAlarmInfoTask.java</p>
 * <p>Description:刷新当前Jack的定时信息</p>
 */
public class RefreshJackAlarmInfoTask extends BaseAsyncTask {

    /**
     * Copied from the jack at the start of doInBackground and read by refreshData, so it must be
     * set before refreshData runs.
     */
    private String mDeviceMac;
    private JackInfoVO curJack;
    /**
     * Pattern the server's on and off times must follow to be parsed; text in any other form is
     * ignored by upDateAlarmInfo.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RefreshJackAlarmInfoTask(Context context, BaseActivity.MessageHandler handler
            , JackInfoVO device) {
        super(context, handler);
        curJack = device;
    }

    @Override
    protected Boolean doInBackground(String... param) {
        // The caller passes the session id as the first argument; executing with no arguments
        // throws ArrayIndexOutOfBoundsException here.
        String sessionId = param[0];
        mDeviceMac = curJack.getSocketMac();
        // Starts as the no-network code; refreshData overwrites it on success or failure, and
        // stays NETWORK_ERROR only when offline.
        what = ConstantInterface.NETWORK_ERROR;
        info = new HashMap<String, Object>();
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnected) {
            refreshData(sessionId);
        } else {
            msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
        }
        
        // Exactly one result message is sent per run, after refreshData has set what and msg; the
        // Boolean result is always null.
        sendMessageOut(what, msg);
        return null;
    }

    private void refreshData(String sessionId) {
        JsonJackAlarmRefreshInfo jsonInfo = new JsonJackAlarmRefreshInfo();
        jsonInfo.setDeviceMac(mDeviceMac);
        jsonInfo.setSessionId(sessionId);
        jsonInfo.setSocketJackNumber(curJack.getJackNumber());
        jsonInfo.setMobileTime(DateUtil.getFormatTime(new Date()));
        try {
            ReturnObj ret = saveToServer(jsonInfo,
                    "queryAlarmEaSocket");
            // A non-success reply makes saveToServer throw RequestFailException, so the handler
            // gets the failure code 4 with the server's message.
            if (ret.isSucc()) {
                String content = ret.getMsg();
                JsonJackAlarmRefreshRetInfo retInfo = JsonUtil.readObjectFromJson(
                        content, JsonJackAlarmRefreshRetInfo.class);
                // Runs before what is set to 5, so an exception while parsing or rebuilding the
                // list reaches the generic catch and reports 4 instead.
                refreshAlarmInfo(retInfo.getAlarms());
                what = 5;
                msg = "";
            }
        } catch (UserOffLineException e) {
            what = ConstantInterface.USER_OFFLINE;
            msg = e.getMessage();
        } catch (RequestFailException e) {
            what = 4;
            msg = e.getMessage();
        } catch (Exception e) {
            what = 4;
            msg = ResourcesUtil.getString(mContext.get(),
                    R.string.devicelist_toast_refreshFail);
        }
    }
    /**
     * 更新信息 <br/>
     *
     * @param retAlarmList
     */
    private void refreshAlarmInfo(
            List<JsonJackAlarmRefreshTaskInfo> retAlarmList) {
        // Works on the jack's own list, so holders of curJack see the new alarms; it is cleared
        // first, so a failure partway leaves only the entries built so far.
        List<AlarmInfo> alarmList = curJack.getAlarmList();
        alarmList.clear();
        for (JsonJackAlarmRefreshTaskInfo alarmInfo : retAlarmList) {
            AlarmInfo tempAlarm = new AlarmInfo();
            // The server's identity becomes the run code; entries keep the server's order.
            tempAlarm.setRunCode(alarmInfo.getIdentity());
            upDateAlarmInfo(tempAlarm, alarmInfo);
            alarmList.add(tempAlarm);
        }
    }
    /**
     * 更新Wifi插座的定时信息<br/>
     */
    public boolean upDateAlarmInfo(AlarmInfo alarmInfo, JsonJackAlarmRefreshTaskInfo taskInfo) {
        boolean isSucc = true;
        //设置插座定时数据
        alarmInfo.setTaskType("01");
        alarmInfo.setEnable(taskInfo.isEnable(taskInfo.getAllOnOff()));
        alarmInfo.setWeek(taskInfo.getWeek());
        //设置开启的当个定时
        SingleAlarmInfo tempSingleAlarm = alarmInfo.getTurnOnAlarm();
        tempSingleAlarm.setEnable(taskInfo.isEnable(taskInfo.getOnEnable()));
        String time = taskInfo.getOnTime();
        // Defaults to the current time, which is kept when the on time is empty or fails to parse,
        // since the ParseException is swallowed.
        Date date = new Date();
        if (!StringSplitterUtil.isNullOrEmpty(time)) {
            try {
                date = df.parse(time);
            } catch (ParseException e) {
            }
        }
        tempSingleAlarm.setTime(date);
        //设置关闭的单个定时
        tempSingleAlarm = alarmInfo.getTurnOffAlarm();
        tempSingleAlarm.setEnable(taskInfo.isEnable(taskInfo.getOffEnable()));
        // date is not reset, so an empty or unparsable off time makes the off alarm reuse the on
        // alarm's value (the parsed on time or the current time), and the same Date instance is
        // passed to both.
        time = taskInfo.getOffTime();
        if (!StringSplitterUtil.isNullOrEmpty(time)) {
            try {
                date = df.parse(time);
            } catch (ParseException e) {
            }
        }
        tempSingleAlarm.setTime(date);
        return isSucc;
    }
}
