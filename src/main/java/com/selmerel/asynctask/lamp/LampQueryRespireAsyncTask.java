/*
 * Fetches the respire entries for one device from the server in the background and, when the reply
 * is successful and non-empty, rebuilds the caller's list and the local store. doInBackground
 * sends code 1, checks the network, posts the session id and device MAC, parses the reply and
 * hands its respires together with the reply's device MAC to refreshRespireList, then sends one
 * final code. refreshRespireList also sets each VO's on and off alarm times by parsing the reply's
 * time strings with the instance's date format.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.commons.StringSplitterUtil;
import com.selmerel.controller.lamp.LampRespireController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampQueryRespireRetInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRefreshInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampRespireInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.time.SingleAlarmInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 冥想刷新列表异步任务
 *
 */
public class LampQueryRespireAsyncTask extends BaseAsyncTask
{
    /**
     * Strong reference used only to build the LampRespireController in refreshRespireList.
     */
    private Context context;
    private List<LampRespireInfoVO> curRespireInfoList;
    /**
     * Parses on and off times in the form yyyy-MM-dd HH:mm:ss; each task instance has its own
     * formatter.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public LampQueryRespireAsyncTask(Context context, BaseActivity.MessageHandler h,List<LampRespireInfoVO> curRespireInfoList)
    {
        super(context, h);
        this.context = context;
        this.curRespireInfoList = curRespireInfoList;
    }

    /**
     * params must hold the session id at index 0 and the device MAC at index 1; the method always
     * returns null and reports only through sendMessageOut.
     */
    @Override
    protected Boolean doInBackground(String... params)
    {
        // 获取参数
        String sessionId = params[0];
        String deviceMac = params[1];
        boolean isConnect;
        // Code 1 is sent first as a start signal, and it is also the final code when the reply is
        // not successful and nothing is thrown.
        this.what = 1;
        this.msg = "";

        sendMessageOut(what, msg);

        isConnect = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnect)
        {
            try
            {
                JsonLampRefreshInfo refreshInfo = new JsonLampRefreshInfo();
                refreshInfo.setSessionId(sessionId);
                refreshInfo.setDeviceMac(deviceMac);
                ReturnObj ret = this.saveToServer(refreshInfo,
                        "lightQueryRespire");
                if (ret.isSucc())
                {
                    String recvRet = ret.getMsg();
                    Log.i("tag","刷新返回的结果是"+recvRet);
                    JsonLampQueryRespireRetInfo retInfo = JsonUtil.readObjectFromJson(recvRet, JsonLampQueryRespireRetInfo.class);
                    List<JsonLampRespireInfo> respireList = retInfo.getRespires();
                    // Only a non-empty list triggers the refresh, so an empty reply leaves the
                    // caller's list and the local store unchanged while code 65537 is still
                    // reported.
                    if (respireList.size() > 0)
                    {
                        // The device MAC stored on every VO comes from the reply, not from the
                        // deviceMac this request sent.
                        refreshRespireList(respireList,
                                retInfo.getDeviceMac());
                    }
                    what = 65537;
                    msg = "";
                }
            } catch (UserOffLineException me)
            {
                this.what = ConstantInterface.USER_OFFLINE;
                this.msg = me.getMessage();
            } catch (RequestFailException me)
            {
                // Code 4 carries the server's message, unless that message equals the generic
                // server-error tip, which is turned into code 2 with an empty message.
                this.what = 4;
                this.msg = me.getMessage();
                String localMsg = ResourcesUtil.getServerErrorTip();
                if (localMsg.equals(this.msg))
                {
                    this.what = 2;
                    this.msg = "";
                }
            }
        } else
        {
            // No internet connection skips the request and reports NETWORK_ERROR with the
            // tip_network string.
            this.what = ConstantInterface.NETWORK_ERROR;
            this.msg = ResourcesUtil
                    .getString(mContext.get(), R.string.tip_network);
        }
        this.sendMessageOut(this.what, this.msg);
        return null;
    }

    /**
     * Builds every VO first, then clears and refills the caller's list and syncs it through
     * LampRespireController; it always returns true.
     */
    public boolean refreshRespireList(List<JsonLampRespireInfo> respireList,
                                      String deviceMac)
    {
        ArrayList<LampRespireInfoVO> respireInfoList = new ArrayList<LampRespireInfoVO>();
        for (JsonLampRespireInfo retInfo : respireList)
        {
            LampRespireInfoVO respireVo = new LampRespireInfoVO();
            respireVo.setIdentity(retInfo.getIdentity());
            respireVo.setDeviceMac(deviceMac);
            respireVo.setOnTime(retInfo.getOnTime());
            respireVo.setOffTime(retInfo.getOffTime());
            respireVo.setWeek(retInfo.getWeek());
            respireVo.setNumber(retInfo.getNumber());
            respireVo.setIsOnOff(retInfo.getIsOnOff());
            respireVo.setColor1(retInfo.getColor1());
            respireVo.setColor2(retInfo.getColor2());
            respireVo.setModel(retInfo.getModel());
            respireVo.setRing(retInfo.getRing());
            respireVo.setUsers(retInfo.getUsers());

            String colorInfo1 = respireVo.getObjectToString(retInfo
                    .getColor1());
            String colorInfo2 = respireVo.getObjectToString2(retInfo
                    .getColor2());
            respireVo.setColorInfo1(colorInfo1);
            respireVo.setColorInfo2(colorInfo2);

            // The VO's on-alarm object is changed in place through getTurnOnAlarm; time starts as
            // the current moment and is replaced only when onTime is non-empty and parses.
            SingleAlarmInfo tempSingleAlarm = respireVo.getTurnOnAlarm();
            Date time = new Date();
            String timeStr = retInfo.getOnTime();
            if (!StringSplitterUtil.isNullOrEmpty(timeStr))
            {
                try
                {
                    // A ParseException is swallowed, so time keeps its previous value.
                    time = df.parse(timeStr);
                } catch (ParseException e)
                {
                }
            }
            tempSingleAlarm.setTime(time);

            // The same time variable is reused for the off alarm, so an empty or unparseable
            // offTime leaves the off alarm with whatever the on alarm got. Example: onTime parses
            // and offTime is empty, so both alarms hold the parsed on time.
            tempSingleAlarm = respireVo.getTurnOffAlarm();
            timeStr = retInfo.getOffTime();
            if (!StringSplitterUtil.isNullOrEmpty(timeStr))
            {
                try
                {
                    time = df.parse(timeStr);
                } catch (ParseException e)
                {
                }
            }
            tempSingleAlarm.setTime(time);

            respireInfoList.add(respireVo);
        }
        curRespireInfoList.clear();
        curRespireInfoList.addAll(respireInfoList);
        // The sync receives the refilled caller list, so the store matches what the screen holds.
        LampRespireController respireController = new LampRespireController(context);
        respireController.synchronousRespireList(curRespireInfoList);
        return true;
    }
}
