/*
 * Refreshes the caller's camera list and sort list for the current user. Local cameras stored
 * under the user's name are loaded first. For a register user with a network, renovateWifiCamera
 * is called with the user's session id. Each camera in the reply is matched by UID against those
 * local records, updated from the reply, written to the database and placed in the caller's list.
 * Other roles, and a register user whose request fails with a message containing 9964, get the
 * local records as the list instead. Sort entries built from the list are then appended, and one
 * final message reports the code.
 */
package com.selmerel.asynctask.camera;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.commons.ResourcesUtil;
import com.selmerel.controller.camera.CameraController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.service.json.JsonUtil;
import com.velneria.vo.asyncJson.camera.JsonCameraRefreshIn;
import com.velneria.vo.asyncJson.camera.JsonCameraRefreshRetInfo;
import com.velneria.vo.asyncJson.camera.JsonReturnInfo2;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.RoleEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.user.UserVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RefreshCameraListAsyncTask extends BaseAsyncTask {
    private List<EACameraInfo> curCameraInfoList;
    private List<DeviceTreeSortInfo> mSortList;
    private UserVO curUser;
    private String curSsid;
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private CameraController devCon;
    /**
     * Collects the cameras in the server's reply order; it replaces the caller's list only after
     * the whole reply is processed.
     */
    List<EACameraInfo> localDevices = null;
    /**
     * The user's stored cameras, used both for matching server entries by UID and as the list when
     * the server is skipped.
     */
    List<EACameraInfo> curUserDevices = null;

    public RefreshCameraListAsyncTask(Context context, BaseActivity.MessageHandler handler, List<EACameraInfo> cameraList, UserVO user, List<DeviceTreeSortInfo> sortList) {
        super(context, handler);
        this.curCameraInfoList = cameraList;
        this.curUser = user;

        this.mSortList = sortList;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            devCon = new CameraController(mContext.get());
            // params[0] is kept as curSsid; the session id sent to the server comes from the user
            // object, not from params.
            curSsid = params[0];
            sessionId = curUser.getSessionId();
            what = 1;
            // The progress message with code 1 goes out before any query, so the handler sees it
            // even if a later step throws.
            super.sendMessageOut(what, "正在刷新..");
            msg = "";
            localDevices = new ArrayList<EACameraInfo>();
            curUserDevices = devCon.queryLocalCameraInfo(curUser.getUserName());
            RoleEnum role = curUser.getRoleCode();
            if (role == RoleEnum.register) {
                boolean isConnectInternet = NetWorkUtil.isConnectInternet(mContext.get());
                if (isConnectInternet) {
                    try {
                        // A false result means the reply was not successful or carried no device
                        // list; the caller's list is then left untouched and code 4 is reported.
                        boolean isSucc = requestDeviceListFromServer(sessionId);
                        if (isSucc) {
                            // CAMERA_REFRESH_SUCC is the success code; the caller's list holds the
                            // merged cameras.
                            what = ConstantInterface.CAMERA_REFRESH_SUCC;
                            msg = "";

                        } else {
                            what = 4;
                            msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
                        }
                    } catch (UserOffLineException e) {
                        what = ConstantInterface.USER_OFFLINE;

                        msg = e.getMessage();
                    } catch (RequestFailException e) {

                        msg = e.getMessage();
                        if (msg.contains("9964")) {
                            what = ConstantInterface.CAMERA_REFRESH_SUCC;
                            msg = "";
                            // After this failure, the local records become the list and the
                            // outcome counts as a successful refresh.
                            curCameraInfoList.clear();
                            curCameraInfoList.addAll(curUserDevices);
                        } else {
                            what = 4;
                        }
                    }

                } else {
                    what = ConstantInterface.NETWORK_ERROR;
                    msg = ResourcesUtil.getString(mContext.get(), R.string.common_network_coninternetfail);
                }

            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                what = ConstantInterface.CAMERA_REFRESH_SUCC;
                msg = "";
                curCameraInfoList.clear();
                curCameraInfoList.addAll(curUserDevices);

            }
            // The sort list is not cleared here, so new entries are appended to whatever the
            // caller passed in. Example: an empty camera list and an empty sort list skip this
            // step entirely.
            if (curCameraInfoList.size() > 0 || mSortList.size() > 0) {
                mSortList.addAll(devCon.sortBaseInfoVOList(curCameraInfoList, curUser.getUserName()));
            }
        } catch (Exception e) {
            what = 4;
            msg = ResourcesUtil.getString(mContext.get(), R.string.devicelist_toast_refreshFail);
        }

        super.sendMessageOut(what, msg);
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {

        super.onPostExecute(result);
        // Only this task's reference is dropped; the caller's list object keeps the refreshed
        // cameras.
        curCameraInfoList = null;
    }


    private boolean requestDeviceListFromServer(String sessionId) throws UserOffLineException, RequestFailException {
        boolean isSucc = false;
        JsonCameraRefreshIn requestInfo = new JsonCameraRefreshIn();

        requestInfo.setSessionId(sessionId);
        ReturnObj ret = super.saveToServer(requestInfo, "renovateWifiCamera");
        if (ret.isSucc()) {

            JsonReturnInfo2 retsInfo = new JsonReturnInfo2();
            // The reply message is parsed as JSON into JsonReturnInfo2; a null device list leaves
            // isSucc false.
            retsInfo = JsonUtil.readObjectFromJson(ret.getMsg(), retsInfo.getClass());
            List<JsonCameraRefreshRetInfo> retInfo = retsInfo.getDevices();
            if (retInfo != null) {
                isSucc = refreshDeviceList(retInfo);
            }
        }

        return isSucc;
    }

    private boolean refreshDeviceList(List<JsonCameraRefreshRetInfo> retInfoList) {
        EACameraInfo tempDevice = new EACameraInfo();

        for (JsonCameraRefreshRetInfo retInfo : retInfoList) {
            String mac = retInfo.getDeviceUid();
            // With no matching local record, a new record is marked as new and not local, with an
            // empty image path; a match is reused and marked local.
            tempDevice = devCon.searchDeviceInfo(mac, curUserDevices);
            if (tempDevice == null) {
                tempDevice = new EACameraInfo();
                tempDevice.setUUID(mac);
                tempDevice.setImgPath("");
                tempDevice.setNewDevice(true);
                tempDevice.setType("13");
                tempDevice.setLocal(false);
            } else {
                tempDevice.setLocal(true);
                tempDevice.setType("13");
            }
            localDevices.add(tempDevice);
            // Server fields are copied and the user name set before the database write, so the
            // stored row holds the server's values.
            updateDeviceInfo(retInfo, tempDevice);
            tempDevice.setUserName(curUser.getUserName());
            upDateDeviceInfoToDb(tempDevice);
        }
        // An empty device list in the reply still clears the caller's list, leaving it empty.
        curCameraInfoList.clear();
        curCameraInfoList.addAll(localDevices);
        return true;
    }

    private boolean updateDeviceInfo(JsonCameraRefreshRetInfo retInfo, EACameraInfo deviceInfo) {
        boolean isSucc = false;
        String remark = retInfo.getRemark();
        String title = retInfo.getName();
        String place = retInfo.getPlace();
        String floor = retInfo.getFloor();
        // Every field here is taken from the reply, except the state flag set to true, the type
        // "13" and the fixed view account "admin"; any local title, remark, place or floor is
        // replaced.
        deviceInfo.setDeviceState(true);
        deviceInfo.setDeviceTitle(title);
        deviceInfo.setDeviceRemark(remark);
        deviceInfo.setRoleCode(retInfo.getRole());
        deviceInfo.setDeivcePosition(place);
        deviceInfo.setDeviceFloor(floor);
        deviceInfo.setType("13");
        deviceInfo.setView_account("admin");
        deviceInfo.setView_password(retInfo.getDevicePwd());
        return isSucc;
    }

    private boolean upDateDeviceInfoToDb(EACameraInfo tempDevice) {
        return devCon.insertOrUpdateDeviceInfo(tempDevice);
    }

}
