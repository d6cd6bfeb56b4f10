/*
 * Uploads a camera photo and records its file name as the camera's image path. params hold the
 * session id, file name, photo data and device UID, in that order, and go to
 * updateWifiCameraAppPhoto when a network is present. Once the call returns without throwing, the
 * local image path is set and saved whatever the server's success flag, and the code is 2340 on
 * success or 2341 otherwise. Exceptions give USER_OFFLINE or 4, and no network gives NETWORK_ERROR
 * with a fixed text.
 */
package com.selmerel.asynctask.camera;

import android.content.Context;
import android.util.Log;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.camera.JsonCameraPhotoInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.json.service.ReturnObj;

public class UpdateCameraPhotoAsyncTask extends BaseAsyncTask {
    private Context context;
    private EACameraInfo curCamera;
    /**
     * Holds the last server reply; it is only read within doInBackground.
     */
    private ReturnObj result;
    private String fileName;
    private String photo;
    private String mac;


    public UpdateCameraPhotoAsyncTask(Context context, BaseActivity.MessageHandler handler, EACameraInfo cameraInfo) {
        super(context, handler);
        this.context = context;
        this.curCamera = cameraInfo;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        sessionId = params[0];
        fileName = params[1];
        photo = params[2];
        mac = params[3];
        // Every path below assigns its own code, so this default is overwritten before the message
        // is sent.
        what = ConstantInterface.NETWORK_ERROR;
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
        if (isConnected) {
            JsonCameraPhotoInfo info = new JsonCameraPhotoInfo();
            info.setSessionId(sessionId);
            info.setFileName(fileName);
            info.setPhoto(photo);
            info.setDeviceUid(mac);
            try {

                result = super.saveToServer(info, "updateWifiCameraAppPhoto");
                if (result.isSucc()) {
                    what = 2340;
                } else {
                    what = 2341;
                }
                // The server's message text is only logged, under the tag "tag"; the handler
                // receives an empty message for both 2340 and 2341.
                Log.i("tag", "返回的消息是" + result.getMsg());
                curCamera.setImgPath(fileName);
                CameraController controller = new CameraController(mContext.get());
                // The database write happens even when the server reported failure with code 2341.
                controller.updateCameraInfo(curCamera);

                msg = "";
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                msg = e.getMessage();
            } catch (RequestFailException e) {
                what = 4;
                msg = e.getMessage();
            }

        } else {
            what = ConstantInterface.NETWORK_ERROR;
            msg = "无法连接到外网，请检查网络连接.";
        }
        super.sendMessageOut(what, msg);

        return null;
    }
}
