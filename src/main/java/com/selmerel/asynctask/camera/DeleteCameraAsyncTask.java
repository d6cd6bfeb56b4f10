/*
 * Deletes the selected cameras: from the server first when any of them need it, then from local
 * storage and the caller's lists. filterDevices collects into serverMacs the MACs of selected
 * cameras whose role code is not "03". If that list is non-empty, a network is required and
 * removeMacs is called once with all of them. Cameras are deleted locally only when no server call
 * was needed or that call returned without throwing. A single final message carries code 5 with
 * the success text, or the failure code and text.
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
import com.velneria.vo.asyncJson.device.JsonDeleteDeviceInfo;
import com.velneria.vo.camera.EACameraInfo;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.json.service.ReturnObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeleteCameraAsyncTask extends BaseAsyncTask {
    private List<EACameraInfo> curDeviceList;
    private List<EACameraInfo> curSelectedDevices;
    private List<DeviceTreeSortInfo> mSortList;
    private Map<EAFloorEnum, List<EACameraInfo>> mDeviceMap;
    /**
     * Filled by filterDevices; if it stays empty the server is never contacted and the network is
     * not checked.
     */
    private List<String> serverMacs = new ArrayList<String>();


    public DeleteCameraAsyncTask(Context context,
                                 BaseActivity.MessageHandler m_handler, List<EACameraInfo> deviceList, List<DeviceTreeSortInfo> sortList, List<EACameraInfo> selectedDevices) {
        super(context, m_handler);
        this.m_handler = m_handler;
        curDeviceList = deviceList;
        curSelectedDevices = selectedDevices;
        mSortList = sortList;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String sessionId = params[0];
        boolean isSucc = true;
        what = 1;
        msg = "";
        sendMessageOut(what, msg);
        filterDevices();
        // Example: two selected cameras that both have role "03" leave serverMacs empty, so isSucc
        // stays true and both are deleted locally even offline.
        if (serverMacs.size() > 0) {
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
                    isSucc = false;
                }
            } else {
                what = ConstantInterface.NETWORK_ERROR;
                msg = mContext.get().getResources().getString(R.string.tip_network);
                // With no network, nothing is deleted locally and message NETWORK_ERROR is sent.
                isSucc = false;
            }
        }
        if (isSucc) {
            CameraController devCon = new CameraController(mContext.get());
            for (EACameraInfo device : curSelectedDevices) {
                devCon.deleteDeviceInfo(device);
                curDeviceList.remove(device);
                // The sort list is cleared and rebuilt after every removal, grouped under that
                // device's user name, so its final contents match the list after the last camera
                // is removed.
                mSortList.clear();
                mSortList.addAll(devCon.sortBaseInfoVOList(curDeviceList, device.getUserName()));
            }
            what = 5;
            msg = mContext.get().getResources().getString(R.string.power_delete_succ);
        }
        // Only one message goes out after the code-1 progress message, whichever path was taken.
        super.sendMessageOut(what, msg);
        return null;
    }

    private boolean doDeleteToServer(String sessionid) throws UserOffLineException, RequestFailException {
        JsonDeleteDeviceInfo info = new JsonDeleteDeviceInfo();
        info.setSessionId(sessionid);
        info.setDeviceMacs(serverMacs);
        // All collected MACs travel in one request, so the server accepts or rejects the whole
        // selection together.
        ReturnObj result = super.saveToServer(info, "removeMacs");
        return result.isSucc();
    }

    // cameras with role "03" are not removed on the server
    private void filterDevices() {
        for (EACameraInfo device : curSelectedDevices) {
            if (!"03".equals(device.getRoleCode())) {
                // The MAC, not the UUID, is what identifies each camera to removeMacs.
                serverMacs.add(device.getDeviceMac());
            }
        }
    }
}
