/*
 * Deletes the selected devices, first locally screening which ones the server must also remove.
 * The task sends a start message, then collects the MACs of selected devices whose role code is
 * not "03". Only if that list is non-empty does it check the network and ask the server to remove
 * them. When the server step succeeds or is not needed, each selected device is deleted locally
 * and dropped from the caller's device list, the sort list is rebuilt, and any matching config
 * record is removed. A final message then reports the outcome.
 */
package com.selmerel.asynctask.device;

import android.content.Context;

import com.selmerel.asynctask.base.BaseAsyncTask;
import com.selmerel.base.BaseActivity;
import com.selmerel.commons.ConstantInterface;
import com.selmerel.commons.NetWorkUtil;
import com.selmerel.controller.devicelist.DeviceListController;
import com.selmerel.controller.mding.MAppDataController;
import com.selmerel.easmartpower.R;
import com.selmerel.excepiton.RequestFailException;
import com.selmerel.excepiton.UserOffLineException;
import com.velneria.dao.device.impl.DeviceDaoImpl;
import com.velneria.vo.asyncJson.device.JsonDeleteDeviceInfo;
import com.velneria.vo.device.DeviceInfoVO;
import com.velneria.vo.device.DeviceTreeSortInfo;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.json.service.ReturnObj;
import com.velneria.vo.mding.config.MConfigInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 删除设备
 */
public class DeleteDeviceAsyncTask extends BaseAsyncTask {

	private List<DeviceInfoVO> curDeviceList;
    private List<DeviceInfoVO> curSelectedDevices;
    /**
     * Filled by filterDevices during doInBackground; stays empty when every selected device has
     * role code "03", which skips the server step.
     */
    private List<String> serverMacs = new ArrayList<String>();//要在服务器上删除的设备Mac
    private List<DeviceTreeSortInfo> mSortList;
    private Map<EAFloorEnum , List<DeviceInfoVO>> mDeviceMap;

	public DeleteDeviceAsyncTask(Context context, BaseActivity.MessageHandler m_handler, List<DeviceInfoVO> deviceList, List<DeviceTreeSortInfo> sortList, List<DeviceInfoVO> selectedDevices) {
		super(context, m_handler);
		this.m_handler = m_handler;
        this.curDeviceList = deviceList;
        this.curSelectedDevices = selectedDevices;
        // deviceList and sortList are the caller's own lists and are changed in place, so the
        // caller sees the updated contents once the final message arrives.
        mSortList = sortList;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean isSucc = true;
		// params must hold at least one element; an empty array makes this index throw.
		String sessionId = params[0];

		// Code 1 goes out before any work is done, as the start notice.
		what = 1;
		msg = "";
		sendMessageOut(what, msg);
        filterDevices();//过滤出需要在服务器上删除的设备

        // If every selected device was filtered out, isSucc keeps its initial true, and the local
        // delete runs without any network check.
        if (serverMacs.size() > 0) {//判断是否需要到服务器上删除设备
            boolean isConnected = NetWorkUtil.isConnectInternet(mContext.get());
            if(isConnected){
                try {
                    // Failure here is signalled only through the two exceptions caught below, each
                    // setting its own code and message.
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
            }else{
                what = ConstantInterface.NETWORK_ERROR;
                msg = mContext.get().getResources().getString(R.string.tip_network);
                isSucc = false;
            }
        }

        // Local data is touched only after the server step succeeded or was skipped, so a failed
        // or offline attempt leaves every local record in place.
        if(isSucc){
            //批量删除设备
            DeviceListController devCon = new DeviceListController(mContext.get());
            DeviceDaoImpl dao = new DeviceDaoImpl(mContext.get());
            for(DeviceInfoVO device : curSelectedDevices){
                devCon.deleteDeviceInfo(dao,device);
                curDeviceList.remove(device);
                //刷新楼层列表
                mSortList.clear();
                // Rebuilt after each removal from the devices still left, so after the last pass
                // it matches the final list.
                mSortList.addAll(devCon.sortDeviceList(curDeviceList,device.getUserName()));
                //需要删除松电配置信息
                MAppDataController ctr = new MAppDataController(mContext.get());
                // Looks up the config record for this device's user and MAC with the fixed
                // argument 1; nothing is deleted when the lookup returns null.
                MConfigInfoVO vo = ctr.queryMDeviceConfigInfo(device.getUserName(), 1, device.getDeviceMac());
                if(vo != null){
                    ctr.deleteAppInfo(vo);
                }
            }
            what = 5;
            msg = mContext.get().getResources().getString(R.string.power_delete_succ);
        }
        // Sends 5 on success, or USER_OFFLINE, 4 or NETWORK_ERROR on failure, using whatever what
        // and msg were last set.
        sendMessageOut(what, msg);
		return null;
	}

    private boolean doDeleteToServer(String sessionId) throws UserOffLineException, RequestFailException {

        JsonDeleteDeviceInfo info = new JsonDeleteDeviceInfo();
        info.setSessionId(sessionId);
        info.setDeviceMacs(serverMacs);
        ReturnObj rj = saveToServer(info, "removeMacs");
        return rj.isSucc();
    }

    /**
     * Example: selected devices with role codes "01", "03" and "02" add two MACs here; the "03"
     * device is deleted only locally.
     */
    private void filterDevices(){
        for(DeviceInfoVO e : curSelectedDevices){
            if(!"03".equals(e.getRoleCode())){
                serverMacs.add(e.getDeviceMac());
            }
        }
    }

}
