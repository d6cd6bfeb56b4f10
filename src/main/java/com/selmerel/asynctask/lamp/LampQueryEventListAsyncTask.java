/*
 * Fetches the timed-event list for one lamp from the server in the background and, on success,
 * rebuilds the caller's event list and the local store from it. doInBackground sends code 1 before
 * any work, checks the network, posts a query with the session id, device MAC and type code,
 * parses the reply and passes its events to refreshEventList, then sends one final code with a
 * message. The caller's list is shared state: refreshEventList clears and refills it, then hands
 * it to LampEventController for the local sync.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.lamp.LampEventController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.lamp.JsonLampEventInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampQueryEventListInfo;
import com.velneria.vo.asyncJson.lamp.JsonLampQueryEventListRetInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampEventInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时事件刷新异步任务
 *
 */
public class LampQueryEventListAsyncTask extends BaseAsyncTask{
    /**
     * The caller's list is cleared and refilled in place after each successful server reply, so a
     * screen holding this reference sees the new events without receiving a new list.
     */
    private List<LampEventInfoVO> curEventInfoList;
    /**
     * Held directly, unlike the base class's mContext, which is read through get(); used only to
     * build the LampEventController in refreshEventList.
     */
    private Context context;
    /**
     * 定时事件
     * @param context
     * @param h
     * @param curEventInfoList
     */
    public LampQueryEventListAsyncTask(Context context, BaseActivity.MessageHandler h, List<LampEventInfoVO> curEventInfoList) {
        super(context, h);
        this.curEventInfoList = curEventInfoList;
        this.context =context;
    }

    /**
     * params must hold at least three entries in the order session id, device MAC, type code;
     * fewer throws ArrayIndexOutOfBoundsException before any message is sent. The method always
     * returns null, so results travel only through sendMessageOut.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // 获取参数
        String sessionId = params[0];
        String deviceMac = params[1];
        String typeCode = params[2];
        boolean isConnect;
        // Code 1 with an empty message is sent first as a start signal; if the server reply is not
        // successful and no exception is thrown, these values stay, and code 1 is sent again at
        // the end.
        this.what = 1;
        this.msg = "";

        sendMessageOut(this.what, this.msg);

        isConnect = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnect) {
            try {
                JsonLampQueryEventListInfo refreshInfo = new JsonLampQueryEventListInfo();
                refreshInfo.setSessionId(sessionId);
                refreshInfo.setDeviceMac(deviceMac);
                refreshInfo.setTypeCode(typeCode);
                // The request is posted under the action name lightQueryEventList; a failure shows
                // up either as isSucc() being false or as one of the two exceptions caught below.
                ReturnObj ret = this.saveToServer(refreshInfo,
                        "lightQueryEventList");
                if (ret.isSucc()) {
                    String recvRet = ret.getMsg();
                    Log.i("tag","刷新返回的结果是"+recvRet);
                    // The reply message is JSON read into JsonLampQueryEventListRetInfo; only its
                    // events list is used here.
                    JsonLampQueryEventListRetInfo retInfo = JsonUtil.readObjectFromJson(recvRet, JsonLampQueryEventListRetInfo.class);
                    List<JsonLampEventInfo> eventList = retInfo.getEvents();
                    // An empty event list clears both the caller's list and the local store,
                    // and the task still reports code 65537.
                    if (eventList != null) {
                        refreshEventList(eventList);
                    }
                    this.what = 65537;
                    this.msg = "";
                }
            } catch (UserOffLineException me) {
                this.what = ConstantInterface.USER_OFFLINE;
                this.msg = me.getMessage();
            } catch (RequestFailException me) {
                // A request failure reports code 4 with the server's message, except when that
                // message equals the generic server-error tip, which becomes code 2 with an empty
                // message instead.
                this.what = 4;
                this.msg = me.getMessage();
                String localMsg = ResourcesUtil.getServerErrorTip();
                if (localMsg.equals(this.msg)) {
                    this.what = 2;
                    this.msg = "";
                }
            }
        } else {
            // With no internet connection the request is skipped, and the tip_network string is
            // reported with NETWORK_ERROR.
            this.what = ConstantInterface.NETWORK_ERROR;
            this.msg = ResourcesUtil
                    .getString(mContext.get(), R.string.tip_network);
        }
        this.sendMessageOut(this.what, this.msg);
        return null;
    }

    /**
     * Converts each server event into a LampEventInfoVO, then replaces the contents of the
     * caller's list and syncs the local store; it always returns true. The new list is built in
     * full before clear(), so the caller's list is touched only after every conversion has
     * finished.
     */
    public boolean refreshEventList(List<JsonLampEventInfo> eventList) {
        ArrayList<LampEventInfoVO> eventInfoList = new ArrayList<LampEventInfoVO>();
        for (JsonLampEventInfo retInfo : eventList) {
            LampEventInfoVO eventVo = new LampEventInfoVO();

            eventVo.setIdentity(retInfo.getIdentity());
            eventVo.setTypeCode(retInfo.getTypeCode());
            eventVo.setDeviceMac(retInfo.getDeviceMac());
            eventVo.setOnTime(retInfo.getOnTime());
            eventVo.setOffTime(retInfo.getOffTime());
            eventVo.setNumber(retInfo.getNumber());
            eventVo.setIsOnOff(retInfo.getIsOnOff());
            eventVo.setColor1(retInfo.getColor1());
            eventVo.setColor2(retInfo.getColor2());
            // Besides the raw colors, each VO keeps string forms that its own getObjectToString
            // and getObjectToString2 build from the same two color values.
            String colorInfo1 = eventVo.getObjectToString(retInfo.getColor1());
            String colorInfo2 = eventVo
                    .getObjectToString2(retInfo.getColor2());
            eventVo.setColorInfo1(colorInfo1);
            eventVo.setColorInfo2(colorInfo2);

            eventInfoList.add(eventVo);
        }
        curEventInfoList.clear();
        curEventInfoList.addAll(eventInfoList);
        // The controller is given the caller's list itself after the refill, so the store receives
        // exactly what the screen now holds.
        LampEventController eventController = new LampEventController(context);
        eventController.synchronousEventList(curEventInfoList);
        return true;
    }
}
