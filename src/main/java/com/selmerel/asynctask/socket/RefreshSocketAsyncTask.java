/*
 * Refreshes one Wi-Fi socket's state from the server in the background and saves the result to the
 * local database. doInBackground first sends code 1 to the handler. Unless the socket's role code
 * is "03", it checks connectivity and posts the socket MAC and session id under the
 * "refreshEaSocket" action. updateSocketInfo overwrites the socket's fields, rebuilds its jack and
 * attachment lists from the reply, and passes the same object to SocketInfoController for
 * insert-or-update. A second message carries the final code: 2 on success or a skipped refresh, 4
 * on failure, or the offline or no-network code.
 */
package com.selmerel.asynctask.socket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.socket.SocketInfoController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.device.JsonDeviceAttachRetInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceRefreshInfo;
import com.velneria.vo.asyncJson.device.JsonDeviceTaskRetInfo;
import com.velneria.vo.asyncJson.socket.JsonJackRenovateRetInfo;
import com.velneria.vo.asyncJson.socket.JsonSocketRenovateRetInfo;
import com.velneria.vo.attach.AttachDetailInfo;
import com.velneria.vo.attach.AttachmentInfo;
import com.velneria.vo.enums.EADeviceState;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.socket.JackInfoVO;
import com.velneria.vo.socket.SocketInfoVO;

import java.util.List;

/**
 * Wifi插座刷新<br/>
 * <p>Title: RefreshSocketAsyncTask.java</p>
 * <p>Description: 负责刷新每个Wifi插座的状态信息</p>
 */
public class RefreshSocketAsyncTask extends BaseAsyncTask {

    /**
     * Updated in place by updateSocketInfo and then persisted, so the caller's object reflects the
     * refresh.
     */
    private SocketInfoVO curSocket;

    public RefreshSocketAsyncTask(Context context, BaseActivity.MessageHandler handler
            , SocketInfoVO deviceInfo) {
        super(context, handler);
        curSocket = deviceInfo;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String sessionId = params[0];
        // Code 1 goes out before any work, so the handler gets two messages per run: this start
        // signal and the final result.
        what = 1;
        msg = "";
        sendMessageOut(what, msg);
        try {
            //角色码为03时不走网络刷新
            if (!"03".toString().equals(curSocket
                    .getRoleCode())) {
                boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
                if (isConnected) {
                    //走网络刷新
                    try {
                        JsonDeviceRefreshInfo refreshInfo = new JsonDeviceRefreshInfo();
                        refreshInfo.setDeviceMac(curSocket.getDeviceMac());
                        refreshInfo.setSessionId(sessionId);
                        ReturnObj ret = saveToServer(refreshInfo,
                                "refreshEaSocket");
                        // A non-success reply makes saveToServer throw RequestFailException, so it
                        // is reported as a request failure with code 4.
                        if (ret.isSucc()) {
                            Log.i("tag", "刷新返回的结果是" + ret.getMsg());
                            JsonSocketRenovateRetInfo retInfo = JsonUtil
                                    .readObjectFromJson(ret.getMsg(),
                                            JsonSocketRenovateRetInfo.class);
                            // Runs before what becomes 2, so a parse, update or database exception
                            // reaches the outer catch and reports 4 with empty text.
                            updateSocketInfo(retInfo, curSocket);
                            what = 2;
                            msg = "";
                        }
                    } catch (UserOffLineException e) {
                        what = ConstantInterface.USER_OFFLINE;
                        msg = e.getMessage();
                    } catch (RequestFailException e) {
                        what = 4;
                        msg = e.getMessage();
                    }
                } else {
                    what = ConstantInterface.NETWORK_ERROR;
                    msg = ResourcesUtil.getString(mContext.get(), R.string.tip_network);
                }
            } else {
                what = 2;
                msg = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            what = 4;
            msg = "";
        }
        sendMessageOut(what, msg);
        return null;
    }

    /**
     * 更新Wifi插座信息 <br/>
     *
     * @param retInfo
     * @param socketInfo
     */
    private boolean updateSocketInfo(JsonSocketRenovateRetInfo retInfo
            , SocketInfoVO socketInfo) {
        boolean isSucc = false;
        String remark = retInfo.getRemark();
        String type = retInfo.getDeviceType();
        String title = retInfo.getName();
        //如果刷新结果服务器没有返回状态，默认为离线
        String stateStr;
        // A null state throws NullPointerException here, which doInBackground reports as 4.
        // Example: an empty state becomes "05", so the socket is marked offline and EADeviceState
        // is asked about "05".
        if (retInfo.getDeviceState().equals("")) {
            stateStr = "05";
        } else {
            stateStr = retInfo.getDeviceState();
        }
        String place = retInfo.getPlace();
        String floor = retInfo.getFloor();
        retInfo.getControls();
        List<JsonJackRenovateRetInfo> jack = retInfo.getJack();
        JsonDeviceAttachRetInfo appendixInfo = retInfo.getAppendix();
        // An appendix with an empty MAC is treated as absent, so no attachment is stored for it.
        if (appendixInfo != null
                && TextUtils.isEmpty(appendixInfo.getMac())) {
            appendixInfo = null;
        }
        // Online means any state other than "05"; the power and lock flags come from the same code
        // through EADeviceState.
        socketInfo.setDeviceState(!"05".equals(stateStr));
        socketInfo.setDeviceTitle(title);
        socketInfo.setDeviceRemark(remark);
        socketInfo.setDeviceType(type);
        socketInfo.setTurnOn(EADeviceState.isOn(stateStr));
        socketInfo.setLocked(EADeviceState.isLock(stateStr));
        socketInfo.setRoleCode(retInfo.getRole());
        socketInfo.setDeivcePosition(place);
        socketInfo.setDeviceFloor(floor);
        socketInfo.setType("11");//Wifi插座类型
        //填充Jack数据
        List<JackInfoVO> jackList = socketInfo.getJack();
        // New JackInfoVO objects replace the old ones. An earlier jack reference, such as one
        // handed to RefreshJackAlarmInfoTask, is therefore no longer in this list after a refresh,
        // and neither is the alarm list it holds. A null or empty jack reply leaves the list
        // empty.
        jackList.clear();
        if (jack != null && jack.size() > 0) {
            for (JsonJackRenovateRetInfo jackInfoVO : jack) {
                JackInfoVO jackInfo = new JackInfoVO();
                jackInfo.setJackName(jackInfoVO.getName());
                jackInfo.setJackNumber(jackInfoVO.getSocketJackNumber());
                // An empty jack state is mapped to "05" before asking isOn, matching the
                // socket-level default.
                jackInfo.setOpen(EADeviceState.isOn(jackInfoVO.getJackState()
                        .equals("") ? "05" :
                        jackInfoVO.getJackState()));
                // MAC and user name come from the socket object, not the reply, so the socket must
                // already carry them.
                jackInfo.setSocketMac(socketInfo.getDeviceMac());
                jackInfo.setUserName(socketInfo.getUserName());
                //设置最新的一个任务
                JsonDeviceTaskRetInfo recentlyTask = jackInfoVO.getRecentlyTask();
                jackInfo.setRecentlyTask(recentlyTask);
                jackList.add(jackInfo);
            }
        }
        //更新当前Wifi插座的推送信息 可能有个bug，服务器端如果某次不传回的话，下次本地信息就没了
        List<AttachmentInfo> attachList = socketInfo.getAttachmentList();
        // Holds at most one entry after this, built from the appendix; the appendix MAC becomes
        // the attachment id.
        attachList.clear();
        if (appendixInfo != null) {
            AttachmentInfo attachInfo = new AttachmentInfo();
            AttachDetailInfo detailInfo = new AttachDetailInfo();
            detailInfo.setPushBegin(appendixInfo.getBegin());
            detailInfo.setPushEnd(appendixInfo.getEnd());
            attachInfo.setAttachId(appendixInfo.getMac());
            attachInfo.setType(appendixInfo.getType());
            attachInfo.setDetailInfo(detailInfo);
            attachList.add(attachInfo);
        }
        // Persists curSocket, the same object as socketInfo when called from doInBackground. The
        // database result is discarded, and this method returns false either way.
        upDateSocketInfoToDb(curSocket);
        return isSucc;
    }

    /**
     * 更新Wifi插座信息到数据库<br/>
     * <p>updateSocketInfoToDb</p>
     *
     * @param tempSocket
     */
    private boolean upDateSocketInfoToDb(SocketInfoVO tempSocket) {
        // A new controller is built per call from the task's context; its insert-or-update result
        // is returned.
        SocketInfoController socketCon = new SocketInfoController(mContext.get());
        return socketCon.insertOrUpdateSocketInfo(tempSocket);
    }

}
