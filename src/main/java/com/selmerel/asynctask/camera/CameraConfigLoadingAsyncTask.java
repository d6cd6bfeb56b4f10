/*
 * Adds a camera to the current user's local camera records, going through the server first only
 * when the user's role is register. Code 1 is sent first. For a register user with a network, the
 * camera's view account, password, UID, a fixed state string and the session id from params[0] are
 * posted to the initWifiCamera action. On success, a new local record is stored whose role code
 * comes from the server reply. Other roles skip the server: the local store is checked for a
 * record with this UUID and user name, and one with role "03" is added if none exists. Results
 * reach the handler as code 5 on add and mostly code 2 on failure.
 */
package com.selmerel.asynctask.camera;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.camera.JsonCameraInitInfo;
import com.velneria.vo.asyncJson.camera.JsonCameraInitRetInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.UserVO;

public class CameraConfigLoadingAsyncTask extends BaseAsyncTask {
    private Context context;
    private EACameraInfo curCamera;
    private UserVO curUser;

    public CameraConfigLoadingAsyncTask(Context context, BaseActivity.MessageHandler handler, EACameraInfo cameraInfo, UserVO curUser) {
        super(context, handler);
        this.context = context;
        this.curCamera = cameraInfo;
        this.curUser = curUser;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        what = 1;
        msg = "";
        super.sendMessageOut(what, msg);
        // params[0] must hold the session id; calling the task with no arguments fails here.
        String sessionId = params[0];
        RoleEnum role = curUser.getRoleCode();
        if (role == RoleEnum.register) {
            boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
            // If there is no connection, an error message is sent instead of contacting the server.
            what = ConstantInterface.NETWORK_ERROR;
            if (isConnected) {
                JsonCameraInitInfo info = new JsonCameraInitInfo();
                info.setDeviceAcc(curCamera.getView_account());
                info.setDevicePwd(curCamera.getView_password());
                info.setDeviceUid(curCamera.getUUID());
                info.setDeviceState("01,03");
                info.setSessionId(sessionId);
                try {
                    // saveToServer reports an offline user or a failed request by throwing, which
                    // the two catch blocks below turn into messages.
                    ReturnObj result = super.saveToServer(info, "initWifiCamera");
                    if (result.isSucc()) {
                        // The reply's message text is JSON, parsed only to take the role code the
                        // server assigned.
                        JsonCameraInitRetInfo retInfo = JsonUtil.readObjectFromJson(result.getMsg(), JsonCameraInitRetInfo.class);
                        CameraController manager = new CameraController(context);
                        EACameraInfo cameraInfo = new EACameraInfo();
                        // Both the device MAC and the UUID of the stored record are set from the
                        // camera's UUID.
                        cameraInfo.setDeviceMac(curCamera.getUUID());
                        cameraInfo.setView_account(curCamera.getView_account());
                        cameraInfo.setView_password(curCamera.getView_password());
                        cameraInfo.setUserName(curUser.getUserName());
                        cameraInfo.setRoleCode(retInfo.getRoleCode());
                        cameraInfo.setUUID(curCamera.getUUID());
                        manager.addDevice(cameraInfo);
                        super.sendMessageOut(5, context.getResources().getString(R.string.camera_add_camera));
                    } else {
                        super.sendMessageOut(2, result.getMsg());
                    }
                } catch (UserOffLineException e) {
                    what = ConstantInterface.USER_OFFLINE;
                    super.sendMessageOut(what, e.getMessage());
                } catch (RequestFailException e) {
                    what = 2;
                    msg = e.getMessage();
                    // A failure whose message contains 9975 gets a fixed message in place of the
                    // server text, still under code 2.
                    if (msg.contains("9975")) {
                        super.sendMessageOut(2, "管理员已存在");
                    } else {
                        super.sendMessageOut(what, e.getMessage());
                    }
                }
            } else {
                super.sendMessageOut(2, context.getResources().getString(R.string.tip_network));
            }
        } else {
            CameraController manager = new CameraController(context);
            // The existence check is keyed on both the camera UUID and the user name, so the same
            // camera can exist once per user.
            boolean isExist = manager.queryCameraExist(curCamera.getUUID(), curUser.getUserName());
            if (isExist) {
                super.sendMessageOut(2, "管理员已存在");
            } else {
                EACameraInfo cameraInfo = new EACameraInfo();
                cameraInfo.setDeviceMac(curCamera.getUUID());
                cameraInfo.setView_account(curCamera.getView_account());
                cameraInfo.setView_password(curCamera.getView_password());
                cameraInfo.setUserName(curUser.getUserName());
                // Without a server reply, the role code is fixed at "03", the same code the delete
                // task uses to skip the server.
                cameraInfo.setRoleCode("03");
                cameraInfo.setUUID(curCamera.getUUID());
                manager.addDevice(cameraInfo);
                super.sendMessageOut(5, context.getResources().getString(R.string.camera_add_camera));
            }


        }
        // The Boolean result is always null; callers learn the outcome only from the handler
        // messages.
        return null;
    }

}
