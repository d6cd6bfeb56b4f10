/*
 * Deletes colour entries on the server by identity and then removes the matching colour records
 * from local storage. doInBackground takes the session id as its only argument and sends
 * mIdentityList under the action "lightRemoveColor" when the network is up. While isSucc holds, it
 * deletes each entry of curSelectedColors through LampColorController and finishes with code 309
 * and the delete success text. Exceptions and a missing network set what and msg. The result goes
 * out in one final message after the code-1 start message.
 */
package com.selmerel.asynctask.lamp;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.lamp.LampColorController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.lamp.JsonLampColorDeleteInfo;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.lamp.LampColorVO;

import java.util.List;

public class DeleteLampColorAsyncTask extends BaseAsyncTask {
    /**
     * Server-side identities of the colours, sent as they are; the local records to delete come
     * separately in curSelectedColors.
     */
    List<String> mIdentityList;
    private List<LampColorVO> curSelectedColors;
    
    public DeleteLampColorAsyncTask(Context context, BaseActivity.MessageHandler handler,
            List<String> identityList,List<LampColorVO> selectedColors) {
        super(context, handler);
        this.mIdentityList = identityList;
        this.curSelectedColors = selectedColors;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String sessionId = params[0];
        what = 1;
        msg = "";
        sendMessageOut(what, msg);
        boolean isSucc = true;
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnected) {
            try {
                doDeleteToServer(sessionId);
                isSucc = true;
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                msg = e.getMessage();
                isSucc = false;
            } catch (RequestFailException e) {
                what = 4;
                msg = e.getMessage();
                isSucc = true;
            }
        } else {
            // Without network nothing is deleted, either locally or on the server.
            what = ConstantInterface.NETWORK_ERROR;
            msg = mContext.get().getResources().getString(R.string.tip_network);
            isSucc = false;
        }

        // 2.删除本地数据
        if (isSucc) {
        	LampColorController colorCon = new LampColorController(mContext.get());
        	for (LampColorVO color : curSelectedColors) {
        		colorCon.deleteColorList(color);
            }
        	// Success here uses code 309 rather than the 5 used by the other lamp tasks.
        	what=309;
        	msg = mContext.get().getResources().getString(R.string.power_delete_succ);
        }
        sendMessageOut(what, msg);
        return null;
    }
    
 
    /**
     * Builds the delete request from the session id and mIdentityList; errors surface as the two
     * declared exceptions.
     */
    private boolean doDeleteToServer(String sessionId)
            throws UserOffLineException, RequestFailException {
        JsonLampColorDeleteInfo info = new JsonLampColorDeleteInfo();
        info.setSessionId(sessionId);
        info.setIdentityList(mIdentityList);
        ReturnObj result = saveToServer(info, "lightRemoveColor");
        return result.isSucc();
    }


}
