/*
 * Refreshes one lamp's timer list from the server. doInBackground checks the network, then queries
 * the lightQueryAlarm operation with the lamp's MAC, the session and the phone's time. It rebuilds
 * the lamp's alarm list in place from the reply and posts one result message. Each returned timer
 * becomes one LampAlarmInfo, whose on and off times are parsed with the yyyy-MM-dd HH:mm:ss
 * format.
 */
package com.selmerel.asynctask.lamp;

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
import com.velneria.vo.asyncJson.lamp.JsonLampAlarmRefreshRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampAlarmRefreshTaskInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampAlarmInfo;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 刷新台灯定时任务异步任务类
 */
public class RefreshLampAlarmInfoTask extends BaseAsyncTask {

    /** 灯泡Mac地址 */
    private String mDeviceMac;
    /** 当前灯泡 */
    private LampInfoVO curLamp;
    /**时间*/
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 构造器初始化
     */
    public RefreshLampAlarmInfoTask(Context context,BaseActivity.MessageHandler messageHandler,LampInfoVO lamp) {
        super(context, messageHandler);
        this.curLamp=lamp;
    }
    
    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] must be the session id; no other parameter is read.
        String sessionId=params[0];
        // The default outcome is NETWORK_ERROR, so when there is no network the message carries only the
        // network tip.
        mDeviceMac=curLamp.getDeviceMac();
        what = ConstantInterface.NETWORK_ERROR;
        info = new HashMap<String, Object>();
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnected) {
            // refreshData overwrites what and msg: 5 on success, USER_OFFLINE if the user is offline, 4 on
            // failure.
            refreshData(sessionId);
        } else {
            msg = ResourcesUtil.getString(mContext.get(),R.string.tip_network);
        }
        // One message is posted per run, carrying whatever what and msg the branches above left.
        sendMessageOut(what, msg);
        return null;
    }
    
    /**
     * 刷新台灯信息
     * @param sessionId session值
     */
    private void refreshData(String sessionId){
        JsonAlarmRefreshInfo jsonInfo = new JsonAlarmRefreshInfo();
        jsonInfo.setDeviceMac(mDeviceMac);
        jsonInfo.setSessionId(sessionId);
        // mobileTime sends the phone's current time, formatted by DateUtil.
        jsonInfo.setMobileTime(DateUtil.getFormatTime(new Date()));
        try {
            ReturnObj ret = saveToServer(jsonInfo, "lightQueryAlarm");
            // A request that is not succ and throws nothing keeps what as NETWORK_ERROR with the previous
            // msg.
            if (ret.isSucc()) {
              //更新本地信息
                String content=ret.getMsg();
                JsonLampAlarmRefreshRetInfo retInfo = JsonUtil.readObjectFromJson(content,JsonLampAlarmRefreshRetInfo.class);
                // The list is replaced before what becomes 5, so a reply that cannot be parsed
                // leaves the old list untouched and reports 4.
                refreshAlarmInfo(retInfo.getAlarms());
                what = 5;
                msg = "";
            }
        } catch (UserOffLineException e) {
            what = ConstantInterface.USER_OFFLINE;
            msg = e.getMessage();
        }catch (RequestFailException rfe){ 
            what = 4;
            msg = rfe.getMessage();
        }catch (Exception e) {
            what = 4;
            msg = ResourcesUtil.getString(mContext.get(),R.string.devicelist_toast_refreshFail);
        }
    }
    
    /**
     * 刷新台灯闹钟信息
     */
    private void refreshAlarmInfo(List<JsonLampAlarmRefreshTaskInfo> retAlarmList){
        // The lamp's own list is cleared and refilled in place, so holders of curLamp see the new
        // timers; an empty reply leaves the list empty.
        List<LampAlarmInfo> alarmList = curLamp.getLampAlarmList();
        alarmList.clear();
        // 当定时任务数>0时  添加定时任务
        for (JsonLampAlarmRefreshTaskInfo alarmInfo : retAlarmList) {
            LampAlarmInfo tempAlarm=new LampAlarmInfo();
            // The server identity becomes the run code of the new alarm.
            tempAlarm.setRunCode(alarmInfo.getIdentity());
            upDateAlarmInfo(tempAlarm, alarmInfo);
            alarmList.add(tempAlarm);
        }
    }
    
    /** 
     *更新定时任务信息 
     */
    public boolean upDateAlarmInfo(LampAlarmInfo alarmInfo,JsonLampAlarmRefreshTaskInfo retAlarmInfo) {
        boolean isSucc=true;
        // Every refreshed timer gets type 01, and isSucc is always returned as true.
        alarmInfo.setTaskType("01");
        alarmInfo.setEnable(retAlarmInfo.isEnable(retAlarmInfo.getAllOnOff()));
        alarmInfo.setWeek(retAlarmInfo.getWeek());
        alarmInfo.setColor(retAlarmInfo.getColor());
        // 开启闹钟
        SingleAlarmInfo tempSingleAlarm =alarmInfo.getTurnOnAlarm();
        tempSingleAlarm.setEnable(retAlarmInfo.isEnable(retAlarmInfo.getOnEnable()));
        String time=retAlarmInfo.getOnTime();
        // An empty or unparseable on time falls back to the current time. The off time falls back
        // to whatever date the on time ended with, so a parsed on time and an empty off time give
        // both alarms the on time.
        Date date=new Date();
        if(!StringSplitterUtil.isNullOrEmpty(time)){
            try {
                date=df.parse(time);
            } catch (ParseException e) {
            }
        }
        tempSingleAlarm.setTime(date);
        // 关闭闹钟
        tempSingleAlarm =alarmInfo.getTurnOffAlarm();
        tempSingleAlarm.setEnable(retAlarmInfo.isEnable(retAlarmInfo.getOffEnable()));
        time=retAlarmInfo.getOffTime();
        if(!StringSplitterUtil.isNullOrEmpty(time)){
            try {
                date=df.parse(time);
            } catch (ParseException e) {
            }
        }
        tempSingleAlarm.setTime(date);
        return isSucc;
    }

}
