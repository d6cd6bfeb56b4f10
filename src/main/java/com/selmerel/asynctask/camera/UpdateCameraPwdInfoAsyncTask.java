/*
 * Sends a new camera password to devicePasswordSettingWifiCamera, reading the session id, device
 * UID and new password from params in that order. The reply's success flag is set to true before
 * it is checked. So code 513 with the success text is sent whenever the call returns without
 * throwing. An offline user gets USER_OFFLINE, and no network gets NETWORK_ERROR with the network
 * tip text.
 */
package com.selmerel.asynctask.camera;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.camera.JsonCameraPasswordInfo;
import com.velneria.vo.json.service.ReturnObj;

public class UpdateCameraPwdInfoAsyncTask extends BaseAsyncTask {
    Context context;

    public UpdateCameraPwdInfoAsyncTask(Context context, BaseActivity.MessageHandler handler) {
        super(context, handler);
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String sessionid = params[0];
        String deviceUid = params[1];
        String newpassword = params[2];
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        // The code is set after the connectivity check but before branching, so both the
        // no-network path and the request-failure catch report NETWORK_ERROR.
        what = ConstantInterface.NETWORK_ERROR;
        if (isConnected) {

            JsonCameraPasswordInfo info = new JsonCameraPasswordInfo();
            info.setSessionId(sessionid);
            info.setDeviceUid(deviceUid);
            info.setNewPwd(newpassword);
            try {
                ReturnObj result = super.saveToServer(info, "devicePasswordSettingWifiCamera");
                // Overwriting the flag means the server's own success value is not used to choose
                // between 513 and 515.
                result.setSucc(true);
                if (result.isSucc()) {

                    super.sendMessageOut(513, context.getResources().getString(R.string.camera_pwd_succ));

                } else {

                    sendMessageOut(515, result.getMsg());
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                sendMessageOut(what, e.getMessage());
            } catch (RequestFailException e) {
                // A request failure is reported with code NETWORK_ERROR, the same code as no network, because
                // `what` was set before the try.
                sendMessageOut(what, e.getMessage());

            }
        } else {
            String tip = context.getResources().getString(R.string.tip_network);
            sendMessageOut(what, tip);
        }

        // Always returns null; the outcome is carried only by the message sent to the handler.
        return null;
    }
}
