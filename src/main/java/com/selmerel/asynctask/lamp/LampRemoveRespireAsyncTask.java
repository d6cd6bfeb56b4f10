/*
 * Deletes a set of respire entries on the server and, only after the server reports success,
 * removes the matching rows from the local store. doInBackground sends code 1, checks the network
 * and calls doDeleteToServer with the identity list given to the constructor. On success it
 * deletes each VO of the constructor's respire list locally. The two constructor lists are used
 * independently: the identities go to the server and the VOs go to the local delete.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampRespireController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.lamp.JsonLampRemoveRespireInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampRespireInfoVO;

import java.util.List;

/**
 * 冥想删除异步任务
 */
public class LampRemoveRespireAsyncTask extends BaseAsyncTask {
    /**
     * Identities sent to the server; they are meant to name the same entries as mRespireList, but
     * nothing here checks that the two lists agree.
     */
    private List<String> mIdentityList;
    private List<LampRespireInfoVO> mRespireList;


    public LampRemoveRespireAsyncTask(Context context, BaseActivity.MessageHandler h,
                                      List<String> identityList, List<LampRespireInfoVO> respireList) {
        super(context, h);
        mIdentityList = identityList;
        mRespireList = respireList;

    }

    /**
     * params must hold the session id at index 0 and the device MAC at index 1; the method always
     * returns null.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // 获取参数
        String sessionId = params[0];
        String deviceMac = params[1];
        boolean isConnect;
        boolean isSucc = false;
        // Code 1 is sent first; if the server replies without success and without throwing, code 1
        // with an empty message is also the final result.
        this.what = 1;
        this.msg = "";

        sendMessageOut(this.what, this.msg);

        isConnect = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnect) {
            try {
                // The boolean returned by doDeleteToServer decides whether the delete succeeded.
                isSucc = this.doDeleteToServer(sessionId, deviceMac);
            } catch (UserOffLineException me) {
                this.what = ConstantInterface.USER_OFFLINE;
                this.msg = me.getMessage();
                isSucc = false;
            } catch (RequestFailException me) {
                this.what = 4;
                this.msg = me.getMessage();
                // A request failure counts as failure, so local rows are kept and code 4 is reported.
                isSucc = false;
            }
        } else {
            this.what = ConstantInterface.NETWORK_ERROR;
            // Without an internet connection nothing is sent, and the local rows are kept.
            this.msg = mContext.get().getResources()
                    .getString(R.string.tip_network);
            isSucc = false;
        }

        if (isSucc) {
            // 数据库同步
            LampRespireController respireCon = new LampRespireController(mContext.get());
            // Each VO is deleted on its own; an empty mRespireList deletes nothing but still
            // reports code 309.
            for (LampRespireInfoVO respire : mRespireList) {
                respireCon.deleteRespireList(respire);
            }
            // Code 309 replaces any earlier code.
            this.what = 309;
            this.msg = mContext.get().getResources()
                    .getString(R.string.power_delete_succ);
        }

        this.sendMessageOut(this.what, this.msg);

        return null;
    }


    /**
     * 以下为具体的删除逻辑
     *
     * @param sessionId
     * @param deviceMac
     * @return
     * @throws UserOffLineException
     * @throws RequestFailException
     */
    private boolean doDeleteToServer(String sessionId, String deviceMac) throws UserOffLineException,
            RequestFailException {
        // Builds the request from the session id, the constructor's identity list and the device
        // MAC, posts it under lightRemoveRespire and returns the reply's success flag; request
        // failures propagate as the declared exceptions.
        boolean ret = false;
        JsonLampRemoveRespireInfo info = new JsonLampRemoveRespireInfo();
        info.setSessionId(sessionId);
        info.setIdentityList(mIdentityList);
        info.setDeviceMac(deviceMac);

        ReturnObj result = this.saveToServer(info, "lightRemoveRespire");
        ret = result.isSucc();
        return ret;
    }

}
