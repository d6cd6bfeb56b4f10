/*
 * Sends the edited title, remark, place and floor of one camera to the server. On success, it
 * copies them, plus the image path, into the current camera object and its database row. It first
 * sends code 1 with a cleared info payload through EventManager, then calls
 * deviceSettingWifiCamera with the camera's MAC as UID and the session id from params[0]. When the
 * floor changed, the sort list is rebuilt from the camera list, and the message becomes "update"
 * if that list is non-empty. A single final message reports code 5, USER_OFFLINE, 4 or
 * NETWORK_ERROR.
 */
package com.selmerel.asynctask.camera;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.EventManager;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.vo.asyncJson.camera.JsonCameraSettingInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;

import java.util.List;

public class UpdateCameraInfoAsyncTask extends BaseAsyncTask {
    /**
     * curCameraInfo is changed in place so the caller sees the new values; editCameraInfo is only
     * read.
     */
    private EACameraInfo curCameraInfo, editCameraInfo;
    private List<EACameraInfo> curCameraList;
    private List<DeviceTreeSortInfo> mSortList;
    /**
     * A plain Context stored by this class; other tasks in this package read the context through
     * mContext.get(), but here this field is used directly.
     */
    Context mContext;

    public UpdateCameraInfoAsyncTask(Context context, BaseActivity.MessageHandler handler, EACameraInfo curCamera,
                                     EACameraInfo destInfo, List<DeviceTreeSortInfo> sortList, List<EACameraInfo> cameraList) {
        super(context, handler);
        mContext = context;
        this.curCameraInfo = curCamera;
        this.editCameraInfo = destInfo;
        this.curCameraList = cameraList;
        this.mSortList = sortList;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        what = 1;
        info.clear();
        EventManager.sendMsgToHandle(m_handler, what, info);
        // NETWORK_ERROR is the default code. It stays in place when there is no network or the server returns
        // not-successful, and in that second case msg keeps whatever value it had.
        what = ConstantInterface.NETWORK_ERROR;
        // isSuccess is never set to true, so the method returns false even after a successful
        // update; the handler message carries the real outcome.
        boolean isSuccess = false;
        deviceMac = curCameraInfo.getDeviceMac();
        sessionId = params[0];
        boolean isConnected = NetWorkUtil.isConnectInternet(mContext);
        if (isConnected) {
            JsonCameraSettingInfo cameraInfo = new JsonCameraSettingInfo();
            String remark = editCameraInfo.getDeviceRemark();
            String title = editCameraInfo.getDeviceTitle();
            String place = editCameraInfo.getDeivcePosition();
            String floor = editCameraInfo.getDeviceFloor();
            cameraInfo.setDeviceUid(deviceMac);
            cameraInfo.setName(title);
            cameraInfo.setSessionId(sessionId);
            cameraInfo.setRemark(remark);
            cameraInfo.setPlace(place);
            cameraInfo.setFloor(floor);
            try {
                boolean isSucc = saveToServer(cameraInfo, "deviceSettingWifiCamera").isSucc();
                if (isSucc) {
                    // The old floor is read before the fields are overwritten, so updateFloorInfo
                    // can compare it with the new one.
                    String oldFloor = curCameraInfo.getDeviceFloor();
                    curCameraInfo.setDeviceTitle(title);
                    curCameraInfo.setDeviceRemark(remark);
                    // The image path is copied from the edited object even though it is not part
                    // of the server request.
                    curCameraInfo.setImgPath(editCameraInfo.getImgPath());
                    curCameraInfo.setDeivcePosition(place);
                    curCameraInfo.setDeviceFloor(floor);
                    // The database row is updated before the sort list is rebuilt, and its result
                    // does not affect the reported code.
                    updateToDb();
                    String isNeedUpdate = updateFloorInfo(oldFloor);
                    what = 5;
                    // msg is the empty string when the floor is unchanged or the rebuilt list is
                    // empty, and "update" otherwise.
                    msg = isNeedUpdate;
                }
            } catch (UserOffLineException e) {
                what = ConstantInterface.USER_OFFLINE;
                msg = e.getMessage();
            } catch (RequestFailException e) {
                what = 4;
                msg = e.getMessage();
            }

        } else {
            msg = mContext.getResources().getString(R.string.tip_network);
        }
        super.sendMessageOut(what, msg);
        return isSuccess;
    }

    // rebuilds the sort list when the floor changed; returns "update" if the list is not empty
    private String updateFloorInfo(String floor) {
        String ret = "";
        // Example: old floor "1" and new floor "2" differ, so the sort list is rebuilt; identical
        // strings leave it untouched and return "".
        if (!curCameraInfo.getDeviceFloor().equals(floor)) {
            CameraController listController = new CameraController(mContext);
            mSortList.clear();
            // ret is still the empty string here, so an empty string is passed as the second
            // argument to the sort builder.
            mSortList.addAll(listController.sortBaseInfoVOList(curCameraList, ret));
            if (mSortList.size() > 0) {
                ret = "update";
            }

        }
        return ret;

    }

    private boolean updateToDb() {
        CameraController cameraCon = new CameraController(mContext);
        boolean isSucc = cameraCon.updateCameraInfo(curCameraInfo);
        return isSucc;
    }
}
