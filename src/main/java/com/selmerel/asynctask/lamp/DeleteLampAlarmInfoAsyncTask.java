/*
 * Deletes a chosen set of lamp timers for one device on the server and, on success, drops them
 * from the caller's timer list. The run code of each timer in mCurTaskList is sent as an identity
 * list under the action "lightRemoveAlarms". Only a successful reply triggers removal from
 * mAlarmList. Apart from the start message, each path sends exactly one outcome message, with its
 * code held in what.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.lamp.JsonLampAlarmDeleteInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampAlarmInfo;

import java.util.ArrayList;
import java.util.List;

public class DeleteLampAlarmInfoAsyncTask extends BaseAsyncTask {
    private String deviceMac;
    private Context context;
    private List<LampAlarmInfo> mCurTaskList;
    /**
     * Caller-owned list that is edited in place from the background thread when the delete
     * succeeds.
     */
    private List<LampAlarmInfo> mAlarmList;

    public DeleteLampAlarmInfoAsyncTask(
            Context context,
            BaseActivity.MessageHandler handler,
            List<LampAlarmInfo> taskList,
            List<LampAlarmInfo> alarmList) {
        super(context, handler);
        this.context = context;
        this.mCurTaskList = taskList;
        this.mAlarmList = alarmList;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Code JOB_DELETE_START with a waiting text announces the start. JOB_DELETE_SUCC means
        // success, and JOB_DELETE_FAIL is used for server-side failures.
        what = ConstantInterface.JOB_DELETE_START;
        sendMessageOut(what, "正在删除所选任务信息,请稍候..");
        // Arguments: session id first, then device MAC.
        sessionId = params[0];
        deviceMac = params[1];
        what = ConstantInterface.NETWORK_ERROR;
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnected) {
            JsonLampAlarmDeleteInfo delInfo = new JsonLampAlarmDeleteInfo();
            // Switched to JOB_DELETE_FAIL as soon as the network is present, so every server-side
            // failure path already carries it.
            what = ConstantInterface.JOB_DELETE_FAIL;
            delInfo.setDeviceMac(deviceMac);
            delInfo.setSessionId(sessionId);
            // An empty task list still sends a request, with an empty identity list.
            List<String> identityList = new ArrayList<String>();
            for (LampAlarmInfo timeInfo : mCurTaskList) {
                identityList.add(timeInfo.getRunCode());
            }
            delInfo.setIdentityList(identityList);
            try {
                ReturnObj obj = saveToServer(delInfo, "lightRemoveAlarms");
                if (obj.isSucc()) {
                    // removeAll matches by equals, so every entry of mAlarmList equal to a deleted
                    // timer goes; deleted timers absent from mAlarmList are simply ignored.
                    mAlarmList.removeAll(mCurTaskList);
                    what = ConstantInterface.JOB_DELETE_SUCC;
                    sendMessageOut(what, "删除数据成功.");
                } else {
                    // A request that the server rejects keeps code JOB_DELETE_FAIL and appends the server's
                    // own message.
                    sendMessageOut(what, "删除数据失败," + obj.getMsg());
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                sendMessageOut(what, e.getMessage());
            } catch (RequestFailException e) {
                what = ConstantInterface.JOB_DELETE_FAIL;
                sendMessageOut(what, e.getMessage());
            }
        } else  {
            String tip = context.getResources().getString(R.string.tip_network);
            sendMessageOut(what, tip);
        }
        return null;
    }

}
